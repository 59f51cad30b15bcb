/*
 * Wraps a response whose payload is one list of MagazineDomain entries.
 */
package com.valneria.vkan.domain.http.service.article;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;

import java.io.Serializable;
import java.util.List;

public class UserVkanListDomain extends HttpResultDomain implements Serializable{

	private static final long serialVersionUID = 1L;
	public DataDomain data;

	public class DataDomain implements Serializable{
		
		private static final long serialVersionUID = 1L;
		public List<MagazineDomain> magazine_list;

		@Override
		public String toString() {
			return "DataDomain [magazine_list=" + magazine_list + "]";
		}
		
	}

	@Override
	public String toString() {
		// String concatenation prints null for an unset data or magazine_list, so logging an empty
		// result does not throw.
		return "UserVkanListDomain [data=" + data + "]";
	}

}
