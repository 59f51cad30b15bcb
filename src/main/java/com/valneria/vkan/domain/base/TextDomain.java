/*
 * Serializable styled text: the string plus its color and style, both kept as free-form strings
 * and printed by toString.
 */
package com.valneria.vkan.domain.base;

import java.io.Serializable;

public class TextDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public String text; //文本内容
	public String color; //文本颜色
	public String style; //文本风格
	@Override
	public String toString() {
		return "TextDomain [text=" + text + ", color=" + color + ", style="
				+ style + "]";
	}
	
}
