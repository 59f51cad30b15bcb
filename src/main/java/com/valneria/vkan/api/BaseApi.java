/*
 * Retrofit interface whose single GET call reports a share for a content id and emits the wrapped
 * server result.
 */
package com.valneria.vkan.api;

import com.valneria.vkan.domain.ResultDomain;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BaseApi {
    /**
     * 分享成功统计接口
     */
    @GET("V30/Zk/shareZkArticle")
    Observable<ResultDomain<Object>> shareSuccess(@Query("content_id") String content_id);
}
