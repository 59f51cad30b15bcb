/*
 * Holds compile-time constants only: two boolean switches, debug, beta and release base addresses
 * for an API host and a news host, and a tag string. Nothing here computes these values or chooses
 * between them.
 */
package com.valneria.vkan.business.html;

public class HttpConfig {

	public static final boolean FORMAL = true;
	public static final boolean isDebug = false;

	public static final String HOST_DEBUG = "http://trunk.api.example/index.php/";
	public static final String HOST_DEBUG_NEWS = "http://trunk.news.example/index.php/";
	public static final String HOST_RELEASE = "https://release.api.example/index.php/";
	public static final String HOST_RELEASE_NEWS = "https://release.news.example/index.php/";

	public static final String HOST_DEBUG_BEAT = "http://beta.api.example/index.php/";
	public static final String HOST_DEBUG_BEAT_NEWS = "http://beta.news.example/index.php/";

	public static final String debugTag = "com.valneria.vkan";
}
