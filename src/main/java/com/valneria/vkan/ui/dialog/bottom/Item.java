package com.valneria.vkan.ui.dialog.bottom;

/**
 * One row of the bottom sheet: an icon and its label. The label is also the row view's tag.
 */
public class Item {
    private final int drawableResource;
    private final String title;

    public Item(int drawableResource, String title) {
        this.drawableResource = drawableResource;
        this.title = title;
    }

    public int getDrawableResource() {
        return drawableResource;
    }

    public String getTitle() {
        return title;
    }
}
