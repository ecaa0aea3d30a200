/*
 * Registers handlers on the backend for the activity list, an activity's detail, signing up and
 * quitting, the participant and member lists, and checking in, all reading and writing the shared
 * Store tables "activities", "signups", "checkins", "users", "members" and "areas". Nothing about
 * an activity's state is stored; status and distance are worked out from its times and coordinates
 * on each request. The list keeps the rows that match the filters, reverses the table's order,
 * cuts one page, and adds the hours of every checked-in activity in tenths. Signing up is refused
 * outside the sign-up window, on a repeat sign-up or when full, and checking in needs a sign-up
 * and is allowed once per user and activity.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's routes for the activity lists, an activity's detail, signing up and
 * cancelling, its participants, an organisation's members and checking in. Activities come from
 * table "activities" (as PublishRoutes stores them), sign-ups from "signups", check-ins from
 * "checkins". A sign-up counts unless refused (status 3). An activity's status, as the app reads
 * it: 8 ended by its publisher, 6 over, 5 running, 4 open for sign-up, 7 waiting.
 */
class ActivityRoutes {

    static void register(Backend backend) {
        Store store = backend.store;

        backend.on("/app/active/activelist.app", r -> {
            Map<String, Object> user = r.optionalUser();
            int type = r.integer("activeType", 0);
            String area = r.str("area");
            String title = r.str("title");
            double lt = r.number("latitude", 0);
            double ln = r.number("longitude", 0);
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> a : store.table("activities")) {
                if (truthy(a.get("deleted"))
                        || type != 0 && !Store.same(a.get("activeType"), type)
                        || area != null && !area.isEmpty() && !inArea(store, a, area)
                        || title != null && !title.isEmpty() && !String.valueOf(a.get("title")).contains(title)) {
                    continue;
                }
                found.add(a);
            }
            Collections.reverse(found);
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> a : Store.page(found, r.integer("page", 1), r.integer("pagesize", 10))) {
                Map<String, Object> publisher = store.first("users", "id", a.get("uid"));
                records.add(Store.row("id", a.get("id"), "title", a.get("title"),
                        "activeType", Store.integer(a.get("activeType")), "status", status(a),
                        "imgs", pics(a.get("pics")), "inActiveDate", millis(a.get("startTime")),
                        "outActiveDate", millis(a.get("endTime")), "area", areaName(store, a),
                        "uname", publisher == null ? null : publisher.get("userName"),
                        "ext1", publisher == null ? null : publisher.get("avatar"),
                        "ext2", distance(a, lt, ln)));
            }
            BigDecimal hours = BigDecimal.ZERO;
            if (user != null) {
                for (Map<String, Object> c : store.where("checkins", "uid", user.get("id"))) {
                    Map<String, Object> a = store.first("activities", "id", c.get("activeId"));
                    if (a != null) {
                        hours = hours.add(BigDecimal.valueOf(millis(a.get("endTime")) - millis(a.get("startTime"))));
                    }
                }
            }
            return Store.row("actives", Store.row("records", records),
                    "totalhour", hours.divide(BigDecimal.valueOf(3600000), 1, RoundingMode.HALF_UP));
        });

        backend.on("/app/active/activedetail.app", r -> {
            Map<String, Object> user = r.optionalUser();
            Map<String, Object> a = activity(store, r.str("id"));
            Map<String, Object> publisher = store.first("users", "id", a.get("uid"));
            List<Map<String, Object>> joined = joined(store, a.get("id"));
            List<Object> avatars = new ArrayList<>();
            for (Map<String, Object> s : joined.subList(0, Math.min(3, joined.size()))) {
                Map<String, Object> u = store.first("users", "id", s.get("uid"));
                avatars.add(u == null ? null : u.get("avatar"));
            }
            boolean mine = user != null && Store.same(user.get("id"), a.get("uid"));
            boolean signed = user != null && signup(store, a.get("id"), user.get("id")) != null;
            return Store.row("activeId", a.get("id"), "title", a.get("title"), "activeDesc", a.get("content"),
                    "activeType", Store.integer(a.get("activeType")), "status", status(a),
                    "activeImg", pics(a.get("pics")),
                    "inSignDate", millis(a.get("signStart")), "outSignDate", millis(a.get("signEnd")),
                    "inActiveDate", millis(a.get("startTime")), "outActiveDate", millis(a.get("endTime")),
                    "addr", a.get("address"), "simpleAddr", a.get("simpleAddr"), "area", areaName(store, a),
                    "lt", number(a.get("latitude")), "ln", number(a.get("longitude")),
                    "distance", distance(a, r.number("lt", 0), r.number("ln", 0)),
                    "pubName", publisher == null ? null : publisher.get("userName"),
                    "headIcon", publisher == null ? null : publisher.get("avatar"),
                    "connectName", a.get("contact"), "connectPhone", a.get("contactPhone"),
                    "beneficiaryPerson", a.get("beneficiaryPerson"), "beneficiaryHeadIcon", a.get("beneficiaryHeadIcon"),
                    "peopleNum", joined.size(), "joinPeoples", avatars,
                    "isJoinActive", signed ? 1 : 2, "isNativePub", mine ? 1 : 2);
        });

        backend.on("/app/active/joinactive.app", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> a = activity(store, r.str("activeId"));
            long now = System.currentTimeMillis();
            if (truthy(a.get("ended")) || now > millis(a.get("signEnd"))) {
                throw new Backend.Refused("报名已结束");
            }
            if (now < millis(a.get("signStart"))) {
                throw new Backend.Refused("报名未开始");
            }
            if (signup(store, a.get("id"), user.get("id")) != null) {
                throw new Backend.Refused("您已报名该活动");
            }
            int number = Store.integer(a.get("number"));
            if (number > 0 && joined(store, a.get("id")).size() >= number) {
                throw new Backend.Refused("报名人数已满");
            }
            store.insert("signups", Store.row("activeId", a.get("id"), "uid", user.get("id"), "status", 1,
                    "time", Store.now()));
            return null;
        });

        backend.on("/app/active/quiteactive.app", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> s = signup(store, r.str("aid"), user.get("id"));
            if (s == null) {
                throw new Backend.Refused("您未报名该活动");
            }
            store.table("signups").remove(s);
            return null;
        });

        backend.on("/app/active/queryjoinpeople.app", r -> {
            List<Object> uids = new ArrayList<>();
            for (Map<String, Object> s : joined(store, r.str("id"))) {
                uids.add(s.get("uid"));
            }
            return people(store, uids, r);
        });

        backend.on("/app/org/inorglist.app", r -> {
            List<Object> uids = new ArrayList<>();
            for (Map<String, Object> m : store.where("members", "orgId", r.str("id"), "status", 2)) {
                uids.add(m.get("uid"));
            }
            return people(store, uids, r);
        });

        backend.on("/app/chick/checkin.app", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> a = activity(store, r.str("acId"));
            if (signup(store, a.get("id"), user.get("id")) == null) {
                throw new Backend.Refused("您未报名该活动");
            }
            if (store.first("checkins", "activeId", a.get("id"), "uid", user.get("id")) != null) {
                throw new Backend.Refused("您已签到，不能重新签到");
            }
            store.insert("checkins", Store.row("activeId", a.get("id"), "uid", user.get("id"), "time", Store.now(),
                    "addr", r.str("addr"), "longitude", r.number("longitude", 0), "latitude", r.number("latitude", 0)));
            return null;
        });

        backend.on("/app/chick/checkinfo.app", r -> {
            Map<String, Object> user = r.user();
            Map<String, Object> a = activity(store, r.str("id"));
            Map<String, Object> c = store.first("checkins", "activeId", a.get("id"), "uid", user.get("id"));
            return Store.row("isCheckIn", c == null ? 2 : 1, "checkInTime", c == null ? 0 : millis(c.get("time")),
                    "addr", c == null ? null : c.get("addr"),
                    "inActiveDate", millis(a.get("startTime")), "outActiveDate", millis(a.get("endTime")));
        });
    }

    /** The activity with this id; refused when there is none or it was deleted. */
    private static Map<String, Object> activity(Store store, Object id) throws Backend.Refused {
        Map<String, Object> a = store.get("activities", id, "活动不存在");
        if (truthy(a.get("deleted"))) {
            throw new Backend.Refused("活动不存在");
        }
        return a;
    }

    /** The user's sign-up to the activity that was not refused, or null. */
    private static Map<String, Object> signup(Store store, Object activeId, Object uid) {
        for (Map<String, Object> s : store.where("signups", "activeId", activeId, "uid", uid)) {
            if (!Store.same(s.get("status"), 3)) {
                return s;
            }
        }
        return null;
    }

    /** The activity's sign-ups that were not refused, oldest first. */
    private static List<Map<String, Object>> joined(Store store, Object activeId) {
        List<Map<String, Object>> joined = new ArrayList<>();
        for (Map<String, Object> s : store.where("signups", "activeId", activeId)) {
            if (!Store.same(s.get("status"), 3)) {
                joined.add(s);
            }
        }
        return joined;
    }

    /** One page of users as PersonBean rows. */
    private static List<Map<String, Object>> people(Store store, List<Object> uids, Backend.Request r) {
        List<Map<String, Object>> people = new ArrayList<>();
        for (Object uid : Store.page(uids, r.integer("page", 1), r.integer("pagesize", 10))) {
            Map<String, Object> u = store.first("users", "id", uid);
            if (u != null) {
                people.add(Store.row("id", u.get("id"), "userName", u.get("userName"), "headIcon", u.get("avatar")));
            }
        }
        return people;
    }

    /** 8 ended by its publisher, 6 over, 5 running, 4 open for sign-up, 7 waiting. */
    static int status(Map<String, Object> a) {
        long now = System.currentTimeMillis();
        if (truthy(a.get("ended"))) {
            return 8;
        } else if (now > millis(a.get("endTime"))) {
            return 6;
        } else if (now >= millis(a.get("startTime"))) {
            return 5;
        } else if (now >= millis(a.get("signStart")) && now <= millis(a.get("signEnd"))) {
            return 4;
        }
        return 7;
    }

    /** Whether the row matches the area: its province, city or district, by name or code. */
    private static boolean inArea(Store store, Map<String, Object> a, String area) {
        return area.equals(Store.text(a.get("province"))) || area.equals(Store.text(a.get("city")))
                || area.equals(Store.text(a.get("area"))) || area.equals(areaName(store, a));
    }

    /** The district's name from the seed's areas (the stored value when it is no known code). */
    private static String areaName(Store store, Map<String, Object> a) {
        Map<String, Object> known = store.first("areas", "code", a.get("area"));
        return known != null ? Store.text(known.get("name")) : Store.text(a.get("area"));
    }

    /** The pictures as the JSON array text the app parses, or null when there are none. */
    private static String pics(Object pics) {
        if (pics instanceof List) {
            return ((List<?>) pics).isEmpty() ? null : Backend.GSON.toJson(pics);
        }
        String text = Store.text(pics);
        return text == null || text.isEmpty() ? null
                : text.startsWith("[") ? text : Backend.GSON.toJson(text.split(","));
    }

    /** A "yyyy-MM-dd HH:mm" (or with seconds) time as epoch milliseconds; 0 when unreadable. */
    static long millis(Object time) {
        String text = Store.text(time);
        if (text == null) {
            return 0;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern).parse(text).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0;
    }

    /** The great-circle distance in whole metres from the activity to the point. */
    private static long distance(Map<String, Object> a, double latitude, double longitude) {
        double lat1 = Math.toRadians(number(a.get("latitude")));
        double lat2 = Math.toRadians(latitude);
        double dLng = Math.toRadians(number(a.get("longitude")) - longitude);
        double h = Math.pow(Math.sin((lat1 - lat2) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * 6378137 * Math.asin(Math.sqrt(h)));
    }

    private static double number(Object value) {
        try {
            return value == null ? 0 : Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean truthy(Object value) {
        String text = Store.text(value);
        return text != null && !text.equals("0") && !text.equals("false") && !text.isEmpty();
    }
}
