/*
 * A city of the address data; getCounties returns an empty list in place of a null field.
 */
package com.valneria.vkan.support.wheelPicker.entity;

import java.util.ArrayList;

/**
 * A city with its counties (districts).
 */
public class City extends Area {

    public ArrayList<County> counties = new ArrayList<>();

    public ArrayList<County> getCounties() {
        return counties == null ? new ArrayList<County>() : counties;
    }
}
