/*
 * Stores OkHttp cookies per HttpUrl: add or fetch by url, list all, and remove one or all with a
 * result flag.
 */
package com.valneria.vkan.business.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore
{

    void add(HttpUrl httpUrl, List<Cookie> cookie);

    List<Cookie> get(HttpUrl httpUrl);

    List<Cookie> getCookies();

    boolean remove(HttpUrl httpUrl, Cookie cookie);

    boolean removeAll();
}
