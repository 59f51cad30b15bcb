/*
 * Stand-in of the app's backend for runs and tests here: articles and comments (api.md 2.5), users'
 * magazines (2.6), payments (2.4), paid albums and journals (M9..M14), wallet, coupons, points and poster
 * (U13..U20), contribute (2.9) and news king (2.10), with their web pages.
 */
package vkanstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import vkanstub.VkanServer.Need;
import vkanstub.VkanServer.Raw;
import vkanstub.VkanServer.Req;
import vkanstub.VkanServer.Res;

final class RoutesMore {

    private RoutesMore() {
    }

    static JsonArray articles(Store st) {
        return J.arr(st.data, "articles");
    }

    static JsonObject article(Store st, String id) {
        JsonObject a = J.find(articles(st), "id", id);
        return a == null || J.b(a, "deleted") ? null : a;
    }

    static JsonObject vkan(Store st, String id) {
        JsonObject v = J.find(J.arr(st.data, "vkans"), "id", id);
        return v == null || J.b(v, "deleted") ? null : v;
    }

    static String articleUrl(Store st, String id) {
        return st.api("Api/Magazine/articlePage?id=" + id);
    }

    /** Articles of a user's magazine: its own, then the ones collected into it. */
    static List<JsonObject> vkanArticles(Store st, JsonObject v) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        String id = J.s(v, "id");
        for (JsonElement e : articles(st)) {
            JsonObject a = e.getAsJsonObject();
            if (id.equals(J.s(a, "magazine_id")) && !J.b(a, "deleted")) {
                l.add(a);
            }
        }
        for (JsonElement e : J.arr(v, "collected")) {
            JsonObject a = article(st, e.getAsString());
            if (a == null) {
                JsonObject t = J.find(J.arr(st.data, "think_articles"), "id", e.getAsString());
                if (t != null) {
                    a = J.o("id", J.s(t, "id"), "title", J.s(t, "title"), "description", J.s(t, "body"),
                            "magazine_id", id, "user_id", J.s(v, "user_id"), "create_time", J.s(v, "create_time"),
                            "view_count", "0", "labels", J.a(), "think", true);
                }
            }
            if (a != null) {
                l.add(a);
            }
        }
        return l;
    }

    static JsonObject magazineEntity(Store st, Req r, JsonObject v) {
        String id = J.s(v, "id");
        boolean sub = r.user != null && J.contains(J.arr(v, "subscribers"), r.userId());
        int count = vkanArticles(st, v).size();
        return J.o("id", id, "user_id", J.s(v, "user_id"), "title", J.s(v, "title"), "type", J.s(v, "type"),
                "description", J.s(v, "description"), "img_id", J.s(v, "img_id"),
                "img_info", J.o("src", imgSrc(st, v), "file_id", J.s(v, "img_id")),
                "view_count", J.s(v, "view_count"), "like_count", J.s(v, "like_count"),
                "create_time", J.s(v, "create_time"), "update_time", J.s(v, "create_time"),
                "change_time", J.s(v, "create_time"), "is_subscribed", sub ? "1" : "0", "unit", "篇",
                "subscribe_count", String.valueOf(J.arr(v, "subscribers").size()), "article_count", String.valueOf(count),
                "share_count", "0", "share", Routes.share(st, J.s(v, "title"), J.s(v, "description"),
                        st.api("v20/Magazine/page?id=" + id)));
    }

    static String imgSrc(Store st, JsonObject v) {
        return Routes.fileSrc(st, J.s(v, "img_id"));
    }

    static JsonObject articleDomain(Store st, JsonObject a) {
        String id = J.s(a, "id");
        boolean think = J.b(a, "think");
        String url = think ? RoutesContent.thinkArticleUrl(st, id) : articleUrl(st, id);
        JsonArray labels = new JsonArray();
        for (JsonElement l : J.arr(a, "labels")) {
            JsonObject lab = J.find(J.arr(st.data, "labels"), "id", l.getAsString());
            if (lab != null) {
                labels.add(lab);
            }
        }
        JsonObject v = vkan(st, J.s(a, "magazine_id"));
        JsonArray images = new JsonArray(); // as many as its layout shows (img_status 0..3: none, one, three, one)
        for (int i = 0; i < new int[] {0, 1, 3, 1}[J.i(a, "img_status")]; i++) {
            images.add(st.base + "img/a" + id + (i == 0 ? "" : "_" + i) + ".png");
        }
        return J.o("id", id, "title", J.s(a, "title"), "magazine_id", J.s(a, "magazine_id"),
                "view_count", J.s(a, "view_count"), "tag", "", "create_time", J.s(a, "create_time"), "url", url,
                "user_id", J.s(a, "user_id"), "type", J.s(a, "type"), "change_time", J.s(a, "create_time"),
                "comment_count", String.valueOf(RoutesContent.commentCount(st, think ? "2" : "1", id)),
                "string", "", "description", J.s(a, "description"), "icon", "", "read_url", url,
                "img_status", J.i(a, "img_status"),
                "img_info", J.o("id", 0, "src", st.base + "img/a" + id + ".png"), "label_list", labels,
                "images", images,
                "magazine", v == null ? null : J.o("id", J.s(v, "id"), "title", J.s(v, "title"), "user_id", J.s(v, "user_id")),
                "share", Routes.share(st, J.s(a, "title"), J.s(a, "description"), url));
    }

    /** Puts an article (magazine or think) into one of the user's magazines. */
    static Res collect(Store st, Req r, String articleId, String magazineId) {
        JsonObject v = vkan(st, magazineId);
        if (v == null || !J.s(v, "user_id").equals(r.userId())) {
            return VkanServer.fail("请选择自己的微刊");
        }
        JsonObject own = article(st, articleId);
        if (own != null && J.s(own, "magazine_id").equals(magazineId)) {
            return VkanServer.fail("文章已在该微刊中");
        }
        JsonArray c = J.arr(v, "collected");
        if (J.contains(c, articleId)) {
            return VkanServer.fail("文章已收录过");
        }
        c.add(articleId);
        return VkanServer.ok("文章收录成功~", null);
    }

    static JsonObject commentOut(Store st, Req r, JsonObject c, boolean withSubs) {
        String id = J.s(c, "id");
        JsonArray likes = J.arr(c, "likes");
        JsonArray subs = new JsonArray();
        int subCount = 0;
        for (JsonElement e : J.arr(st.data, "comments")) {
            JsonObject x = e.getAsJsonObject();
            if (id.equals(J.s(x, "pri_comment")) && !J.b(x, "deleted")) {
                subCount++;
                if (withSubs && subs.size() < 3) {
                    subs.add(J.o("id", J.s(x, "id"), "user_id", J.s(x, "user_id"), "reply", J.s(x, "reply"),
                            "like_count", String.valueOf(J.arr(x, "likes").size()), "content", J.s(x, "content"),
                            "is_show", "1", "article_id", J.s(x, "target_id"), "create_time", J.s(x, "create_time"),
                            "delete_time", "", "status", "1", "user", st.userOut(st.user(J.s(x, "user_id")))));
                }
            }
        }
        JsonObject replied = J.find(J.arr(st.data, "comments"), "id", J.s(c, "reply"));
        return J.o("id", id, "create_time", Store.date(Long.parseLong(J.s(c, "create_time")), "yyyy-MM-dd HH:mm"),
                "delete_time", "", "user_id", J.s(c, "user_id"),
                "is_zan", r.user != null && J.contains(likes, r.userId()) ? "1" : "0", "article_id", J.s(c, "target_id"),
                "content", J.s(c, "content"), "status", "1", "like_count", String.valueOf(likes.size()),
                "sub_comment_count", String.valueOf(subCount), "is_show", "1",
                "user", st.userOut(st.user(J.s(c, "user_id"))), "sub_comment_list", subs,
                "user2", replied == null ? null : st.userOut(st.user(J.s(replied, "user_id"))), "reply", J.s(c, "reply"));
    }

    static void register(VkanServer s) {
        final Store st = s.store;

        // ------------------------------------------------------------ articles, collecting
        s.route("Api/Magazine/articleDetail", Need.TOKEN, r -> {
            JsonObject raw = J.find(articles(st), "id", r.p("id"));
            if (raw == null) {
                return VkanServer.fail("文章不存在");
            }
            if (J.b(raw, "deleted")) {
                return new Res(2, "文章已删除", null);
            }
            String id = J.s(raw, "id");
            raw.addProperty("view_count", String.valueOf(J.i(raw, "view_count") + 1));
            JsonArray mags = new JsonArray();
            int sources = 0;
            for (JsonElement e : J.arr(st.data, "vkans")) {
                JsonObject v = e.getAsJsonObject();
                if (!J.b(v, "deleted") && (J.s(v, "id").equals(J.s(raw, "magazine_id")) || J.contains(J.arr(v, "collected"), id))) {
                    mags.add(magazineEntity(st, r, v));
                    sources++;
                }
            }
            String url = articleUrl(st, id);
            return VkanServer.ok(J.o("actions", J.a(Store.action("article.log_access", st.api("Api/Magazine/logAccess"), "POST")),
                    "share", Routes.share(st, J.s(raw, "title"), J.s(raw, "description"), url),
                    "article", J.o("id", id, "user_id", J.s(raw, "user_id"), "create_time", J.s(raw, "create_time"),
                            "read_mode_url", url, "url", url, "share_count", "0", "view_count", J.s(raw, "view_count"),
                            "like_count", "0", "recommend_count", "0", "title", J.s(raw, "title"), "is_preread", "0",
                            "read_pri", "1", "description", J.s(raw, "description"),
                            "img_url", st.base + "img/a" + id + ".png", "change_time", J.s(raw, "create_time"),
                            "category_id", "0", "magazine_id", J.s(raw, "magazine_id"), "group_id", "0",
                            "author_recommend", "0"),
                    "comment_count", String.valueOf(RoutesContent.commentCount(st, "1", id)),
                    "source_magazine_count", String.valueOf(sources), "magazine_list", mags));
        });
        s.route("Api/Magazine/logAccess", Need.TOKEN, r -> {
            st.accessLog.add(J.o("kind", "article", "id", r.p("id"), "open_time", r.p("open_time"),
                    "read_time", r.p("read_time"), "scroll_count", r.p("scroll_count"), "final_url", r.p("final_url"),
                    "user_id", r.userId()));
            return VkanServer.ok(null);
        });
        s.route("Api/Magazine/articlePage", Need.NONE, r -> {
            JsonObject a = article(st, r.p("id"));
            if (a == null) {
                return Raw.html(Pages.page("文章", "<p>文章已删除。</p>"));
            }
            JsonObject u = st.user(J.s(a, "user_id"));
            String b = "<p><a href=\"javascript:void(0)\" onclick=\"window.control&&window.control.subscibe('5','"
                    + J.s(a, "user_id") + "')\">" + Pages.esc(J.s(u, "nickname")) + "</a> · "
                    + "<a href=\"javascript:void(0)\" onclick=\"window.control&&window.control.subscibe('2','"
                    + J.s(a, "magazine_id") + "')\">来源微刊</a></p><p>" + Pages.esc(J.s(a, "description")) + "</p>"
                    + (J.s(a, "source_url").isEmpty() ? "" : "<p>原文：" + Pages.esc(J.s(a, "source_url")) + "</p>");
            return Raw.html(Pages.page(J.s(a, "title"), b,
                    "if(window.control&&window.control.showSource){window.control.showSource(document.title);}"));
        });
        s.route("Api/Magazine/getMagazineList", Need.LOGIN, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : J.arr(st.data, "vkans")) {
                JsonObject v = e.getAsJsonObject();
                if (r.userId().equals(J.s(v, "user_id")) && !J.b(v, "deleted")) {
                    list.add(magazineEntity(st, r, v));
                }
            }
            String id = r.p("id");
            JsonObject a = article(st, id);
            JsonObject t = J.find(J.arr(st.data, "think_articles"), "id", id);
            String title = a != null ? J.s(a, "title") : t != null ? J.s(t, "title") : "";
            return VkanServer.ok(J.o("article", J.o("id", id, "title", title), "actions", J.a(), "magazine_list", list));
        });
        s.route("Api/Magazine/addMagazine", Need.LOGIN, r -> {
            String aid = r.p("article_id");
            if (article(st, aid) == null && J.find(J.arr(st.data, "think_articles"), "id", aid) == null) {
                return VkanServer.fail("文章不存在");
            }
            return collect(st, r, aid, r.p("magazine_id"));
        });

        // ------------------------------------------------------------ comments
        s.route("V20/ArticleComment/addComment", Need.LOGIN, r -> {
            String content = r.p("content").trim();
            if (content.isEmpty()) {
                return VkanServer.fail("请输入评论内容");
            }
            if (!r.has("id")) {
                return VkanServer.fail("缺少评论对象");
            }
            String type = r.has("type") ? r.p("type") : "1";
            String reply = r.has("reply") ? r.p("reply") : "0";
            String pri = r.has("pri_comment") ? r.p("pri_comment") : reply;
            JsonObject c = J.o("id", st.newId(), "type", type, "target_id", r.p("id"), "user_id", r.userId(),
                    "content", content, "create_time", String.valueOf(Store.now()), "reply", reply,
                    "pri_comment", pri, "likes", J.a());
            J.arr(st.data, "comments").add(c);
            String owner = null;
            String title = "";
            JsonObject replied = J.find(J.arr(st.data, "comments"), "id", reply);
            if (replied != null) {
                owner = J.s(replied, "user_id");
            } else {
                JsonObject a = article(st, r.p("id"));
                if (a != null) {
                    owner = J.s(a, "user_id");
                    title = J.s(a, "title");
                }
            }
            if (owner != null && !owner.equals(r.userId())) {
                J.arr(st.data, "messages").add(J.o("id", st.newId(), "user_id", owner, "kind", "comment",
                        "time", String.valueOf(Store.now()), "friend_id", r.userId(),
                        "friend_name", J.s(r.user, "nickname"), "content_title", title, "content_description", content,
                        "content_id", J.s(c, "id"), "article_id", r.p("id"), "content_type", type, "type", "评论了你的文章",
                        "typevalue", "6"));
            }
            return VkanServer.ok("评论成功", J.o("comment", commentOut(st, r, c, false)));
        });
        s.route("V20/ArticleComment/getComment", Need.TOKEN, r -> {
            String type = r.has("type") ? r.p("type") : "1";
            List<JsonElement> all = new ArrayList<JsonElement>();
            JsonArray cs = J.arr(st.data, "comments");
            int count = 0;
            for (int i = cs.size() - 1; i >= 0; i--) {
                JsonObject c = cs.get(i).getAsJsonObject();
                if (J.s(c, "type").equals(type) && J.s(c, "target_id").equals(r.p("id")) && !J.b(c, "deleted")) {
                    count++;
                    if ("0".equals(J.s(c, "pri_comment"))) {
                        all.add(commentOut(st, r, c, true));
                    }
                }
            }
            Routes.Paged p = Routes.page(st, r, all, "V20/ArticleComment/getComment", "id", "type");
            return VkanServer.ok(J.o("next_page", p.next, "actions", J.a(), "comment", null,
                    "comment_count", String.valueOf(count), "comment_list", p.items, "zan_user_list", J.a()));
        });
        s.route("v20/ArticleComment/getCommentDetail", Need.TOKEN, r -> {
            JsonObject c = J.find(J.arr(st.data, "comments"), "id", r.p("id"));
            if (c == null || J.b(c, "deleted")) {
                return VkanServer.fail("评论已删除");
            }
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (JsonElement e : J.arr(st.data, "comments")) {
                JsonObject x = e.getAsJsonObject();
                if (J.s(c, "id").equals(J.s(x, "pri_comment")) && !J.b(x, "deleted")) {
                    all.add(commentOut(st, r, x, false));
                }
            }
            JsonArray zan = new JsonArray();
            for (JsonElement u : J.arr(c, "likes")) {
                zan.add(st.userOut(st.user(u.getAsString())));
            }
            Routes.Paged p = Routes.page(st, r, all, "v20/ArticleComment/getCommentDetail", "id", "type");
            return VkanServer.ok(J.o("next_page", p.next, "actions", J.a(), "comment", commentOut(st, r, c, false),
                    "comment_count", String.valueOf(all.size()), "comment_list", p.items, "zan_user_list", zan));
        });
        s.route("V20/ArticleComment/getzan", Need.LOGIN, r -> {
            JsonObject c = J.find(J.arr(st.data, "comments"), "id", r.p("id"));
            if (c == null || J.b(c, "deleted")) {
                return VkanServer.ok(J.o("info_code", J.o("code", -1, "message", "评论已删除", "user", null, "like_count", 0)));
            }
            JsonArray likes = J.arr(c, "likes");
            boolean liked = J.contains(likes, r.userId());
            if (liked) {
                J.remove(likes, r.userId());
            } else {
                likes.add(r.userId());
            }
            return VkanServer.ok(J.o("info_code", J.o("code", liked ? 0 : 1, "message", liked ? "已取消点赞" : "点赞成功",
                    "user", st.userOut(r.user), "like_count", likes.size())));
        });
        s.route("V20/ArticleComment/delComment", Need.LOGIN, r -> {
            JsonObject c = J.find(J.arr(st.data, "comments"), "id", r.p("id"));
            if (c == null || J.b(c, "deleted")) {
                return VkanServer.ok("评论不存在", J.o("info_code", J.o("code", -1, "message", "评论不存在")));
            }
            if (!J.s(c, "user_id").equals(r.userId())) {
                return VkanServer.ok("只能删除自己的评论", J.o("info_code", J.o("code", -2, "message", "只能删除自己的评论")));
            }
            c.addProperty("deleted", true);
            for (JsonElement e : J.arr(st.data, "comments")) {
                if (J.s(c, "id").equals(J.s(e.getAsJsonObject(), "pri_comment"))) {
                    e.getAsJsonObject().addProperty("deleted", true);
                }
            }
            return VkanServer.ok("删除成功", J.o("info_code", J.o("code", 1, "message", "删除成功")));
        });
        s.route("V20/ArticleComment/getZanUserListJson", Need.TOKEN, r -> {
            JsonObject c = J.find(J.arr(st.data, "comments"), "id", r.p("id"));
            List<JsonElement> all = new ArrayList<JsonElement>();
            if (c != null) {
                for (JsonElement u : J.arr(c, "likes")) {
                    all.add(st.userOut(st.user(u.getAsString())));
                }
            }
            Routes.Paged p = Routes.page(st, r, all, "V20/ArticleComment/getZanUserListJson", "id");
            return VkanServer.ok(J.o("next_page", p.next, "user_list", p.items));
        });

        // ------------------------------------------------------------ publishing
        s.route("v20/article/checkTitle", Need.LOGIN, r -> VkanServer.ok(J.o("title", r.p("Title").trim())));
        s.route("v20/Article/editPrepare", Need.LOGIN, r -> {
            JsonObject a = article(st, r.p("id"));
            if (a == null || !J.s(a, "user_id").equals(r.userId())) {
                return VkanServer.fail("只能编辑自己的文章");
            }
            String id = J.s(a, "id");
            return VkanServer.ok(J.o("magazine_list", myMagazines(st, r), "title", J.s(a, "title"),
                    "description", J.s(a, "description"), "magazine", J.s(a, "magazine_id"), "id", id, "actions", J.a(),
                    "article", J.o("id", id, "title", J.s(a, "title"), "description", J.s(a, "description"),
                            "url", J.s(a, "source_url").isEmpty() ? articleUrl(st, id) : J.s(a, "source_url"),
                            "img_info", J.o("src", st.base + "img/a" + id + ".png", "file_id", "0"),
                            "create_time", J.s(a, "create_time"), "view_count", J.i(a, "view_count"), "like_count", 0,
                            "user_id", J.s(a, "user_id"), "magazine_id", J.s(a, "magazine_id"))));
        });
        s.route("v20/article/getTitle", Need.LOGIN, r -> {
            String url = r.p("url").trim();
            String host = null;
            try {
                URI u = new URI(url);
                if (("http".equalsIgnoreCase(u.getScheme()) || "https".equalsIgnoreCase(u.getScheme())) && u.getHost() != null) {
                    host = u.getHost();
                }
            } catch (Exception ignored) {
                // not a link
            }
            if (host == null) {
                return VkanServer.ok("链接无效", J.o("url_content", J.o("url", "", "title", "")));
            }
            String title = "来自 " + host + " 的文章";
            JsonObject known = J.find(articles(st), "source_url", url);
            if (known != null) {
                title = J.s(known, "title");
            }
            return VkanServer.ok(J.o("url_content", J.o("url", url, "title", title)));
        });
        s.route("v20/article/addInfo", Need.LOGIN, r -> VkanServer.ok(J.o("magazine_list", myMagazines(st, r))));
        s.route("v20/Article/edit", Need.LOGIN, r -> {
            JsonObject a = article(st, r.p("id"));
            if (a == null || !J.s(a, "user_id").equals(r.userId())) {
                return VkanServer.fail("只能编辑自己的文章");
            }
            if (r.p("title").trim().isEmpty()) {
                return VkanServer.fail("请输入标题");
            }
            if (r.has("magazine")) {
                JsonObject v = vkan(st, r.p("magazine"));
                if (v == null || !J.s(v, "user_id").equals(r.userId())) {
                    return VkanServer.fail("请选择自己的微刊");
                }
                a.addProperty("magazine_id", r.p("magazine"));
            }
            a.addProperty("title", r.p("title").trim());
            a.addProperty("description", r.p("description"));
            return VkanServer.ok("修改成功", null);
        });
        s.route("v20/article/addNew", Need.LOGIN, r -> {
            String url = r.p("url").trim();
            if (url.isEmpty() || r.p("title").trim().isEmpty()) {
                return VkanServer.fail("请填写链接和标题");
            }
            JsonObject v = vkan(st, r.p("magazine"));
            if (v == null || !J.s(v, "user_id").equals(r.userId())) {
                return VkanServer.fail("请选择自己的微刊");
            }
            for (JsonElement e : articles(st)) {
                JsonObject x = e.getAsJsonObject();
                if (!J.b(x, "deleted") && url.equals(J.s(x, "source_url")) && J.s(v, "id").equals(J.s(x, "magazine_id"))) {
                    return VkanServer.ok("文章已在该微刊中", J.o("article", J.o("id", null)));
                }
            }
            String id = st.newId();
            JsonObject a = J.o("id", id, "magazine_id", J.s(v, "id"), "user_id", r.userId(), "title", r.p("title").trim(),
                    "description", r.p("description"), "labels", J.a(), "create_time", String.valueOf(Store.now()),
                    "view_count", "0", "source_url", url);
            articles(st).add(a);
            return VkanServer.ok("发布成功", J.o("article", J.o("id", id, "user_id", r.userId(), "create_time", J.s(a, "create_time"),
                    "url", articleUrl(st, id), "share_count", 0, "view_count", 0, "like_count", 0, "recommend_count", 0,
                    "title", J.s(a, "title"), "description", J.s(a, "description"), "img_url", "", "change_time",
                    J.s(a, "create_time"), "category_id", 0, "magazine_id", J.s(v, "id"), "group_id", 0,
                    "author_recommend", 0, "is_like", 0)));
        });

        // ------------------------------------------------------------ users' magazines
        s.route("v20/Magazine/detail", Need.TOKEN, r -> {
            JsonObject v = vkan(st, r.p("id"));
            if (v == null) {
                return VkanServer.fail("微刊不存在");
            }
            v.addProperty("view_count", String.valueOf(J.i(v, "view_count") + 1));
            JsonArray labels = new JsonArray(); // the app puts its own "全部" (id 0) first
            for (JsonObject a : vkanArticles(st, v)) {
                for (JsonElement l : J.arr(a, "labels")) {
                    JsonObject lab = J.find(J.arr(st.data, "labels"), "id", l.getAsString());
                    if (lab != null && !labels.contains(lab)) {
                        labels.add(lab);
                    }
                }
            }
            JsonObject m = magazineEntity(st, r, v);
            return VkanServer.ok(J.o("magazine", m, "user", st.userOut(st.user(J.s(v, "user_id"))), "label_list", labels,
                    "actions", J.a(Store.action("magazine.subscribe", st.api("v20/Magazine/subscribe"), "POST"),
                            Store.action("magazine.article", st.api("v20/magazine/article?magazine_id=" + J.s(v, "id")), "GET")),
                    "share", m.get("share")));
        });
        s.route("v20/Magazine/subscribe", Need.LOGIN, r -> {
            JsonObject v = vkan(st, r.p("id"));
            if (v == null) {
                return VkanServer.fail("微刊不存在");
            }
            JsonArray subs = J.arr(v, "subscribers");
            if (J.contains(subs, r.userId())) {
                J.remove(subs, r.userId());
                return VkanServer.ok("已取消订阅", J.o("is_subscribed", 0));
            }
            subs.add(r.userId());
            return VkanServer.ok("订阅成功", J.o("is_subscribed", 1));
        });
        s.route("v20/magazine/article", Need.TOKEN, r -> {
            JsonObject v = vkan(st, r.p("magazine_id"));
            if (v == null) {
                return VkanServer.fail("微刊不存在");
            }
            String label = r.p("label_id");
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (JsonObject a : vkanArticles(st, v)) {
                if (label.isEmpty() || "0".equals(label) || J.contains(J.arr(a, "labels"), label)) {
                    all.add(articleDomain(st, a));
                }
            }
            Routes.Paged p = Routes.pageToEmpty(st, r, all, "v20/magazine/article", "magazine_id", "label_id");
            return VkanServer.ok(J.o("count", String.valueOf(all.size()), "article_list", p.items, "next_page", p.next));
        });
        s.route("home/magazine/articleManage", Need.LOGIN, r -> {
            JsonObject v = vkan(st, r.p("magazine_id"));
            if (v == null || !J.s(v, "user_id").equals(r.userId())) {
                return VkanServer.fail("只能管理自己的微刊");
            }
            List<JsonElement> all = new ArrayList<JsonElement>();
            String lastMonth = "";
            for (JsonObject a : vkanArticles(st, v)) {
                String month = Store.date(Long.parseLong(J.s(a, "create_time")), "yyyy年MM月");
                if (!month.equals(lastMonth)) {
                    all.add(J.o("string", month));
                    lastMonth = month;
                }
                all.add(articleDomain(st, a));
            }
            Routes.Paged p = Routes.page(st, r, all, "home/magazine/articleManage", "magazine_id");
            if (p.next == null) {
                // ArticleManagerActivity reads next_page on every page and ends its list on an empty one.
                p.next = Store.action("next_page", st.api("home/magazine/articleManage") + "?magazine_id="
                        + Routes.enc(r.p("magazine_id")) + "&page=" + (Math.max(1, r.pInt("page", 1)) + 1), "GET");
            }
            return VkanServer.ok(J.o("count", String.valueOf(vkanArticles(st, v).size()), "article_list", p.items,
                    "next_page", p.next));
        });
        s.route("v20/Article/delete", Need.LOGIN, r -> {
            String id = r.p("id");
            JsonObject a = article(st, id);
            if (a != null && J.s(a, "user_id").equals(r.userId())) {
                a.addProperty("deleted", true);
                return VkanServer.ok("删除成功", J.o("task", null));
            }
            for (JsonElement e : J.arr(st.data, "vkans")) {
                JsonObject v = e.getAsJsonObject();
                if (J.s(v, "user_id").equals(r.userId()) && J.contains(J.arr(v, "collected"), id)) {
                    J.remove(J.arr(v, "collected"), id);
                    return VkanServer.ok("已移出微刊", J.o("task", null));
                }
            }
            return VkanServer.fail("只能删除自己的文章");
        });
        s.route("Api/Magazine/MagazineDelete", Need.LOGIN, r -> {
            JsonObject v = vkan(st, r.p("id"));
            if (v == null || !J.s(v, "user_id").equals(r.userId())) {
                return VkanServer.fail("只能删除自己的微刊");
            }
            v.addProperty("deleted", true);
            if (J.s(r.user, "only_magazine_id").equals(J.s(v, "id"))) {
                r.user.addProperty("only_magazine_id", 0);
            }
            return VkanServer.ok("删除成功", null);
        });
        s.route("Api/Magazine/getRandomPic", Need.LOGIN, r -> VkanServer.ok(J.o("magazine", null,
                "img_info", coverChoices(st), "actions", J.a(Store.action("Magazine.addWk", st.api("Api/Magazine/addWk"), "POST")))));
        s.route("home/magazine/editMagazine", Need.LOGIN, r -> {
            JsonObject v = vkan(st, r.p("magazine_id"));
            if (v == null || !J.s(v, "user_id").equals(r.userId())) {
                return VkanServer.fail("只能编辑自己的微刊");
            }
            if ("POST".equals(r.method) && (r.has("title") || r.has("img_id"))) {
                Res bad = checkVkan(r);
                if (bad != null) {
                    return bad;
                }
                v.addProperty("title", r.p("title").trim());
                v.addProperty("description", r.p("description"));
                v.addProperty("img_id", r.p("img_id"));
                return VkanServer.ok("保存成功", J.o("magazine", magazineEntity(st, r, v)));
            }
            return VkanServer.ok(J.o("magazine", J.o("id", J.s(v, "id"), "user_id", J.s(v, "user_id"),
                            "create_time", J.s(v, "create_time"), "title", J.s(v, "title"), "view_count", J.s(v, "view_count"),
                            "subscribe_count", String.valueOf(J.arr(v, "subscribers").size()),
                            "description", J.s(v, "description"), "article_count", String.valueOf(vkanArticles(st, v).size()),
                            "img_info", J.o("src", imgSrc(st, v), "file_id", J.s(v, "img_id"))),
                    "img_info", coverChoices(st), "actions", J.a()));
        });
        s.route("Api/Magazine/addWk", Need.LOGIN, r -> {
            Res bad = checkVkan(r);
            if (bad != null) {
                return bad;
            }
            String id = st.newId();
            JsonObject v = J.o("id", id, "user_id", r.userId(), "title", r.p("title").trim(), "description", r.p("description"),
                    "img_id", r.p("img_id"), "type", "1", "view_count", "0", "like_count", "0",
                    "create_time", String.valueOf(Store.now()), "subscribers", J.a());
            J.arr(st.data, "vkans").add(v);
            if (J.i(r.user, "only_magazine_id") == 0) {
                r.user.addProperty("only_magazine_id", Integer.parseInt(id));
            }
            return VkanServer.ok("创建成功", J.o("magazine", magazineEntity(st, r, v)));
        });
        s.route("v20/My/magazine", Need.LOGIN, r -> userMagazines(st, r, r.userId()));
        s.route("v20/User/magazine", Need.TOKEN, r -> userMagazines(st, r, r.has("id") ? r.p("id") : r.userId()));
        s.route("v20/My/subscribe", Need.TOKEN, r -> {
            String uid = r.has("id") ? r.p("id") : r.userId();
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (JsonElement e : J.arr(st.data, "vkans")) {
                JsonObject v = e.getAsJsonObject();
                if (!J.b(v, "deleted") && uid != null && J.contains(J.arr(v, "subscribers"), uid)) {
                    all.add(magazineEntity(st, r, v));
                }
            }
            Routes.Paged p = Routes.page(st, r, all, "v20/My/subscribe", "id");
            return VkanServer.ok(J.o("next_page", p.next, "magazine_list", p.items, "actions", J.a()));
        });
        s.route("v20/Magazine/page", Need.NONE, r -> {
            JsonObject v = vkan(st, r.p("id"));
            if (v == null) {
                return Raw.html(Pages.page("微刊", "<p>微刊不存在。</p>"));
            }
            StringBuilder b = new StringBuilder("<p>").append(Pages.esc(J.s(v, "description"))).append("</p>");
            for (JsonObject a : vkanArticles(st, v)) {
                b.append("<h2>").append(Pages.esc(J.s(a, "title"))).append("</h2>");
            }
            return Raw.html(Pages.page(J.s(v, "title"), b.toString()));
        });
        s.route("Api/My/page", Need.NONE, r -> {
            JsonObject u = st.user(r.p("id"));
            return Raw.html(Pages.page(u == null ? "用户" : J.s(u, "nickname"),
                    "<p>" + Pages.esc(u == null ? "用户不存在。" : J.s(u, "description")) + "</p>"));
        });

        RoutesPay.register(s);
    }

    static JsonArray myMagazines(Store st, Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : J.arr(st.data, "vkans")) {
            JsonObject v = e.getAsJsonObject();
            if (r.userId().equals(J.s(v, "user_id")) && !J.b(v, "deleted")) {
                list.add(J.o("id", J.s(v, "id"), "user_id", J.s(v, "user_id"), "img_id", J.s(v, "img_id"),
                        "title", J.s(v, "title"), "description", J.s(v, "description"), "template_id", 0,
                        "template_img_id", 0, "view_count", J.i(v, "view_count"), "article_count", vkanArticles(st, v).size(),
                        "share_count", 0, "like_count", J.i(v, "like_count"),
                        "subscribe_count", J.arr(v, "subscribers").size(), "is_subscribed", 0,
                        "create_time", J.s(v, "create_time"), "update_time", J.s(v, "create_time"),
                        "change_time", J.s(v, "create_time"), "img_info", J.o("src", imgSrc(st, v), "file_id", J.s(v, "img_id"))));
            }
        }
        return list;
    }

    static JsonArray coverChoices(Store st) {
        JsonArray a = new JsonArray();
        for (int i = 1; i <= 4; i++) {
            a.add(J.o("id", 9100 + i, "file_id", 9100 + i, "src", st.base + "img/f" + (9100 + i) + ".png", "imageUrl", "", "text", "", "text2", ""));
        }
        return a;
    }

    static Res checkVkan(Req r) {
        String title = r.p("title").trim();
        if (title.isEmpty() || title.length() > 20) {
            return VkanServer.fail("微刊名称为1-20个字");
        }
        if (!r.has("img_id")) {
            return VkanServer.fail("请选择封面");
        }
        return null;
    }

    static Res userMagazines(Store st, Req r, String uid) {
        JsonArray list = new JsonArray();
        for (JsonElement e : J.arr(st.data, "vkans")) {
            JsonObject v = e.getAsJsonObject();
            if (uid != null && uid.equals(J.s(v, "user_id")) && !J.b(v, "deleted")) {
                JsonObject m = magazineEntity(st, r, v);
                m.addProperty("is_subscribed", "1".equals(J.s(m, "is_subscribed")) ? 1 : 0);
                list.add(m);
            }
        }
        boolean self = r.user != null && r.userId().equals(uid);
        JsonArray actions = self ? J.a(Store.action("Magazine.addWk", st.api("Api/Magazine/addWk"), "POST"),
                Store.action("magazine.create", st.api("Api/Magazine/getRandomPic"), "GET")) : J.a();
        return VkanServer.ok(J.o("actions", actions, "magazine_list", list));
    }
}
