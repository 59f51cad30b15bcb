/*
 * Shows step one of the contribution flow, a paged list of the user's articles to pick from. The
 * base list fragment loads the first page from getInitObserver and later pages from
 * getNextPageObservable. getListContent records the next-page link on each response. Tapping an
 * item reveals the next button, which hands the adapter's current selection to the hosting
 * activity.
 */
package com.valneria.vkan.ui.activitys.contribute;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.api.ContributeApi;
import com.valneria.vkan.api.RxService;
import com.valneria.vkan.base.fragment.BaseRecycleViewFragment;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.ui.activitys.contribute.domain.ArticleListDomain;
import com.valneria.vkan.ui.activitys.contribute.domain.ContributeArticleDomain;
import com.valneria.vkan.ui.activitys.contribute.presenter.ContributeArticlePresenter;
import com.valneria.vkan.ui.activitys.contribute.presenter.ContributeArticlePresenterImpl;
import com.valneria.vkan.ui.activitys.contribute.view.ContributeArticleView;
import com.valneria.vkan.ui.adapter.ContributeArticleAdapter;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ContributeArticleFragment extends BaseRecycleViewFragment<ContributeArticleDomain, ContributeArticlePresenter>
        implements ContributeArticleView, View.OnClickListener {


    /**
     * 初始化选择文章 Fragment
     */
    public static ContributeArticleFragment newInstance() {

        // The arguments bundle is empty because this step takes no parameters.
        Bundle args = new Bundle();

        ContributeArticleFragment fragment = new ContributeArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private List<ArticleListDomain> mList;
    private ActionDomain nextPage;

    @Override
    public boolean isFullScream() {
        return false;
    }

    @Override
    public View setContentView(Bundle savedInstanceState, LayoutInflater inflater) {
        return inflater.inflate(R.layout.contribute_article, null);
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }

    @BindView(R.id.tv_next)
    TextView tvNext;

    @Override
    public void initDataView() {
        setBaseTitleInfo("选择文章", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mPresenter = new ContributeArticlePresenterImpl(this);
        // Button clicks are read as an RxJava stream, and the subscription is handed to
        // addDisposable so the base class owns it.
        Disposable disposable = RxView.clicks(tvNext)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        FragmentActivity context = getActivity();
                        // The selection is forwarded only when the host is the contribution
                        // activity, so in any other host the button does nothing.
                        if (context instanceof ContributeArticleActivity) {
                            ArticleListDomain currentItem = ((ContributeArticleAdapter) mAdapter).getCurrentItem();
                            if (currentItem == null) {
                                showToast("您还未选择任何文章");
                            } else {
                                ((ContributeArticleActivity) context).onStep1Finished(currentItem);
                            }
                        }
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // A new backing list and adapter are built on each call, and the next-button handler later
        // casts mAdapter to this adapter type.
        mList = new ArrayList<>();
        // This fragment is passed as the click listener, so the adapter's clicks reach onClick
        // below.
        mAdapter = new ContributeArticleAdapter(R.layout.item_contribute_article, mList, this);
        return mAdapter;
    }


    @Override
    public boolean pullDownRefresh() {
        // Returning false turns off pull-to-refresh, so the list loads only initially and through
        // paging.
        return false;
    }


    @Override
    public List getListContent(ContributeArticleDomain contributeArticleDomain) {
        // Each response replaces the stored link, so the next request always follows the latest
        // page's next_page.
        nextPage = contributeArticleDomain.next_page;
        return contributeArticleDomain.article_list;
    }

    @Override
    public Observable<ResultDomain<ContributeArticleDomain>> getNextPageObservable() {
        // Returns null when there is no next link or its href is empty, so no further page request
        // is built.
        return nextPage == null || TextUtils.isEmpty(nextPage.href) ? null : RxService.createApi(ContributeApi.class).loadArticleMore(nextPage.href);
    }

    @Override
    public Observable<ResultDomain<ContributeArticleDomain>> getInitObserver() {
        return RxService.createApi(ContributeApi.class).getAllArticle();
    }

    @Override
    public void onClick(View v) {
        // The next button stays hidden until the user has clicked an item.
        tvNext.setVisibility(View.VISIBLE);
    }

}
