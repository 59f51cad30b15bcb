/*
 * Stand-in for okhttputils' CookieStore: where a CookieJarImpl keeps cookies, per url.
 */
package com.zhy.http.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    void add(HttpUrl url, List<Cookie> cookies);

    List<Cookie> get(HttpUrl url);

    boolean removeAll();
}
