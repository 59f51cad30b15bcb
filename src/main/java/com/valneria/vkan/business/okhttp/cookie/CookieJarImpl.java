/*
 * Lets OkHttp keep cookies in a CookieStore: cookies of each response are added under its url and
 * looked up again for each request to a url.
 */
package com.valneria.vkan.business.okhttp.cookie;

import com.valneria.vkan.business.okhttp.cookie.store.CookieStore;
import com.valneria.vkan.business.okhttp.cookie.store.HasCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * An OkHttp CookieJar backed by a CookieStore.
 */
public class CookieJarImpl implements CookieJar, HasCookieStore {
    private final CookieStore cookieStore;

    public CookieJarImpl(CookieStore cookieStore) {
        // Failing at construction keeps a missing store from surfacing later inside a network
        // call.
        if (cookieStore == null) {
            throw new IllegalArgumentException("cookieStore can not be null.");
        }
        this.cookieStore = cookieStore;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.add(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }

    @Override
    public CookieStore getCookieStore() {
        return cookieStore;
    }
}
