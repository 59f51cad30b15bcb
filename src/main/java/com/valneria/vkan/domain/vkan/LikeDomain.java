/*
 * Same InfoCode shape as LikeData, reached here through data.info_code under HttpResultDomain:
 * code, message, user and like_count.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.logo.UserDomain;

public class LikeDomain extends HttpResultDomain{

	public Data data;
	public static class InfoCode{
		public int code;
		public String message;
		public UserDomain user;
		public int like_count;
	}
	public static class Data{
		public InfoCode info_code;
	}
}
