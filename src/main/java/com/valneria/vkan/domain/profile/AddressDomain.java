/*
 * Serializable value object for one address entry: the contact name and mobile, numeric address,
 * city and area ids, a longitude/latitude pair, the address and area text, an is_default flag and
 * a list of ActionDomain links; toString prints every field.
 */
package com.valneria.vkan.domain.profile;

import com.zalvolor.app.sdk.domain.ActionDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 地址信息 domain
 */
public class AddressDomain implements Serializable {
    private static final long serialVersionUID = 1L;

    public int is_default;
    public String name;
    public String mobile;
    public int address_id;
    public int city_id;
    public int area_id;
    public double longitude;
    public double latidude;
    public String address;
    public String area;
    public List<ActionDomain> actions;


    @Override
    public String toString() {
        return "AddressDomain [is_default=" + is_default + ", name=" + name + ", mobile=" + mobile + ", address_id="
                + address_id + ", city_id=" + city_id + ", area_id=" + area_id + ", longitude=" + longitude
                + ", latidude=" + latidude + ", address=" + address + ", area=" + area + ", actions=" + actions + "]";
    }

}
