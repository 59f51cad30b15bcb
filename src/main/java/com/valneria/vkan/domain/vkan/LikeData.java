/*
 * Wraps an InfoCode reply: int code, message, a UserDomain user and like_count.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.logo.UserDomain;

public class LikeData {

	public InfoCode info_code;

	public static class InfoCode {
		public int code;
		public String message;
		public UserDomain user;
		public int like_count;
	}
}
