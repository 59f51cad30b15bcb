/*
 * Stand-in of the app's backend for runs and tests here: think tank (api.md 2.2), magazines and
 * activities (2.3) and their web pages.
 */
package vkanstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import vkanstub.VkanServer.Need;
import vkanstub.VkanServer.Raw;
import vkanstub.VkanServer.Req;
import vkanstub.VkanServer.Res;

/**
 * Registers JSON and HTML routes on a VkanServer that answer from the Store's in-memory data:
 * daily think-tank issues with their columns and articles, the issue calendar, search,
 * subscription plans, downloads, forums, magazines and activities. The static helpers turn a day,
 * article or journal record into the response object, and several routes share them, so one field
 * change reaches every list built from it. Per-user or per-session marks kept in the Store (read
 * issues, closed reminders, read activities) are written by some routes and read by others. The
 * reader route records an issue as read before any list shows it so.
 */
final class RoutesContent {

    private RoutesContent() {
    }

    static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    static Calendar cal(String day) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), Locale.CHINA);
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            f.setTimeZone(c.getTimeZone());
            c.setTime(f.parse(day));
        } catch (Exception ignored) {
            // today
        }
        return c;
    }

    static JsonArray days(Store st) {
        return J.arr(st.data, "think_days");
    }

    static JsonObject dayById(Store st, String id) {
        return J.find(days(st), "id", id);
    }

    static List<JsonObject> thinkArticles(Store st, String thinkId, String column) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : J.arr(st.data, "think_articles")) {
            JsonObject a = e.getAsJsonObject();
            if (J.s(a, "thinktank_id").equals(thinkId) && (column == null || J.s(a, "column").equals(column))) {
                l.add(a);
            }
        }
        return l;
    }

    static int commentCount(Store st, String type, String targetId) {
        int n = 0;
        for (JsonElement e : J.arr(st.data, "comments")) {
            JsonObject c = e.getAsJsonObject();
            if (J.s(c, "type").equals(type) && J.s(c, "target_id").equals(targetId) && !J.b(c, "deleted")) {
                n++;
            }
        }
        return n;
    }

    /** Whether the user put this article into one of their magazines. */
    static boolean included(Store st, Req r, String articleId) {
        if (r.user == null) {
            return false;
        }
        for (JsonElement e : J.arr(st.data, "vkans")) {
            JsonObject v = e.getAsJsonObject();
            if (J.s(v, "user_id").equals(r.userId()) && J.contains(J.arr(v, "collected"), articleId)) {
                return true;
            }
        }
        return false;
    }

    static String thinkArticleUrl(Store st, String id) {
        return st.api("v20/ThinkTank/articleDetail?id=" + id);
    }

    static JsonArray columnList(Store st, Req r, JsonObject day) {
        JsonArray cols = new JsonArray();
        for (JsonElement ce : J.arr(st.data, "think_columns")) {
            JsonObject col = ce.getAsJsonObject();
            String type = J.s(col, "type");
            List<JsonObject> arts = thinkArticles(st, J.s(day, "id"), type);
            if (arts.isEmpty()) {
                continue;
            }
            JsonArray titles = new JsonArray();
            JsonArray ops = new JsonArray();
            for (JsonObject a : arts) {
                String aid = J.s(a, "id");
                titles.add(J.s(a, "title"));
                ops.add(J.o("article_id", aid, "title", J.s(a, "title"),
                        "share", Routes.share(st, J.s(a, "title"), J.s(a, "body"), thinkArticleUrl(st, aid)),
                        "comment_count", String.valueOf(commentCount(st, "2", aid)),
                        "is_include", included(st, r, aid) ? "1" : "0"));
            }
            cols.add(J.o("column_name", J.s(col, "column_name"), "catalog_name", J.s(col, "column_name"),
                    "type", type, "params", "", "inner_url", "",
                    "color_start", J.s(col, "color_start"), "color_end", J.s(col, "color_end"),
                    "url", st.api("V30/ZkColumn/page?thinktank_id=" + J.s(day, "id") + "&type=" + type),
                    "video", "", "index_article_id", J.s(arts.get(0), "id"), "is_icon", 0, "is_show_plus", 0,
                    "is_video", 0, "eng_name", J.s(col, "eng_name"), "title", titles, "operation_info", ops));
        }
        return cols;
    }

    static JsonObject dayEntity(Store st, Req r, JsonObject day) {
        String id = J.s(day, "id");
        String d = J.s(day, "day");
        Calendar c = cal(d);
        boolean valid = st.thinkValid(day, r.user);
        boolean weekend = J.b(day, "is_weekend");
        // The day's articles in column order: location is the card slot (1, 2, 3...), index the
        // reader page of the article's column (columnList keeps only columns with articles).
        JsonArray al = new JsonArray();
        int page = 0;
        for (JsonElement ce : J.arr(st.data, "think_columns")) {
            List<JsonObject> arts = thinkArticles(st, id, J.s(ce.getAsJsonObject(), "type"));
            for (JsonObject a : arts) {
                al.add(J.o("title", J.s(a, "title"), "location", String.valueOf(al.size() + 1), "is_valid", valid ? "1" : "0",
                        "thinktank_id", id, "is_cross", weekend ? "0" : "1", "type", J.s(a, "column"),
                        "index", String.valueOf(page), "day", d, "isWeekend", weekend ? "1" : "0"));
            }
            if (!arts.isEmpty()) {
                page++;
            }
        }
        boolean read = r.user != null && st.marks(r.userId(), "think_read").contains(id);
        return J.o("id", id, "day", d, "date", String.format(Locale.CHINA, "%02d月%02d日",
                        c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)),
                "day_top", String.format(Locale.CHINA, "%02d", c.get(Calendar.DAY_OF_MONTH)),
                "day_bottom", c.get(Calendar.YEAR) + "." + String.format(Locale.CHINA, "%02d", c.get(Calendar.MONTH) + 1)
                        + " " + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1],
                "logo_src", st.base + "img/zk" + id + ".png",
                "img_info", J.o("src", st.base + "img/zk" + id + ".png", "file_id", 0),
                "is_read", read ? "1" : "0", "is_valid", valid ? "1" : "0", "is_cross", weekend ? "0" : "1",
                "is_weekend", weekend ? "1" : "0", "flag", weekend ? "0" : "1",
                "url", st.api("v20/ThinkTank/detailNew?day=" + d), "type_sort", "1", "sort", "0", "is_show_plus", "0",
                "article_list", al, "column_list", columnList(st, r, day));
    }

    static void register(VkanServer s) {
        final Store st = s.store;

        // ------------------------------------------------------------ think feed
        s.route("V30/ZkColumn/homeItem", Need.TOKEN, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : J.arr(st.data, "think_feeds")) {
                JsonObject f = e.getAsJsonObject();
                boolean local = "3".equals(J.s(f, "oType"));
                list.add(J.o("title", J.s(f, "text"), "text", J.s(f, "text"), "login", local ? "1" : "0",
                        "oType", J.s(f, "oType"), "action", local ? null
                                : Store.action("zk.list", st.api("V30/ZkColumn/dayList?feed=" + J.s(f, "key")), "GET")));
            }
            return VkanServer.ok(J.o("environment", J.o("status", 0), "list", list));
        });
        s.route("V30/ZkColumn/dayList", Need.TOKEN, r -> {
            String feed = r.p("feed");
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (JsonElement e : days(st)) {
                JsonObject d = e.getAsJsonObject();
                if (feed.isEmpty() || feed.equals(J.s(d, "feed"))) {
                    all.add(dayEntity(st, r, d));
                }
            }
            Routes.Paged p = Routes.pageToEmpty(st, r, all, "V30/ZkColumn/dayList", "feed");
            return VkanServer.ok(J.o("list", p.items, "next_page", p.next,
                    "old_zk_jump", J.o("msg", "查看旧版智库", "action",
                            Store.action("zk.old", st.api("V30/Zk/oldList"), "GET"))));
        });
        s.route("V30/Banner/remind", Need.TOKEN, r -> {
            JsonArray tips = new JsonArray();
            java.util.Set<String> closed = st.marks(r.session.token, "remind_closed");
            for (JsonElement e : J.arr(st.data, "think_tips")) {
                JsonObject t = e.getAsJsonObject();
                boolean member = r.user != null && J.b(r.user, "think_access");
                if (!closed.contains(J.s(t, "close_type")) && !member) {
                    tips.add(t);
                }
            }
            JsonArray pops = new JsonArray();
            for (JsonElement e : J.arr(st.data, "think_pops")) {
                if (!closed.contains(J.s(e.getAsJsonObject(), "close_type"))) {
                    pops.add(e);
                }
            }
            return VkanServer.ok(J.o("tip_list", tips, "pop_list", pops));
        });
        s.route("V30/Banner/recordRemind", Need.TOKEN, r -> {
            if ("1".equals(r.p("is_close")) || "1".equals(r.p("is_jumped"))) {
                st.marks(r.session.token, "remind_closed").add(r.p("close_type"));
            }
            return VkanServer.ok("已记录", null);
        });
        s.route("V30/Zk/oldList", Need.TOKEN, r -> {
            List<JsonElement> all = new ArrayList<JsonElement>();
            String lastMonth = "";
            for (JsonElement e : days(st)) {
                JsonObject d = e.getAsJsonObject();
                String day = J.s(d, "day");
                String month = day.substring(0, 7);
                JsonObject first = thinkArticles(st, J.s(d, "id"), null).isEmpty() ? null
                        : thinkArticles(st, J.s(d, "id"), null).get(0);
                all.add(J.o("id", J.s(d, "id"), "is_valid", st.thinkValid(d, r.user) ? "1" : "0", "day", day,
                        "date", day.substring(5), "title", first == null ? "" : J.s(first, "title"),
                        "url", st.api("v20/ThinkTank/detailNew?day=" + day),
                        "img_info", J.o("src", st.base + "img/zk" + J.s(d, "id") + ".png", "file_id", 0),
                        "month_separation", month.equals(lastMonth) ? "0" : "1", "week_separation", "0",
                        "weekend", J.s(d, "is_weekend"), "is_free", J.s(d, "is_free"),
                        "is_read", r.user != null && st.marks(r.userId(), "think_read").contains(J.s(d, "id")) ? "1" : "0"));
                lastMonth = month;
            }
            Routes.Paged p = Routes.page(st, r, all, "V30/Zk/oldList");
            return VkanServer.ok(J.o("next_page", p.next, "list", p.items));
        });

        // ------------------------------------------------------------ reader
        s.route("V30/ZkColumn/getColumnList", Need.TOKEN, r -> {
            JsonObject day = dayById(st, r.p("thinktank_id"));
            if (day == null) {
                return VkanServer.fail("该期智库不存在");
            }
            if (r.user != null) {
                st.marks(r.userId(), "think_read").add(J.s(day, "id"));
            }
            JsonArray cols = columnList(st, r, day);
            int key = 0;
            for (int i = 0; i < cols.size(); i++) {
                JsonObject c = cols.get(i).getAsJsonObject();
                boolean hasArticle = false;
                for (JsonElement op : J.arr(c, "operation_info")) {
                    if (J.s(op.getAsJsonObject(), "article_id").equals(r.p("article_id"))) {
                        hasArticle = true;
                    }
                }
                if (hasArticle || (!r.has("article_id") && J.s(c, "type").equals(r.p("type")))) {
                    key = i;
                    break;
                }
            }
            return VkanServer.ok(J.o("is_valid", st.thinkValid(day, r.user) ? "1" : "0",
                    "is_cross", J.b(day, "is_weekend") ? "0" : "1",
                    "is_weekend", J.i(day, "is_weekend"), "key", key, "day", J.s(day, "day"), "column_list", cols));
        });
        s.route("V30/ZkColumn/getInfoPool", Need.TOKEN, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : thinkArticles(st, r.p("thinktank_id"), null)) {
                String aid = J.s(a, "id");
                list.add(J.o("article_id", aid, "comment_count", String.valueOf(commentCount(st, "2", aid)),
                        "is_include", included(st, r, aid)));
            }
            return VkanServer.ok(J.o("list", list));
        });
        s.route("V30/ZkColumn/page", Need.NONE, r -> {
            JsonObject day = dayById(st, r.p("thinktank_id"));
            if (day == null) {
                return Raw.html(Pages.page("智库", "<p>该期智库不存在。</p>"));
            }
            return Raw.html(Pages.thinkColumn(st, day, r.p("type"), st.thinkValid(day, webUser(st, r))));
        });

        // ------------------------------------------------------------ calendar, search
        s.route("V30/Zk/calLists", Need.TOKEN, r -> {
            Map<String, JsonArray> months = new LinkedHashMap<String, JsonArray>();
            Map<String, Boolean> bought = new LinkedHashMap<String, Boolean>();
            for (JsonElement e : days(st)) {
                JsonObject d = e.getAsJsonObject();
                String month = J.s(d, "day").substring(0, 7);
                if (!months.containsKey(month)) {
                    months.put(month, new JsonArray());
                    bought.put(month, false);
                }
                boolean valid = st.thinkValid(d, r.user);
                if (valid && !J.b(d, "is_free")) {
                    bought.put(month, true);
                }
                // weekend days open their page by url; other days carry the reader's ids as JSON (CalendarDayAdapter)
                String url = J.b(d, "is_weekend") ? st.api("v20/ThinkTank/detailNew?day=" + J.s(d, "day"))
                        : J.o("thinktank_id", J.s(d, "id"), "is_weekend", J.s(d, "is_weekend"), "type", "",
                        "article_id", "", "is_cross", "0").toString();
                months.get(month).add(J.o("id", J.s(d, "id"), "url", url,
                        "day", J.s(d, "day"), "flag", J.b(d, "is_weekend") ? "0" : "1", "is_free", J.s(d, "is_free"),
                        "is_read", r.user != null && st.marks(r.userId(), "think_read").contains(J.s(d, "id")) ? "1" : "0",
                        "is_valid", valid ? "1" : "0",
                        "img_info", J.o("src", st.base + "img/zk" + J.s(d, "id") + ".png", "file_id", "0")));
            }
            List<String> keys = new ArrayList<String>(months.keySet());
            java.util.Collections.reverse(keys); // months oldest first: the calendar opens on the last, the newest
            JsonArray list = new JsonArray();
            for (String m : keys) {
                list.add(J.o("month", m, "has_buy", bought.get(m) ? "1" : "0", "list", months.get(m)));
            }
            return VkanServer.ok(J.o("list", list));
        });
        s.route("V30/Zk/newIssueList", Need.TOKEN, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : J.arr(st.data, "think_articles")) {
                if (list.size() >= 5) {
                    break;
                }
                list.add(searchEntity(st, r, e.getAsJsonObject()));
            }
            return VkanServer.ok(J.o("list", list));
        });
        s.route("V30/Discovery/searchList", Need.TOKEN, r -> {
            String word = r.p("word").trim().toLowerCase(Locale.ROOT);
            List<JsonElement> all = new ArrayList<JsonElement>();
            if (!word.isEmpty()) {
                for (JsonElement e : J.arr(st.data, "think_articles")) {
                    JsonObject a = e.getAsJsonObject();
                    if (J.s(a, "title").toLowerCase(Locale.ROOT).contains(word)
                            || J.s(a, "body").toLowerCase(Locale.ROOT).contains(word)) {
                        all.add(searchEntity(st, r, a));
                    }
                }
            }
            Routes.Paged p = Routes.page(st, r, all, "V30/Discovery/searchList", "type", "word");
            return VkanServer.ok(J.o("zkArticle", J.o("has_more", p.next == null ? "0" : "1", "list", p.items),
                    "next_page", p.next));
        });

        // ------------------------------------------------------------ subscription, pages
        s.route("v20/ThinkTank/home", Need.TOKEN, r -> VkanServer.ok(J.o("url", st.api("v20/ThinkTank/intro"),
                "share", Routes.share(st, "微刊智库", "每天一期，读懂中国", st.api("v20/ThinkTank/intro")))));
        s.route("v20/ThinkTank/intro", Need.NONE, r -> {
            StringBuilder b = new StringBuilder("<p>每天一期，三个栏目。</p><ul>");
            for (JsonElement e : J.arr(st.data, "think_attrs")) {
                JsonObject a = e.getAsJsonObject();
                b.append("<li>").append(Pages.esc(J.s(a, "description"))).append("：￥")
                        .append(Pages.esc(J.s(a, "price"))).append("</li>");
            }
            b.append("</ul><p><a href=\"").append(st.api("Api/FeePackage/ShopMall")).append("\">去购买</a></p>");
            return Raw.html(Pages.page("微刊智库", b.toString()));
        });
        s.route("v20/Zk/activeCode", Need.TOKEN, r -> {
            String code = r.p("code").trim();
            if (code.isEmpty()) {
                return VkanServer.fail("请输入激活码");
            }
            String expected = Store.md5("code=" + code + "&0=vkvk&1=" + r.token);
            if (!expected.equalsIgnoreCase(r.p("signature").trim())) {
                return VkanServer.fail("签名错误");
            }
            return VkanServer.fail("激活码无效");
        });
        s.route("v20/ThinkTank/attr", Need.TOKEN, r -> {
            // the subscription plans (lifetime over one day), shortest first: week, month, quarter, year
            List<JsonObject> plans = new ArrayList<JsonObject>();
            for (JsonElement e : J.arr(st.data, "think_attrs")) {
                if (J.i(e.getAsJsonObject(), "lifetime") > 1) {
                    plans.add(e.getAsJsonObject());
                }
            }
            plans.sort((a, b) -> J.i(a, "lifetime") - J.i(b, "lifetime"));
            JsonArray list = new JsonArray();
            for (JsonObject a : plans) {
                list.add(a);
            }
            JsonObject addr = r.user == null ? null : J.obj(r.user, "address");
            // the balance as v30/Cash/withdrawApply reads it
            Object balance = r.user == null ? 0 : new java.math.BigDecimal(RoutesPay.readMoney(st, r.userId()));
            return VkanServer.ok(J.o("balance", balance, "background", st.base + "img/think_pay.png", "list", list,
                    "address", addr == null ? null : J.o("name", J.s(addr, "name"), "mobile", J.s(addr, "mobile"),
                            "detail", J.s(addr, "full_address"))));
        });
        s.route("v30/Zk/getTimeline", Need.TOKEN, r -> {
            int days = 0;
            int num = 0;
            if (r.p("param").trim().isEmpty()) {
                // no plan chosen: today alone
                String today = Store.date(Store.now(), "yyyy-MM-dd");
                return VkanServer.ok(J.o("start_day", "", "today", today, "end_day", today, "left_desc", "",
                        "right_desc", "", "buy_num", "0"));
            }
            try {
                JsonObject p = new com.google.gson.JsonParser().parse(r.p("param")).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                    JsonObject attr = J.find(J.arr(st.data, "think_attrs"), "id", e.getKey());
                    int n = e.getValue().getAsInt();
                    if (attr != null && n > 0) {
                        days += n * J.i(attr, "lifetime");
                        num += n;
                    }
                }
            } catch (RuntimeException ex) {
                return VkanServer.fail("参数错误");
            }
            long today = Store.now();
            return VkanServer.ok(J.o("start_day", Store.date(today, "yyyy-MM-dd"), "today", Store.date(today, "yyyy-MM-dd"),
                    "end_day", Store.date(today + days * 86400L, "yyyy-MM-dd"), "left_desc", "共" + days + "天",
                    "right_desc", "", "buy_num", String.valueOf(num)));
        });
        s.route("v20/ThinkTank/detailNew", Need.NONE, r -> {
            JsonObject day = J.find(days(st), "day", r.p("day"));
            if (day == null) {
                return Raw.html(Pages.page("智库", "<p>该期智库不存在。</p>"));
            }
            boolean valid = st.thinkValid(day, webUser(st, r));
            StringBuilder b = new StringBuilder("<p>").append(Pages.esc(J.s(day, "day"))).append("</p>");
            for (JsonObject a : thinkArticles(st, J.s(day, "id"), null)) {
                b.append("<h2><a href=\"javascript:void(0)\" onclick=\"window.control&&window.control.articleDetail('")
                        .append(J.s(a, "id")).append("')\">").append(Pages.esc(J.s(a, "title"))).append("</a></h2><p>")
                        .append(valid ? Pages.esc(J.s(a, "body")) : "订阅智库后阅读全文。").append("</p>");
            }
            return Raw.html(Pages.page("智库 " + J.s(day, "day"), b.toString()));
        });
        s.route("v20/ThinkTank/articleDetail", Need.NONE, r -> {
            JsonObject a = J.find(J.arr(st.data, "think_articles"), "id", r.p("id"));
            if (a == null) {
                return Raw.html(Pages.page("智库", "<p>文章不存在。</p>"));
            }
            JsonObject day = dayById(st, J.s(a, "thinktank_id"));
            boolean valid = day != null && st.thinkValid(day, webUser(st, r));
            String aid = J.s(a, "id");
            JsonObject cb = J.o("comment_count", String.valueOf(commentCount(st, "2", aid)), "label",
                    J.s(J.find(J.arr(st.data, "think_columns"), "type", J.s(a, "column")), "column_name"),
                    "article_title", J.s(a, "title"),
                    "share", Routes.share(st, J.s(a, "title"), J.s(a, "body"), thinkArticleUrl(st, aid)),
                    "actions", J.a(Store.action("article.record", st.api("Api/Magazine/addMagazine"), "POST")));
            String script = "function getData(){if(window.control&&window.control.ObjcCallback){"
                    + "window.control.ObjcCallback(" + Pages.js(J.numbers(cb).toString()) + ");}}"
                    + "function getArticleId_(){return JSON.stringify({article_id:" + Pages.js(aid) + "});}";
            return Raw.html(Pages.page(J.s(a, "title"), "<p>" + (valid ? Pages.esc(J.s(a, "body"))
                    : "订阅智库后阅读全文。") + "</p>", script));
        });
        s.route("V30/Zk/addToMagazine", Need.LOGIN, r -> {
            String aid = r.p("article_id");
            if (J.find(J.arr(st.data, "think_articles"), "id", aid) == null) {
                return VkanServer.fail("文章不存在");
            }
            String mid = r.has("magazine_id") ? r.p("magazine_id") : J.s(r.user, "only_magazine_id");
            return RoutesMore.collect(st, r, aid, mid);
        });

        // ------------------------------------------------------------ downloads, forums
        s.route("Api/DownLoad/downLoadLists", Need.LOGIN, r -> {
            Map<String, JsonArray> months = new LinkedHashMap<String, JsonArray>();
            // oldest first: the calendar opens on the last month
            List<JsonElement> byDay = new ArrayList<JsonElement>();
            days(st).forEach(byDay::add);
            byDay.sort((a, b) -> J.s(a.getAsJsonObject(), "day").compareTo(J.s(b.getAsJsonObject(), "day")));
            for (JsonElement e : byDay) {
                JsonObject d = e.getAsJsonObject();
                if (r.has("id") && !r.p("id").equals(J.s(d, "id"))) {
                    continue;
                }
                String month = J.s(d, "day").substring(0, 7);
                if (!months.containsKey(month)) {
                    months.put(month, new JsonArray());
                }
                boolean valid = st.thinkValid(d, r.user);
                // size: the byte count of the package download_url serves
                months.get(month).add(J.o("size", String.valueOf(Media.thinkZip(st, d).length), "id", J.s(d, "id"), "date", J.s(d, "day").substring(5),
                        "url", st.api("v20/ThinkTank/detailNew?day=" + J.s(d, "day")), "describe", "智库 " + J.s(d, "day"),
                        "download_url", valid ? st.base + "files/zk_" + J.s(d, "id") + ".zip" : "",
                        "is_valid", valid ? "1" : "0", "type_sort", "1", "is_download", "0",
                        "day", J.s(d, "day"), "flag", J.b(d, "is_weekend") ? "0" : "1", "is_weekend", J.s(d, "is_weekend"),
                        "img_info", J.o("src", st.base + "img/zk" + J.s(d, "id") + ".png", "file_id", "0"),
                        "static_status", "1"));
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> m : months.entrySet()) {
                list.add(J.o("month", m.getKey(), "has_buy", "1", "list", m.getValue()));
            }
            return VkanServer.ok(J.o("list", list));
        });
        s.route("V30/ZkColumn/getOfflineShareData", Need.TOKEN, r -> {
            JsonObject out = new JsonObject();
            for (JsonObject a : thinkArticles(st, r.p("id"), null)) {
                String col = J.s(a, "column");
                if (!out.has(col)) {
                    out.add(col, new JsonObject());
                }
                out.getAsJsonObject(col).add(J.s(a, "id"),
                        Routes.share(st, J.s(a, "title"), J.s(a, "body"), thinkArticleUrl(st, J.s(a, "id"))));
            }
            return VkanServer.ok(out);
        });
        s.route("V30/LbsNew/lbsList", Need.TOKEN, r -> {
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (JsonElement e : J.arr(st.data, "forums")) {
                JsonObject f = e.getAsJsonObject();
                all.add(J.o("title", J.s(f, "title"), "pic", J.s(f, "pic"), "id", J.s(f, "id"),
                        "url", st.api("V30/LbsNew/page?id=" + J.s(f, "id")), "description", J.s(f, "description"),
                        "img_info", J.o("src", J.s(f, "pic"), "file_id", 0)));
            }
            Routes.Paged p = Routes.page(st, r, all, "V30/LbsNew/lbsList");
            return VkanServer.ok(J.o("list", p.items, "next_page", p.next));
        });
        s.route("V30/LbsNew/page", Need.NONE, r -> {
            JsonObject f = J.find(J.arr(st.data, "forums"), "id", r.p("id"));
            return Raw.html(Pages.page(f == null ? "读者活动" : J.s(f, "title"),
                    "<p>" + Pages.esc(f == null ? "活动不存在。" : J.s(f, "description")) + "</p>"));
        });

        // ------------------------------------------------------------ magazines
        s.route("V30/Magazine/lists", Need.TOKEN, r -> {
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (JsonElement e : J.arr(st.data, "journals")) {
                all.add(journalEntity(st, r, e.getAsJsonObject()));
            }
            Routes.Paged p = Routes.page(st, r, all, "V30/Magazine/lists");
            return VkanServer.ok(J.o("list", p.items, "next_page", p.next));
        });
        s.route("V30/Magazine/boughtLists", Need.LOGIN, r -> {
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (JsonElement e : J.arr(st.data, "journals")) {
                JsonObject j = e.getAsJsonObject();
                if (!J.b(j, "is_free") && st.journalValid(j, r.user)) {
                    all.add(journalEntity(st, r, j));
                }
            }
            Routes.Paged p = Routes.page(st, r, all, "V30/Magazine/boughtLists");
            return VkanServer.ok(J.o("list", p.items, "next_page", p.next));
        });
        s.route("V30/Magazine/home", Need.NONE, r -> {
            JsonObject j = J.find(J.arr(st.data, "journals"), "id", r.p("id"));
            if (j == null) {
                return Raw.html(Pages.page("杂志", "<p>杂志不存在。</p>"));
            }
            boolean valid = st.journalValid(j, webUser(st, r));
            StringBuilder b = new StringBuilder("<p>").append(Pages.esc(J.s(j, "desc"))).append("</p>");
            for (JsonElement e : J.arr(j, "articles")) {
                JsonObject a = J.find(J.arr(st.data, "articles"), "id", e.getAsString());
                if (a != null && !J.b(a, "deleted")) {
                    b.append("<h2><a href=\"").append(st.api("Api/Magazine/articlePage?id=" + J.s(a, "id"))).append("\">")
                            .append(Pages.esc(J.s(a, "title"))).append("</a></h2>");
                }
            }
            if (!valid) {
                String param = "{\"type\":5,\"data\":{\"id\":\"" + J.s(j, "id") + "\"}}";
                b.append("<p>").append(Pages.esc(J.s(j, "buy_info"))).append(" <a href=\"javascript:void(0)\" onclick=\"")
                        .append(Pages.esc("window.control&&window.control.call('callOperation',JSON.stringify({type:3,parameter:"
                                + Pages.js(param) + ",callBackJSMethod:'paid'}))")).append("\">购买</a></p>");
            }
            return Raw.html(Pages.page(J.s(j, "title"), b.toString()));
        });
        s.route("V30/Magazine/MagazineArticleInfo", Need.TOKEN, r -> {
            JsonObject a = J.find(J.arr(st.data, "articles"), "id", r.p("id"));
            if (a == null || J.b(a, "deleted")) {
                return new Res(2, "文章已删除", null);
            }
            String id = J.s(a, "id");
            return VkanServer.ok(J.o("type", "1", "id", id, "url", st.api("Api/Magazine/articlePage?id=" + id),
                    "comment_count", String.valueOf(commentCount(st, "3", id)),
                    "share", Routes.share(st, J.s(a, "title"), J.s(a, "description"), st.api("Api/Magazine/articlePage?id=" + id)),
                    "source", J.o("explain", "", "id", J.s(a, "magazine_id"), "img_info", J.o("src", "", "file_id", 0))));
        });

        // ------------------------------------------------------------ activities
        s.route("V30/Activity/lists", Need.TOKEN, r -> {
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (JsonElement e : J.arr(st.data, "activities")) {
                JsonObject a = e.getAsJsonObject();
                String id = J.s(a, "id");
                // going on ("1") through its stop date, ended ("-1") after it
                String status = Store.date(Store.now(), "yyyy-MM-dd").compareTo(J.s(a, "stop_time")) <= 0 ? "1" : "-1";
                all.add(J.o("id", id, "title", J.s(a, "title"), "stop_time", J.s(a, "stop_time"), "status", status,
                        "img_info", J.o("src", st.base + "img/act" + id + ".png", "file_id", 0),
                        "create_time", Store.date(Long.parseLong(J.s(a, "create_time")), "yyyy-MM-dd"),
                        "is_read", st.marks(r.session.token + (r.user == null ? "" : r.userId()), "activity_read")
                                .contains(id) ? "1" : "0",
                        "jump", J.obj(a, "jump")));
            }
            // both screens of this list end their paging only on an empty page
            Routes.Paged p = Routes.pageToEmpty(st, r, all, "V30/Activity/lists");
            return VkanServer.ok(J.o("list", p.items, "next_page", p.next));
        });
        s.route("V30/Activity/viewActivity", Need.TOKEN, r -> {
            java.util.Set<String> read = st.marks(r.session.token + (r.user == null ? "" : r.userId()), "activity_read");
            if (J.find(J.arr(st.data, "activities"), "id", r.p("id")) == null) {
                return VkanServer.fail("活动不存在");
            }
            read.add(r.p("id"));
            int notViewed = 0;
            for (JsonElement e : J.arr(st.data, "activities")) {
                if (!read.contains(J.s(e.getAsJsonObject(), "id"))) {
                    notViewed++;
                }
            }
            return VkanServer.ok(J.o("all_view", notViewed > 0 ? "1" : "0", "not_view_count", String.valueOf(notViewed),
                    "status", "1"));
        });
        s.route("V30/Activity/page", Need.NONE, r -> {
            JsonObject a = J.find(J.arr(st.data, "activities"), "id", r.p("id"));
            return Raw.html(Pages.page(a == null ? "活动" : J.s(a, "title"),
                    "<p>" + (a == null ? "活动不存在。" : "活动截止：" + Pages.esc(J.s(a, "stop_time"))) + "</p>"));
        });
    }

    /** The user of a WebView page: pages get the Token header on the main document only. */
    static JsonObject webUser(Store st, Req r) {
        Store.Session ses = st.sessions.get(r.token);
        return ses == null ? null : st.user(ses.userId);
    }

    static JsonObject searchEntity(Store st, Req r, JsonObject a) {
        JsonObject day = dayById(st, J.s(a, "thinktank_id"));
        JsonObject col = J.find(J.arr(st.data, "think_columns"), "type", J.s(a, "column"));
        return J.o("id", J.s(a, "id"), "title", J.s(a, "title"), "type", J.s(a, "column"),
                // url carries the reader's ids as JSON (SearchAdapter opens ThinkActivity from it)
                "url", J.o("thinktank_id", J.s(a, "thinktank_id"), "article_id", J.s(a, "id"), "type", J.s(a, "column"),
                        "is_weekend", J.s(day, "is_weekend"), "is_cross", "0").toString(),
                "day", J.s(day, "day"), "is_weekend", J.s(day, "is_weekend"),
                "periods", J.s(day, "id"), "column_name", J.s(col, "column_name"), "column_type", J.s(a, "column"),
                "thinktank_id", J.s(a, "thinktank_id"), "is_buy", day != null && st.thinkValid(day, r.user) ? "1" : "0");
    }

    static JsonObject journalEntity(Store st, Req r, JsonObject j) {
        String id = J.s(j, "id");
        JsonArray items = new JsonArray();
        for (JsonElement e : J.arr(j, "articles")) {
            JsonObject a = J.find(J.arr(st.data, "articles"), "id", e.getAsString());
            if (a == null || J.b(a, "deleted")) {
                continue;
            }
            String aid = J.s(a, "id");
            items.add(J.o("id", aid, "bg_img", st.base + "img/a" + aid + ".png", "icon", st.base + "img/i" + aid + ".png",
                    "label", J.s(j, "label"), "title", J.s(a, "title"), "desc", J.s(a, "description"),
                    "url", st.api("Api/Magazine/articlePage?id=" + aid), "journal_id", id));
        }
        return J.o("id", id, "type", J.s(j, "type"), "icon", st.base + "img/j" + id + ".png",
                "bg_img", st.base + "img/jb" + id + ".png", "label", J.s(j, "label"), "title", J.s(j, "title"),
                "desc", J.s(j, "desc"), "scenery", J.s(j, "scenery"),
                "is_valid", st.journalValid(j, r.user) ? "1" : "0", "category", J.s(j, "category"),
                "buy_info", J.s(j, "buy_info"), "url", st.api("V30/Magazine/home?id=" + id), "list", items);
    }
}
