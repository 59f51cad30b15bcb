/*
 * User record held in public fields, Serializable so instances can pass through Java
 * serialization.
 */
package com.valneria.vkan.model;

import com.valneria.vkan.domain.comm.ImgInfo;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * Fixed so deserialization does not reject streams over a computed id mismatch.
     */
    private static final long serialVersionUID = 1L;
    public String id;
    public String username;
    public String nickname;
    public String head_img;
    public String status;
    public String title;
    public ImgInfo img_info;

}
