/*
 * Models the coupon-list response: inherited result fields plus a data payload holding a list of
 * coupons, and the outer toString embeds the payload's text.
 */
package com.valneria.vkan.domain.http.service.profile;

import com.valneria.vkan.domain.profile.CouponDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 我的优惠券domain
 */
public class HttpResultMyCouponDomain extends HttpResultDomain 
		   implements Serializable{

	private static final long serialVersionUID = 1L;

	public DataDomain data;
	
	/**
	 * Non-static inner class, so each instance holds a reference to an enclosing result object.
	 */
	public class DataDomain implements Serializable{

		private static final long serialVersionUID = 1L;

		public List<CouponDomain> list;

		@Override
		public String toString() {
			return "DataDomain [list=" + list + "]";
		}
	}

	@Override
	public String toString() {
		return "HttpResultProfileDomain [data=" + data + "]";
	}
}
