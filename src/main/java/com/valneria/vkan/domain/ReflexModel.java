package com.valneria.vkan.domain;

/**
 * One intent extra of a page's callReflection call: a key with a string or an int value.
 */
public class ReflexModel {

    private String key;
    private String valueString;
    private int valueAnInt;

    public String getKey() {
        return key;
    }

    public String getValueString() {
        return valueString;
    }

    public int getValueAnInt() {
        return valueAnInt;
    }
}
