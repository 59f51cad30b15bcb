/*
 * Serializable menu item holding a name, two ActionDomain references (link and action), an
 * activation flag, an id and a count. Only name and link have accessors; the other fields are read
 * and written directly.
 */
package com.valneria.vkan.domain.base;

import com.zalvolor.app.sdk.domain.ActionDomain;

import java.io.Serializable;

/**
 * 主要信息
 */
public class MenuDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public String type;// 类型
	public String name;// 位置名称
	public String urltype;// Url类型
	public ActionDomain link;// 动作接口
	/**
	 * Defaults to 0 unless the five-argument constructor sets it.
	 */
	public int actived;// 是否激活(0 默认 1激活)
	public ActionDomain action;// 动作接口
	public String id;// 返回ID
	public int number;// 数量

	/**
	 * Sets only name and link; actived and number stay 0 and the string fields stay null.
	 */
	public MenuDomain(String name, ActionDomain link) {
		super();
		this.name = name;
		this.link = link;
	}
	public MenuDomain(ActionDomain link, String name, String id, int actived,
			int number) {
		super();
		this.link = link;
		this.name = name;
		this.id = id;
		this.actived = actived;
		this.number = number;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ActionDomain getLink() {
		return link;
	}

	public void setLink(ActionDomain link) {
		this.link = link;
	}

	@Override
	public String toString() {
		return "MenueDomain [type=" + type + ", urltype=" + urltype + ", name="
				+ name + ", link=" + link + ", actived=" + actived
				+ ", action=" + action + ", id=" + id + ", number=" + number
				+ "]";
	}
}
