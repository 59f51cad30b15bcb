/*
 * Carries the resulting Magazine in data.magazine on top of HttpResultDomain.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.HttpResultDomain;

public class VkanCreateResultDomain extends HttpResultDomain {

	public Data data;
	
	public static class Data{
		public Magazine magazine;
	}
}
