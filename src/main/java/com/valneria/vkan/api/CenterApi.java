package com.valneria.vkan.api;

import com.valneria.vkan.domain.base.ResultEntity;
import com.valneria.vkan.domain.theme.ListSpecialEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 我的专题
 */

public interface CenterApi {

    @GET
    Observable<ResultEntity<ListSpecialEntity>> getMySpecials(@Url String url);

    /**
     * The full URL is given per call, and the user id is added as the id query parameter.
     */
    @GET
    Observable<ResultEntity<ListSpecialEntity>> getUserSpecials(@Url String url,@Query("id") String id);

}
