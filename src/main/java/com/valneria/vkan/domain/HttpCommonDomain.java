/*
 * Response shape whose data carries only an info_code with a numeric code and a message.
 */
package com.valneria.vkan.domain;

public class HttpCommonDomain extends HttpResultDomain {

	public class InfoCode {

		public int code;

		public String message;
	}

	public class Data {

		public InfoCode info_code;

	}

	public Data data;
}
