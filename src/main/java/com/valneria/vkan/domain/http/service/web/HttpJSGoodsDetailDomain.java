/*
 * Holds the reply for a goods detail web page: actions, share info, the page title and the
 * favorite status, inside one data block.
 */
package com.valneria.vkan.domain.http.service.web;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.share.ShareDomain;

import java.io.Serializable;
import java.util.List;

public class HttpJSGoodsDetailDomain extends HttpResultDomain implements
		Serializable {

	private static final long serialVersionUID = 1L;
	public DataDomain data;

	/**
	 * Inner class; each instance needs an enclosing HttpJSGoodsDetailDomain.
	 */
	public class DataDomain implements Serializable {
		public List<ActionDomain> actions; // 动作
		public ShareDomain share;
		public String page_title;// 文章标题
		/**
		 * An int defaults to 0, so an unset status reads as not favorited; no meaning is given
		 * here for values other than 0 and 1.
		 */
		public int collection_status;// 是否收藏，1表示收藏，0表示未收藏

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
