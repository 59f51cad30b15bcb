/*
 * Describes a journal with its counts and timestamps as strings, its image info, and a nested
 * VisitorEntity for the user field, which carries its own nickname, head image, title and image.
 */
package com.valneria.vkan.domain.find;

public class JournalEntity {

    public String id;
    public String title;
    public String user_id;
    public String description;
    public String create_time;
    public String view_count;
    public String subscribe_count;
    public String article_count;
    public String img_id;
    public ImageInfoEntity img_info;
    public VisitorEntity user;
    public String sum_weight;

    public static class VisitorEntity {
        public String id;
        public String nickname;
        public String head_img;
        public String title;
        public ImageInfoEntity img_info;
    }
}
