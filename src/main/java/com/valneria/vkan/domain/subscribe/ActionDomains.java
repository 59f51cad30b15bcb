/*
 * Plain serializable link description made of four strings: method, params, rel and href.
 */
package com.valneria.vkan.domain.subscribe;

import java.io.Serializable;

public class ActionDomains implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String method;

    public String params;

    public String rel;

    public String href;



    /**
     * String fields are quoted, so a null field prints as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "ActionDomains{" +
                "method='" + method + '\'' +
                ", params='" + params + '\'' +
                ", rel='" + rel + '\'' +
                ", href='" + href + '\'' +
                '}';
    }
}
