/*
 * Retrofit service with two Rx calls: one fetches launch data (logo and tab popups), the other
 * downloads a file from a full URL given at call time.
 */
package com.valneria.vkan.ui.activitys.tabhost.presenter

import com.valneria.vkan.domain.ResultDomain
import com.valneria.vkan.domain.logo.LogoData

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Url

interface MainBase {

    @GET("v30/Main/launchData")
    fun downLoadImgAndTips(): Observable<ResultDomain<LogoData>>

    @GET
    fun downLoad(@Url fileUrl: String): Observable<ResponseBody>

}
