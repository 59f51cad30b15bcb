/*
 * Holds one magazine item from the find list: counters and timestamps as public fields, plus a
 * cover image in the nested img_info. The fields carry no logic or checks. The timestamps stay
 * strings and the counters are plain ints, so no parsing or range rules apply here.
 */
package com.valneria.vkan.domain.find;

import java.io.Serializable;

/**
 * @Description: 发现列表item
 */
public class AgazineListListDomain implements Serializable {

    /**
     * A fixed serialVersionUID keeps streams readable after compatible changes such as added
     * fields, which the default computed ID would reject.
     */
    private static final long serialVersionUID = 1L;

    public int id;
    public String title;
    public String description;
    public int article_count;
    public int subscribe_count;
    public int view_count;
    public int share_count;
    public int like_count;
    public String create_time;
    public String change_time;
    public String update_time;
    public int template_id;
    public int template_img_id;
    public int is_subscribed;
    public int user_id;
    public int img_id;

    public NewagazineImageDaoman img_info;

    /**
     * Inner, not static, class: serializing an instance also writes its enclosing
     * AgazineListListDomain through the hidden outer reference.
     */
    public class NewagazineImageDaoman implements Serializable {
        private static final long serialVersionUID = 1L;
        public int file_id;
        public String src;
    }

    /**
     * Prints only the scalar fields; img_info is not part of the output.
     */
    @Override
    public String toString() {
        return "AgazineListListDomain [id=" + id + ", title=" + title
                + ", description=" + description + ", article_count="
                + article_count + ", subscribe_count=" + subscribe_count
                + ", view_count=" + view_count + ", share_count=" + share_count
                + ", like_count=" + like_count + ", create_time=" + create_time
                + ", change_time=" + change_time + ", update_time="
                + update_time + ", template_id=" + template_id
                + ", template_img_id=" + template_img_id + ", is_subscribed="
                + is_subscribed + ", user_id=" + user_id + ", img_id="
                + img_id + "]";
    }


}
