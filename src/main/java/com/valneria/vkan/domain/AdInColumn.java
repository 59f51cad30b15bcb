package com.valneria.vkan.domain;

/**
 * The advert line a think column page hands over through showAdInColumn: {"title":…, "url":…}.
 */
public class AdInColumn {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
