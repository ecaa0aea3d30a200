package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * What the backend stand-in stores, in memory: tables of rows (name to value), each row with an
 * integer "id", and the uploaded files. Rows are plain maps so each part adds the fields it needs.
 * The tables and the fields that several parts share:
 * <ul>
 * <li>users: id, phone, password, token, role (1, 2, 3), userName, avatar, realName, idCard,
 * isrealname (0 or 1), status (real-name review), tags (tag ids)</li>
 * <li>activities: id, uid (publisher), activeType (1 person, 2 organisation, 3 help), title,
 * content, pics (addresses), signStart, signEnd, startTime, endTime ("yyyy-MM-dd HH:mm"), province,
 * city, area (district code), address, longitude, latitude, contact, contactPhone, number, ended,
 * deleted</li>
 * <li>signups: id, activeId, uid, status (1 applied, 2 passed, 3 refused), time</li>
 * <li>checkins: id, activeId, uid, time</li>
 * <li>orgs: id, uid (the organisation user), name, logo, province, city, area, address,
 * status (review)</li>
 * <li>members: id, orgId, uid, status (1 applied, 2 member, 3 refused), time</li>
 * <li>articles (posts): id, uid, content, pics, topicId, topicName, area, time</li>
 * <li>likes: id, type, objId, uid</li>
 * <li>comments: id, objType, objId, uid, content, time; replies: id, commentId, targetId, uid,
 * content, time</li>
 * <li>messages: id, uid, title, content, read (0 or 1), time</li>
 * <li>codes: phone, state, code, until (ms)</li>
 * </ul>
 * The seed file's top-level arrays (news, banners, areas, tags, ...) are loaded as tables of the
 * same names; its other values are kept under seed.
 */
public class Store {

    public final JsonObject seed;
    private final Backend backend;
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1;

    Store(Backend backend) {
        this.backend = backend;
        seed = Backend.seed();
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                List<Map<String, Object>> rows = Backend.GSON.fromJson(entry.getValue(),
                        new TypeToken<List<LinkedHashMap<String, Object>>>() { }.getType());
                for (Map<String, Object> row : rows) {
                    Object id = row.get("id");
                    if (id instanceof Number) {
                        row.put("id", ((Number) id).intValue());
                        nextId = Math.max(nextId, ((Number) id).intValue() + 1);
                    }
                }
                tables.put(entry.getKey(), rows);
            }
        }
    }

    /** All rows of a table, oldest first; the list itself is the table. */
    public List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> table = tables.get(name);
        if (table == null) {
            tables.put(name, table = new ArrayList<>());
        }
        return table;
    }

    /** Adds a row under a new id and returns it. */
    public Map<String, Object> insert(String name, Map<String, Object> row) {
        row.put("id", nextId++);
        table(name).add(row);
        return row;
    }

    /** A new row from name, value pairs. */
    public static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** The rows whose fields equal the given values (compared as text, so 3 matches "3"). */
    public List<Map<String, Object>> where(String name, Object... pairs) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table(name)) {
            boolean match = true;
            for (int i = 0; i < pairs.length && match; i += 2) {
                match = same(row.get((String) pairs[i]), pairs[i + 1]);
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row that matches, or null. */
    public Map<String, Object> first(String name, Object... pairs) {
        List<Map<String, Object>> found = where(name, pairs);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The row with this id; refused with the message when there is none. */
    public Map<String, Object> get(String name, Object id, String missing) throws Backend.Refused {
        Map<String, Object> row = first(name, "id", id);
        if (row == null) {
            throw new Backend.Refused(missing);
        }
        return row;
    }

    /** Compares stored and sent values as text; whole numbers lose their ".0". */
    public static boolean same(Object a, Object b) {
        return Objects.equals(text(a), text(b));
    }

    public static String text(Object value) {
        if (value instanceof Number && ((Number) value).doubleValue() == ((Number) value).intValue()) {
            return String.valueOf(((Number) value).intValue());
        }
        return value == null ? null : String.valueOf(value);
    }

    public static int integer(Object value) {
        return value instanceof Number ? ((Number) value).intValue()
                : value == null ? 0 : (int) Double.parseDouble(String.valueOf(value));
    }

    /** One page (from 1) of a list. */
    public static <T> List<T> page(List<T> list, int page, int pagesize) {
        int from = Math.max(0, (page - 1) * pagesize);
        return new ArrayList<>(list.subList(Math.min(from, list.size()),
                Math.min(from + Math.max(pagesize, 0), list.size())));
    }

    /** Now, as the app writes times: "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Keeps an uploaded file and returns its address under the server. */
    public String saveFile(String filename, byte[] bytes) {
        String key = (nextId++) + "-" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, bytes);
        return backend.url() + "/files/" + key;
    }

    byte[] file(String key) {
        return files.get(key);
    }
}
