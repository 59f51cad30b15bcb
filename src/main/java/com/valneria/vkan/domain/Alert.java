package com.valneria.vkan.domain;

/**
 * Content of the invite-friends alert: texts for the dialog, and the banner target
 * (type, url, content_id) its button opens.
 */
public class Alert {

    private String title;
    private String subtitle;
    private String botton_title;
    private String description;

    private String type;
    private String url;
    private String content_id;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBotton_title() {
        return botton_title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getContent_id() {
        return content_id;
    }
}
