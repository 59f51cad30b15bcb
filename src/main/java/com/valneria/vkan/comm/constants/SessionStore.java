/*
 * Adds a setter for the static sessionKey inherited from ApiUrls, shared process-wide.
 */
package com.valneria.vkan.comm.constants;

import com.valneria.vkan.business.api.ApiUrls;

public class SessionStore extends ApiUrls{

	public static void setSessionKey(String sessionKey) {
		SessionStore.sessionKey = sessionKey;
	}
}
