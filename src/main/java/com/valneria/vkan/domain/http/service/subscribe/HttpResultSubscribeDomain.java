/*
 * Carries the subscription reply: periodic updates grouped by date, the cycle-recommended and
 * recommended magazine lists, actions and a next-page link. All of these sit in one data block
 * under the inherited result fields.
 */
package com.valneria.vkan.domain.http.service.subscribe;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.subscribe.SubscribeGroupDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 订阅信息返回结果
 */
public class HttpResultSubscribeDomain extends HttpResultDomain implements
		Serializable {

	private static final long serialVersionUID = 1L;
	public DataDomain data;

	/**
	 * Non-static inner class; Java serialization of an instance also writes its enclosing
	 * HttpResultSubscribeDomain.
	 */
	public class DataDomain implements Serializable {
		// 周期更新杂志
		public List<SubscribeGroupDomain> update;
		// 周期推荐杂志
		public List<MagazineDomain> magazine_list;
		// 推荐杂志
		public List<MagazineDomain> recommend;

		public List<ActionDomain> actions;// 操作

		public ActionDomain next_page;// 下一页

		@Override
		public String toString() {
			// Lists update, recommend, actions and next_page; magazine_list is left out of the
			// text.
			return "DataDomain [update=" + update + ", recommend=" + recommend
					+ ", actions=" + actions + ", next_page=" + next_page + "]";
		}

	}

	@Override
	public String toString() {
		return "HttpResultSubscribeDomain [data=" + data + "]";
	}

}
