/*
 * Paid subscription tab built on BaseRecycleViewFragment, which gets the adapter, the first-page
 * and next-page observables and the list extractor from this class. The first page comes from
 * Api/FeeJournal/FeeJournalList, and later pages come from the full URL passed to loadMore. The
 * list reloads from the start on a MicroblogEvent, on any login status change and on the
 * no-network retry. onDestroy undoes both the EventBus registration and the login listener.
 */
package com.valneria.vkan.ui.activitys.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseRecycleViewFragment;
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.event.MicroblogEvent;
import com.valneria.vkan.impl.LoginStatusChangeListener;
import com.valneria.vkan.ui.activitys.home.adapter.PaidArticleAdapter;
import com.valneria.vkan.ui.activitys.home.domain.PaidArticleData;
import com.valneria.vkan.ui.activitys.home.presenter.PaidArticlePresenter;
import com.valneria.vkan.ui.activitys.home.view.PaidArticleView;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * @描述： 目刊付费
 */

public class PaidArticleFragment extends BaseRecycleViewFragment<PaidArticleData, PaidArticleData.ListItem, PaidArticlePresenter>
        implements PaidArticleView {

    public static PaidArticleFragment newInstance() {
        Bundle args = new Bundle();
        PaidArticleFragment fragment = new PaidArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(Bundle savedInstanceState, LayoutInflater inflater) {
        // Checked first because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return null;
    }

    /**
     * No thread mode is given, so EventBus calls this on the thread that posts the event. Any
     * non-null event triggers a full reload.
     */
    @Subscribe
    public void onEventMainThread(MicroblogEvent event) {
        if (event != null) {
            loadInitData();
        }
    }

    @Override
    public VBaseRecycleAdapter<PaidArticleData.ListItem> getAdapter() {
        return new PaidArticleAdapter(R.layout.item_paid_article);
    }

    @Override
    protected List<PaidArticleData.ListItem> getContentList(PaidArticleData dResultDomain) {
        // Pulls the rows out of a page response for the base class to show.
        return dResultDomain.list;
    }

    @Override
    protected Observable<ResultDomain<PaidArticleData>> getLoadInitObservable() {
        return RxUtil.createApi(Recommend.class)
                .initData();
    }

    @Override
    protected Observable<ResultDomain<PaidArticleData>> getLoadMoreObservable(String url) {
        // Later pages ignore the base path: @Url makes Retrofit request the given URL directly.
        return RxUtil.createApi(Recommend.class)
                .loadMore(url);
    }

    interface Recommend {
        @GET("Api/FeeJournal/FeeJournalList")
        Observable<ResultDomain<PaidArticleData>> initData();

        @GET
        Observable<ResultDomain<PaidArticleData>> loadMore(@Url String url);
    }

    /**
     * Kept in a final field so that onDestroy removes the same instance that initView added.
     */
    private final LoginStatusChangeListener loginListener = new LoginStatusChangeListener() {
        @Override
        public void statusChanged(boolean isLogin) {
            loadInitData();
        }
    };

    @Override
    protected void initView() {
        // The paid list is reloaded on every login status change, both log in and log out. A
        // repeated initView adds the one listener only once; onDestroy removes it.
        UserManager.getInstance().addOnLoginStatusChangeListener(loginListener);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.rec_gray_f7));
        setBaseTitleInfo("订 阅", null);
        ivBack.setVisibility(View.GONE);
    }

    @Override
    protected boolean onNoNetClick() {
        // A retry after a network error reloads from the first page and returns true to the base
        // class.
        loadInitData();
        return true;
    }

    @Override
    public boolean isShowDialog() {
        return false;
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().removeLoginStatusChangeListener(loginListener);
        EventBus.getDefault().unregister(this);
    }
}
