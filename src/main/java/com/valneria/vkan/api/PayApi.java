/*
 * Retrofit payment endpoints: two calls post to the pay endpoint and two post to the payItem list
 * endpoint.
 */
package com.valneria.vkan.api;

import com.valneria.vkan.domain.PayContent;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.forum.Content;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 支付
 */

public interface PayApi {
    /**
     * Same path and form fields as requestThinkPayInfo. The two differ only by method name, so
     * they send identical requests.
     */
    @POST("v30/Pay/pay")
    @FormUrlEncoded
    Observable<ResultDomain<PayContent>> requestInfo(
            @Field("param") String param,
            @Field("pay_type") String pay_type);

    @POST("v30/Pay/pay")
    @FormUrlEncoded
    Observable<ResultDomain<PayContent>> requestThinkPayInfo(
            @Field("param") String param,
            @Field("pay_type") String pay_type);

    /**
     * Identical to requestThinkPayList apart from its name; both post only the param field.
     */
    @POST("v30/Pay/payItem")
    @FormUrlEncoded
    Observable<ResultDomain<Content>> requestVkanList(
            @Field("param") String param);

    @POST("v30/Pay/payItem")
    @FormUrlEncoded
    Observable<ResultDomain<Content>> requestThinkPayList(
            @Field("param") String param);



}
