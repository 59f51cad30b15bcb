package com.valneria.vkan.domain.thinktank;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Serializable holder that pairs a path with raw JSON text and a string-to-string map.
 */
public class ThinkLocalDomain implements Serializable{

    /**
     * A fixed serialVersionUID lets earlier serialized copies still be read after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;
    public String path;
    public String jsonData;
    public HashMap<String, String> mapData;

}
