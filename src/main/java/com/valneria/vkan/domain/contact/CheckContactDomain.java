/*
 * Holds a result whose data part pairs a list of ContactDomain relations with a list of
 * ActionDomain entries. The outer class defines no toString, so it uses the inherited one.
 */
package com.valneria.vkan.domain.contact;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 获取通讯录以及好友关系
 */
public class CheckContactDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	public DataDomain data;

	public class DataDomain implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * 通讯录关系
		 */
		public List<ContactDomain> data;

		/**
		 * 添加好友动作
		 */
		public List<ActionDomain> actions;

		/**
		 * Inside DataDomain the name data means the list field, which hides the outer field of the
		 * same name.
		 */
		@Override
		public String toString() {
			return "CheckContactDomain [data=" + data + ", actions=" + actions + "]";
		}
	}
}
