/*
 * A result that adds a data object holding one magazine column.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.HttpResultDomain;

public class ColumnDomain extends HttpResultDomain {
	public DataDomain data;
	
	public class DataDomain {
		public VkanColumnDomain magazine_category;
	}
}
