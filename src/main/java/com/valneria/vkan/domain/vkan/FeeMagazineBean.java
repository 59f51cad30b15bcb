/*
 * Plain data holder for a paid magazine entry, with every field kept as a String.
 */
package com.valneria.vkan.domain.vkan;

/**
 * 收费微刊
 */
public class FeeMagazineBean {

    public String id;
    public String title;
    public String img_id;
    public String money;
    public String day;
    public String status;
    public String time;
}
