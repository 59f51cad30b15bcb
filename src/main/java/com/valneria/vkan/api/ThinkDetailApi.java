package com.valneria.vkan.api;

import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.thinktank.ThinkData;
import com.valneria.vkan.ui.activitys.think.domain.CommentCount;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 智库详情API
 */

public interface ThinkDetailApi {
    /**
     * 智库详情列表
     */
    @GET("V30/ZkColumn/getColumnList")
    Observable<ResultDomain<ThinkData>> loadInitData(
            @Query("thinktank_id") String thinktank_id,
            @Query("article_id") String article_id,
            @Query("type") String type
    );

    /**
     * thinktank_id
     * 评论数
     */
    @GET("V30/ZkColumn/getInfoPool")
    Observable<ResultDomain<CommentCount>> getCommentId(@Query("thinktank_id") String thinktank_id);
}
