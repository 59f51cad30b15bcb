/*
 * Plain holder for a payment option's title, two descriptions, type and color strings.
 */
package com.valneria.vkan.domain;

public class PayEntity {
    public String title;
    public String desc;
    public String type;
    public String color;
    public String desc2;
}
