/*
 * Holds a location result, with a list of CityDomain entries and one current CityDomain, in the
 * inner DataDomain under data.
 */
package com.valneria.vkan.domain.http.service.location;

import com.valneria.vkan.domain.city.CityDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultLocationDomain extends HttpResultDomain implements Serializable{

	private static final long serialVersionUID = 1L;

	/** data 对象 */
	public DataDomain data;

	public class DataDomain implements Serializable {
		private static final long serialVersionUID = 1L;
		/** list数组 */
		public List<CityDomain> list;
		/** current 对象 */
		public CityDomain current;
		@Override
		public String toString() {
			return "DataDomain [list=" + list + ", current=" + current + "]";
		}
		
	}
	
	/**
	 * The outer toString prints only data, which in turn prints list and current through
	 * DataDomain's own toString.
	 */
	@Override
	public String toString() {
		return "HttpResultLocationDomain [data=" + data + "]";
	}
	
}
