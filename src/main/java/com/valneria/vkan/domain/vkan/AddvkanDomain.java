/*
 * Reply to adding a vkan: the inherited result fields plus the resulting magazine as data.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;

public class AddvkanDomain extends HttpResultDomain {
	private static final long serialVersionUID = 1L;
	public MagazineDomain data;
}
