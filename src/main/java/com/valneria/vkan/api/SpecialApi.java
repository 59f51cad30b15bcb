package com.valneria.vkan.api;

import com.valneria.vkan.domain.article.SpecialKeyWordDomain;
import com.valneria.vkan.domain.base.ResultEntity;
import com.valneria.vkan.domain.theme.SearchSpecialListDomain;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 专题
 */

public interface SpecialApi {


    /**
     * Sends article_id and id as multipart form parts to the URL given by the caller.
     */
    @Multipart
    @POST
    Observable<ResultEntity> commitToSpecial(@Url String url, @Part("article_id") String articleId,@Part("id") String id);

    @GET("http://api.news.example/index.php/home/Discovery/searchIndex")
    Observable<ResultEntity<SpecialKeyWordDomain>> getkeyWords(@Query("type") String type);

    @GET("http://api.news.example/index.php/home/Discovery/searchByType")
    Observable<ResultEntity<SearchSpecialListDomain>> getSpecials(@Query("word") String word,@Query("type") String type);

    /**
     * Same query as getSpecials, but sent to a URL the caller supplies instead of the fixed one.
     */
    @GET
    Observable<ResultEntity<SearchSpecialListDomain>> getmoreSpecials(@Url String url, @Query("word") String word,@Query("type") String type);
}
