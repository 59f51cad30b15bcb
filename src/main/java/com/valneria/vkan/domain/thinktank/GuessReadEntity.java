package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.find.ImageInfoEntity;

/**
 * One reading item: ids, type, title, image, URL, column name and type, alias and a day, all
 * Strings except the image.
 */
public class GuessReadEntity {
    public String id;
    public String article_id;
    public String type;
    public String title;
    public ImageInfoEntity img_info;
    public String url;
    public String column_name;
    public String column_type;
    public String alias_name;
    public String day;
}
