/*
 * Retrofit endpoints used at launch to check for updates, validate the current token and fetch a
 * token by uuid.
 */
package com.valneria.vkan.api;

import com.valneria.vkan.domain.HttpResultStringDomain;
import com.valneria.vkan.domain.LogoUpdateDomain;
import com.valneria.vkan.domain.logo.CheckTokenDomain;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 闪屏传入
 */

public interface LogoApi {
    @GET("v30/Main/update")
    Observable<LogoUpdateDomain> checkUpdate(@Query("randomNum") double randomNum, @Query("source") String source);


    //checkToken
    @POST("v30/UserAccount/checkToken")
    Observable<CheckTokenDomain> checkToken();

    /**
     * Although this is a POST, uuid is sent as a URL query parameter because the method declares
     * no form fields.
     */
    @POST("v30/UserAccount/getToken")
    Observable<HttpResultStringDomain> getToken(@Query("uuid") String uuid);

}
