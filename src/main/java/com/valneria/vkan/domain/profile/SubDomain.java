/*
 * Response for subscriptions. Its data carries actions, magazine and special lists and a next-page
 * action, and a second next_page also sits on the response itself.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.home.SpeacialDomain;

import java.util.List;

public class SubDomain extends HttpResultDomain {
	public DataDomain data;
	public ActionDomain next_page;
	
	public class DataDomain {
		public ActionDomain next_page;
		public List<ActionDomain> actions;
		public List<MagazineDomain> magazine_list;
		public List<SpeacialDomain> special_list;
	}
}
