/*
 * Serializable list entry with an id, name, describe text, time strings, a nested action holding
 * rel, href and method, and a nested image holding src and file_id.
 */
package com.valneria.vkan.domain.find;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java computes one from the class shape.
 */
public class NewSpecialListDaoman implements Serializable {

	public int id;
	public NewSpecialactionDaoman action;
	public String name;
	public String describe;
	public String create_time;
	public String change_time;
	public NewSpecialImageDaoman img_info;

	/**
	 * Labels its output NewSpecialDaoman and omits action and img_info.
	 */
	@Override
	public String toString() {
		return "NewSpecialDaoman [id=" + id + ", name=" + name + ", describe="
				+ describe + ", create_time=" + create_time + ", change_time="
				+ change_time + "]";
	}

	public class NewSpecialImageDaoman implements Serializable {

		private static final long serialVersionUID = 1L;
		public String src;
		public int file_id;

	}

	public class NewSpecialactionDaoman implements Serializable {

		private static final long serialVersionUID = 1L;
		public String rel;
		public String href;
		public String method;

	}

}
