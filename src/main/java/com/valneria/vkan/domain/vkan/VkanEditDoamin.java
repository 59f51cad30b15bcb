/*
 * Reply when editing a vkan: the inherited result fields plus the magazine inside a small data
 * block.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;

public class VkanEditDoamin extends HttpResultDomain {
	public DataDoamin data;
	/**
	 * Inner class not declared Serializable; each instance needs an enclosing VkanEditDoamin.
	 */
	public class DataDoamin{
		public MagazineDomain magazine;
	}
}
