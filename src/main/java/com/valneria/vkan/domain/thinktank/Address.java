package com.valneria.vkan.domain.thinktank;

/**
 * Contact record: a name, a mobile number and the address detail text.
 */
public class Address {
    public String name;
    public String mobile;
    public String detail;
}
