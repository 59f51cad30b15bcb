/*
 * Holds one image's file id and its URL.
 */
package com.valneria.vkan.model;

import java.io.Serializable;

public class ImageInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String file_id;

    public String src;  //图片Url

}
