/*
 * Serializable search result carrying its own status fields rather than extending
 * HttpResultDomain. Its data holds a list of SearchContent articles and next_page for paging.
 */
package com.valneria.vkan.domain.find;

import com.zalvolor.app.sdk.domain.ActionDomain;

import java.io.Serializable;
import java.util.List;

public class FindSpecialSearchDaomain implements Serializable {

	private static final long serialVersionUID = 1L;
	public int sys_status;
	public int api_status;
	public String info;
	public long current_time;
	public SearchDaomain data;

	/**
	 * Inner class whose instances belong to an enclosing result.
	 */
	public class SearchDaomain implements Serializable{

		private static final long serialVersionUID = 1L;
		public List<SearchContent> article_list;
		public ActionDomain next_page;

	}

}
