/*
 * One tile: an image URL, a target URL, and top and bottom description text.
 */
package com.valneria.vkan.domain.profile;

/**
 * 标题信息
 */
public class TitleDomain{
    public String img_url;
    public String url;
    public String top_desc;
    public String bottom_desc;
}
