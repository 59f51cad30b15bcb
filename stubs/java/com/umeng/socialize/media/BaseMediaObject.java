/*
 * Stand-in for UMeng share's media base: what a share carries besides its text.
 */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    private UMImage thumb;
    private String title;
    private String description;

    /** Kotlin's property form (ShareDialog.kt: web.thumb = ...) needs the getter beside the setter. */
    public UMImage getThumb() {
        return thumb;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
