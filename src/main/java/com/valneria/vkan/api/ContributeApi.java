/*
 * Retrofit interface for the contribution flow: it fetches the column list, lists the user's own
 * articles and submissions, and posts a submission that binds a column id, an article id and
 * recommendation words as form fields. The two load-more calls take their address through @Url, so
 * the caller passes the next-page URL, which Retrofit resolves against the base URL instead of a
 * fixed path. Every call returns an RxJava Observable of the server's ResultDomain wrapper.
 */
package com.valneria.vkan.api;

import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.contribute.ColDomain;
import com.valneria.vkan.ui.activitys.contribute.domain.ConfirmDataDomain;
import com.valneria.vkan.ui.activitys.contribute.domain.ContributeArticleDomain;
import com.valneria.vkan.ui.activitys.contribute.domain.ContributeHistoryDataDomain;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * getAllHistory lists every submission, while getAcceptHistory lists only those the user can still
 * use; both page onward through loadHistoryMore.
 */
public interface ContributeApi {
    /**
     * 获取栏目
     */
    @GET("Api/Contribute/ColumnList")
    Observable<ResultDomain<ColDomain>> getCol();

    /**
     * 获取个人投稿列表
     */
    @GET("Api/Contribute/MyArticleList")
    Observable<ResultDomain<ContributeArticleDomain>> getAllArticle();

    /**
     * 加载更多个人投稿列表
     */
    @GET
    Observable<ResultDomain<ContributeArticleDomain>> loadArticleMore(@Url String url);

    /**
     * 个人的全部投稿
     */
    @GET("Api/Contribute/SubmissionList")
    Observable<ResultDomain<ContributeHistoryDataDomain>> getAllHistory();

    /**
     * 个人能使用的投稿
     */
    @GET("Api/Contribute/SubmissionListUse")
    Observable<ResultDomain<ContributeHistoryDataDomain>> getAcceptHistory();

    /**
     * 加载更多投稿
     */
    @GET
    Observable<ResultDomain<ContributeHistoryDataDomain>> loadHistoryMore(@Url String url);

    /**
     * 选择栏目投稿
     */
    @FormUrlEncoded
    @POST("Api/Contribute/UserSubmission")
    Observable<ResultDomain<ConfirmDataDomain>> confirm(@Field("column_id")String colId,@Field("article_id")String articleId,@Field("recommend_words")String recommedWord);


}
