package com.valneria.vkan.ui.widgets.gsyvideoplayer.model;

/**
 * One player option: category, name and value (e.g. 4, "framedrop", 50).
 */
public class VideoOptionModel {
    private final int category;
    private final String name;
    private final int valueInt;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.valueInt = value;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public int getValueInt() {
        return valueInt;
    }
}
