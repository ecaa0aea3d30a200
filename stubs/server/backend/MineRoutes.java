package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's routes for the mine tab: the user's published and joined activities,
 * deleting and ending one, messages (table "messages", written by the other parts), the user's
 * organisations, the love rank and the latest version (the seed's "version").
 * <p>
 * The love index is the number of check-ins, as the profile and organisation pages count it (an
 * organisation's: its user's and its members'); the rank orders by it, then by the hours of the
 * activities checked in.
 */
class MineRoutes {

    static void register(Backend backend) {
        Store store = backend.store;

        // The user's own activities in one tab: status 4 not started (4 and 7), 5 running, 6 over
        // (6 and 8). Newest first. The app's activetype (always 1) filters nothing.
        backend.on("/app/user/useractive.app", r -> {
            Map<String, Object> user = r.user();
            int tab = r.integer("status", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : store.where("activities", "uid", user.get("id"))) {
                int status = ActivityRoutes.status(a);
                if (!deleted(a) && tab(status) == tab) {
                    rows.add(0, active(store, a, status));
                }
            }
            return Store.page(rows, r.integer("page", 1), r.integer("pagesize", 10));
        });

        // The activities the user signed up to, by registrationstatus: 1 under review or refused
        // (the sign-up's status 1 or 3), then for passed sign-ups the tabs of useractive (2 not
        // started, 3 running, 6 over).
        backend.on("/app/user/userregistrationactive.app", r -> {
            Map<String, Object> user = r.user();
            int tab = r.integer("registrationstatus", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> s : store.where("signups", "uid", user.get("id"))) {
                Map<String, Object> a = store.first("activities", "id", s.get("activeId"));
                if (a == null || deleted(a)) {
                    continue;
                }
                int signup = Store.integer(s.get("status"));
                int status = ActivityRoutes.status(a);
                // Passed sign-ups: 2 goes with useractive's tab 4, 3 with 5, 6 with 6.
                if (signup != 2 && tab == 1) {
                    rows.add(0, active(store, a, signup));
                } else if (signup == 2 && tab != 1 && tab(status) == (tab == 6 ? 6 : tab + 2)) {
                    rows.add(0, active(store, a, status));
                }
            }
            return Store.page(rows, r.integer("page", 1), r.integer("pagesize", 10));
        });

        backend.on("/app/active/delActive.app", r -> {
            own(store, r).put("deleted", 1);
            return null;
        });

        backend.on("/app/active/endactive.app", r -> {
            own(store, r).put("ended", 1);
            return null;
        });

        backend.on("/app/message/messageList.app", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : store.where("messages", "uid", r.user().get("id"))) {
                rows.add(0, message(m));
            }
            return Store.page(rows, r.integer("page", 1), r.integer("pagesize", 10));
        });

        // The number of unread messages.
        backend.on("/app/message/messagecorner.app", r ->
                store.where("messages", "uid", r.user().get("id"), "read", 0).size());

        // Reading a message marks it read.
        backend.on("/app/message/messageDetails.app", r -> {
            Map<String, Object> m = store.first("messages", "id", r.need("mid"), "uid", r.user().get("id"));
            if (m == null) {
                throw new Backend.Refused("消息不存在");
            }
            m.put("read", 1);
            return message(m);
        });

        // The organisation the user settled in, then those the user is a member of, newest first.
        backend.on("/app/user/getMyOrgs.app", r -> {
            Map<String, Object> user = r.user();
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> m : store.where("members", "uid", user.get("id"), "status", 2)) {
                Map<String, Object> org = store.first("orgs", "id", m.get("orgId"));
                if (org != null) {
                    records.add(0, org(org, m.get("time")));
                }
            }
            Map<String, Object> own = store.first("orgs", "uid", user.get("id"), "status", 2);
            if (own != null) {
                records.add(0, org(own, own.get("time")));
            }
            return Store.row("records", Store.page(records, r.integer("page", 1), r.integer("pagesize", 10)));
        });

        // type 2 ranks the persons, 3 the organisations (passed ones); list holds the first three,
        // lists the rest with their places.
        backend.on("/app/user/getLoveList.app", r -> {
            int type = r.integer("type", 2);
            List<Object[]> ranked = new ArrayList<>();
            if (type == 3) {
                for (Map<String, Object> org : store.where("orgs", "status", 2)) {
                    List<Object> uids = new ArrayList<>();
                    uids.add(org.get("uid"));
                    for (Map<String, Object> m : store.where("members", "orgId", org.get("id"), "status", 2)) {
                        uids.add(m.get("uid"));
                    }
                    ranked.add(rank(store, org.get("uid"), org.get("name"), org.get("logo"), uids));
                }
            } else {
                for (Map<String, Object> u : store.table("users")) {
                    if (!Store.same(u.get("role"), 3)) {
                        ranked.add(rank(store, u.get("id"), u.get("userName"), u.get("avatar"),
                                Collections.singletonList(u.get("id"))));
                    }
                }
            }
            ranked.sort(Comparator.comparingLong((Object[] e) -> -(long) e[3]).thenComparingLong(e -> -(long) e[4]));
            List<Map<String, Object>> list = new ArrayList<>();
            List<Map<String, Object>> lists = new ArrayList<>();
            for (int i = 0; i < ranked.size(); i++) {
                Object[] e = ranked.get(i);
                Map<String, Object> row = Store.row("id", e[0], "userName", e[1], "headIcon", e[2], "loveIndex", e[3]);
                if (i < 3) {
                    list.add(row);
                } else {
                    row.put("rankingIndex", i + 1);
                    lists.add(row);
                }
            }
            return Store.row("list", list, "lists", lists);
        });

        // The seed's version when it is newer than the app's "vcode", else null.
        backend.on("/app/version/lastversion.app", r -> {
            JsonObject version = store.seed.getAsJsonObject("version");
            if (version.get("vcode").getAsInt() <= r.integer("vcode", 0)) {
                return null;
            }
            return Store.row("vcode", version.get("vcode").getAsInt(), "vname", version.get("vname").getAsString(),
                    "content", version.get("content").getAsString(),
                    "url", backend.url() + version.get("url").getAsString());
        });
    }

    /** The tab of an activity status: 4 not started, 5 running, 6 over. */
    private static int tab(int status) {
        return status == 7 ? 4 : status == 8 ? 6 : status;
    }

    private static boolean deleted(Map<String, Object> a) {
        return Store.same(a.get("deleted"), 1);
    }

    /** The activity as MyActivityBean's row reads it, with the status given. */
    private static Map<String, Object> active(Store store, Map<String, Object> a, int status) {
        Map<String, Object> area = store.first("areas", "code", a.get("area"));
        String imgs = FindRoutes.imgs(a.get("pics"));
        // MineActiveAdapter parses imgs without a null check: none is an empty array.
        return Store.row("id", a.get("id"), "title", a.get("title"), "imgs", imgs == null ? "[]" : imgs,
                "area", area != null ? area.get("name") : a.get("area"), "activeType", Store.integer(a.get("activeType")),
                "status", status, "longitude", a.get("longitude"), "latitude", a.get("latitude"));
    }

    /** The activity of "id", when the logged-in user published it. */
    private static Map<String, Object> own(Store store, Backend.Request r) throws Backend.Refused {
        Map<String, Object> a = store.get("activities", r.need("id"), "活动不存在");
        if (deleted(a)) {
            throw new Backend.Refused("活动不存在");
        }
        if (!Store.same(a.get("uid"), r.user().get("id"))) {
            throw new Backend.Refused("只有发布者可以操作该活动");
        }
        return a;
    }

    private static Map<String, Object> message(Map<String, Object> m) {
        return Store.row("id", m.get("id"), "title", m.get("title"), "content", m.get("content"),
                "headportrait", null, "isread", Store.integer(m.get("read")),
                "createTime", ActivityRoutes.millis(m.get("time")));
    }

    private static Map<String, Object> org(Map<String, Object> org, Object time) {
        return Store.row("id", org.get("id"), "groupName", org.get("name"), "groupLogo", org.get("logo"),
                "createTime", String.valueOf(ActivityRoutes.millis(time)));
    }

    /** id, name and picture, then the check-ins and the hours (in ms) of the users given. */
    private static Object[] rank(Store store, Object id, Object name, Object picture, List<Object> uids) {
        long checkins = 0;
        long hours = 0;
        for (Object uid : uids) {
            for (Map<String, Object> c : store.where("checkins", "uid", uid)) {
                Map<String, Object> a = store.first("activities", "id", c.get("activeId"));
                checkins++;
                if (a != null) {
                    hours += ActivityRoutes.millis(a.get("endTime")) - ActivityRoutes.millis(a.get("startTime"));
                }
            }
        }
        return new Object[]{id, name, picture, checkins, hours};
    }
}
