/*
 * Serializable response extending HttpResultDomain. Its data holds a list of SpecialContentList
 * entries, actions, next_page for paging, the SpecialContent item itself, and a ShareDomain.
 */
package com.valneria.vkan.domain.find;

import com.valneria.vkan.domain.share.ShareDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class NewFIndItemContent extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public NewFindSpecialContentDoman data;

	/**
	 * Non-static inner class: serializing it also writes the enclosing response, which is
	 * Serializable too.
	 */
	public class NewFindSpecialContentDoman implements Serializable {

		private static final long serialVersionUID = 1L;
		public List<SpecialContentList> list;
		public List<ActionDomain> actions;
		public ActionDomain next_page;
		public SpecialContent special;
		public ShareDomain share;

	}

}
