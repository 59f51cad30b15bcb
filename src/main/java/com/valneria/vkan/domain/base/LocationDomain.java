/*
 * Serializable snapshot of a located position: date, time, location type, coordinates, radius,
 * city, id and address, all stored as strings.
 */
package com.valneria.vkan.domain.base;

import java.io.Serializable;

public class LocationDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public String date;// 日期
	public String time;// 时间
	public String locType;// 定位类别
	/**
	 * Coordinates are strings, so parsing them to numbers is left to callers.
	 */
	public String lontitude;// 经度
	public String latitude;// 纬度
	public String radius;// 半径
	public String city;// 当前定位地址
	public String id;// 定位地址ID
	public String address;
	

	public LocationDomain() {
		super();
	}
	/**
	 * Sets only city and id; every other field stays null until assigned directly.
	 */
	public LocationDomain(String city, String id) {
		super();
		this.city = city;
		this.id = id;
	}
	@Override
	public String toString() {
		return "LocationDomain [date=" + date + ", time=" + time + ", locType="
				+ locType + ", lontitude=" + lontitude + ", latitude="
				+ latitude + ", radius=" + radius + ", city=" + city + ", id="
				+ id + ", address=" + address + "]";
	}
	
}
