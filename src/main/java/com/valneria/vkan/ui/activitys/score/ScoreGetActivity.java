/*
 * Points history screen. It fills in the hooks of BaseRecycleViewActivity: the first page comes
 * from a fixed endpoint, later pages come from a full URL the base class supplies, and
 * getContentList pulls the record list out of each page. Each record is drawn by ScoreGetAdapter,
 * and the title bar text is set in initView.
 */
package com.valneria.vkan.ui.activitys.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseRecycleViewActivity;
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;
import com.valneria.vkan.base.present.BasePresenter;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.ResultDomain;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

public class ScoreGetActivity extends BaseRecycleViewActivity<ScoreGetData, ScoreGetData.TaskRecordList, BasePresenter> {

    public static void start(Context activity) {
        Intent starter = new Intent(activity, ScoreGetActivity.class);
        activity.startActivity(starter);
    }

    @Override
    protected boolean pullDownRefresh() {
        // Returns false to the base class's pull-down refresh hook.
        return false;
    }

    @Override
    protected View onCreateContentView(Bundle savedInstanceState, LayoutInflater inflater) {
        // Returns null, so no extra content view is supplied.
        return null;
    }

    @Override
    public VBaseRecycleAdapter<ScoreGetData.TaskRecordList> getAdapter() {
        // Sets the list's white background as a side effect, since the base class asks for the
        // adapter after recyclerView exists.
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_white));
        return new ScoreGetAdapter(R.layout.score_list_item);
    }

    @Override
    protected List<ScoreGetData.TaskRecordList> getContentList(ScoreGetData dResultDomain) {
        // Gives the base class the rows of one page; the page's next_page is not read here.
        return dResultDomain.task_record_list;
    }

    @Override
    protected Observable<ResultDomain<ScoreGetData>> getLoadInitObservable() {
        return RxUtil.createApi(ScoreGetApi.class).loadInit();
    }

    @Override
    protected Observable<ResultDomain<ScoreGetData>> getLoadMoreObservable(String url) {
        // Each later page is fetched from whatever URL the base class passes in.
        return RxUtil.createApi(ScoreGetApi.class).loadMore(url);
    }

    @Override
    public void initView() {
        setBaseTitleInfo("积分明细", this);
    }

    // ----------------------网络请求相关架构--------------------------
    public interface ScoreGetApi {

        @GET("v20/Task/getTaskRecord")
        Observable<ResultDomain<ScoreGetData>> loadInit();

        @GET
        Observable<ResultDomain<ScoreGetData>> loadMore(@Url String url);
    }
}
