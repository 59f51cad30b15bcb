package com.valneria.vkan.domain.article;

import java.io.Serializable;

/**
 * One suggested search word of the special search page.
 */
public class KeyWorkDomain implements Serializable {
    private static final long serialVersionUID = 1L;

    public String word;

    public String getWord() {
        return word;
    }
}
