/*
 * A result that adds a data object holding a list of magazines.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;

import java.util.List;

public class HttpMagazineListDomain extends HttpResultDomain{
	public Magazines data;
	
	public class Magazines{
		public List<MagazineDomain> magazine_list;
	}
}
