package com.valneria.vkan.db.entity;

import java.io.Serializable;

/*
 * detail         | varchar(31) | YES  | 详细地址
 * area           | varchar(31) | YES  | 区
 * city           | varchar(31) | YES  | 市
 * create_time    | datetime    | YES  | 提现申请时间
 * full_address   | varchar(31) | YES  | 全地址
 * id             | int         | NO   | ID
 * mobile         | char(12)    | NO   | 电话
 * name           | varchar(7)  | YES  | 真实姓名
 * province       | varchar(15) | YES  | 省
 * status         | varchar(8)  | YES  | pending_audit:等待审核 auditing:审核中 auditing_failure:审核失败 auditing_pass:审核通过 to_make_voucher:制作凭证 voucher_failure:凭证失败 completed:已完成
 * user_id        | int         | NO   | 用户id
 */

public class AddressDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Every column is a String here, including id, user_id and create_time, so callers parse
	 * numbers and dates themselves.
	 */
	public String detail; // 详细地址
	public String area; // 区
	public String city; // 市
	public String create_time; // 提现申请时间
	public String full_address; // 全地址
	public String id; // ID
	public String mobile; // 电话
	public String name; // 真实姓名
	public String province; // 省
	/**
	 * Holds the raw status code, such as "auditing_pass"; nothing here checks it against the
	 * listed codes.
	 */
	public String status; // pending_audit:等待审核 auditing:审核中 auditing_failure:审核失败 auditing_pass:审核通过 to_make_voucher:制作凭证 voucher_failure:凭证失败 completed:已完成
	public String user_id; // 用户ID
}
