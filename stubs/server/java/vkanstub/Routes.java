/*
 * Stand-in of the app's backend for runs and tests here: the start path and the session, launch, push,
 * polling, login, "my" tab, binding, profile, messages, feedback and upload paths (api.md 2.1, 2.7, 2.8,
 * V11). The content paths are in RoutesContent.
 */
package vkanstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vkanstub.VkanServer.Need;
import vkanstub.VkanServer.Raw;
import vkanstub.VkanServer.Req;
import vkanstub.VkanServer.Res;

final class Routes {

    static final int PAGE = 3;

    private Routes() {
    }

    /** One page of a list and the next_page action (null on the last page, or with pageToEmpty on the empty one). */
    static final class Paged {
        final JsonArray items = new JsonArray();
        JsonElement next;
    }

    static Paged page(Store st, Req r, List<? extends JsonElement> all, String path, String... keep) {
        return page(st, r, all, false, path, keep);
    }

    /** As page, with next_page until a page comes back empty: for the screens that end paging only on an empty page. */
    static Paged pageToEmpty(Store st, Req r, List<? extends JsonElement> all, String path, String... keep) {
        return page(st, r, all, true, path, keep);
    }

    private static Paged page(Store st, Req r, List<? extends JsonElement> all, boolean toEmpty, String path, String... keep) {
        int page = Math.max(1, r.pInt("page", 1));
        Paged p = new Paged();
        int from = (page - 1) * PAGE;
        for (int i = from; i < all.size() && i < from + PAGE; i++) {
            p.items.add(all.get(i));
        }
        if (from + PAGE < all.size() || (toEmpty && from < all.size())) {
            StringBuilder href = new StringBuilder(st.api(path)).append('?');
            for (String k : keep) {
                if (r.params.containsKey(k)) {
                    href.append(enc(k)).append('=').append(enc(r.p(k))).append('&');
                }
            }
            href.append("page=").append(page + 1);
            p.next = Store.action("next_page", href.toString(), "GET");
        }
        return p;
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static List<JsonElement> list(JsonArray a) {
        List<JsonElement> l = new ArrayList<JsonElement>();
        for (JsonElement e : a) {
            l.add(e);
        }
        return l;
    }

    static JsonObject share(Store st, String title, String desc, String url) {
        // a web page share (type 0; ShareDialog shares type 1 as an image) on Weibo, QQ, WeChat, Moments
        return J.o("title", title, "desc", desc, "url", url, "picUrl", st.base + "img/share.png", "type", "0",
                "shareList", J.a(J.o("type", "1"), J.o("type", "2"), J.o("type", "3"), J.o("type", "4")));
    }

    static void register(VkanServer s) {
        final Store st = s.store;

        // ------------------------------------------------------------ tokens
        s.route("v30/UserAccount/getToken", Need.NONE, r -> {
            String uuid = r.has("uuid") ? r.p("uuid") : r.deviceUuid;
            if (uuid.isEmpty()) {
                return VkanServer.fail("缺少设备标识uuid");
            }
            Store.Session ses = st.newSession(uuid);
            return VkanServer.ok(J.o("token", ses.token, "user", null));
        });
        s.route("v30/UserAccount/checkToken", Need.NONE, r -> {
            if (r.session == null) {
                // unknown token: a fresh anonymous one for this device, reported as not valid
                String uuid = r.deviceUuid;
                if (uuid.isEmpty()) {
                    return new Res(-9, "token无效", J.o("valid", 0, "login", 0, "user", null, "token", ""));
                }
                Store.Session ses = st.newSession(uuid);
                return VkanServer.ok("token已更新", J.o("valid", 0, "login", 0, "user", null, "token", ses.token));
            }
            return VkanServer.ok(J.o("valid", 1, "login", r.user == null ? 0 : 1, "user", st.userOut(r.user),
                    "token", r.session.token));
        });

        // ------------------------------------------------------------ update, login switch, launch
        s.route("v30/Main/update", Need.NONE, r -> {
            boolean next = st.offerUpdate;
            st.offerUpdate = false;
            return VkanServer.ok(J.obj(st.data, next ? "update_next" : "update"));
        });
        s.route("V30/UserAccount/androidSwitch", Need.TOKEN, r -> VkanServer.ok(J.o("huawei_login", 0)));
        s.route("v30/Main/launchData", Need.TOKEN, r -> {
            JsonObject l = J.obj(st.data, "launch");
            String img = J.s(l, "img");
            return VkanServer.ok(J.o("launch_img", J.o("type", J.i(l, "type"), "action_arg", J.s(l, "action_arg"),
                    "img_info", J.o("src", img, "file_id", 0)), "popup", J.obj(l, "popup"),
                    "game_url", "", "img_url", img));
        });

        // ------------------------------------------------------------ push
        s.route("v20/Push/getPushInfo", Need.NONE, r -> {
            if (!r.token.isEmpty() && r.session == null) {
                return new Res(-9, "token无效，请重新获取", null);   // a call with no token is a visitor's (first launch)
            }
            List<String> topics = new ArrayList<String>();
            topics.add("all");
            topics.add("switch:" + ("0".equals(r.p("switch")) ? "off" : "on"));
            topics.add("thkSwitch:" + ("0".equals(r.p("thkSwitch")) ? "off" : "on"));
            if (r.user != null && J.b(r.user, "think_access")) {
                topics.add("think");
            }
            String uid = r.userId();
            return VkanServer.ok(J.o("topics", String.join(",", topics), "alias", uid == null ? "" : "u" + uid,
                    "userAccount", uid == null ? "" : uid));
        });
        s.route("v20/Push/pushLog", Need.TOKEN, r -> {
            st.accessLog.add(J.o("kind", "push", "xm_message_id", r.p("xm_message_id"), "message_id", r.p("message_id")));
            return VkanServer.ok(null);
        });

        // ------------------------------------------------------------ timer
        s.route("v30/Main/timer", Need.TOKEN, r -> {
            int interval = 5;
            if (r.session.kickedReason != null) {
                String reason = r.session.kickedReason;
                r.session.kickedReason = null;
                return VkanServer.ok(J.o("context", "", "status", -9, "reason", reason, "interval", interval,
                        "params", J.o()));
            }
            JsonObject groups = new JsonObject();
            try {
                JsonElement pe = new JsonParser().parse(r.p("params"));
                if (pe.isJsonObject()) {
                    groups = pe.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // no groups
            }
            JsonObject out = new JsonObject();
            if (groups.has("message")) {
                out.add("message", messageCounts(st, r.user));
            }
            if (groups.has("read_time")) {
                String task = "";
                JsonObject achievement = null;
                if (r.user != null) {
                    String uid = r.userId();
                    int before = st.readSeconds.containsKey(uid) ? st.readSeconds.get(uid) : 0;
                    int after = before + Math.max(1, r.pInt("interval", interval));
                    st.readSeconds.put(uid, after);
                    if (before < 10 && after >= 10) {
                        // the reading-achievement reward, once, when a user's reading first reaches 10 s
                        achievement = J.o("url", st.api("v30/User/achievement"), "message", "恭喜你获得阅读成就",
                                "red_word", "阅读新人", "bottom_word", "坚持阅读，收获更多", "money", "0.5",
                                "money_unit", "元", "total_time", String.valueOf(after), "time_unit", "秒",
                                "rank", "1", "rank_unit", "名");
                    }
                    if (before < 60 && after >= 60) {
                        task = "今日阅读满1分钟，积分+5";
                        addPoints(st, uid, 5, "每日阅读");
                    }
                }
                out.add("read_time", J.o("task", task, "achievement", achievement));
            }
            if (groups.has("nk_read_time")) {
                out.add("nk_read_time", J.o("task", "", "total_score", r.user == null ? 0 : points(st, r.userId())));
            }
            return VkanServer.ok(J.o("context", "", "status", 0, "reason", "", "interval", interval, "params", out));
        });

        // ------------------------------------------------------------ login
        s.route("v30/UserAccount/login", Need.NONE, r -> {
            String type = r.p("type");
            if (!r.has("type")) {
                return VkanServer.fail("缺少登录类型");
            }
            JsonObject u;
            if ("mobile".equals(type)) {
                String mobile = r.p("mobile").trim();
                if (!Store.mobileOk(mobile)) {
                    return VkanServer.fail("请输入正确的手机号");
                }
                String code = firstOf(r, "code", "verify_code", "sms_code", "verifyCode");
                if (code != null && !code.trim().equals(Store.smsCode(mobile))) {
                    return VkanServer.fail("验证码错误");
                }
                if (!Store.signatureOk(r, "code", "verify_code", "sms_code", "verifyCode")
                        && !Store.signatureOk(r)) {
                    return VkanServer.fail("签名错误");
                }
                u = st.userByMobile(mobile);
                if (u == null) {
                    u = st.newUser("用户" + mobile.substring(7), mobile);
                }
            } else if ("open".equals(type)) {
                if (!r.has("openid") || !r.has("signature")) {
                    return VkanServer.fail("缺少第三方账号信息");
                }
                if (!Store.signatureOk(r)) {
                    return VkanServer.fail("签名错误");
                }
                u = userByOpenid(st, r.p("openid"), r.p("unionid"));
                if (u == null) {
                    u = st.newUser(r.has("nickname") ? r.p("nickname") : "微信用户", "");
                    u.addProperty("sex", r.pInt("sex", 0));
                    if (r.has("img_url")) {
                        u.add("img_info", J.o("src", r.p("img_url"), "file_id", 0));
                    }
                    bindWechat(u, r);
                }
            } else {
                return VkanServer.fail("不支持的登录类型");
            }
            Store.Session ses = r.session;
            if (ses == null) {
                String uuid = r.has("uuid") ? r.p("uuid") : r.deviceUuid;
                ses = st.newSession(uuid);
            }
            st.login(ses, J.s(u, "id"));
            return VkanServer.ok("登录成功", J.o("token", ses.token, "user", st.userOut(u),
                    "account", J.o("mobile", J.s(u, "mobile"), "type", type)));
        });
        s.route("v30/User/achievement", Need.NONE, r -> {
            JsonObject u = RoutesContent.webUser(st, r);
            int secs = u == null || !st.readSeconds.containsKey(J.s(u, "id")) ? 0 : st.readSeconds.get(J.s(u, "id"));
            return Raw.html(Pages.page("我的成就", u == null ? "<p>请先登录。</p>"
                    : "<p>" + Pages.esc(J.s(u, "nickname")) + "，累计阅读 " + secs + " 秒。</p>"));
        });
        s.route("v30/User/agreement", Need.NONE, r -> Raw.html(Pages.page("用户协议",
                "<p>欢迎使用微刊。本页为测试环境中的用户协议。</p><p>1. 账号：以手机号或微信登录。</p>"
                        + "<p>2. 付费内容：购买后在账号下有效。</p><p>3. 隐私：仅用于提供服务。</p>")));

        // ------------------------------------------------------------ my tab
        s.route("Api/My/my", Need.LOGIN, r -> myData(st, r, r.user));
        s.route("Api/My/user", Need.TOKEN, r -> {
            JsonObject u = st.user(r.has("id") ? r.p("id") : r.userId());
            if (u == null) {
                return VkanServer.fail("用户不存在");
            }
            return myData(st, r, u);
        });
        s.route("Api/My/default_background", Need.TOKEN, r -> VkanServer.ok(J.o("img_list", J.arr(st.data, "default_backgrounds"))));
        s.route("home/message", Need.TOKEN, r -> VkanServer.ok(messageCounts(st, r.user)));

        // ------------------------------------------------------------ binding
        s.route("V30/User/bindAccount", Need.LOGIN, r -> {
            if (!Store.signatureOk(r)) {
                return VkanServer.fail("签名错误");
            }
            if ("mobile".equals(r.p("type"))) {
                String mobile = r.p("mobile").trim();
                if (!Store.mobileOk(mobile)) {
                    return VkanServer.fail("请输入正确的手机号");
                }
                JsonObject other = st.userByMobile(mobile);
                if (other != null && other != r.user) {
                    return VkanServer.fail("该手机号已绑定其他账号");
                }
                r.user.addProperty("mobile", mobile);
            } else if ("open".equals(r.p("type"))) {
                if (!r.has("openid")) {
                    return VkanServer.fail("缺少微信账号信息");
                }
                JsonObject other = userByOpenid(st, r.p("openid"), r.p("unionid"));
                if (other != null && other != r.user) {
                    return VkanServer.fail("该微信已绑定其他账号");
                }
                bindWechat(r.user, r);
            } else {
                return VkanServer.fail("不支持的绑定类型");
            }
            return VkanServer.ok("绑定成功", bindData(r.user));
        });
        s.route("V30/User/visitorBindAccount", Need.TOKEN, r -> {
            if (!r.has("openid") || !"open".equals(r.p("type"))) {
                return VkanServer.fail("缺少微信账号信息");
            }
            if (!Store.signatureOk(r)) {
                return VkanServer.fail("签名错误");
            }
            JsonObject u = r.user;
            JsonObject other = userByOpenid(st, r.p("openid"), r.p("unionid"));
            if (u == null) {
                u = other != null ? other : st.newUser(r.has("nickname") ? r.p("nickname") : "微信用户", "");
                st.login(r.session, J.s(u, "id"));
            } else if (other != null && other != u) {
                return VkanServer.fail("该微信已绑定其他账号");
            }
            bindWechat(u, r);
            return VkanServer.ok("绑定成功", bindData(u));
        });
        s.route("V30/User/bindList", Need.LOGIN, r -> VkanServer.ok(bindData(r.user)));
        s.route("v30/UserAccount/bindList", Need.LOGIN, r -> {
            // an account not bound is left out (null), as BindInfoDomain.bingMsg has it
            JsonObject w = J.obj(r.user, "wechat");
            String phone = J.s(r.user, "mobile");
            return VkanServer.ok(J.o("bind_list", J.o("phone", phone.isEmpty() ? null : phone,
                    "wechat", w == null ? null : J.s(w, "nickname"), "alipay", null, "qq", null, "weibo", null)));
        });

        // ------------------------------------------------------------ profile
        s.route("Api/My/edit_person_list", Need.LOGIN, r -> {
            JsonObject u = r.user;
            String uid = J.s(u, "id");
            JsonObject inviter = st.user(J.s(u, "inviter_id"));
            JsonObject me = st.userOut(u);
            return VkanServer.ok(J.o("img_info", me.get("img_info"), "nickname", J.s(u, "nickname"),
                    "sex", J.i(u, "sex"),
                    "invite", J.o("inviter_nickname", inviter == null ? "" : J.s(inviter, "nickname"),
                            "invite_code", inviter == null ? "" : inviteCode(J.s(inviter, "id")),
                            "explain", J.a("填写好友的邀请码", "双方各得7天智库体验"), "max_count", 6),
                    "address", me.get("address"), "id_message", me.get("id_message"), "my_code", inviteCode(uid)));
        });
        s.route("Api/My/edit", Need.LOGIN, r -> {
            JsonObject u = r.user;
            if (r.params.containsKey("nickname")) {
                String n = r.p("nickname").trim();
                if (n.isEmpty() || n.length() > 16) {
                    return VkanServer.fail("昵称长度为1-16个字");
                }
                u.addProperty("nickname", n);
            }
            if (r.has("sex")) {
                u.addProperty("sex", r.pInt("sex", 0));
            }
            if (r.params.containsKey("description")) {
                u.addProperty("description", r.p("description"));
            }
            if (r.params.containsKey("email")) {
                u.addProperty("email", r.p("email"));
            }
            int head = r.pInt("head_img", 0), bg = r.pInt("background_img_id", 0); // 0 or the stored id: kept as stored
            if (head != 0 && head != J.i(J.obj(u, "img_info"), "file_id")) {
                u.add("img_info", J.o("src", fileSrc(st, r.p("head_img")), "file_id", head));
            }
            if (bg != 0 && bg != J.i(J.obj(u, "background"), "file_id")) {
                JsonObject preset = J.find(J.arr(st.data, "default_backgrounds"), "file_id", r.p("background_img_id").trim());
                u.add("background", J.o("src", preset != null ? J.s(preset, "src") : fileSrc(st, r.p("background_img_id")),
                        "file_id", bg));
            }
            if (r.has("invite_code")) {
                String code = r.p("invite_code").trim();
                JsonObject inviter = null;
                for (JsonElement e : st.users()) {
                    if (inviteCode(J.s(e.getAsJsonObject(), "id")).equalsIgnoreCase(code)) {
                        inviter = e.getAsJsonObject();
                    }
                }
                if (inviter == null || inviter == u) {
                    return VkanServer.fail("邀请码无效");
                }
                if (u.has("inviter_id") && !J.s(u, "inviter_id").equals(J.s(inviter, "id"))) {
                    return VkanServer.fail("已填写过邀请码");
                }
                u.addProperty("inviter_id", J.s(inviter, "id"));
            }
            return VkanServer.ok("修改成功", st.userOut(u));
        });
        s.route("Api/My/verifyIdentity", Need.LOGIN, r -> {
            String name = r.p("realname").trim();
            String card = r.p("id_card").trim().toUpperCase();
            if (name.isEmpty() || !idCardOk(card)) {
                return VkanServer.fail("姓名或身份证号不正确");
            }
            String masked = card.substring(0, 4) + "**********" + card.substring(14);
            JsonObject idm = J.o("detail", "已认证", "id_card", masked, "is_verify", "1", "realname", name);
            r.user.add("id_message", idm);
            return VkanServer.ok("认证成功", J.o("id_message", idm));
        });
        s.route("v20/my/saveAddress", Need.LOGIN, r -> {
            for (String k : new String[]{"name", "mobile", "province", "city", "area", "detail"}) {
                if (!r.has(k)) {
                    return VkanServer.fail("请填写完整的收货地址");
                }
            }
            if (!Store.mobileOk(r.p("mobile").trim())) {
                return VkanServer.fail("请输入正确的手机号");
            }
            JsonObject old = J.obj(r.user, "address");
            String full = r.p("province") + r.p("city") + r.p("area") + r.p("detail");
            JsonObject a = J.o("detail", r.p("detail"), "area", r.p("area"), "city", r.p("city"),
                    "create_time", String.valueOf(Store.now()), "full_address", full,
                    "id", old == null ? st.newId() : J.s(old, "id"), "mobile", r.p("mobile").trim(),
                    "name", r.p("name"), "province", r.p("province"), "status", "1", "user_id", r.userId());
            r.user.add("address", a);
            return VkanServer.ok("保存成功", J.o("address", a));
        });

        // ------------------------------------------------------------ messages, feedback
        messageList(s, st, "home/Message/comment", "comment");
        messageList(s, st, "home/Message/myNews", "my_news");
        messageList(s, st, "home/Message/FriendDynamic", "friend_dynamic");
        messageList(s, st, "home/Message/systemMessage", "system_message");
        s.route("v30/Main/feedback", Need.LOGIN, r -> feedback(st, r));
        s.route("v30/Main/addFeedback", Need.LOGIN, r -> {
            int type = r.pInt("content_type", 1);
            if (type == 1 && r.p("content").trim().isEmpty()) {
                return VkanServer.fail("请输入反馈内容");
            }
            if (type == 2 && !r.has("img_id")) {
                return VkanServer.fail("请选择图片");
            }
            long t = Store.now();
            JsonObject m = J.o("user_id", r.userId(), "from", "user", "content_type", type,
                    "content", type == 1 ? r.p("content").trim() : "", "create_time", t, "action_type", 0,
                    "action_arg", "", "img_id", r.p("img_id"));
            J.arr(st.data, "feedback").add(m);
            J.arr(st.data, "feedback").add(J.o("user_id", r.userId(), "from", "service", "content_type", 1,
                    "content", "已收到你的反馈，我们会尽快处理。", "create_time", t + 1, "action_type", 0, "action_arg", ""));
            st.marks(r.userId(), "feedback_unread").add(String.valueOf(t + 1));
            r.params.remove("page");
            return feedback(st, r);
        });

        // ------------------------------------------------------------ upload
        s.route("v30/Main/uploadImg", Need.TOKEN, r -> {
            if (r.files.isEmpty()) {
                return VkanServer.fail("请选择图片");
            }
            JsonArray imgs = new JsonArray();
            for (VkanServer.Upload up : r.files) {
                String id = st.newId();
                String name = "f" + id;
                st.files.put(name, up.bytes);
                st.fileTypes.put(name, up.contentType);
                imgs.add(J.o("src", st.base + "files/" + name, "file_id", Integer.parseInt(id)));
            }
            return VkanServer.ok("上传成功", J.o("imgs", imgs));
        });

        RoutesContent.register(s);
        RoutesMore.register(s);
    }

    // ------------------------------------------------------------ helpers

    static String firstOf(Req r, String... keys) {
        for (String k : keys) {
            if (r.params.containsKey(k)) {
                return r.p(k);
            }
        }
        return null;
    }

    static int points(Store st, String uid) {
        Integer p = st.points.get(uid);
        return p == null ? 0 : p;
    }

    /** Adds a scoring to a user's points and to their points record. */
    static void addPoints(Store st, String uid, int score, String title) {
        st.points.put(uid, points(st, uid) + score);
        List<JsonObject> log = st.scoreLog.get(uid);
        if (log == null) {
            log = new ArrayList<JsonObject>();
            st.scoreLog.put(uid, log);
        }
        log.add(J.o("score", String.valueOf(score), "create_time", Store.date(Store.now(), "yyyy-MM-dd HH:mm:ss"),
                "title", title, "description", ""));
    }

    static String inviteCode(String uid) {
        return "VK" + uid;
    }

    static String fileSrc(Store st, String fileId) {
        String name = "f" + fileId.trim();
        return st.files.containsKey(name) ? st.base + "files/" + name : st.base + "img/" + name + ".png";
    }

    static JsonObject userByOpenid(Store st, String openid, String unionid) {
        for (JsonElement e : st.users()) {
            JsonObject w = J.obj(e.getAsJsonObject(), "wechat");
            if (w != null && (J.s(w, "openid").equals(openid)
                    || (!unionid.isEmpty() && J.s(w, "unionid").equals(unionid)))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static void bindWechat(JsonObject u, Req r) {
        u.add("wechat", J.o("openid", r.p("openid"), "unionid", r.p("unionid"), "nickname", r.p("nickname"),
                "img_url", r.p("img_url")));
    }

    static JsonObject bindData(JsonObject u) {
        JsonObject w = J.obj(u, "wechat");
        String mobile = J.s(u, "mobile");
        return J.o("mobile", J.o("bind_status", mobile.isEmpty() ? 0 : 1, "nickname", mobile, "img_url", "",
                        "bind_warning", mobile.isEmpty() ? "绑定手机号，账号更安全" : "", "isWeChat", 0),
                "wechat", J.o("bind_status", w == null ? 0 : 1, "nickname", w == null ? "" : J.s(w, "nickname"),
                        "img_url", w == null ? "" : J.s(w, "img_url"),
                        "bind_warning", w == null ? "绑定微信，订单更安心" : "", "isWeChat", 1));
    }

    static boolean idCardOk(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String check = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return check.charAt(sum % 11) == id.charAt(17);
    }

    static Res myData(Store st, Req r, JsonObject u) {
        String uid = J.s(u, "id");
        JsonObject counts = messageCounts(st, u);
        int unread = 0;
        for (Map.Entry<String, JsonElement> e : counts.entrySet()) {
            unread += e.getValue().getAsInt();
        }
        boolean self = r.user != null && r.user == u;
        JsonArray actions = J.a(
                Store.action("my.subscribe", st.api("v20/My/subscribe?id=" + uid), "GET"),
                Store.action("my.magazine", st.api(self ? "v20/My/magazine" : "v20/User/magazine?id=" + uid), "GET"),
                Store.action("my.order", st.api("V30/Order/myOrder"), "GET"),
                Store.action("my.shop", st.api("Api/FeePackage/ShopMall"), "GET"));
        JsonArray setting = J.a(
                Store.action("setting.feedback", st.api("v30/Main/feedback"), "GET"),
                Store.action("setting.agreement", st.api("v30/User/agreement"), "GET"));
        boolean fee = !st.marks(uid, "journal").isEmpty();
        return VkanServer.ok(J.o("user", st.userOut(u), "new_message_count", self ? unread : 0, "actions", actions,
                "next_page", null, "setting", setting,
                "share", share(st, J.s(u, "nickname") + "的微刊", J.s(u, "description"), st.api("Api/My/page?id=" + uid)),
                "have_fee_magazine", fee ? 1 : 0));
    }

    static boolean messageFor(JsonObject m, String uid) {
        String to = J.s(m, "user_id");
        return "*".equals(to) || (uid != null && uid.equals(to));
    }

    static JsonObject messageCounts(Store st, JsonObject user) {
        JsonObject c = J.o("comment", 0, "feedback", 0, "system_message", 0, "my_news", 0, "friend_dynamic", 0,
                "order", 0);
        if (user == null) {
            return c;
        }
        String uid = J.s(user, "id");
        Set<String> read = st.marks(uid, "msg_read");
        for (JsonElement e : J.arr(st.data, "messages")) {
            JsonObject m = e.getAsJsonObject();
            String kind = J.s(m, "kind");
            if (messageFor(m, uid) && !read.contains(J.s(m, "id")) && c.has(kind)) {
                c.addProperty(kind, c.get(kind).getAsInt() + 1);
            }
        }
        c.addProperty("feedback", st.marks(uid, "feedback_unread").size());
        int orders = 0;
        for (JsonObject o : st.orders.values()) {
            if (uid.equals(J.s(o, "user_id")) && "0".equals(J.s(o, "status"))) {
                orders++;
            }
        }
        c.addProperty("order", orders);
        return c;
    }

    private static void messageList(VkanServer s, final Store st, String path, final String kind) {
        s.route(path, Need.LOGIN, r -> {
            String uid = r.userId();
            List<JsonElement> all = new ArrayList<JsonElement>();
            JsonArray msgs = J.arr(st.data, "messages");
            for (int i = msgs.size() - 1; i >= 0; i--) {
                JsonObject m = msgs.get(i).getAsJsonObject();
                if (kind.equals(J.s(m, "kind")) && messageFor(m, uid)) {
                    JsonObject friend = st.user(J.s(m, "friend_id"));
                    JsonObject img = friend == null ? J.o("src", "", "file_id", 0) : J.obj(friend, "img_info");
                    all.add(J.o("time", Store.date(Long.parseLong(J.s(m, "time")), "MM-dd HH:mm"),
                            "user_id", uid, "friend_id", J.s(m, "friend_id"), "friend_name", J.s(m, "friend_name"),
                            "content_description", J.s(m, "content_description"),
                            "content_title", J.s(m, "content_title"), "content_id", J.s(m, "content_id"),
                            "article_id", J.s(m, "article_id"), "content_type", J.s(m, "content_type"),
                            "img_info", img, "type", J.s(m, "type"), "typevalue", J.s(m, "typevalue"),
                            "id", J.s(m, "id"), "t", J.s(m, "time")));
                }
            }
            java.util.Collections.sort(all, (x, y) -> Long.compare(J.i(y.getAsJsonObject(), "t"), J.i(x.getAsJsonObject(), "t")));
            for (JsonElement e : all) {
                e.getAsJsonObject().remove("t");
            }
            Paged p = page(st, r, all, path);
            for (JsonElement e : p.items) {
                st.marks(uid, "msg_read").add(J.s(e.getAsJsonObject(), "id"));
            }
            return VkanServer.ok(J.o("action", J.a(), "list", p.items, "next_page", p.next));
        });
    }

    static Res feedback(Store st, Req r) {
        String uid = r.userId();
        List<JsonElement> all = new ArrayList<JsonElement>();
        JsonArray fb = J.arr(st.data, "feedback");
        for (int i = fb.size() - 1; i >= 0; i--) {
            JsonObject m = fb.get(i).getAsJsonObject();
            if (!messageFor(m, uid)) {
                continue;
            }
            boolean service = "service".equals(J.s(m, "from"));
            JsonObject img = J.o("src", "", "file_id", 0);
            if (J.i(m, "content_type") == 2) {
                img = J.o("src", fileSrc(st, J.s(m, "img_id")), "file_id", J.i(m, "img_id"));
            }
            all.add(J.o("action_type", J.i(m, "action_type"), "action_arg", J.s(m, "action_arg"),
                    "obj_type", service ? 2 : 1, "content_type", J.i(m, "content_type"), "content", J.s(m, "content"),
                    "create_time", J.i(m, "create_time"), "img_info", img));
        }
        st.marks(uid, "feedback_unread").clear();
        Paged p = page(st, r, all, "v30/Main/feedback");
        return VkanServer.ok(J.o("user", st.userOut(r.user), "weikan", st.userOut(J.obj(st.data, "service_user")),
                "next_page", p.next, "list", p.items));
    }
}
