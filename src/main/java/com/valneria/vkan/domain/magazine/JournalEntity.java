/*
 * Plain public fields for one article row of a paid magazine's detail list. The counts and the
 * preread flag are kept as strings, and the cover address sits one level down, in img_info.src.
 */
package com.valneria.vkan.domain.magazine;

/**
 * 杂志文章（付费杂志详情的文章列表项）
 */
public class JournalEntity {

    public String title;         // 文章标题
    public String create_time;   // 创建时间
    public String read_time;     // 阅读时长
    public String view_count;    // 阅读数量
    public String comment_count; // 评论数量
    public String is_preread;    // 是否试读，0-否；1-是
    public ImageEntity img_info; // 封面

    public static class ImageEntity {
        public String src;
    }
}
