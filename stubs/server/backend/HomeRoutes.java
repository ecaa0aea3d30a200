package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's routes for the home tab: the banner, the news list and a news item, all
 * from the seed data, and the volunteer count, the number of users registered as 个人志愿者
 * (role 1). A banner or news item with an empty area is shown in every area, else only where the
 * app asks for that area (or for none). A banner without a picture of its own shows a plain one.
 */
class HomeRoutes {

    /** The plain banner picture: a 20 by 8 orange PNG. */
    private static final String PLAIN_PNG = "iVBORw0KGgoAAAANSUhEUgAAABQAAAAICAIAAAB2/0i6AAAAFElEQVR42mN4MNGKbMQwqnmoaAYA"
            + "1goK8E2XP0UAAAAASUVORK5CYII=";

    static void register(Backend backend) {
        Store store = backend.store;
        String plainPic = store.saveFile("banner.png", Base64.getDecoder().decode(PLAIN_PNG));

        backend.on("/app/banner/banner.app", r -> {
            List<Map<String, Object>> banners = new ArrayList<>();
            for (Map<String, Object> row : inArea(store.table("banners"), r.str("area"))) {
                banners.add(Store.row("newsId", Store.integer(row.get("newsId")), "remark", row.get("remark"),
                        "url", row.get("pic") != null ? row.get("pic") : plainPic));
            }
            return banners;
        });
        backend.on("/app/news/newslist.app", r -> {
            List<Map<String, Object>> news = new ArrayList<>();
            for (Map<String, Object> row : inArea(store.table("news"), r.str("area"))) {
                news.add(news(row, false));
            }
            // Newest first.
            Collections.reverse(news);
            return Store.page(news, r.integer("page", 1), r.integer("pagesize", 10));
        });
        backend.on("/app/news/newsdetail.app", r -> news(store.get("news", r.need("id"), "新闻不存在"), true));
        backend.on("/app/user/volunteercount.app", r -> store.where("users", "role", 1).size());
    }

    private static List<Map<String, Object>> inArea(List<Map<String, Object>> rows, String area) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            String own = Store.text(row.get("area"));
            if (own == null || own.isEmpty() || area == null || area.isEmpty() || own.equals(area)) {
                found.add(row);
            }
        }
        return found;
    }

    /** A news item as NewsBean reads it: createTime in ms, imgs as the text of a JSON array. */
    private static Map<String, Object> news(Map<String, Object> row, boolean withContent) {
        long time;
        try {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Store.text(row.get("createTime"))).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        Map<String, Object> news = Store.row("id", Store.integer(row.get("id")), "title", row.get("title"),
                "createTime", time, "imgs", row.get("imgs") == null ? null : Backend.GSON.toJson(row.get("imgs")));
        if (withContent) {
            news.put("content", row.get("content"));
        }
        return news;
    }
}
