/*
 * Serializable holder for one coupon: its id, date limit, description, title, amount and a
 * follow-up action. The amount and the date limit are kept as text and are not parsed.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.domain.ActionDomain;

import java.io.Serializable;

public class CouponDomain implements Serializable{
	private static final long serialVersionUID = 1L; 
	public int coupons_id;
	public String use_date_limit;
	public String descript;
	public String title;
	public String amount;// 金额数
	public ActionDomain action;
	@Override
	public String toString() {
		return "CouponDomain [coupons_id=" + coupons_id + ", use_date_limit="
				+ use_date_limit + ", descript=" + descript + ", title="
				+ title + ", amount=" + amount + ", action=" + action + "]";
	}
	
}
