package com.valneria.vkan.domain;

import java.io.Serializable;

/**
 * A server link: {"rel":…, "href":<absolute URL>, "method":"GET"|"POST", "page_title":…}.
 * Lists carry their next page as one, pages list their operations as one each, and a push
 * payload is parsed as one too (then id, url, date and message_id are filled).
 */
public class ActionDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    public String rel;
    public String href;
    public String method;
    public String page_title;

    /* 推送消息里才有的字段 */
    public String id;
    public String url;
    public String date;
    public String message_id;

    public ActionDomain() {
    }

    public ActionDomain(String rel, String href, String method) {
        this.rel = rel;
        this.href = href;
        this.method = method;
    }

    public ActionDomain(String rel, String href, String method, String page_title) {
        this(rel, href, method);
        this.page_title = page_title;
    }

    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPage_title() {
        return page_title;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }
}
