/*
 * Holds one photo album: the album's paths and name plus its photos as PhotoInfo objects, each
 * public field filled directly with no checks.
 */
package com.valneria.vkan.domain.photo;

import java.io.Serializable;
import java.util.List;

/**
 * 相册
 * 
 */
public class AlbumInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    public int                image_id;

    public String             path_absolute;                                                             // 绝对路径

    public String             path_file;                                                                 // 目录

    public String             name_album;                                                                // 相册名

    /**
     * May be null or empty; nothing here creates it.
     */
    public List<PhotoInfo>    list;                                                                      // 相片

    /**
     * Builds the text from every field, printing the list through List.toString, so each
     * PhotoInfo's own toString shows up inside the brackets.
     */
    @Override
    public String toString()
    {
        return "AlbumInfo [image_id=" + image_id + ", path_absolute=" + path_absolute + ", path_file=" + path_file + ", name_album=" + name_album + ", list=" + list + "]";
    }

}
