package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's routes for publishing: the user's publishing state, the real-name step,
 * the three publishing forms and the user's tags.
 * <p>
 * The platform's real-name review, one plain rule: a real name that is not empty and an ID card
 * number of valid form (17 digits and a digit or X) are approved at once (isrealname 1, and for
 * roles 1 and 2 status 2); anything else is refused with its reason. For role 3, status is the
 * organisation's review, kept by OrgRoutes; 4 means nothing submitted yet.
 * <p>
 * A published activity goes into table "activities" (fields as Store names them, plus targetUser,
 * skill, simpleAddr and the beneficiary's name, ID card and photo), its pictures into the files.
 */
class PublishRoutes {

    static void register(Backend backend) {
        Store store = backend.store;

        backend.on("/app/user/queryUserSate.app", r -> {
            Map<String, Object> user = r.user();
            return Store.row("role", Store.integer(user.get("role")), "isrealname", Store.integer(user.get("isrealname")),
                    "status", user.get("status") == null ? 4 : Store.integer(user.get("status")));
        });

        backend.on("/app/user/updateIdCardOrRealName.app", r -> {
            Map<String, Object> user = r.user();
            String name = r.str("nickName") == null ? "" : r.str("nickName").trim();
            String idCard = r.str("idCard") == null ? "" : r.str("idCard").trim();
            if (name.isEmpty()) {
                throw new Backend.Refused("请填写真实姓名");
            }
            if (!idCard.matches("\\d{17}[\\dXx]")) {
                throw new Backend.Refused("身份证号码格式不正确");
            }
            user.putAll(Store.row("realName", name, "idCard", idCard, "isrealname", 1));
            if (!Store.same(user.get("role"), 3)) {
                user.put("status", 2);
            }
            return null;
        });

        // publishActivity (help, activeType 3), publishOrg (2) and publishPerson (1).
        backend.on("/app/active/activepub.app", r -> {
            Map<String, Object> user = r.user();
            List<String> photo = r.files("beneficiaryImg");
            store.insert("activities", Store.row("uid", user.get("id"), "activeType", r.integer("activeType", 1),
                    "targetUser", r.str("targetUser"), "title", r.str("title"), "content", r.str("content"),
                    "pics", new ArrayList<>(r.files("activeImgs")),
                    "signStart", r.str("inSignDate"), "signEnd", r.str("outSignDate"),
                    "startTime", r.str("inActiveDate"), "endTime", r.str("outActiveDate"),
                    "province", r.str("province"), "city", r.str("city"), "area", r.str("area"),
                    "address", r.str("addr"), "simpleAddr", r.str("simpleaddr"),
                    "longitude", r.number("longitude", 0), "latitude", r.number("latitude", 0),
                    "contact", r.str("connectName"), "contactPhone", r.str("connectPhone"), "skill", r.str("skill"),
                    "beneficiaryPerson", r.str("beneficiaryPerson"), "beneficiaryIdCard", r.str("beneficiaryIdCard"),
                    "beneficiaryHeadIcon", photo.isEmpty() ? null : photo.get(0),
                    "ended", 0, "deleted", 0, "time", Store.now()));
            return null;
        });

        // Every tag, selection 1 for the user's own, 2 for the others.
        backend.on("/app/user/usertags.app", r -> {
            Object mine = r.user().get("tags");
            List<Map<String, Object>> tags = new ArrayList<>();
            for (Map<String, Object> tag : store.table("tags")) {
                boolean own = mine instanceof List && ((List<?>) mine).contains(Store.integer(tag.get("id")));
                tags.add(Store.row("id", tag.get("id"), "tagName", tag.get("name"), "selection", own ? 1 : 2));
            }
            return tags;
        });

        // tagids: the chosen tags' ids joined by commas (empty for none).
        backend.on("/app/user/usertagsave.app", r -> {
            Map<String, Object> user = r.user();
            List<Integer> ids = new ArrayList<>();
            for (String id : (r.str("tagids") == null ? "" : r.str("tagids")).split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(Store.integer(store.get("tags", id.trim(), "标签不存在").get("id")));
                }
            }
            user.put("tags", ids);
            return null;
        });
    }
}
