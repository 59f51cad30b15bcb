/*
 * A province of the address data; getCities returns an empty list in place of a null field.
 */
package com.valneria.vkan.support.wheelPicker.entity;

import java.util.ArrayList;

/**
 * A province with its cities.
 */
public class Province extends Area {

    public ArrayList<City> cities = new ArrayList<>();

    public ArrayList<City> getCities() {
        return cities == null ? new ArrayList<City>() : cities;
    }
}
