package com.valneria.vkan.domain.magazine;

/**
 * 画册 父子节点子 数据
 */

public class AlbumItemEntity{
    /**
     * Not Parcelable, unlike AlbumEntity. index and content_size are 0 when never set.
     */
    public int index;//        # 索引
    public String time;//    #  发布时间 2015.1.1
    public String cover_picture;//  # 封面图片
    public String cover_text;//     # 标题
    public int content_size;//      # 内容大小
    public String is_preview;//     # 是否为预览, 大图对应的预览是高斯模糊
}
