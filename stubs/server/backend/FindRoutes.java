package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's routes for the find tab: posts (table articles) by area or by author,
 * a post's detail, publishing one, likes (table likes, one row per user and object liked), the
 * activities a post may name as its topic, and a user's profile.
 */
class FindRoutes {

    static void register(Backend backend) {
        Store store = backend.store;

        // Newest first. With "uid" the posts of that user or, for an organisation's id, of the
        // organisation's user and its members; otherwise those whose area holds "area" (all when
        // it is empty). The page number comes as "pgae".
        backend.on("/app/article/articlelist.app", r -> {
            String uid = r.str("uid");
            String area = r.str("area");
            List<String> authors = new ArrayList<>();
            Map<String, Object> org = uid == null ? null : store.first("orgs", "id", uid);
            if (org != null) {
                authors.add(Store.text(org.get("uid")));
                for (Map<String, Object> member : store.where("members", "orgId", uid, "status", 2)) {
                    authors.add(Store.text(member.get("uid")));
                }
            } else {
                authors.add(uid);
            }
            List<Map<String, Object>> found = new ArrayList<>();
            List<Map<String, Object>> articles = store.table("articles");
            for (int i = articles.size() - 1; i >= 0; i--) {
                Map<String, Object> article = articles.get(i);
                if (uid != null ? authors.contains(Store.text(article.get("uid")))
                        : area == null || String.valueOf(article.get("area")).contains(area)) {
                    found.add(article);
                }
            }
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> article : Store.page(found, r.integer("pgae", 1), r.integer("pagesize", 10))) {
                records.add(record(store, article, r.optionalUser()));
            }
            return Store.row("total", found.size(), "records", records);
        });

        backend.on("/app/article/aticledetail.app", r -> {
            Map<String, Object> post = record(store, store.get("articles", r.need("id"), "动态不存在"),
                    r.optionalUser());
            return Store.row("id", post.get("id"), "uid", post.get("uid"), "headIcon", post.get("ext1"),
                    "userName", post.get("ext2"), "pubTime", post.get("createTime"), "content", post.get("content"),
                    "imgs", post.get("imgs"), "topic", post.get("activeName"), "hits", post.get("hits"),
                    "commentNum", post.get("commentCount"), "currentUserIsHit", post.get("ext6"));
        });

        backend.on("/app/article/articlepub.app", r -> {
            Map<String, Object> user = r.user();
            store.insert("articles", Store.row("uid", user.get("id"), "content", r.need("content"),
                    "pics", r.files("files"), "topicId", r.integer("activeId", 0), "topicName", r.str("activeName"),
                    "area", r.str("area"), "time", Store.now()));
            return null;
        });

        // The app sends the state it shows: status 1 (liked) takes the like back, any other adds it.
        backend.on("/app/article/dohit.app", r -> {
            Map<String, Object> user = r.user();
            String id = r.need("id");
            Map<String, Object> like = store.first("likes", "objId", id, "uid", user.get("id"));
            if (r.integer("status", 0) == 1) {
                store.table("likes").remove(like);
            } else if (like == null) {
                store.insert("likes", Store.row("type", r.integer("type", 1), "objId", Store.integer(id),
                        "uid", user.get("id")));
            }
            return null;
        });

        // The topics: the activities not deleted, newest first.
        backend.on("/app/article/activelist.app", r -> {
            List<Map<String, Object>> topics = new ArrayList<>();
            List<Map<String, Object>> activities = store.table("activities");
            for (int i = activities.size() - 1; i >= 0; i--) {
                Map<String, Object> active = activities.get(i);
                Object deleted = active.get("deleted");
                if (!Store.same(deleted, 1) && !Store.same(deleted, true)) {
                    topics.add(Store.row("id", active.get("id"), "title", active.get("title"),
                            "content", active.get("content"), "imgs", imgs(active.get("pics"))));
                }
            }
            return Store.page(topics, r.integer("page", 1), r.integer("pagesize", 10));
        });

        // The user of "id", or the logged-in user when there is none. tags is null when the user
        // has none; loveIndex counts the user's check-ins.
        backend.on("/app/user/userinfo.app", r -> {
            Map<String, Object> user = store.first("users", "id", r.str("id"));
            if (user == null && (user = r.optionalUser()) == null) {
                throw new Backend.Refused("用户不存在");
            }
            Object ids = user.get("tags");
            List<Map<String, Object>> tags = new ArrayList<>();
            for (Object tagId : ids instanceof Collection ? (Collection<?>) ids
                    : ids == null ? Collections.emptyList() : Arrays.asList(String.valueOf(ids).split(","))) {
                Map<String, Object> tag = store.first("tags", "id", tagId);
                if (tag != null) {
                    tags.add(Store.row("id", tag.get("id"), "tagName", tag.get("name")));
                }
            }
            return Store.row("id", user.get("id"), "userName", user.get("userName"), "headIcon", user.get("avatar"),
                    "userRole", user.get("role"), "slogan", user.get("slogan"),
                    "loveIndex", store.where("checkins", "uid", user.get("id")).size(),
                    "tags", tags.isEmpty() ? null : tags);
        });
    }

    /** A post as the find list's rows read it (FindBean.DataBean.RecordsBean). */
    static Map<String, Object> record(Store store, Map<String, Object> article, Map<String, Object> me) {
        Object id = article.get("id");
        Map<String, Object> author = store.first("users", "id", article.get("uid"));
        boolean liked = me != null && store.first("likes", "objId", id, "uid", me.get("id")) != null;
        return Store.row("id", id, "uid", article.get("uid"), "content", article.get("content"),
                "imgs", imgs(article.get("pics")), "activeName", article.get("topicName"),
                "ext1", author == null ? null : author.get("avatar"),
                "ext2", author == null ? null : author.get("userName"),
                "ext6", liked ? 1 : 2, "hits", store.where("likes", "objId", id).size(),
                "commentCount", store.where("comments", "objId", id).size(), "createTime", millis(article.get("time")));
    }

    /** Picture addresses as the JSON array text the app parses, or null when there are none. */
    static String imgs(Object pics) {
        if (pics instanceof Collection) {
            return ((Collection<?>) pics).isEmpty() ? null : Backend.GSON.toJson(pics);
        }
        String text = pics == null ? "" : String.valueOf(pics).trim();
        return text.isEmpty() || "[]".equals(text) ? null
                : text.startsWith("[") ? text : Backend.GSON.toJson(Arrays.asList(text.split(",")));
    }

    /** A stored time ("yyyy-MM-dd HH:mm:ss") in milliseconds. */
    private static long millis(Object time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(time)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
