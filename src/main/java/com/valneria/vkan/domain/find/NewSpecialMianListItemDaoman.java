/*
 * Serializable list item with an id, name, describe text, is_subscribed and allow_commit int
 * flags, time strings, and an ImageDomain. It also declares a nested image type holding src and
 * file_id.
 */
package com.valneria.vkan.domain.find;

import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;

public class NewSpecialMianListItemDaoman implements Serializable {

	public int id;
	public String name;
	public String describe;
	public int is_subscribed;
	public int allow_commit;
	public String create_time;
	public String change_time;
	/**
	 * Typed as ImageDomain, not as the nested image class below.
	 */
	public ImageDomain img_info;

	public class NewSpecialImageDaoman implements Serializable {

		private static final long serialVersionUID = 1L;
		public String src;
		public int file_id;

		/**
		 * Also prints getClass, the identity hashCode and Object's toString, so the text differs
		 * between instances with equal fields.
		 */
		@Override
		public String toString() {
			return "NewSpecialImageDaoman [file_id=" + file_id + ", src="
					+ src + ", getClass()=" + getClass() + ", hashCode()="
					+ hashCode() + ", toString()=" + super.toString() + "]";
		}

	}

}
