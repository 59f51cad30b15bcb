package com.valneria.vkan.business.api;

/**
 * Session state shared by the API calls: the server's session key, set through SessionStore.
 */
public class ApiUrls {
	public static String sessionKey;
}
