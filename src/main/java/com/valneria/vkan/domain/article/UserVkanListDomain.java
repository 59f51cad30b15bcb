/*
 * Response whose data holds a list of magazines. The outer toString prints data, and data prints
 * its list in turn.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;

import java.io.Serializable;
import java.util.List;

public class UserVkanListDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;


	/**
	 * Non-static inner class, so each DataDomain refers back to its enclosing UserVkanListDomain.
	 */
	public class DataDomain implements Serializable {


		private static final long serialVersionUID = 1L;


		public List<MagazineDomain> magazine_list;


		@Override
		public String toString() {
			return "DataDomain [magazine_list=" + magazine_list + "]";
		}

	}

	@Override
	public String toString() {
		return "UserVkanListDomain [data=" + data + "]";
	}


	public DataDomain data;
}
