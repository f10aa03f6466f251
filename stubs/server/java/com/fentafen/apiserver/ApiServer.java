/*
 * Stand-in API server (stubs/server): a small HTTP server on 127.0.0.1 that replaces the app's
 * backend for runs and tests. It holds its data in memory, loaded from the seed file
 * /server/seed.json on the class path, and answers every call of the app's service interfaces
 * (com.fentafen.commonbusiness.api.osea) from that data: calls that change something change the
 * data, and the next read shows it. Replies use the envelope the app unwraps:
 * {"code":"0","msg":"ok","ret":1,"data":...,"traceId":...}; a failure has another code and ret 0
 * ("-4000" = sign-in required). Media (covers, avatars, videos, uploads) are served under img/,
 * media/ and files/.
 */
package com.fentafen.apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    /** One request: its path, its parameters (query, form or JSON body merged) and its user. */
    static final class Req {
        String method;
        String path;
        JsonObject params = new JsonObject();
        String viewer;
        String range;
        byte[] body;
        ApiServer server;

        String str(String key) {
            JsonElement e = params.get(key);
            if (e == null || e.isJsonNull()) {
                return "";
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int num(String key, int def) {
            try {
                String s = str(key);
                return s.isEmpty() ? def : (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean has(String key) {
            return params.has(key);
        }

        String login() {
            if (viewer == null) {
                throw new Failure("-4000", "login required");
            }
            return viewer;
        }
    }

    /** Ends a call with an error code and message. */
    static final class Failure extends RuntimeException {
        final String code;

        Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** What a handler answers: an envelope or any body. */
    static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        String contentRange;

        static Reply bytes(String type, byte[] body) {
            Reply r = new Reply();
            r.type = type;
            r.body = body;
            return r;
        }

        /** The part of body a "Range: bytes=from-to" header asks for (206), or all of it without one. */
        static Reply range(String range, String type, byte[] body) {
            Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range.trim());
            if (!m.matches()) {
                return bytes(type, body);
            }
            long from = Long.parseLong(m.group(1));
            long to = m.group(2).isEmpty() ? body.length - 1 : Math.min(Long.parseLong(m.group(2)), body.length - 1);
            if (from >= body.length || from > to) {
                Reply r = bytes(type, new byte[0]);
                r.status = 416;
                r.contentRange = "bytes */" + body.length;
                return r;
            }
            Reply r = bytes(type, Arrays.copyOfRange(body, (int) from, (int) to + 1));
            r.status = 206;
            r.contentRange = "bytes " + from + "-" + to + "/" + body.length;
            return r;
        }

        static Reply json(JsonElement e) {
            return bytes("application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A page of a list: items, and the token of the next page ("" when this is the last). */
    static final class Page<T> {
        List<T> items;
        String next;
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final AtomicLong traceIds = new AtomicLong();
    final Store store;
    final String baseUrl;

    private ApiServer(HttpServer http) throws IOException {
        this.http = http;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try (InputStream in = ApiServer.class.getResourceAsStream("/server/seed.json")) {
            store = new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject(), baseUrl);
        }
        ContentRoutes.register(this);
        UserRoutes.register(this);
        GroupRoutes.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        log("listening on " + baseUrl);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
    }

    /** Starts on the port named by the system property api.server.port (default 0). */
    public static ApiServer start() throws IOException {
        return start(Integer.getInteger("api.server.port", 0));
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** The sign-in code last sent to account (phone or email), or null. */
    public String lastCode(String account) {
        synchronized (store) {
            Store.Code code = store.codes.get(account);
            return code == null ? null : code.code;
        }
    }

    /** Opens a session for a stored user, as a sign-in would, and returns its token. */
    public String signIn(String userId) {
        synchronized (store) {
            store.user(userId);
            String token = java.util.UUID.randomUUID().toString();
            store.sessions.put(token, userId);
            return token;
        }
    }

    /** The statistics events named event that the app has reported, oldest first. */
    public List<JsonObject> events(String event) {
        synchronized (store) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : store.statistics) {
                if (o.has("event") && event.equals(o.get("event").getAsString())) {
                    found.add(o.deepCopy());
                }
            }
            return found;
        }
    }

    /** The reports of videos and comments received, oldest first (each request's parameters). */
    public List<JsonObject> reports() {
        synchronized (store) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject o : store.reports) {
                found.add(o.deepCopy());
            }
            return found;
        }
    }

    /** The session token issued to userId at its last sign-in, or null. */
    public String tokenOf(String userId) {
        synchronized (store) {
            for (Map.Entry<String, String> e : store.sessions.entrySet()) {
                if (e.getValue().equals(userId)) {
                    return e.getKey();
                }
            }
            return null;
        }
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    static void log(String msg) {
        System.out.println("[api-server] " + msg);
    }

    JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", "ok");
        o.addProperty("ret", 1);
        o.add("data", data);
        o.addProperty("traceId", "t" + traceIds.incrementAndGet());
        return o;
    }

    private JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("ret", 0);
        o.addProperty("traceId", "t" + traceIds.incrementAndGet());
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = read(ex);
            Route route = routes.get(r.path);
            if (route == null) {
                route = routes.get(r.path.substring(0, r.path.indexOf('/') + 1) + "*");
            }
            if (route == null) {
                reply = Reply.json(fail("404", "no such call: " + r.path));
                reply.status = 404;
            } else {
                Object out;
                synchronized (store) {
                    out = route.handle(r);
                }
                reply = out instanceof Reply ? (Reply) out : Reply.json(ok((JsonElement) out));
            }
            log(ex.getRequestMethod() + " /" + r.path + " -> " + reply.status);
        } catch (Failure f) {
            reply = Reply.json(fail(f.code, f.getMessage()));
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + f.code + " " + f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(fail("500", String.valueOf(e)));
            reply.status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.contentRange != null) {
            ex.getResponseHeaders().set("Content-Range", reply.contentRange);
        }
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.server = this;
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        r.body = readAll(ex.getRequestBody());
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            form(r.params, query);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (type.contains("json") && text.startsWith("{")) {
            merge(r.params, JsonParser.parseString(text).getAsJsonObject());
        } else if (type.contains("x-www-form-urlencoded") || (!r.method.equals("PUT") && text.indexOf('=') > 0)) {
            form(r.params, text);
        }
        String token = ex.getRequestHeaders().getFirst("token");
        if (token == null || token.isEmpty()) {
            token = r.str("token").isEmpty() ? r.str("_token") : r.str("token");
        }
        r.viewer = store.sessions.get(token);
        r.range = ex.getRequestHeaders().getFirst("Range");
        return r;
    }

    /** Copies the members of o, lifting the members of the wrappers the app nests its values in. */
    private static void merge(JsonObject into, JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsString().startsWith("{") && e.getKey().equals("jsonObject")) {
                v = JsonParser.parseString(v.getAsString());
            }
            if (v.isJsonObject() && (e.getKey().equals("jsonObject") || e.getKey().equals("params") || e.getKey().equals("common"))) {
                merge(into, v.getAsJsonObject());
            } else {
                into.add(e.getKey(), v);
            }
        }
    }

    private static void form(JsonObject into, String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.addProperty(k, v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The page a request asks for: by "pageToken" (an offset; empty = first page) or by "page"
     * (1-based), "size" or "count" items (default def).
     */
    static <T> Page<T> page(Req r, List<T> all, int def) {
        int size = r.has("size") ? r.num("size", def) : r.num("count", def);
        if (size <= 0) {
            size = def;
        }
        int from;
        if (r.has("pageToken")) {
            from = Math.max(0, r.num("pageToken", 0));
        } else {
            from = Math.max(0, r.num("page", 1) - 1) * size;
        }
        Page<T> p = new Page<>();
        p.items = new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
        p.next = from + size < all.size() ? String.valueOf(from + size) : "";
        return p;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static final Gson GSON = new Gson();
}
