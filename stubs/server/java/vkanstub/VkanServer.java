/*
 * Stand-in of the app's backend for runs and tests here (the real server can't be had).
 * A small HTTP server on 127.0.0.1 built on the JDK's com.sun.net.httpserver and Gson. It answers the
 * paths the current program calls (see ../shared/map/api.md) under /index.php/, matched without regard
 * to case, in the {sys_status, api_status, info, current_time, data} envelope. Its data is
 * stubs/server/data.json; what clients change during a run (tokens, logins, comments, likes, collections,
 * subscriptions, magazines, articles, feedback, messages read, orders) is kept in memory.
 *
 * Start it with VkanServer.start(port) (0 = any free port) or from the command line with main (port from
 * args[0], default 8089). The app's base URL is url() + "index.php/".
 */
package vkanstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class VkanServer {

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    /** What a path needs from the caller. */
    enum Need { NONE, TOKEN, LOGIN }

    interface Route {
        Object handle(Req r) throws Exception;
    }

    static final class Entry {
        final Need need;
        final Route route;

        Entry(Need need, Route route) {
            this.need = need;
            this.route = route;
        }
    }

    /** A file part of a multipart upload. */
    static final class Upload {
        final String field;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request as the handlers see it. */
    static final class Req {
        String method;
        String path;          // the route key: lower case, without "/index.php/"
        Headers headers;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final List<Upload> files = new ArrayList<Upload>();
        String token;
        Store.Session session;
        JsonObject user;      // the logged-in user, or null
        String deviceUuid;    // uuid from X-Device-Info, or ""

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        boolean has(String key) {
            String v = params.get(key);
            return v != null && !v.trim().isEmpty();
        }

        int pInt(String key, int def) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String userId() {
            return user == null ? null : J.s(user, "id");
        }
    }

    /** An answer in the envelope with its own api_status. */
    static final class Res {
        final int apiStatus;
        final String info;
        final JsonElement data;

        Res(int apiStatus, String info, JsonElement data) {
            this.apiStatus = apiStatus;
            this.info = info;
            this.data = data;
        }
    }

    /** A non-JSON answer (HTML page, image, file). */
    static final class Raw {
        final String contentType;
        final byte[] body;

        Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }

        static Raw html(String html) {
            return new Raw("text/html; charset=utf-8", html.getBytes(UTF8));
        }
    }

    static Res ok(JsonElement data) {
        return new Res(1, "", data);
    }

    static Res ok(String info, JsonElement data) {
        return new Res(1, info, data);
    }

    static Res fail(String info) {
        return new Res(0, info, null);
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    final Store store;
    private final Map<String, Entry> routes = new HashMap<String, Entry>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private VkanServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(base, loadData(base));
        Routes.register(this);
        http.createContext("/", this::exchange);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port). */
    public static VkanServer start(int port) throws IOException {
        return new VkanServer(port);
    }

    /** The server's own root, e.g. "http://127.0.0.1:8089/"; the app's base is url() + "index.php/". */
    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- test hooks (Java only, no HTTP path)

    /** Sets an order paid, as only a test may; returns false for an unknown order. */
    public boolean markPaid(String orderId) {
        synchronized (store) {
            return store.markPaid(orderId);
        }
    }

    /** "0" unpaid, "1" paid, null for an unknown order. */
    public String orderStatus(String orderId) {
        synchronized (store) {
            JsonObject o = store.orders.get(orderId);
            return o == null ? null : J.s(o, "status");
        }
    }

    /** Ids of the orders made so far, oldest first. */
    public List<String> orderIds() {
        synchronized (store) {
            return new ArrayList<String>(store.orders.keySet());
        }
    }

    /**
     * Makes the next v30/Main/update answer offer the next release ("update_next" of the data file), as only a
     * test may, and serves its package under /files/; returns its download url.
     */
    public String offerUpdateOnce() {
        synchronized (store) {
            JsonObject next = J.obj(store.data, "update_next");
            String url = J.s(next, "download_url");
            String name = url.substring(url.lastIndexOf('/') + 1);
            store.files.put(name, ("stand-in package of version " + J.s(next, "ver_name")).getBytes(UTF8));
            store.fileTypes.put(name, "application/vnd.android.package-archive");
            store.offerUpdate = true;
            return url;
        }
    }

    /** The reading log (rel article.log_access) so far, oldest first: "<article id>:<scroll_count>:<read_time>" each. */
    public List<String> readLog() {
        synchronized (store) {
            List<String> out = new ArrayList<String>();
            for (JsonObject o : store.accessLog) {
                if ("article".equals(J.s(o, "kind")))
                    out.add(J.s(o, "id") + ":" + J.s(o, "scroll_count") + ":" + J.s(o, "read_time"));
            }
            return out;
        }
    }

    /** Seconds of reading the timer has counted for a user (its read_time group). */
    public int readSecondsOf(String userId) {
        synchronized (store) {
            Integer secs = store.readSeconds.get(userId);
            return secs == null ? 0 : secs;
        }
    }

    /** The SMS code this server accepts on login for a mobile number (the last four digits, reversed). */
    public String smsCodeFor(String mobile) {
        return Store.smsCode(mobile);
    }

    // ---------------------------------------------------------------- routing

    void route(String path, Need need, Route r) {
        routes.put(path.toLowerCase(Locale.ROOT), new Entry(need, r));
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            Object out = dispatch(r, ex.getRequestURI().getPath());
            send(ex, out);
        } catch (Throwable t) {
            t.printStackTrace();
            JsonObject env = new JsonObject();
            env.addProperty("sys_status", 0);
            env.addProperty("api_status", 0);
            env.addProperty("info", "服务器错误");
            env.addProperty("current_time", System.currentTimeMillis() / 1000);
            byte[] b = gson.toJson(env).getBytes(UTF8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Req r, String rawPath) throws Exception {
        String lower = rawPath.toLowerCase(Locale.ROOT);
        if (lower.startsWith("/img/")) {
            return Media.image(rawPath.substring(5));
        }
        if (lower.startsWith("/files/")) {
            synchronized (store) {
                return Media.file(store, rawPath.substring(7));
            }
        }
        if (lower.equals("/") || lower.equals("/index.php") || lower.equals("/index.php/")) {
            return Raw.html(Pages.page("vkan stand-in", "<p>vkan stand-in backend. Base: " + base + "index.php/</p>"));
        }
        String key = lower;
        if (key.startsWith("/index.php")) {
            key = key.substring("/index.php".length());
        }
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        while (key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        r.path = key;
        Entry e = routes.get(key);
        if (e == null) {
            return new Res(0, "接口不存在: " + key, null);
        }
        synchronized (store) {
            r.session = store.sessions.get(r.token);
            if (r.session != null) {
                r.user = store.user(r.session.userId);
            }
            if (e.need != Need.NONE && r.session == null) {
                return new Res(-9, "token无效，请重新获取", null);
            }
            if (e.need == Need.LOGIN && r.user == null) {
                return new Res(-10, "请先登录", null);
            }
            return e.route.handle(r);
        }
    }

    private void send(HttpExchange ex, Object out) throws IOException {
        byte[] body;
        String type;
        int code = 200;
        if (out instanceof Raw) {
            Raw raw = (Raw) out;
            body = raw.body;
            type = raw.contentType;
            if (body == null) {
                body = "not found".getBytes(UTF8);
                type = "text/plain";
                code = 404;
            }
        } else {
            Res res = out instanceof Res ? (Res) out : ok(out instanceof JsonElement ? (JsonElement) out : null);
            JsonObject env = new JsonObject();
            env.addProperty("sys_status", 1);
            env.addProperty("api_status", res.apiStatus);
            env.addProperty("info", res.info == null ? "" : res.info);
            env.addProperty("current_time", System.currentTimeMillis() / 1000);
            if (res.data != null && !res.data.isJsonNull()) {
                env.add("data", J.numbers(res.data));
            }
            body = gson.toJson(env).getBytes(UTF8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.flush();
    }

    // ---------------------------------------------------------------- request parsing

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        r.headers = ex.getRequestHeaders();
        parseQuery(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String ctype = r.headers.getFirst("Content-Type");
        if (body.length > 0) {
            String ct = ctype == null ? "" : ctype.toLowerCase(Locale.ROOT);
            if (ct.startsWith("multipart/")) {
                String boundary = headerParam(ctype, "boundary");
                if (boundary != null) {
                    parseMultipart(body, boundary, r.params, r.files);
                }
            } else if (ct.startsWith("application/json")) {
                try {
                    JsonElement je = new JsonParser().parse(new String(body, UTF8));
                    if (je.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> en : je.getAsJsonObject().entrySet()) {
                            if (!r.params.containsKey(en.getKey())) {
                                JsonElement v = en.getValue();
                                r.params.put(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                            }
                        }
                    }
                } catch (RuntimeException ignored) {
                    // not JSON after all: no parameters from the body
                }
            } else {
                parseQuery(new String(body, UTF8), r.params);
            }
        }
        String token = r.headers.getFirst("Token");
        r.token = token == null ? "" : token.trim();
        r.deviceUuid = "";
        String dev = r.headers.getFirst("X-Device-Info");
        if (dev == null || dev.isEmpty()) {
            dev = r.params.get("DEVICE_INFO");
        }
        if (dev != null && !dev.isEmpty()) {
            try {
                JsonElement je = new JsonParser().parse(dev);
                if (je.isJsonObject()) {
                    r.deviceUuid = J.s(je.getAsJsonObject(), "uuid");
                }
            } catch (RuntimeException ignored) {
                // a device header that is not JSON carries no uuid
            }
        }
        return r;
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!into.containsKey(k)) {
                into.put(k, v);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String headerParam(String header, String name) {
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith(name + "=")) {
                String v = p.substring(name.length() + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    static void parseMultipart(byte[] body, String boundary, Map<String, String> params, List<Upload> files) {
        String all = new String(body, LATIN1);   // one char per byte, so indexes are byte offsets
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) {
                break;
            }
            if (all.startsWith("\r\n", start)) {
                start += 2;
            }
            int next = all.indexOf("\r\n" + delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = all.indexOf("\r\n\r\n", start);
            if (headEnd < 0 || headEnd > next) {
                pos = next + 2;
                continue;
            }
            String head = all.substring(start, headEnd);
            String name = null;
            String fileName = null;
            String ctype = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                String l = line.toLowerCase(Locale.ROOT);
                if (l.startsWith("content-disposition:")) {
                    String h = new String(line.getBytes(LATIN1), UTF8);
                    name = headerParam(h, "name");
                    fileName = headerParam(h, "filename");
                } else if (l.startsWith("content-type:")) {
                    ctype = line.substring("content-type:".length()).trim();
                }
            }
            byte[] content = new byte[next - (headEnd + 4)];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            if (fileName != null) {
                files.add(new Upload(name, fileName, ctype, content));
            } else if (name != null && !params.containsKey(name)) {
                params.put(name, new String(content, UTF8));
            }
            pos = next + 2;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bo.write(buf, 0, n);
        }
        return bo.toByteArray();
    }

    // ---------------------------------------------------------------- data file

    private static JsonObject loadData(String base) throws IOException {
        String text = null;
        String prop = System.getProperty("vkanstub.data");
        File[] candidates = {
                prop == null ? null : new File(prop),
                new File("stubs/server/data.json"),
                new File("data.json"),
                new File("../data.json"),
        };
        for (File f : candidates) {
            if (f != null && f.isFile()) {
                text = new String(Files.readAllBytes(f.toPath()), UTF8);
                break;
            }
        }
        if (text == null) {
            InputStream in = VkanServer.class.getResourceAsStream("/vkanstub/data.json");
            if (in == null) {
                throw new IOException("stubs/server/data.json not found (run from the project root,"
                        + " or set -Dvkanstub.data=<path>)");
            }
            text = new String(readAll(in), UTF8);
        }
        text = text.replace("{base}", base);
        return new JsonParser().parse(text).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = 8089;
        if (args.length > 0) {
            port = Integer.parseInt(args[0].trim());
        }
        VkanServer s = start(port);
        System.out.println("vkan stand-in backend at " + s.url() + " (app base URL: " + s.url() + "index.php/)");
    }
}
