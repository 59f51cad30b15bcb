/*
 * Lets the user pick the column to contribute to, in the second step of the flow. The column list
 * comes from ContributeApi.getCol, is unwrapped by getListContent and is shown in a two-column
 * grid by SelectColAdapter, with pull-down refresh turned off and no next-page source. Tapping a
 * cell passes that ColList to the host activity's onStep2Finished. The title's back action passes
 * null instead.
 */
package com.valneria.vkan.ui.activitys.contribute;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valneria.vkan.R;
import com.valneria.vkan.api.ContributeApi;
import com.valneria.vkan.api.RxService;
import com.valneria.vkan.base.fragment.BaseRecycleViewFragment;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.contribute.ColDomain;
import com.valneria.vkan.ui.activitys.contribute.presenter.SelectColPresenter;
import com.valneria.vkan.ui.activitys.contribute.presenter.SelectColPresenterImpl;
import com.valneria.vkan.ui.activitys.contribute.view.SelectColView;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ContributeSelColFragment extends BaseRecycleViewFragment<ColDomain, SelectColPresenter> implements SelectColView, BaseQuickAdapter.OnRecyclerViewItemClickListener {
    public static ContributeSelColFragment newInstance() {
        Bundle args = new Bundle();
        ContributeSelColFragment fragment = new ContributeSelColFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isFullScream() {
        return false;
    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater, @Nullable ViewGroup container) {
        return super.createView(savedInstanceState, inflater, container);
    }

    @Override
    public boolean pullDownRefresh() {
        // Returning false turns off pull-down refresh for this list.
        return false;
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }

    @Override
    public void initDataView() {
        // The back action reports step 2 with null instead of a column; the cast assumes the host
        // is a ContributeArticleActivity.
        setBaseTitleInfo("选择投稿栏目", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ContributeArticleActivity) getActivity()).onStep2Finished(null);
            }
        });
        mPresenter = new SelectColPresenterImpl(this);
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // Besides building the adapter over an empty list, this sets a vertical two-column grid on
        // recyclerView and registers this fragment for item clicks; mAdapter is replaced on each
        // call.
        List<ColDomain.ColList> mList = new ArrayList<>();
        mAdapter = new SelectColAdapter(R.layout.item_col, mList);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        return mAdapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mAdapter is null until getAdapter has run, so the redraw is skipped before then.
        if (isVisibleToUser && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the adapter's current data, whose items are ColList objects.
        ColDomain.ColList colList = (ColDomain.ColList) mAdapter.getData().get(position);
        ((ContributeArticleActivity) getActivity()).onStep2Finished(colList);
    }

    @Override
    public List getListContent(ColDomain colDomain) {
        // The response wrapper's list field is what the grid displays.
        return colDomain.list;
    }

    @Override
    public Observable<ResultDomain<ColDomain>> getNextPageObservable() {
        // Returns null, so no next-page source is provided for columns.
        return null;
    }

    @Override
    public Observable<ResultDomain<ColDomain>> getInitObserver() {
        return RxService.createApi(ContributeApi.class).getCol();
    }
}
