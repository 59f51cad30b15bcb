/*
 * Marks an object that exposes the CookieStore it uses.
 */
package com.valneria.vkan.business.okhttp.cookie.store;

public interface HasCookieStore {
    public CookieStore getCookieStore();
}
