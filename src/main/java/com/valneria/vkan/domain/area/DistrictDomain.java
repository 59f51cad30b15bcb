/*
 * Serializable district record with a name and numeric id, the element type of CityProperDomain's
 * area list.
 */
package com.valneria.vkan.domain.area;

import java.io.Serializable;

/**
 * 主要信息
 */
public class DistrictDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;// :名称
	public int id;//: ID

	@Override
	public String toString() {
		return "DistrictDomain [name=" + name + ", id=" + id + "]";
	}

}
