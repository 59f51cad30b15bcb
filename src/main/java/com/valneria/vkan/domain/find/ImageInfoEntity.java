/*
 * Serializable image reference: a source string and a file id, both kept as strings.
 */
package com.valneria.vkan.domain.find;

import java.io.Serializable;

public class ImageInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String src;
    public String file_id;
}
