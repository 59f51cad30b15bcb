/*
 * Describes one link: its rel, href, method and params.
 */
package com.valneria.vkan.model;

public class NextPage {
    public String rel;  //类型（next：下一页）

    public String href;

    public String method;

    public String params;
}
