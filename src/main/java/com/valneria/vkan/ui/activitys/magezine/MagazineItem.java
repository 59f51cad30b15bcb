/*
 * Holds one carousel page. count is a display label set by MagazinePagerAdapter, and because it is
 * transient, Java serialization skips it.
 */
package com.valneria.vkan.ui.activitys.magezine;

import java.io.Serializable;

public class MagazineItem implements Serializable {

    public String id;
    public String bg_img;
    public String icon;
    public String label;
    public String title;
    public String desc;
    public String url;
    public String journal_id;

    public transient String count;
}
