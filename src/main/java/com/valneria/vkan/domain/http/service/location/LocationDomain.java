/*
 * Location response: it extends HttpResultDomain, and data holds the city list plus the current
 * city.
 */
package com.valneria.vkan.domain.http.service.location;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.city.CityDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 定位域信息 实体
 */
public class LocationDomain extends HttpResultDomain implements Serializable{

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;
	
	public DataDomain data;
	
	public class DataDomain implements Serializable{
		/**
		 * 序列化ID
		 */
		private static final long serialVersionUID = 1L;
		
		public List<CityDomain> list;
		public CityDomain current;
		@Override
		public String toString() {
			return "DataDomain [list=" + list + ", current=" + current + "]";
		}		
		
	}

	/**
	 * Output nests data's toString, which in turn calls CityDomain.toString for current and for
	 * each list element. A null data prints "LocationDomain [data=null]".
	 */
	@Override
	public String toString() {
		return "LocationDomain [data=" + data + "]";
	}
	
}
