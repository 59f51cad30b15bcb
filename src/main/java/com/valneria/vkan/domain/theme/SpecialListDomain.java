/*
 * A result that adds a data object holding a list of specials.
 */
package com.valneria.vkan.domain.theme;

import com.valneria.vkan.domain.HttpResultDomain;

import java.util.List;

public class SpecialListDomain extends HttpResultDomain {

	private static final long serialVersionUID = 1L;
	
	public DataDomain data;
	
	/**
	 * Inner and not Serializable, unlike the outer result.
	 */
	public class DataDomain {
		public List<SpecialDomain> special_list;
	}
	
}
