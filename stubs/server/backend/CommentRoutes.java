package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's routes for comments and their replies. A comment belongs to an object by
 * objType and objId: 1 a post (articles), 2 an activity, 3 an organisation. Comments are listed
 * newest first, replies oldest first, each with its author's name and avatar and its time in ms.
 * A comment on someone else's post leaves its author a message.
 */
class CommentRoutes {

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("/app/comment/save.app", r -> {
            Map<String, Object> user = r.user();
            String content = content(r);
            int objType = r.integer("objType", 0);
            int objId = r.integer("objId", 0);
            store.insert("comments", Store.row("objType", objType, "objId", objId, "uid", user.get("id"),
                    "content", content, "time", Store.now()));
            Map<String, Object> post = objType == 1 ? store.first("articles", "id", objId) : null;
            if (post != null && !Store.same(post.get("uid"), user.get("id"))) {
                store.insert("messages", Store.row("uid", post.get("uid"), "title", "收到新评论",
                        "content", user.get("userName") + " 评论了你的动态：" + content, "read", 0,
                        "time", Store.now()));
            }
            return null;
        });
        backend.on("/app/comment/saveReply.app", r -> {
            Map<String, Object> user = r.user();
            String content = content(r);
            Map<String, Object> comment = store.get("comments", r.need("commentId"), "评论不存在");
            String targetId = r.str("targetId");
            if (targetId != null && !targetId.isEmpty()) {
                store.get("replies", targetId, "回复不存在");
            }
            store.insert("replies", Store.row("commentId", comment.get("id"), "targetId", targetId,
                    "uid", user.get("id"), "content", content, "time", Store.now()));
            return null;
        });
        backend.on("/app/comment/pageQuery.app", r -> {
            List<Map<String, Object>> comments = store.where("comments", "objType", r.integer("objType", 0),
                    "objId", r.integer("objId", 0));
            Collections.reverse(comments);
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> comment : Store.page(comments, r.integer("page", 1), r.integer("pagesize", 10))) {
                page.add(comment(store, comment));
            }
            return Store.row("totalNum", comments.size(), "resultList", page);
        });
        backend.on("/app/comment/pageQueryReply.app", r -> {
            Map<String, Object> comment = store.get("comments", r.need("commentId"), "评论不存在");
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> reply : Store.page(store.where("replies", "commentId", comment.get("id")),
                    r.integer("page", 1), r.integer("pagesize", 10))) {
                Map<String, Object> author = store.first("users", "id", reply.get("uid"));
                page.add(Store.row("id", Store.text(reply.get("id")), "headIcon", author.get("avatar"),
                        "username", author.get("userName"), "createTime", millis(reply.get("time")),
                        "content", reply.get("content")));
            }
            return Store.row("comment", comment(store, comment), "resultList", page);
        });
    }

    /** The text sent, refused when it is empty. */
    private static String content(Backend.Request r) throws Backend.Refused {
        String content = r.str("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Backend.Refused("评论内容不能为空");
        }
        return content.trim();
    }

    /** A comment as CommentBean's rows and CommentDetailBean's header read it. */
    private static Map<String, Object> comment(Store store, Map<String, Object> comment) {
        Map<String, Object> author = store.first("users", "id", comment.get("uid"));
        return Store.row("id", Store.text(comment.get("id")), "headIcon", author.get("avatar"),
                "username", author.get("userName"), "publishTime", millis(comment.get("time")),
                "content", comment.get("content"),
                "replySize", store.where("replies", "commentId", comment.get("id")).size());
    }

    /** A stored time ("yyyy-MM-dd HH:mm:ss") in ms, as the app's Timedifference takes it. */
    private static long millis(Object time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(time)).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }
}
