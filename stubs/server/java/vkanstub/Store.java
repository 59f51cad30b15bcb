/*
 * Stand-in of the app's backend for runs and tests here: the data of data.json plus the state clients
 * change during a run (sessions, logins, comments, likes, collections, subscriptions, orders, ...), all in
 * memory. Callers hold the Store's monitor.
 */
package vkanstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class Store {

    /** The literal key the app appends when it signs bind and login calls (api.md 1.2). */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";

    static final class Session {
        final String token;
        String uuid;
        String userId;
        /** Set when the user logged in on another device; the next timer poll reports it (status -9). */
        String kickedReason;

        Session(String token, String uuid) {
            this.token = token;
            this.uuid = uuid;
        }
    }

    final String base;
    final JsonObject data;
    final Map<String, Session> sessions = new HashMap<String, Session>();
    final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final Map<String, String> fileTypes = new HashMap<String, String>();
    /** Set by the offerUpdateOnce test hook: the next update check offers "update_next". */
    boolean offerUpdate;
    /** per user: sets of ids (read messages, read think days, collected king items, ...). */
    private final Map<String, Set<String>> marks = new HashMap<String, Set<String>>();
    final Map<String, Integer> points = new HashMap<String, Integer>();
    final Map<String, Integer> readSeconds = new HashMap<String, Integer>();
    /** per user: one entry per scoring, oldest first (v20/Task/getTaskRecord). */
    final Map<String, List<JsonObject>> scoreLog = new HashMap<String, List<JsonObject>>();
    final List<JsonObject> accessLog = new ArrayList<JsonObject>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100000;

    Store(String base, JsonObject data) {
        this.base = base;
        this.data = data;
    }

    String api(String path) {
        return base + "index.php/" + path;
    }

    static JsonObject action(String rel, String href, String method) {
        return J.o("rel", rel, "href", href, "method", method, "page_title", "");
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long epochSeconds, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(epochSeconds * 1000));
    }

    // ------------------------------------------------------------ sessions

    Session newSession(String uuid) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        Session s = new Session(sb.toString(), uuid == null ? "" : uuid);
        sessions.put(s.token, s);
        return s;
    }

    /** Logs a session in; other sessions of the same user are told (timer status -9) and logged out. */
    void login(Session s, String userId) {
        for (Session o : sessions.values()) {
            if (o != s && userId.equals(o.userId)) {
                o.userId = null;
                o.kickedReason = "账号在其他地方登录";
            }
        }
        s.userId = userId;
        s.kickedReason = null;
    }

    // ------------------------------------------------------------ users

    JsonArray users() {
        return J.arr(data, "users");
    }

    JsonObject user(String id) {
        if (id == null) {
            return null;
        }
        JsonObject u = J.find(users(), "id", id);
        if (u == null && id.equals(J.s(J.obj(data, "service_user"), "id"))) {
            return J.obj(data, "service_user");
        }
        return u;
    }

    JsonObject userByMobile(String mobile) {
        return J.find(users(), "mobile", mobile);
    }

    JsonObject newUser(String nickname, String mobile) {
        String id = newId();
        JsonObject u = J.o("id", id, "mobile", mobile == null ? "" : mobile, "nickname", nickname,
                "description", "", "sex", 0, "title", "",
                "img_info", J.o("src", base + "img/u" + id + ".png", "file_id", 0),
                "background", J.o("src", "", "file_id", 0),
                "follower_count", 0, "only_magazine_id", 0, "think_access", false);
        users().add(u);
        return u;
    }

    /** The user as the app's UserDomain reads it. */
    JsonObject userOut(JsonObject u) {
        if (u == null) {
            return null;
        }
        String id = J.s(u, "id");
        int articles = 0;
        for (JsonElement e : J.arr(data, "articles")) {
            JsonObject a = e.getAsJsonObject();
            if (id.equals(J.s(a, "user_id")) && !J.b(a, "deleted")) {
                articles++;
            }
        }
        JsonObject idm = J.obj(u, "id_message");
        JsonObject wechat = J.obj(u, "wechat");
        return J.o("id", id, "nickname", J.s(u, "nickname"), "description", J.s(u, "description"),
                "img_info", u.has("img_info") ? u.get("img_info") : J.o("src", "", "file_id", 0),
                "sex", J.i(u, "sex"), "title", J.s(u, "title"),
                "background", u.has("background") ? u.get("background") : J.o("src", "", "file_id", 0),
                "mobile", J.s(u, "mobile"), "address", J.obj(u, "address"),
                "follower_count", J.i(u, "follower_count"), "article_count", articles,
                "only_magazine_id", J.i(u, "only_magazine_id"), "notification", "", "remark", "",
                "bind_wechat", J.o("enforcement", "0", "hint", wechat == null ? "绑定微信，订单更安心" : "",
                        "msg", "绑定微信后可在公众号查看订单"),
                "id_message", idm == null ? J.o("detail", "未认证", "id_card", "", "is_verify", "0", "realname", "") : idm,
                "email", J.s(u, "email"));
    }

    // ------------------------------------------------------------ per-user marks

    Set<String> marks(String userId, String kind) {
        String key = kind + ":" + (userId == null ? "" : userId);
        Set<String> s = marks.get(key);
        if (s == null) {
            s = new HashSet<String>();
            marks.put(key, s);
        }
        return s;
    }

    boolean thinkValid(JsonObject day, JsonObject user) {
        return J.b(day, "is_free") || (user != null && J.b(user, "think_access"));
    }

    boolean journalValid(JsonObject journal, JsonObject user) {
        return J.b(journal, "is_free")
                || (user != null && marks(J.s(user, "id"), "journal").contains(J.s(journal, "id")));
    }

    // ------------------------------------------------------------ orders

    JsonObject newOrder(JsonObject user, String param, String payType, String goods, String money, String commodity) {
        String id = newId();
        long t = now();
        JsonObject o = J.o("id", id, "order_id", id, "order_number", "VK" + date(t, "yyyyMMddHHmmss") + id,
                "user_id", J.s(user, "id"), "param", param, "pay_type", payType, "goods_name", goods,
                "money", money, "commodity_id", commodity, "status", "0", "create_time", String.valueOf(t),
                "expire_date", String.valueOf(t + 1800), "pay_time", "");
        orders.put(id, o);
        return o;
    }

    /** Grants what the order bought: think access, or a paid journal. */
    boolean markPaid(String orderId) {
        JsonObject o = orders.get(orderId);
        if (o == null) {
            return false;
        }
        if ("1".equals(J.s(o, "status"))) {
            return true;
        }
        o.addProperty("status", "1");
        o.addProperty("pay_time", String.valueOf(now()));
        JsonObject u = user(J.s(o, "user_id"));
        String what = J.s(o, "commodity_id");
        if (u != null) {
            if (what.startsWith("journal:")) {
                marks(J.s(u, "id"), "journal").add(what.substring("journal:".length()));
            } else if (what.startsWith("think")) {
                u.addProperty("think_access", true);
            }
        }
        return true;
    }

    // ------------------------------------------------------------ signatures and codes

    static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest(s.getBytes(VkanServer.UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** As the app signs: entries sorted by key, "k=v" joined with "&", then the key, lower-case MD5. */
    static String sign(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(k).append('=').append(params.get(k)).append('&');
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return md5(sb.append(SIGN_KEY).toString());
    }

    /**
     * Checks the form field "signature" against the other fields. The app signs the device uuid too but
     * does not always send it, so the uuid of the X-Device-Info header and of the token's device are tried.
     * Fields named in unsigned (added by the screen after signing) may be left out.
     */
    static boolean signatureOk(VkanServer.Req r, String... unsigned) {
        String sig = r.p("signature").trim().toLowerCase(Locale.ROOT);
        if (sig.isEmpty()) {
            return false;
        }
        Map<String, String> p = new HashMap<String, String>(r.params);
        p.remove("signature");
        for (String u : unsigned) {
            p.remove(u);
        }
        if (sig.equals(sign(p))) {
            return true;
        }
        List<String> uuids = new ArrayList<String>();
        if (!r.deviceUuid.isEmpty()) {
            uuids.add(r.deviceUuid);
        }
        if (r.session != null && !r.session.uuid.isEmpty()) {
            uuids.add(r.session.uuid);
        }
        for (String uuid : uuids) {
            p.put("uuid", uuid);
            if (sig.equals(sign(p))) {
                return true;
            }
        }
        return false;
    }

    /** The login SMS code this server accepts for a number: its last four digits, reversed. */
    static String smsCode(String mobile) {
        String m = mobile == null ? "" : mobile.trim();
        if (m.length() < 4) {
            return "";
        }
        return new StringBuilder(m.substring(m.length() - 4)).reverse().toString();
    }

    static boolean mobileOk(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
