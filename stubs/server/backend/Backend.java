package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the platform's backend: a small HTTP server on a free loopback port that does the
 * work of each TempApi endpoint from what it stores in memory (see Store). Every reply is
 * {"code":0,"msg":...,"data":...}; a refused request is code 500 with a message, and a phone and
 * token that don't match a logged-in user are code 20002. The routes of each part of the app are
 * registered by the *Routes classes beside this one.
 */
public class Backend {

    /** Handles one request and returns the reply's data; throws Refused to refuse it. */
    public interface Route {
        Object handle(Request request) throws Refused;
    }

    /** A refused request: its code and the message the app shows. */
    public static class Refused extends Exception {
        final int code;

        public Refused(String msg) {
            this(500, msg);
        }

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        store = new Store(this);
        HomeRoutes.register(this);
        AccountRoutes.register(this);
        ActivityRoutes.register(this);
        PublishRoutes.register(this);
        CommentRoutes.register(this);
        OrgRoutes.register(this);
        ManageRoutes.register(this);
        FindRoutes.register(this);
        MineRoutes.register(this);
        ShareRoutes.register(this);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Starts a server on a free loopback port. */
    public static Backend start() throws IOException {
        return new Backend();
    }

    /** The server's own address, with no trailing slash: http://127.0.0.1:port */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a route under its path, such as "/app/news/newslist.app". */
    public void on(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] file = store.file(path.substring("/files/".length()));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, reply(404, "no such endpoint: " + path, null));
                return;
            }
            Request request = new Request(this, exchange);
            Object data;
            synchronized (store) {
                data = route.handle(request);
            }
            send(exchange, 200, reply(0, "成功", data));
        } catch (Refused refused) {
            send(exchange, 200, reply(refused.code, refused.getMessage(), null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 200, reply(500, "服务器错误: " + e, null));
        }
    }

    private static byte[] reply(int code, String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", GSON.toJsonTree(data));
        return GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Loads the seed data file, what only the platform's back office would create. */
    static JsonObject seed() {
        InputStream in = Backend.class.getResourceAsStream("/seed.json");
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * One request: its query, form and multipart text values by name, and its multipart files,
     * stored under the server's own address as they arrive.
     */
    public static class Request {
        private final Backend backend;
        private final Map<String, String> values = new LinkedHashMap<>();
        private final Map<String, List<String>> files = new LinkedHashMap<>();

        Request(Backend backend, HttpExchange exchange) throws IOException {
            this.backend = backend;
            parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** A value, or null when it was not sent. */
        public String str(String name) {
            return values.get(name);
        }

        /** A value that must be there and not empty. */
        public String need(String name) throws Refused {
            String value = values.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Refused("缺少参数 " + name);
            }
            return value;
        }

        public int integer(String name, int fallback) {
            String value = values.get(name);
            try {
                return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public double number(String name, double fallback) {
            String value = values.get(name);
            try {
                return value == null || value.isEmpty() ? fallback : Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The addresses of the files sent under a part name (empty when none). */
        public List<String> files(String name) {
            List<String> list = files.get(name);
            return list == null ? new ArrayList<>() : list;
        }

        /** The addresses of all files sent, in order. */
        public List<String> allFiles() {
            List<String> all = new ArrayList<>();
            for (List<String> list : files.values()) {
                all.addAll(list);
            }
            return all;
        }

        /** The logged-in user that the "phone" and "token" values name; code 20002 otherwise. */
        public Map<String, Object> user() throws Refused {
            Map<String, Object> user = optionalUser();
            if (user == null) {
                throw new Refused(20002, "登录已失效，请重新登录");
            }
            return user;
        }

        /** The logged-in user, or null when the phone and token name none. */
        public Map<String, Object> optionalUser() {
            String token = str("token");
            Map<String, Object> user = backend.store.first("users", "phone", str("phone"));
            return user != null && token != null && token.equals(user.get("token")) ? user : null;
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(decode(name), decode(value));
            }
        }

        private static String decode(String text) {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            if (boundary.startsWith("\"")) {
                boundary = boundary.substring(1, boundary.length() - 1);
            }
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = attribute(head, "name");
                String filename = attribute(head, "filename");
                if (name == null) {
                    continue;
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (filename != null) {
                    String address = backend.store.saveFile(filename, bytes);
                    List<String> list = files.get(name);
                    if (list == null) {
                        files.put(name, list = new ArrayList<>());
                    }
                    list.add(address);
                } else {
                    values.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String attribute(String head, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8) : null;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Starts the server alone and prints its address, e.g. to try the endpoints by hand. */
    public static void main(String[] args) throws IOException {
        System.out.println(start().url());
    }

    static JsonElement tree(Object value) {
        return GSON.toJsonTree(value);
    }
}
