/*
 * Stand-in of the app's backend for runs and tests here: the plain HTML pages the app opens in its
 * WebViews (agreement, think columns and articles, magazine homes, articles, orders, shop, ...).
 * Each page exposes callJsMethod(name, ...) for the app's calls into it and, where the app expects it,
 * talks back through window.control.
 */
package vkanstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Pages {

    private Pages() {
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** A JS string literal. */
    static String js(String s) {
        StringBuilder sb = new StringBuilder("'");
        for (char c : (s == null ? "" : s).toCharArray()) {
            if (c == '\'' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '<') {
                sb.append("\\x3c");
            } else {
                sb.append(c);
            }
        }
        return sb.append('\'').toString();
    }

    static String page(String title, String body) {
        return page(title, body, "");
    }

    static String page(String title, String body, String script) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;line-height:1.6}"
                + ".night{background:#222;color:#ddd}a{color:#2b6cb0}</style></head><body>"
                + "<h1>" + esc(title) + "</h1>" + body
                + "<script>var calls=[];function callJsMethod(name){calls.push(name);"
                + "if(name==='setNight'){document.body.className=arguments[1]==='1'?'night':'';}"
                + "if(typeof window[name+'_']==='function'){return window[name+'_'].apply(null,"
                + "Array.prototype.slice.call(arguments,1));}return '';}"
                + script + "</script></body></html>";
    }

    /** One column of a think issue; articles are previews when the reader has no access. */
    static String thinkColumn(Store store, JsonObject day, String type, boolean valid) {
        JsonObject col = J.find(J.arr(store.data, "think_columns"), "type", type);
        StringBuilder b = new StringBuilder();
        b.append("<p>").append(esc(J.s(day, "day"))).append("</p>");
        String first = "";
        for (JsonElement e : J.arr(store.data, "think_articles")) {
            JsonObject a = e.getAsJsonObject();
            if (!J.s(a, "thinktank_id").equals(J.s(day, "id")) || !J.s(a, "column").equals(type)) {
                continue;
            }
            if (first.isEmpty()) {
                first = J.s(a, "id");
            }
            // ThinkDetailActivity appends "?is_night=..." to the url, so it ends in a field that may take it.
            b.append("<h2><a href=\"javascript:void(0)\" onclick=\"window.control&&window.control.call('articleDetail',")
                    .append(esc(js("{\"article_id\":\"" + J.s(a, "id") + "\",\"url\":\""
                            + RoutesContent.thinkArticleUrl(store, J.s(a, "id")) + "&from=zk\",\"is_current\":\"0\"}")))
                    .append(")\">")
                    .append(esc(J.s(a, "title"))).append("</a></h2>");
            b.append("<p>").append(valid ? esc(J.s(a, "body")) : "订阅智库后阅读全文。").append("</p>");
            if ("3".equals(type) && valid) {
                // the data column's picture set (ThinkFigureSaidActivity)
                String pics = "{\"article_id\":\"" + J.s(a, "id") + "\",\"index\":0,\"list\":["
                        + "{\"imageSRC\":\"" + store.base + "img/fig" + J.s(a, "id") + "_1.png\",\"info\":\"图一\"},"
                        + "{\"imageSRC\":\"" + store.base + "img/fig" + J.s(a, "id") + "_2.png\",\"info\":\"图二\"}]}";
                b.append("<p><a href=\"javascript:void(0)\" onclick=\"window.control&&window.control.call('showPhotoArticleNew',")
                        .append(esc(js(pics))).append(")\">查看图集</a></p>");
            }
        }
        String script = "function getArticleId_(){return JSON.stringify({article_id:" + js(first) + "});}";
        return page(col == null ? "智库" : J.s(col, "column_name"), b.toString(), script);
    }
}
