/*
 * Stand-in of the app's backend for runs and tests here: payments and orders (api.md 2.4; orders stay
 * unpaid unless a test calls VkanServer.markPaid), paid albums and journals (M9..M14), wallet, coupons and
 * activation codes (none is ever valid), points, poster, contribute (2.9) and news king (2.10).
 */
package vkanstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import vkanstub.VkanServer.Need;
import vkanstub.VkanServer.Raw;
import vkanstub.VkanServer.Req;
import vkanstub.VkanServer.Res;

final class RoutesPay {

    private RoutesPay() {
    }

    /** What a pay param buys: {goods, money, commodity} or null when the param is not understood. */
    static String[] goods(Store st, String param) {
        try {
            JsonElement p = new JsonParser().parse(param);
            if (p.isJsonObject() && "5".equals(J.s(p.getAsJsonObject(), "type"))) {
                String id = J.s(J.obj(p.getAsJsonObject(), "data"), "id");
                JsonObject j = J.find(J.arr(st.data, "journals"), "id", id);
                if (j == null || J.b(j, "is_free")) {
                    return null;
                }
                return new String[]{J.s(j, "title"), J.s(j, "price"), "journal:" + id};
            }
            if (p.isJsonArray()) {
                double total = 0;
                StringBuilder name = new StringBuilder();
                for (JsonElement e : p.getAsJsonArray()) {
                    JsonObject it = e.getAsJsonObject();
                    JsonObject attr = J.find(J.arr(st.data, "think_attrs"), "id", J.s(it, "attr_id"));
                    int num = Math.max(1, J.i(it, "num"));
                    if (attr == null) {
                        return null;
                    }
                    total += Double.parseDouble(J.s(attr, "price")) * num;
                    if (name.length() > 0) {
                        name.append('+');
                    }
                    name.append(J.s(attr, "description")).append('x').append(num);
                }
                if (total <= 0) {
                    return null;
                }
                return new String[]{name.toString(), String.format(Locale.ROOT, "%.2f", total), "think:" + param};
            }
        } catch (RuntimeException ignored) {
            // not understood
        }
        return null;
    }

    /** How many items an order's param buys: the sum of a think order's nums (at least 1 each, as goods counts them), else 1. */
    static int quantity(String param) {
        try {
            JsonElement p = new JsonParser().parse(param);
            if (p.isJsonArray()) {
                int n = 0;
                for (JsonElement e : p.getAsJsonArray()) {
                    n += Math.max(1, J.i(e.getAsJsonObject(), "num"));
                }
                return Math.max(1, n);
            }
        } catch (RuntimeException ignored) {
            // not understood: one item
        }
        return 1;
    }

    /** The channel's name that a bill shows for a pay_type code (VPayManager's codes). */
    static String payName(String type) {
        switch (type) {
            case "1":
                return "支付宝";
            case "2":
            case "5":
                return "微信支付";
            case "4":
                return "余额支付";
            case "7":
                return "华为支付";
            default:
                return "";
        }
    }

    static String kingUrl(Store st, int id) {
        return st.api("v40/NewsKing/detail?id=" + id);
    }

    static JsonObject kingData(Store st, Req r, JsonObject k) {
        int id = J.i(k, "id");
        String sid = String.valueOf(id);
        String uid = r.userId();
        return J.o("id", id, "title", J.s(k, "title"), "abstract", J.s(k, "abstract"), "abstractX", J.s(k, "abstract"),
                "illustration", J.a(st.base + "img/nk" + id + ".png"), "url", kingUrl(st, id),
                "is_read", st.marks(uid, "nk_read").contains(sid) ? 1 : 0,
                "is_mark", st.marks(uid, "nk_collect").contains(sid) ? "1" : "0",
                "source", J.s(k, "source"), "create_time", J.s(k, "create_time"),
                "share", kingShare(st, k, id));
    }

    /** An answer is shared as its web page, to the four platforms ShareDialog knows (1 Weibo, 2 QQ, 3 WeChat, 4 moments). */
    static JsonObject kingShare(Store st, JsonObject k, int id) {
        JsonObject share = Routes.share(st, J.s(k, "title"), J.s(k, "abstract"), kingUrl(st, id));
        share.addProperty("type", 0);
        share.add("shareList", J.a(J.o("type", "1"), J.o("type", "2"), J.o("type", "3"), J.o("type", "4")));
        return share;
    }

    static Res kingList(Store st, Req r, List<JsonObject> ks, String path, String... keep) {
        List<JsonElement> all = new ArrayList<JsonElement>();
        for (JsonObject k : ks) {
            all.add(kingData(st, r, k));
        }
        Routes.Paged p = Routes.page(st, r, all, path, keep);
        return VkanServer.ok(J.o("list", p.items, "next_page", p.next));
    }

    static List<JsonObject> kings(Store st) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : J.arr(st.data, "king")) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    static void register(VkanServer s) {
        final Store st = s.store;

        // ------------------------------------------------------------ pay
        s.route("v30/Pay/payItem", Need.LOGIN, r -> {
            String[] g = goods(st, r.p("param"));
            if (g == null) {
                return VkanServer.fail("商品信息有误");
            }
            String balance = readMoney(st, r.userId());
            boolean enough = new java.math.BigDecimal(balance).compareTo(new java.math.BigDecimal(g[1])) >= 0;
            JsonArray list = J.a(
                    J.o("title", "支付宝", "desc", "推荐使用", "type", "1", "color", "#1677FF", "desc2", ""),
                    J.o("title", "微信支付", "desc", "", "type", "2", "color", "#07C160", "desc2", ""),
                    J.o("title", "余额支付", "desc", "余额：￥" + balance, "type", "4", "color", enough ? "#FF9500" : "#999999",
                            "desc2", enough ? "" : "余额不足"));
            return VkanServer.ok(J.o("top_desc", g[0] + "  应付：￥" + g[1], "list", list));
        });
        s.route("v30/Pay/pay", Need.LOGIN, r -> {
            String[] g = goods(st, r.p("param"));
            if (g == null) {
                return VkanServer.fail("商品信息有误");
            }
            String payType = r.p("pay_type");
            if ("4".equals(payType) && new java.math.BigDecimal(readMoney(st, r.userId())).compareTo(new java.math.BigDecimal(g[1])) < 0) {
                return VkanServer.fail("余额不足");
            }
            if (!"1".equals(payType) && !"2".equals(payType) && !"4".equals(payType) && !"5".equals(payType) && !"7".equals(payType)) {
                return VkanServer.fail("不支持的支付方式");
            }
            JsonObject o = st.newOrder(r.user, r.p("param"), payType, g[0], g[1], g[2]);
            String id = J.s(o, "id");
            JsonObject out = J.o("id", id, "type", "1", "status", "0", "user_id", r.userId(),
                    "order_number", J.s(o, "order_number"), "fx_remark", "", "ip_address", "", "pay_time", "",
                    "notify_url", st.api("v30/Pay/notify"), "money", g[1], "goods_name", g[0], "order_address", "",
                    "commodity_id", g[2], "order_id", id, "pay_type", payType, "time", J.s(o, "create_time"),
                    "create_time", J.s(o, "create_time"), "expire_date", J.s(o, "expire_date"), "code", "",
                    "app_type", "1", "dateline", J.s(o, "expire_date"), "from_user_id", "", "timestamp", J.s(o, "create_time"),
                    "source", "android", "wx_prepay", null);
            if ("2".equals(payType) || "5".equals(payType)) {
                // The prepay fields follow the shape of a WeChat Pay app-payment request, but this
                // stub makes them up locally: appid and partnerid are left empty, prepayid is
                // built from the order number, and sign is an MD5 of the order id alone. In WeChat
                // Pay, the prepay id is issued by WeChat's order API, and the sign is computed
                // over the request fields with the merchant's key.
                out.add("wx_prepay", J.o("sPackage", "Sign=WXPay", "timestamp", J.s(o, "create_time"),
                        "sign", Store.md5("prepay" + id), "appid", "", "noncestr", Store.md5("n" + id).substring(0, 16),
                        "prepayid", "wx" + J.s(o, "order_number"), "partnerid", ""));
            }
            return VkanServer.ok("订单已创建", out);
        });
        s.route("v30/Pay/notify", Need.NONE, r -> VkanServer.fail("支付通知只由测试设置"));
        s.route("V30/Order/myOrder", Need.NONE, r -> {
            JsonObject u = RoutesContent.webUser(st, r);
            StringBuilder b = new StringBuilder();
            if (u == null) {
                b.append("<p>请先登录。</p>");
            } else {
                b.append("<ul>");
                for (JsonObject o : st.orders.values()) {
                    if (J.s(o, "user_id").equals(J.s(u, "id"))) {
                        b.append("<li>").append(Pages.esc(J.s(o, "order_number"))).append(" ")
                                .append(Pages.esc(J.s(o, "goods_name"))).append(" ￥").append(Pages.esc(J.s(o, "money")))
                                .append(" ").append("1".equals(J.s(o, "status")) ? "已支付" : "未支付").append("</li>");
                    }
                }
                b.append("</ul>");
            }
            return Raw.html(Pages.page("我的订单", b.toString()));
        });
        s.route("Api/FeePackage/ShopMall", Need.NONE, r -> {
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonElement e : J.arr(st.data, "think_attrs")) {
                JsonObject a = e.getAsJsonObject();
                String param = "[{\"zk_id\":\"0\",\"attr_id\":\"" + J.s(a, "id") + "\",\"num\":\"1\"}]";
                b.append("<li>").append(Pages.esc(J.s(a, "description"))).append(" ￥").append(Pages.esc(J.s(a, "price")))
                        .append(" <a href=\"javascript:void(0)\" onclick=\"")
                        .append(Pages.esc("window.control&&window.control.call('callOperation',JSON.stringify({type:3,parameter:"
                                + Pages.js(param) + ",callBackJSMethod:'paid'}))")).append("\">购买</a></li>");
            }
            return Raw.html(Pages.page("商城", b.append("</ul>").toString()));
        });

        // ------------------------------------------------------------ albums, paid journals
        s.route("Api/PictureAlbum/PictureAlbum", Need.TOKEN, r -> {
            JsonObject album = J.obj(st.data, "album");
            JsonObject j = J.find(J.arr(st.data, "journals"), "category", "3");
            boolean valid = j != null && st.journalValid(j, r.user);
            JsonArray years = new JsonArray();
            for (JsonElement e : J.arr(album, "years")) {
                JsonObject y = e.getAsJsonObject();
                years.add(J.o("year", J.s(y, "year"), "title", J.s(y, "title"), "time", J.s(y, "time"),
                        "preface", J.obj(y, "preface"), "list", segments(st, y, valid)));
            }
            return VkanServer.ok(J.o("album_data", years, "permission", valid ? 1 : 0, "title", J.s(album, "title")));
        });
        s.route("Api/PictureAlbum/simplePictureAlbum", Need.TOKEN, r -> {
            JsonObject album = J.obj(st.data, "album");
            JsonObject j = J.find(J.arr(st.data, "journals"), "category", "3");
            boolean valid = j != null && st.journalValid(j, r.user);
            JsonArray segs = new JsonArray();
            for (JsonElement e : J.arr(album, "years")) {
                for (JsonElement x : segments(st, e.getAsJsonObject(), valid)) {
                    segs.add(x);
                }
            }
            return VkanServer.ok(J.o("title", J.s(album, "title"), "album_data", segs));
        });
        s.route("Api/FeeJournal/FeeMagazine", Need.TOKEN, r -> {
            JsonObject j = J.find(J.arr(st.data, "journals"), "id", r.p("id"));
            if (j == null) {
                return VkanServer.fail("杂志不存在");
            }
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (JsonElement e : J.arr(j, "articles")) {
                JsonObject a = RoutesMore.article(st, e.getAsString());
                if (a == null) {
                    continue;
                }
                JsonObject u = st.user(J.s(a, "user_id"));
                all.add(J.o("id", J.s(a, "id"), "title", J.s(a, "title"), "user_id", J.s(a, "user_id"),
                        "description", J.s(a, "description"), "create_time", J.s(a, "create_time"),
                        "view_count", J.s(a, "view_count"), "comment_count", String.valueOf(RoutesContent.commentCount(st, "1", J.s(a, "id")) + RoutesContent.commentCount(st, "3", J.s(a, "id"))),
                        "subscribe_count", "0", "article_count", "0", "img_id", "0",
                        "img_info", J.o("src", st.base + "img/a" + J.s(a, "id") + ".png", "file_id", "0"),
                        "user", J.o("id", J.s(u, "id"), "nickname", J.s(u, "nickname"), "head_img", "", "title", J.s(u, "title"),
                                "img_info", J.obj(u, "img_info")), "sum_weight", "0"));
            }
            Routes.Paged p = Routes.page(st, r, all, "Api/FeeJournal/FeeMagazine", "id");
            boolean valid = st.journalValid(j, r.user);
            int buyers = 0;
            for (JsonObject o : st.orders.values()) {
                if (J.s(o, "commodity_id").equals("journal:" + J.s(j, "id")) && "1".equals(J.s(o, "status"))) {
                    buyers++;
                }
            }
            return VkanServer.ok(J.o("magazine", J.o("next_page", p.next,
                    "img_info", J.o("src", st.base + "img/j" + J.s(j, "id") + ".png", "file_id", 0), "title", J.s(j, "title"),
                    "description", J.s(j, "desc"), "introduce", st.api("V30/Magazine/home?id=" + J.s(j, "id")),
                    "article_count", String.valueOf(all.size()), "subscribe_num", String.valueOf(buyers), "is_subscribe", valid ? "1" : "0",
                    "article_list", p.items)));
        });
        s.route("Api/FeeJournal/fee_product_introduce", Need.TOKEN, r -> {
            JsonObject j = J.find(J.arr(st.data, "journals"), "id", r.p("id"));
            if (j == null) {
                return VkanServer.fail("杂志不存在");
            }
            boolean valid = st.journalValid(j, r.user);
            return VkanServer.ok(J.o("detail", J.o("title", J.s(j, "title"), "introduce", st.api("V30/Magazine/home?id=" + J.s(j, "id")),
                    "create_time", "", "discount_money", J.s(j, "price"), "money", J.s(j, "price"), "have_discount", "0",
                    "can_buy", J.b(j, "is_free") || valid ? "0" : "1", "is_subscribe", valid ? "1" : "0", "type", "5",
                    "content", J.s(j, "desc"), "pic_content_num", "0", "status", "1", "id", J.s(j, "id"))));
        });
        VkanServer.Route detail = r -> {
            JsonObject a = RoutesMore.article(st, r.p("id"));
            if (a == null) {
                return new Res(2, "文章已删除", null);
            }
            String id = J.s(a, "id");
            JsonObject j = null;
            for (JsonElement e : J.arr(st.data, "journals")) {
                if (J.contains(J.arr(e.getAsJsonObject(), "articles"), id)) {
                    j = e.getAsJsonObject();
                }
            }
            if (j != null && !st.journalValid(j, r.user)) {
                return VkanServer.fail("购买后阅读");
            }
            return VkanServer.ok(J.o("type", "1", "id", id, "url", RoutesMore.articleUrl(st, id),
                    "comment_count", String.valueOf(RoutesContent.commentCount(st, "1", id) + RoutesContent.commentCount(st, "3", id)),
                    "share", Routes.share(st, J.s(a, "title"), J.s(a, "description"), RoutesMore.articleUrl(st, id)),
                    "source", J.o("explain", j == null ? "" : J.s(j, "title"), "id", j == null ? "" : J.s(j, "id"),
                            "img_info", J.o("src", j == null ? "" : st.base + "img/j" + J.s(j, "id") + ".png", "file_id", 0))));
        };
        s.route("V30/Article/recommendDetail", Need.TOKEN, detail);
        s.route("Api/FeeJournal/fee_article_detail", Need.TOKEN, detail);

        // ------------------------------------------------------------ coupons, wallet, points, poster
        // a user's codes are the data's fee_codes rows with their user_id; giver_id names the user who gave one
        java.util.function.Function<JsonObject, JsonObject> codeRow = c -> {
            JsonObject row = c.deepCopy();
            row.remove("user_id");
            row.remove("giver_id");
            JsonObject g = J.find(J.arr(st.data, "users"), "id", J.s(c, "giver_id"));
            row.add("giver", g == null ? null : J.o("id", J.i(g, "id"), "nickname", J.s(g, "nickname"),
                    "img_info", J.obj(g, "img_info")));
            row.add("share", Routes.share(st, "送你一个微刊兑换码", "兑换码 " + J.s(c, "code") + "，"
                    + J.s(c, "dateline") + " 前激活", st.api("v20/ThinkTank/intro")));
            return row;
        };
        java.util.function.BiFunction<Req, String, JsonObject> heldCode = (r, code) -> {
            for (JsonElement e : J.arr(st.data, "fee_codes")) {
                JsonObject c = e.getAsJsonObject();
                if (J.s(c, "user_id").equals(r.userId()) && J.s(c, "code").equals(code)) {
                    return codeRow.apply(c);
                }
            }
            return null;
        };
        s.route("v20/my/feeCode", Need.LOGIN, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : J.arr(st.data, "fee_codes")) {
                if (J.s(e.getAsJsonObject(), "user_id").equals(r.userId())) {
                    list.add(codeRow.apply(e.getAsJsonObject()));
                }
            }
            return VkanServer.ok(J.o("left_desc", "我的兑换码", "right_desc", "使用说明", "jump_type", 0, "end_time", "",
                    "list", list));
        });
        // activation stays refused (no code unlocks paid content); a held code's row comes back with the refusal
        s.route("v20/feeCode/active", Need.LOGIN, r -> {
            if (!r.has("code")) {
                return new Res(0, "请输入兑换码", J.o("code", null));
            }
            JsonObject row = heldCode.apply(r, r.p("code"));
            return new Res(0, row == null ? "兑换码不存在" : "兑换码无效，激活失败", J.o("code", row));
        });
        s.route("v20/feeCode/shared", Need.LOGIN, r -> {
            JsonObject row = heldCode.apply(r, r.p("code"));
            return row == null ? VkanServer.fail("兑换码不存在")
                    : VkanServer.ok(J.o("text", "兑换码 " + J.s(row, "code") + " 已分享给好友"));
        });
        s.route("v30/Cash/withdrawApply", Need.LOGIN, r -> {
            JsonObject w = J.obj(r.user, "wechat");
            String total = readMoney(st, r.userId());
            boolean can = new java.math.BigDecimal(total).compareTo(java.math.BigDecimal.TEN) >= 0;
            return VkanServer.ok(J.o("nickname", w == null ? "" : J.s(w, "nickname"), "head_img_url", w == null ? "" : J.s(w, "img_url"),
                    "status", can ? "1" : "0", "balance", J.o("balance", total, "money", total, "total", total,
                            "can_withdraw", can ? total : "0.00", "withdraw_desc", can ? "请输入提现金额" : "余额不足10元，暂不可提现"),
                    "status_explain", "余额满10元可提现", "has_wechat", w == null ? "0" : "1", "instruction", "提现将在3个工作日内到账"));
        });
        s.route("v30/Cash/withdraw", Need.LOGIN, r -> {
            if (!r.has("money")) {
                return VkanServer.fail("请输入提现金额");
            }
            return VkanServer.ok("余额不足", J.o("status", "0", "desc", "余额不足，无法提现"));
        });
        s.route("v30/cash/dealRecord", Need.LOGIN, r -> {
            // the month's sums that each of its records carries: its paid orders are its expense, and it has no income
            java.util.Map<String, java.math.BigDecimal> expend = new java.util.HashMap<String, java.math.BigDecimal>();
            List<JsonObject> paid = new ArrayList<JsonObject>();
            for (JsonObject o : st.orders.values()) {
                if (J.s(o, "user_id").equals(r.userId()) && "1".equals(J.s(o, "status"))) {
                    expend.merge(Store.date(Long.parseLong(J.s(o, "pay_time")), "yyyy年MM月"),
                            new java.math.BigDecimal(J.s(o, "money")), java.math.BigDecimal::add);
                    paid.add(0, o);
                }
            }
            // newest payment first; of two paid in the same second, the later-made first
            paid.sort((x, y) -> Long.compare(Long.parseLong(J.s(y, "pay_time")), Long.parseLong(J.s(x, "pay_time"))));
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (JsonObject o : paid) {
                String group = Store.date(Long.parseLong(J.s(o, "pay_time")), "yyyy年MM月");
                all.add(J.o("income_id", "0", "amount", "-" + J.s(o, "money"), "order_id", J.s(o, "id"),
                        "title", J.s(o, "goods_name"), "type", "2", "sub_title", "购买",
                        "user_img", J.obj(r.user, "img_info"), "user_id", r.userId(),
                        "time", Store.date(Long.parseLong(J.s(o, "pay_time")), "yyyy-MM-dd HH:mm"),
                        "nickname", J.s(r.user, "nickname"), "group", group,
                        "total_income", "0.00", "total_expend", expend.get(group).setScale(2).toPlainString()));
            }
            Routes.Paged p = Routes.page(st, r, all, "v30/cash/dealRecord");
            return VkanServer.ok(J.o("list", p.items, "next_page", p.next));
        });
        s.route("v30/cash/orderDetail", Need.LOGIN, r -> {
            JsonObject o = st.orders.get(r.p("order_id"));
            if (o == null || !J.s(o, "user_id").equals(r.userId())) {
                return VkanServer.fail("订单不存在");
            }
            boolean paid = "1".equals(J.s(o, "status"));
            return VkanServer.ok(J.o("title", J.s(o, "goods_name"), "description", "", "amount", J.s(o, "money"),
                    "nickname", J.s(r.user, "nickname"), "pay_time", paid ? Store.date(Long.parseLong(J.s(o, "pay_time")), "yyyy-MM-dd HH:mm") : "",
                    "order_status", paid ? "已支付" : "未支付", "pay_type", payName(J.s(o, "pay_type")), "amount_sign", "-",
                    "numbers", String.valueOf(quantity(J.s(o, "param"))), "numbers2", "", "order_number", J.s(o, "order_number"),
                    "user_id", r.userId(),
                    "refund_time", "", "user_img", J.obj(r.user, "img_info")));
        });
        s.route("Api/UserReadTime/UserReadTimeList", Need.LOGIN, r -> {
            // one array of records per day, newest first: today's reading, then the user's days of the data file
            JsonArray list = new JsonArray();
            Integer secs = st.readSeconds.get(r.userId());
            if (secs != null && secs > 0) {
                list.add(J.a(J.o("id", "0", "user_id", r.userId(), "day", Store.date(Store.now(), "yyyy-MM-dd"),
                        "duration", String.valueOf(secs), "content", "今日阅读 " + secs / 60 + " 分钟", "money", "",
                        "create_time", Store.date(Store.now(), "yyyy-MM-dd HH:mm:ss"))));
            }
            int n = 0;
            for (JsonElement e : J.arr(st.data, "read_days")) {
                JsonObject d = e.getAsJsonObject();
                if (J.s(d, "user_id").equals(r.userId())) {
                    JsonArray day = new JsonArray();
                    for (JsonElement re : J.arr(d, "records")) {
                        JsonObject rec = re.getAsJsonObject();
                        day.add(J.o("id", String.valueOf(++n), "user_id", r.userId(), "day", J.s(d, "day"),
                                "duration", J.s(rec, "duration"), "content", J.s(rec, "content"), "money", J.s(rec, "money"),
                                "create_time", J.s(d, "day") + " 23:00:00"));
                    }
                    list.add(day);
                }
            }
            return VkanServer.ok(J.o("total_money", readMoney(st, r.userId()), "article_id", "", "list", list));
        });
        s.route("v20/Task/getTaskList", Need.LOGIN, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : J.arr(st.data, "tasks")) {
                JsonObject t = e.getAsJsonObject();
                list.add(J.o("times", J.s(t, "times"), "desc1", J.s(t, "desc1"), "id", J.s(t, "id"), "score", J.s(t, "score"),
                        "do_times", "0", "status", "0", "desc2", J.s(t, "desc2"), "title", J.s(t, "title"), "url", "",
                        "color", J.s(t, "color")));
            }
            return VkanServer.ok(J.o("task_list", list, "user", J.o("score", String.valueOf(Routes.points(st, r.userId())),
                    "img_id", "0", "img_info", J.obj(r.user, "img_info"))));
        });
        s.route("v20/Task/getTaskRecord", Need.LOGIN, r -> {
            List<JsonElement> all = new ArrayList<JsonElement>();
            List<JsonObject> log = st.scoreLog.get(r.userId());
            for (int i = log == null ? -1 : log.size() - 1; i >= 0; i--) {
                all.add(log.get(i));
            }
            Routes.Paged p = Routes.page(st, r, all, "v20/Task/getTaskRecord");
            return VkanServer.ok(J.o("task_record_list", p.items, "next_page", p.next));
        });
        s.route("V30/Main/invitePoster", Need.LOGIN, r -> VkanServer.ok(J.o("img_array",
                J.a(st.base + "img/poster1.png", st.base + "img/poster2.png"),
                "share", Routes.share(st, "邀请你读微刊", "邀请码 " + Routes.inviteCode(r.userId()),
                        st.api("Api/My/page?id=" + r.userId())))));

        // ------------------------------------------------------------ membership
        s.route("v30/Member/home", Need.LOGIN, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : J.arr(J.obj(st.data, "member"), "rights")) {
                JsonObject m = e.getAsJsonObject();
                list.add(J.o("top_desc", J.s(m, "top_desc"), "bottom_desc", J.s(m, "bottom_desc"), "img_url", J.s(m, "img_url"),
                        "url", J.s(m, "page").isEmpty() ? "" : st.api(J.s(m, "page"))));
            }
            return VkanServer.ok(J.o("user", st.userOut(r.user), "list", list));
        });
        s.route("v30/Member/page", Need.NONE, r -> {
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonElement e : J.arr(J.obj(st.data, "member"), "attrs")) {
                JsonObject a = e.getAsJsonObject();
                String json = J.o("attr_id", J.s(a, "id"), "desc", J.s(a, "description") + "  应付：￥" + J.s(a, "price")).toString();
                b.append("<li>").append(Pages.esc(J.s(a, "description"))).append(" ￥").append(Pages.esc(J.s(a, "price")))
                        .append(" <a href=\"javascript:void(0)\" onclick=\"")
                        .append(Pages.esc("window.control&&window.control.buy(" + Pages.js(json) + ")")).append("\">开通</a></li>");
            }
            return Raw.html(Pages.page("开通会员", b.append("</ul>").toString()));
        });
        s.route("v30/Pay/buyMember", Need.LOGIN, r -> {
            JsonObject a = J.find(J.arr(J.obj(st.data, "member"), "attrs"), "id", r.p("attr_id"));
            if (a == null) {
                return VkanServer.fail("商品信息有误");
            }
            JsonObject o = st.newOrder(r.user, r.p("attr_id"), "1", J.s(a, "description"), J.s(a, "price"), "member:" + J.s(a, "id"));
            o.addProperty("from_user_id", r.p("from_user_id"));
            return VkanServer.ok("订单已创建", J.o("goods_name", J.s(o, "goods_name"), "user_id", r.userId(),
                    "commodity_id", J.s(o, "commodity_id"), "money", J.s(o, "money"), "notify_url", st.api("v30/Pay/notify"),
                    "order_id", J.s(o, "id"), "create_time", J.s(o, "create_time"), "order_number", J.s(o, "order_number"),
                    "expire_date", J.s(o, "expire_date")));
        });

        // ------------------------------------------------------------ contribute
        s.route("Api/Contribute/ColumnList", Need.LOGIN, r -> VkanServer.ok(J.o("list", J.arr(st.data, "contribute_columns"))));
        s.route("Api/Contribute/MyArticleList", Need.LOGIN, r -> {
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (JsonElement e : RoutesMore.articles(st)) {
                JsonObject a = e.getAsJsonObject();
                if (J.s(a, "user_id").equals(r.userId()) && !J.b(a, "deleted")) {
                    String id = J.s(a, "id");
                    all.add(J.o("id", id, "user_id", r.userId(), "title", J.s(a, "title"), "description", J.s(a, "description"),
                            "url", RoutesMore.articleUrl(st, id), "read_mode_url", RoutesMore.articleUrl(st, id),
                            "like_count", 0, "share_count", 0, "recommend_count", 0,
                            "comment_count", RoutesContent.commentCount(st, "1", id), "view_count", J.i(a, "view_count"),
                            "img_status", 1, "images", J.a(st.base + "img/a" + id + ".png"), "is_like", 0, "read_pri", 1,
                            "is_preread", 0, "magazine_id", J.s(a, "magazine_id"), "source_magazine_id", 0,
                            "source_article_id", 0, "author_recommend", 0, "create_time", J.s(a, "create_time"),
                            "change_time", J.s(a, "create_time")));
                }
            }
            Routes.Paged p = Routes.page(st, r, all, "Api/Contribute/MyArticleList");
            return VkanServer.ok(J.o("count", String.valueOf(all.size()), "next_page", p.next, "article_list", p.items));
        });
        s.route("Api/Contribute/SubmissionList", Need.LOGIN, r -> submissions(st, r, false));
        s.route("Api/Contribute/SubmissionListUse", Need.LOGIN, r -> submissions(st, r, true));
        s.route("Api/Contribute/UserSubmission", Need.LOGIN, r -> {
            JsonObject a = RoutesMore.article(st, r.p("article_id"));
            if (a == null || !J.s(a, "user_id").equals(r.userId())) {
                return VkanServer.fail("只能投稿自己的文章");
            }
            if (J.find(J.arr(st.data, "contribute_columns"), "type", r.p("column_id")) == null) {
                return VkanServer.fail("请选择栏目");
            }
            for (JsonElement e : J.arr(st.data, "submissions")) {
                JsonObject x = e.getAsJsonObject();
                if (J.s(x, "article_id").equals(r.p("article_id")) && J.s(x, "column_id").equals(r.p("column_id"))) {
                    return VkanServer.fail("已投稿过该栏目");
                }
            }
            JsonObject sub = J.o("id", st.newId(), "user_id", r.userId(), "recommend_words", r.p("recommend_words"),
                    "create_time", String.valueOf(Store.now()), "article_id", r.p("article_id"), "column_id", r.p("column_id"),
                    "status", "0");
            J.arr(st.data, "submissions").add(sub);
            return VkanServer.ok("投稿成功", sub);
        });

        // ------------------------------------------------------------ news king
        s.route("v40/NewsKing/homePage1", Need.LOGIN, r -> {
            List<JsonObject> ks = new ArrayList<JsonObject>();
            Set<String> answered = st.marks(r.userId(), "nk_answered");
            boolean onlyAnswered = "1".equals(r.p("isReply"));
            for (JsonObject k : kings(st)) {
                if (!onlyAnswered || answered.contains(J.s(k, "id"))) {
                    ks.add(k);
                }
            }
            return kingList(st, r, ks, "v40/NewsKing/homePage1", "isReply");
        });
        s.route("V40/NewsKingOper/collect_list", Need.LOGIN, r -> {
            List<JsonObject> ks = new ArrayList<JsonObject>();
            for (JsonObject k : kings(st)) {
                if (st.marks(r.userId(), "nk_collect").contains(J.s(k, "id"))) {
                    ks.add(k);
                }
            }
            return kingList(st, r, ks, "V40/NewsKingOper/collect_list");
        });
        s.route("V40/NewsKingOper/nk_search", Need.LOGIN, r -> {
            String con = r.p("con").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> ks = new ArrayList<JsonObject>();
            if (!con.isEmpty()) {
                for (JsonObject k : kings(st)) {
                    if (J.s(k, "title").toLowerCase(Locale.ROOT).contains(con)
                            || J.s(k, "abstract").toLowerCase(Locale.ROOT).contains(con)) {
                        ks.add(k);
                    }
                }
            }
            return kingList(st, r, ks, "V40/NewsKingOper/nk_search", "con");
        });
        s.route("V40/NewsKingOper/nk_collect", Need.LOGIN, r -> {
            String id = r.p("subject_id");
            if (J.find(J.arr(st.data, "king"), "id", id) == null) {
                return VkanServer.fail("题目不存在");
            }
            Set<String> c = st.marks(r.userId(), "nk_collect");
            boolean on = r.has("oper") ? !"0".equals(r.p("oper")) && !"2".equals(r.p("oper")) : !c.contains(id);
            if (on) {
                c.add(id);
            } else {
                c.remove(id);
            }
            return VkanServer.ok(on ? "收藏成功" : "已取消收藏", J.o("is_mark", on ? 1 : 0));
        });
        s.route("V40/NewsKingOper/nkRead", Need.LOGIN, r -> {
            String id = r.p("subJectID");
            if (J.find(J.arr(st.data, "king"), "id", id) == null) {
                return VkanServer.fail("题目不存在");
            }
            st.marks(r.userId(), "nk_read").add(id);
            return VkanServer.ok(J.o("id", id, "is_read", 1));
        });
        s.route("V40/NewsKingOper/nkReply", Need.LOGIN, r -> {
            String id = r.p("subJectID");
            JsonObject k = J.find(J.arr(st.data, "king"), "id", id);
            if (k == null) {
                return VkanServer.fail("题目不存在");
            }
            if (!r.has("answer")) {
                return VkanServer.fail("请选择答案");
            }
            Set<String> answered = st.marks(r.userId(), "nk_answered");
            if (answered.contains(id)) {
                return VkanServer.fail("已经答过这道题");
            }
            answered.add(id);
            boolean right = J.s(k, "right_option").equalsIgnoreCase(r.p("answer").trim());
            int score = right ? 10 : 0;
            if (right) {
                Routes.addPoints(st, r.userId(), score, "答对王者题");
            }
            return VkanServer.ok(J.o("task", right ? "答对了，积分+10" : "答错了", "score", score,
                    "text", right ? "回答正确" : "正确答案是 " + J.s(k, "right_option"),
                    "total_score", Routes.points(st, r.userId())));
        });
        s.route("V40/NewsKingPoint/notify_share", Need.LOGIN, r -> {
            String key = "share:" + r.p("subject_id");
            Set<String> shared = st.marks(r.userId(), "nk_shared");
            String task = "";
            if (J.find(J.arr(st.data, "king"), "id", r.p("subject_id")) != null && shared.add(key)) {
                Routes.addPoints(st, r.userId(), 2, "分享王者题");
                task = "分享成功，积分+2";
            }
            return VkanServer.ok(J.o("task", task, "total_score", Routes.points(st, r.userId())));
        });
        s.route("v40/NewsKing/detail", Need.NONE, r -> {
            JsonObject k = J.find(J.arr(st.data, "king"), "id", r.p("id"));
            if (k == null) {
                return Raw.html(Pages.page("新闻王者", "<p>题目不存在。</p>"));
            }
            StringBuilder b = new StringBuilder("<p>").append(Pages.esc(J.s(k, "abstract"))).append("</p><ol type=\"A\">");
            for (JsonElement o : J.arr(k, "options")) {
                b.append("<li>").append(Pages.esc(o.getAsString())).append("</li>");
            }
            b.append("</ol><p>答案：").append(Pages.esc(J.s(k, "right_option"))).append("</p>");
            return Raw.html(Pages.page(J.s(k, "title"), b.toString()));
        });
        s.route("v40/NewsKingPoint/exchange", Need.NONE, r -> {
            JsonObject u = RoutesContent.webUser(st, r);
            return Raw.html(Pages.page("积分兑换", "<p>我的积分：" + (u == null ? 0 : Routes.points(st, J.s(u, "id")))
                    + "</p><p>暂无可兑换的商品。</p>"));
        });
        s.route("V40/NewsKingPoint/rule", Need.NONE, r -> Raw.html(Pages.page("积分规则",
                "<p>答对一题 +10 积分；分享一题 +2 积分；阅读智库满1分钟 +5 积分。</p>")));
    }

    /** The reading rewards of a user's days in the data file, in yuan ("0.30"). */
    static String readMoney(Store st, String uid) {
        java.math.BigDecimal sum = java.math.BigDecimal.ZERO.setScale(2);
        for (JsonElement e : J.arr(st.data, "read_days")) {
            JsonObject d = e.getAsJsonObject();
            for (JsonElement re : J.s(d, "user_id").equals(uid) ? J.arr(d, "records") : new JsonArray()) {
                String m = J.s(re.getAsJsonObject(), "money");
                if (!m.isEmpty()) {
                    sum = sum.add(new java.math.BigDecimal(m));
                }
            }
        }
        return sum.toPlainString();
    }

    static JsonArray segments(Store st, JsonObject year, boolean valid) {
        JsonArray list = new JsonArray();
        JsonArray segs = J.arr(year, "segments");
        for (int i = 0; i < segs.size(); i++) {
            JsonObject sg = segs.get(i).getAsJsonObject();
            boolean open = valid || J.b(sg, "is_preview");
            JsonArray pages = J.arr(sg, "pages");
            JsonArray details = new JsonArray();
            for (int k = 0; k < pages.size(); k++) {
                details.add(J.o("year", J.s(year, "year"), "time", J.s(sg, "time"), "is_preview", J.s(sg, "is_preview"),
                        "pic_url", st.base + "img/album" + (open ? i + "_" + k : "_locked") + ".png",
                        "content", open ? pages.get(k).getAsString() : "购买后查看", "last_title", "", "next_title", "",
                        "index", k, "title", J.s(sg, "cover_text"), "count", pages.size(),
                        "nextCount", i + 1 < segs.size() ? J.arr(segs.get(i + 1).getAsJsonObject(), "pages").size() : 0,
                        "lastCount", i > 0 ? J.arr(segs.get(i - 1).getAsJsonObject(), "pages").size() : 0));
            }
            list.add(J.o("cover_picture", st.base + "img/album" + i + ".png", "cover_text", J.s(sg, "cover_text"),
                    "is_preview", J.s(sg, "is_preview"),
                    "last_title", i > 0 ? J.s(segs.get(i - 1).getAsJsonObject(), "cover_text") : "",
                    "next_title", i + 1 < segs.size() ? J.s(segs.get(i + 1).getAsJsonObject(), "cover_text") : "",
                    "time", J.s(sg, "time"), "content_detail_list", details));
        }
        return list;
    }

    static Res submissions(Store st, Req r, boolean used) {
        List<JsonElement> all = new ArrayList<JsonElement>();
        JsonArray subs = J.arr(st.data, "submissions");
        for (int i = subs.size() - 1; i >= 0; i--) {
            JsonObject x = subs.get(i).getAsJsonObject();
            if (!J.s(x, "user_id").equals(r.userId()) || used != "1".equals(J.s(x, "status"))) {
                continue;
            }
            JsonObject a = RoutesMore.article(st, J.s(x, "article_id"));
            JsonObject col = J.find(J.arr(st.data, "contribute_columns"), "type", J.s(x, "column_id"));
            all.add(J.o("id", J.s(x, "id"), "column_id", J.s(x, "column_id"), "title", a == null ? "" : J.s(a, "title"),
                    "img_status", 1, "url", RoutesMore.articleUrl(st, J.s(x, "article_id")),
                    "source_article_id", J.s(x, "article_id"), "status", J.s(x, "status"),
                    "create_time", Store.date(Long.parseLong(J.s(x, "create_time")), "yyyy-MM-dd"), "column", col,
                    "images", J.a(st.base + "img/a" + J.s(x, "article_id") + ".png")));
        }
        Routes.Paged p = Routes.page(st, r, all, used ? "Api/Contribute/SubmissionListUse" : "Api/Contribute/SubmissionList");
        return VkanServer.ok(J.o("next_page", p.next, "article_list", p.items));
    }
}
