/*
 * Recommended-articles tab built on BaseRecycleViewFragment. It gives the base class the adapter,
 * the V30/Article/recommend first-page request, a full-URL next-page request and the list
 * extractor. initView creates a RecommendPresenter and asks it for banner data. setBannerData is
 * the callback that turns the returned ads into an auto-scrolling ConvenientBanner header above
 * the list. The no-network retry reloads both the list and the banner.
 */
package com.valneria.vkan.ui.activitys.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseRecycleViewFragment;
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;
import com.valneria.vkan.common.uitls.MyViewUtils;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.config.Constants;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.ui.activitys.home.adapter.RecommendAdapter;
import com.valneria.vkan.ui.activitys.home.domain.BannerData;
import com.valneria.vkan.ui.activitys.home.domain.HomeRecommendData;
import com.valneria.vkan.ui.activitys.home.presenter.RecommendPresenter;
import com.valneria.vkan.ui.activitys.home.view.RecommendView;
import com.valneria.vkan.ui.view.NetworkImageHolderView;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * @描述： 微刊推荐
 */

public class RecommendFragment extends BaseRecycleViewFragment<HomeRecommendData, HomeRecommendData.ListItem, RecommendPresenter>
        implements RecommendView {

    public static RecommendFragment newInstance() {
        Bundle args = new Bundle();
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(Bundle savedInstanceState, LayoutInflater inflater) {
        return null;
    }

    @Override
    public VBaseRecycleAdapter<HomeRecommendData.ListItem> getAdapter() {
        return new RecommendAdapter(R.layout.item_recommend);
    }

    @Override
    protected List<HomeRecommendData.ListItem> getContentList(HomeRecommendData dResultDomain) {
        return dResultDomain.list;
    }

    @Override
    protected Observable<ResultDomain<HomeRecommendData>> getLoadInitObservable() {
        return RxUtil.createApi(Recommend.class)
                .initData();
    }

    @Override
    protected Observable<ResultDomain<HomeRecommendData>> getLoadMoreObservable(String url) {
        return RxUtil.createApi(Recommend.class)
                .loadMore(url);
    }

    public interface Recommend {
        @GET("V30/Article/recommend")
        Observable<ResultDomain<HomeRecommendData>> initData();

        @GET("v20/Discovery1")
        Observable<ResultDomain<BannerData>> loadBanner();

        @GET
        Observable<ResultDomain<HomeRecommendData>> loadMore(@Url String url);
    }

    @Override
    protected void initView() {
        // The presenter is created here, before the banner request made through it.
        mPresenter = new RecommendPresenter(this);
        mPresenter.loadBannerData();
        recyclerView.setBackgroundColor(getResources().getColor(R.color.rec_gray_f7));
    }

    @Override
    protected boolean onNoNetClick() {
        loadInitData();
        // Unlike the paid tab, a retry here also asks for the banner again.
        mPresenter.loadBannerData();
        return true;
    }

    @Override
    public void setBannerData(final List<BannerData.AdList> banners) {
        ConvenientBanner<BannerData.AdList> banner = new ConvenientBanner<>(getContext());
        int height = 0;
        // A zero SCREEN_WEIGHT falls back to 240dp. Otherwise the height keeps a 750 to 420 ratio:
        // a value of 1080 gives 1080 / 750 * 420 = 604.8, truncated to 604 pixels.
        if (Constants.SCREEN_WEIGHT == 0) {
            height = UIUtils.dp2px(getContext(), 240);
        } else {
            height = (int) ((Constants.SCREEN_WEIGHT / 750.0) * 420);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        banner.setLayoutParams(params);
        // Each call builds a new banner and adds it as a list header.
        mAdapter.addHeaderView(banner);
        banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, banners)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The click position indexes the same banners list passed to setPages, and
                        // the ad's type, url and content_id decide where startBanner goes.
                        BannerData.AdList adList = banners.get(position);
                        MyViewUtils.startBanner(getContext(), adList.type, adList.url, adList.content_id);
                    }
                });
        // Looping lets paging wrap from the last ad to the first, and startTurning advances one
        // page every 3000 ms.
        banner.setCanLoop(true);
        banner.startTurning(3000);
    }

    @Override
    public boolean isShowDialog() {
        return false;
    }
}
