package backend;

import com.google.gson.JsonParser;

import java.util.Base64;
import java.util.Collection;
import java.util.Map;

/**
 * The backend stand-in's routes for sharing: what a share of an activity (type 2) or a post
 * (type 3, also what an organisation's page shares) shows, and the shared page its link opens.
 * Without a picture of its own an object is shown with its author's avatar, else a plain one.
 */
class ShareRoutes {

    /** The plain picture: a 16 by 16 blue PNG. */
    private static final String PLAIN_PNG = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mPQm/2BJ"
            + "MQwqmFUw/DVAACwjrkQF+H8wgAAAABJRU5ErkJggg==";

    static void register(Backend backend) {
        Store store = backend.store;
        String[] plainPic = new String[1];

        Backend.Route info = r -> {
            int type = r.integer("type", 0);
            String id = r.need("id");
            Map<String, Object> row;
            String title;
            if (type == 2) {
                row = store.get("activities", id, "活动不存在");
                title = Store.text(row.get("title"));
            } else if (type == 3) {
                row = store.get("articles", id, "动态不存在");
                Map<String, Object> author = store.first("users", "id", row.get("uid"));
                title = (author == null ? "志愿者" : author.get("userName")) + "的动态";
            } else {
                throw new Backend.Refused("不支持分享此内容");
            }
            String desc = Store.text(row.get("content"));
            if (desc != null && desc.length() > 60) {
                desc = desc.substring(0, 60) + "…";
            }
            String pic = firstPic(row.get("pics"));
            if (pic == null) {
                Map<String, Object> author = store.first("users", "id", row.get("uid"));
                pic = author == null ? null : Store.text(author.get("avatar"));
            }
            if (pic == null || pic.isEmpty()) {
                if (plainPic[0] == null) {
                    plainPic[0] = store.saveFile("share.png", Base64.getDecoder().decode(PLAIN_PNG));
                }
                pic = plainPic[0];
            }
            return Store.row("title", title, "desc", desc,
                    "url", backend.url() + "/app/share/page.app?type=" + type + "&id=" + id, "pic", pic);
        };
        backend.on("/app/share/shareInfo.app", info);
        backend.on("/app/share/page.app", info);
    }

    /** The first address of a list, of JSON array text or of comma separated text; null if none. */
    private static String firstPic(Object pics) {
        if (pics instanceof Collection) {
            return ((Collection<?>) pics).isEmpty() ? null : Store.text(((Collection<?>) pics).iterator().next());
        }
        String text = pics == null ? "" : Store.text(pics).trim();
        if (text.startsWith("[")) {
            return text.length() > 2 ? JsonParser.parseString(text).getAsJsonArray().get(0).getAsString() : null;
        }
        return text.isEmpty() ? null : text.split(",")[0];
    }
}
