/*
 * Url block with a title and a nested image description.
 */
package com.valneria.vkan.domain.subscribe;

import java.io.Serializable;

public class UrlData implements Serializable {

    public String url;
    public String title;

    public MyImageDomain img_info;

    /**
     * src and file_id are private with no accessors, so only reflection can set or read them.
     */
    public class MyImageDomain implements Serializable {

        private String src;

        private int file_id;
    }
}
