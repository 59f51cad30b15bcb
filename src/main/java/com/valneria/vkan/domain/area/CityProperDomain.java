/*
 * Serializable city record: a numeric id, a name, and the DistrictDomain list for its districts.
 */
package com.valneria.vkan.domain.area;

import java.io.Serializable;
import java.util.List;

/**
 * 主要信息
 */
public class CityProperDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;// ID
	public String name;//名称
	public List<DistrictDomain> area;//所有地区信息

	@Override
	public String toString() {
		// Area prints through the list's own toString.
		return "CityProperDomain [id=" + id + ", name=" + name + ", area=" + area + "]";
	}

}
