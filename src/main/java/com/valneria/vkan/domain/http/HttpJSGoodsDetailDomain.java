/*
 * Holds a result whose data part carries an action list, a ShareDomain, a page title and a
 * collection flag. Both toString methods print these values.
 */
package com.valneria.vkan.domain.http;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.share.ShareDomain;

import java.io.Serializable;
import java.util.List;

public class HttpJSGoodsDetailDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public DataDomain data;
	
	/**
	 * Declares no serialVersionUID. Its serialized form therefore depends on the JVM-computed
	 * value, which changes when fields change. Being inner, it also needs an enclosing instance.
	 */
	public class DataDomain implements Serializable {

		/**
		 * 商品点击相关操作
		 */
		public List<ActionDomain> actions;

		/**
		 * 商品分享
		 */
		public ShareDomain share;

		/**
		 * 标题
		 */
		public String page_title;

		/**
		 * 是否收藏标志 0没收藏 1收藏
		 */
		public int collection_status;

		/**
		 * Prints all four fields, so adding a field here means updating this string too.
		 */
		@Override
		public String toString() {
			return "DataDomain [actions=" + actions + ", share=" + share
					+ ", page_title=" + page_title + ", collection_status="
					+ collection_status + "]";
		}

	}
	
	@Override
	public String toString() {
		return "HttpResultSearchDomain [data=" + data + "]";
	}
}
