/*
 * Holds one city entry, an id and a name, as a serializable value with a fixed serialVersionUID.
 */
package com.valneria.vkan.domain.city;

import java.io.Serializable;

/**
 * @Description: city表 列表 item
 */
public class CityDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String name;

    @Override
    public String toString() {
        return "DataDomain [id=" + id + ", name=" + name + "]";
    }
}
