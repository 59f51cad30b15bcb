/*
 * Retrofit endpoints for magazines and their labelled articles, resource lists, search, invitation
 * posters, collecting, replying and marking items read. Some methods use fixed relative paths.
 * Others take the whole URL from the caller through @Url, so the same response types can be loaded
 * from links the server returns. Path prefixes differ between methods (v20, V30, V40, home, Api),
 * so each call keeps its own.
 */
package com.valneria.vkan.api;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.PosterResult;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.ResultEntity;
import com.valneria.vkan.domain.score.HttpScoreDomain;
import com.valneria.vkan.domain.vkan.HttpLabelArticleDomain;
import com.valneria.vkan.domain.vkan.HttpVkanHomeDomain;
import com.valneria.vkan.domain.vkan.KingDataResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 微刊接口
 */

public interface VkanApi {
    @GET("v20/Magazine/detail")
    Observable<ResultEntity<HttpVkanHomeDomain>> getVkanhome(@Query("id") String id);

    @GET("v20/magazine/article")
    Observable<ResultEntity<HttpLabelArticleDomain>> getLableArticle(@Query("magazine_id") String category_id, @Query("label_id") String label_id);


    @GET
    Observable<ResultEntity<HttpLabelArticleDomain>> getmoreLableArticle(@Url String url);

    /**
     * magazine_id is appended as a query parameter to whatever URL the caller supplies.
     */
    @GET
    Observable<ResultEntity<HttpLabelArticleDomain>> getArticleMoreManage(@Url String url, @Query("magazine_id") String magazine_id);

    @GET("home/magazine/articleManage")
    Observable<ResultEntity<HttpLabelArticleDomain>> getArticleManage(@Query("magazine_id") String magazine_id);

    /**
     * Deletes an article through a caller-supplied URL and, unlike the other calls, returns a
     * score-type response.
     */
    @POST
    @FormUrlEncoded
    Observable<HttpScoreDomain> delarticle(@Url String url, @Field("id") String id);

    /**
     * Unlike the other fixed paths here, this one starts with Api/ rather than a version segment.
     */
    @POST("Api/Magazine/MagazineDelete")
    @FormUrlEncoded
    Observable<ResultDomain<Object>> delVkan(@Field("id") String id);

    /**
     * Subscribe and unsubscribe: the URL is the magazine's action link, the form field "id" its id.
     */
    @POST
    @FormUrlEncoded
    Observable<HttpResultDomain> vkanSub(@Url String url, @Field("id") String id);

    @POST
    @FormUrlEncoded
    Observable<HttpResultDomain> vkanUnSub(@Url String url, @Field("id") String id);

    //通用资料列表
    @GET
    Observable<ResultDomain<KingDataResult>> getKingCollectList(@Url String url);

    //邀请函及权益通知
    @GET("V30/Main/invitePoster")
    Observable<ResultDomain<PosterResult>> getInvitePoster(@Query("type") String type);


    //搜索
    @GET
    Observable<ResultDomain<KingDataResult>> getSearch(@Url String url, @Query("con") String con);

    //知库首页资料集合列表
    @GET
    Observable<ResultDomain<KingDataResult>> kingHomePage(@Url String url, @Query("isReply") int isReply);

    //是否已经收藏通用资料
    @FormUrlEncoded
    @POST("V40/NewsKingOper/nk_collect")
    Observable<ResultDomain> getIsCollect(@Field("subject_id") int subject_id, @Field("oper") int oper);

    //推广积分通知接口
    @FormUrlEncoded
    @POST("V40/NewsKingPoint/notify_share")
    Observable<ResultDomain<KingDataResult>> getNKShare(@Field("subject_id") String subject_id);


    /**
     * Sends the id under the form key subJectID, with a capital J, while getIsCollect and
     * getNKShare use subject_id. The key goes out exactly as written, so keep this spelling.
     */
    @FormUrlEncoded
    @POST("V40/NewsKingOper/nkReply")
    Observable<ResultDomain<KingDataResult>> getReply(@Field("subJectID") String subject_id, @Field("answer") String answer);


    /**
     * Uses the same subJectID form key as getReply.
     */
    @FormUrlEncoded
    @POST("V40/NewsKingOper/nkRead")
    Observable<ResultDomain<KingDataResult>> getNkRead(@Field("subJectID") String subject_id);


}
