/*
 * Serializable entry pairing two text strings with an ActionDomain; all three fields are public
 * and set directly, with no constructor beyond the default.
 */
package com.valneria.vkan.domain.area;

import com.zalvolor.app.sdk.domain.ActionDomain;

import java.io.Serializable;

/**
 * 主要信息
 */
public class DistrictAreaDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public String text;// 文本内容
	public String text2;// 文本内容2
	public ActionDomain action;// 动作接口

	@Override
	public String toString() {
		return "DistrictAreaDomain [text=" + text + ", text2=" + text2 + ", action=" + action + "]";
	}

}
