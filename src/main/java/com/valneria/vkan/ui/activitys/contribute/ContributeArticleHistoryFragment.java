/*
 * Lists the user's past contributions, either all of them or only the accepted ones, depending on
 * the tag passed to newInstance. The base list fragment requests the first page through
 * getInitObserver and follows the next_page link that getListContent stores for each response.
 * Pull-to-refresh is turned off.
 */
package com.valneria.vkan.ui.activitys.contribute;

import android.os.Bundle;

import com.valneria.vkan.api.ContributeApi;
import com.valneria.vkan.api.RxService;
import com.valneria.vkan.base.fragment.BaseRecycleViewFragment;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.ui.activitys.contribute.domain.ContributeHistoryDataDomain;
import com.valneria.vkan.ui.activitys.contribute.presenter.ContributeHistoryPresenterImpl;
import com.valneria.vkan.ui.activitys.contribute.view.ContributeHistoryView;
import com.valneria.vkan.ui.adapter.ContributeHistoryAdapter;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * 稿件历史记录
 */
public class ContributeArticleHistoryFragment
        extends BaseRecycleViewFragment<ContributeHistoryDataDomain, ContributeHistoryPresenterImpl>
        implements ContributeHistoryView {


    /**
     * Two tags select which history the fragment loads. TAG_ACCEPT and TAG_ALL are the values
     * passed to newInstance.
     */
    public final static String TAG_ACCEPT = "tag_accept";
    public final static String TAG_ALL = "tag_all";
    private final static String KEY_TAG = "tag";

    public static ContributeArticleHistoryFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString(KEY_TAG, tag);
        ContributeArticleHistoryFragment fragment = new ContributeArticleHistoryFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void initDataView() {
        mPresenter = new ContributeHistoryPresenterImpl(this);
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // The adapter starts with an empty list, and the base fragment fills it from
        // getListContent results.
        List<com.valneria.vkan.ui.activitys.contribute.domain.ContributeHistoryDataDomain.ArticleDomain> mList = new ArrayList<>();
        mAdapter = new ContributeHistoryAdapter(mList);
        return mAdapter;
    }


    /**
     * Holds the most recent response's next-page link, and null means no further page is
     * requested.
     */
    private ActionDomain nextPage;

    @Override
    public List getListContent(ContributeHistoryDataDomain contributeHistoryDataDomain) {
        nextPage = contributeHistoryDataDomain.next_page;
        return contributeHistoryDataDomain.article_list;
    }

    @Override
    public Observable<ResultDomain<ContributeHistoryDataDomain>> getNextPageObservable() {
        // Only a null link stops paging here, and the href is passed through unchecked.
        return nextPage == null ? null : RxService.createApi(ContributeApi.class).loadHistoryMore(nextPage.href);
    }

    @Override
    public Observable<ResultDomain<ContributeHistoryDataDomain>> getInitObserver() {
        Observable<ResultDomain<ContributeHistoryDataDomain>> observable;
        Bundle ag = getArguments();
        if (ag != null) {
            String tag = (String) ag.get(KEY_TAG);
            // Only TAG_ALL loads the full history. Any other tag, including a missing one, loads
            // the accepted history.
            observable = TAG_ALL.equals(tag)
                    ? RxService.createApi(ContributeApi.class).getAllHistory()
                    : RxService.createApi(ContributeApi.class).getAcceptHistory();
        } else {
            // With no arguments at all, the full history is loaded.
            observable = RxService.createApi(ContributeApi.class).getAllHistory();
        }
        return observable;
    }


    @Override
    public boolean pullDownRefresh() {
        return false;
    }

}
