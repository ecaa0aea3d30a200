package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's routes for organisations: the list by name and area, the area tree, an
 * organisation's detail, applying to join one or leaving it (table members), and settling one in
 * (table orgs).
 * <p>
 * The platform's review of a settled organisation, one plain rule: it passes (status 2) when the
 * legal person's ID card number has 18 characters, and is refused (3) otherwise; the user may
 * settle in again. The status is kept on the org row and on its user's row ("status"), where
 * queryUserSate reads it. Only passed organisations are listed.
 */
class OrgRoutes {

    static void register(Backend backend) {
        Store store = backend.store;

        // Newest first; "groupName" is part of the name, "code" the province, city or district.
        backend.on("/app/org/orglist.app", r -> {
            String name = r.str("groupName");
            String code = r.str("code");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> org : store.where("orgs", "status", 2)) {
                if ((name == null || String.valueOf(org.get("name")).contains(name))
                        && (code == null || code.isEmpty() || code.equals(org.get("province"))
                        || code.equals(org.get("city")) || code.equals(org.get("area")))) {
                    found.add(0, org);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> org : Store.page(found, r.integer("page", 1), r.integer("pagesize", 10))) {
                List<Object> avatars = new ArrayList<>();
                for (String uid : members(store, org)) {
                    avatars.add(store.first("users", "id", uid).get("avatar"));
                }
                rows.add(Store.row("orgId", org.get("id"), "orgName", org.get("name"), "orgLogo", org.get("logo"),
                        "orgDesc", org.get("desc"), "loveIndex", loveIndex(store, org),
                        "count", avatars.size(), "joinPeople", avatars));
            }
            return rows;
        });

        // The areas under the area "id" (0 for the provinces).
        backend.on("/app/area/area.app", r -> {
            List<Map<String, Object>> areas = new ArrayList<>();
            for (Map<String, Object> area : store.where("areas", "parentId", r.integer("id", 0))) {
                areas.add(Store.row("areaId", area.get("id"), "areaName", area.get("name"), "code", area.get("code")));
            }
            return areas;
        });

        // isJoinOrg: 1 the organisation's own user, 3 applied or a member, 2 otherwise. The
        // latest post of its user or members goes with it, as the find list has it.
        backend.on("/app/org/querydetail.app", r -> {
            Map<String, Object> org = store.get("orgs", r.need("id"), "组织不存在");
            Map<String, Object> me = r.optionalUser();
            Map<String, Object> member = me == null ? null : store.first("members", "orgId", org.get("id"), "uid", me.get("id"));
            List<String> authors = members(store, org);
            int count = authors.size();
            authors.add(Store.text(org.get("uid")));
            Map<String, Object> latest = null;
            for (Map<String, Object> article : store.table("articles")) {
                if (authors.contains(Store.text(article.get("uid")))) {
                    latest = article;
                }
            }
            return Store.row("groupName", org.get("name"), "groupLogo", org.get("logo"), "groupDesc", org.get("desc"),
                    "loveIndex", loveIndex(store, org), "count", count,
                    "isJoinOrg", me != null && Store.same(org.get("uid"), me.get("id")) ? 1
                            : member != null && !Store.same(member.get("status"), 3) ? 3 : 2,
                    "userArticle", latest == null ? null : FindRoutes.record(store, latest, me));
        });

        // setInjoinOrg: status 2 applies to join (an application the organisation reviews), 3
        // takes the application back or leaves.
        backend.on("/app/org/joinOrg.app", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> org = store.get("orgs", r.need("id"), "组织不存在");
            List<Map<String, Object>> mine = store.where("members", "orgId", org.get("id"), "uid", user.get("id"));
            int status = r.integer("status", 0);
            if (status == 3) {
                store.table("members").removeAll(mine);
            } else if (status != 2) {
                throw new Backend.Refused("参数错误");
            } else if (mine.isEmpty()) {
                store.insert("members", Store.row("orgId", org.get("id"), "uid", user.get("id"), "status", 1,
                        "time", Store.now()));
            } else if (Store.same(mine.get(0).get("status"), 3)) {
                mine.get(0).put("status", 1);
                mine.get(0).put("time", Store.now());
            }
            return null;
        });

        // setInOrg: the user's organisation, reviewed at once by the rule above. groupAddr holds
        // the province, city and district codes joined by commas.
        backend.on("/app/org/joinorg.app", r -> {
            Map<String, Object> user = r.user();
            String name = r.need("groupName").trim();
            String[] codes = (r.need("groupAddr") + ",,").split(",");
            String idCard = r.need("legalIdCard").trim();
            AccountRoutes.checkCode(backend, Store.text(user.get("phone")), AccountRoutes.SETTLE_IN, r.str("code"));
            int status = idCard.length() == 18 ? 2 : 3;
            Map<String, Object> org = store.first("orgs", "uid", user.get("id"));
            if (org == null) {
                org = store.insert("orgs", Store.row("uid", user.get("id")));
            }
            org.putAll(Store.row("name", name, "logo", first(r.files("gLogoImg")),
                    "province", codes[0], "city", codes[1], "area", codes[2], "address", r.str("detailAddr"),
                    "applyImg", first(r.files("gApplyImg")), "licenseImg", first(r.files("gLicenseImg")),
                    "insCode", r.str("insCode"), "legalName", r.str("legalName"), "legalIdCard", idCard,
                    "leadName", r.str("leadName"), "leadPhone", r.str("leadPhone"), "insAddr", r.str("insAddr"),
                    "desc", r.str("groupDesc"), "reqReason", r.str("reqReason"), "status", status, "time", Store.now()));
            user.put("status", status);
            return null;
        });
    }

    /** The logged-in user's organisation; refused when the user has settled none in. */
    static Map<String, Object> own(Store store, Map<String, Object> user) throws Backend.Refused {
        Map<String, Object> org = store.first("orgs", "uid", user.get("id"));
        if (org == null) {
            throw new Backend.Refused("您还没有入驻组织");
        }
        return org;
    }

    /** The user ids (as text) of the organisation's members (status 2), oldest first. */
    private static List<String> members(Store store, Map<String, Object> org) {
        List<String> uids = new ArrayList<>();
        for (Map<String, Object> member : store.where("members", "orgId", org.get("id"), "status", 2)) {
            uids.add(Store.text(member.get("uid")));
        }
        return uids;
    }

    /** The check-ins of the organisation's user and members. */
    private static int loveIndex(Store store, Map<String, Object> org) {
        List<String> uids = members(store, org);
        uids.add(Store.text(org.get("uid")));
        int checkins = 0;
        for (String uid : uids) {
            checkins += store.where("checkins", "uid", uid).size();
        }
        return checkins;
    }

    private static String first(List<String> files) {
        return files.isEmpty() ? null : files.get(0);
    }
}
