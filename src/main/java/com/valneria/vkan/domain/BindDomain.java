/*
 * Response model nesting Data and then Bind, whose string fields hold the phone, wechat, alipay,
 * qq and weibo values.
 */
package com.valneria.vkan.domain;

import java.io.Serializable;

public class BindDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	public BindDomain.Data data;

	/**
	 * Inner, non-static class, so each instance needs an enclosing BindDomain.
	 */
	public class Data implements Serializable {

		private static final long serialVersionUID = 1L;
		public BindDomain.Bind bind_list;
	}

	public class Bind implements Serializable {

		private static final long serialVersionUID = 1L;
		public String phone;
		public String wechat;
		public String alipay;
		public String qq;
		public String weibo;

	}
}
