/*
 * Registers request handlers that share one Store. Each handler first resolves the caller's
 * organisation through OrgRoutes.own, or the activity through published, and is refused when there
 * is none. The comma-separated ids go through ids(), and listed users are shaped by person().
 * review() turns the two request codings (2/3 for members, 1/2 for sign-ups) into the same stored
 * statuses, 2 and 3.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The backend stand-in's routes for managers: an organisation user reviews the applications to
 * join the organisation (table members) and removes members; an activity's publisher reviews its
 * sign-ups (table signups). Status 1 applied, 2 passed, 3 refused; only applications still waiting
 * are reviewed. Each review and removal leaves the user a message.
 */
class ManageRoutes {

    static void register(Backend backend) {
        Store store = backend.store;

        backend.on("/app/user/vlCheckList.app", r -> {
            Map<String, Object> org = OrgRoutes.own(store, r.user());
            List<Map<String, Object>> people = new ArrayList<>();
            for (Map<String, Object> m : store.where("members", "orgId", org.get("id"), "status", r.integer("verifyType", 1))) {
                people.add(person(store, m.get("uid")));
            }
            return people;
        });

        // verifyType 2 approves, 3 refuses the applicants of "ids".
        backend.on("/app/user/vlCheck.app", r -> {
            Map<String, Object> org = OrgRoutes.own(store, r.user());
            int status = review(r.integer("verifyType", 0), 2, 3);
            for (String uid : ids(r.need("ids"))) {
                Map<String, Object> m = store.first("members", "orgId", org.get("id"), "uid", uid, "status", 1);
                if (m != null) {
                    m.put("status", status);
                    message(store, uid, status == 2 ? "组织申请已通过" : "组织申请未通过",
                            "你加入「" + org.get("name") + "」的申请" + (status == 2 ? "已通过" : "未通过"));
                }
            }
            return null;
        });

        // The members under the heading letter of their names ("#" when it is no Latin letter).
        backend.on("/app/user/getOrgUsers.app", r -> {
            Map<String, Object> org = OrgRoutes.own(store, r.user());
            Map<String, List<Map<String, Object>>> groups = new TreeMap<>();
            for (Map<String, Object> m : store.where("members", "orgId", org.get("id"), "status", 2)) {
                Map<String, Object> person = person(store, m.get("uid"));
                String name = String.valueOf(person.get("userName")).toUpperCase();
                String head = name.isEmpty() || name.charAt(0) < 'A' || name.charAt(0) > 'Z' ? "#" : name.substring(0, 1);
                groups.computeIfAbsent(head, k -> new ArrayList<>()).add(person);
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> group : groups.entrySet()) {
                data.add(Store.row("headChar", group.getKey(), "dataList", group.getValue()));
            }
            return data;
        });

        backend.on("/app/user/kickOutVL.app", r -> {
            Map<String, Object> org = OrgRoutes.own(store, r.user());
            List<String> ids = ids(r.str("ids"));
            if (ids.isEmpty()) {
                throw new Backend.Refused("请选择成员");
            }
            for (String uid : ids) {
                Map<String, Object> m = store.first("members", "orgId", org.get("id"), "uid", uid, "status", 2);
                if (m != null) {
                    store.table("members").remove(m);
                    message(store, uid, "已被移出组织", "你已被移出组织「" + org.get("name") + "」");
                }
            }
            return null;
        });

        backend.on("/app/user/queryVerifySignUser.app", r -> {
            Map<String, Object> active = published(store, r.user(), r.str("acid"));
            List<Map<String, Object>> people = new ArrayList<>();
            for (Map<String, Object> s : store.where("signups", "activeId", active.get("id"), "status", r.integer("status", 1))) {
                people.add(person(store, s.get("uid")));
            }
            return people;
        });

        // status 1 approves, 2 refuses the applicants of "uid".
        backend.on("/app/user/changeSignStatus.app", r -> {
            Map<String, Object> active = published(store, r.user(), r.str("acid"));
            int status = review(r.integer("status", 0), 1, 2);
            for (String uid : ids(r.need("uid"))) {
                Map<String, Object> s = store.first("signups", "activeId", active.get("id"), "uid", uid, "status", 1);
                if (s != null) {
                    s.put("status", status);
                    message(store, uid, status == 2 ? "活动报名已通过" : "活动报名未通过",
                            "你报名的「" + active.get("title") + "」" + (status == 2 ? "已通过审核" : "未通过审核"));
                }
            }
            return null;
        });
    }

    /** The stored status for a review: 2 for the approving value, 3 for the refusing one. */
    private static int review(int sent, int approve, int refuse) throws Backend.Refused {
        if (sent != approve && sent != refuse) {
            throw new Backend.Refused("参数错误");
        }
        return sent == approve ? 2 : 3;
    }

    /** The activity of "acid"; refused unless the user published it. */
    private static Map<String, Object> published(Store store, Map<String, Object> user, String acid) throws Backend.Refused {
        Map<String, Object> active = store.get("activities", acid, "活动不存在");
        if (!Store.same(active.get("uid"), user.get("id"))) {
            throw new Backend.Refused("只有发布者可以管理报名");
        }
        return active;
    }

    /** A user as PersonBean and OrgPersonBean rows have it; idCard123 is null without a real name. */
    private static Map<String, Object> person(Store store, Object uid) {
        Map<String, Object> u = store.first("users", "id", uid);
        return Store.row("id", u.get("id"), "userName", u.get("userName"), "headIcon", u.get("avatar"),
                "nickName", u.get("realName"), "idCard123", u.get("idCard"), "phone", u.get("phone"));
    }

    private static List<String> ids(String ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }

    private static void message(Store store, String uid, String title, String content) {
        store.insert("messages", Store.row("uid", Store.integer(uid), "title", title, "content", content,
                "read", 0, "time", Store.now()));
    }
}
