package com.valneria.vkan.support.wheelPicker.entity;

/**
 * One named level of the address data (province, city or county), as read from the address asset.
 * toString gives the name, which is what the wheel adapters show.
 */
public abstract class Area {

    public String areaName;

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String toString() {
        return areaName == null ? "" : areaName;
    }
}
