/*
 * Builds the discovery screen: a scrolling list of magazines whose header holds a banner carousel,
 * shortcut icons, four newest-magazine slots, five newest-topic slots, a cover-flow gallery of
 * recommended topics and a horizontal list of recommended journals. initUI wires the views and
 * adapters, then loadData fetches one discovery payload, stores its lists in fields and hands them
 * to surfaceView, which fills the header. surfaceView then looks up a link action and requests the
 * first page of magazines, and loadMoreData follows the nextPage cursor each time the adapter asks
 * for more, until a page is empty, missing or fails. Taps open magazine, topic, article, user,
 * web, search and ranking screens. A magazine opened from the list reports its subscription state
 * back through onActivityResult, which patches the matching row.
 */
package com.valneria.vkan.ui.acitivty.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.okhttp.HttpCallBack;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.CommonUtils;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.NetUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.comm.uitl.ViewUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.model.BannerEntity;
import com.valneria.vkan.model.FindMainEntity;
import com.valneria.vkan.model.ImageInfoEntity;
import com.valneria.vkan.model.JournalEntity;
import com.valneria.vkan.model.MagazineEntity;
import com.valneria.vkan.model.NextPage;
import com.valneria.vkan.model.TopicEntity;
import com.valneria.vkan.model.TotalMagazineEntity;
import com.valneria.vkan.support.coverflow.CoverFlow;
import com.valneria.vkan.support.coverflow.core.PagerContainer;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.home.TopicDetailActivity;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.acitivty.search.SearchActivity;
import com.valneria.vkan.ui.acitivty.tabhost.WebDetailActivity;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.valneria.vkan.ui.adapter.ChoicesAdapter;
import com.valneria.vkan.ui.adapter.GalleryImageHolderView;
import com.valneria.vkan.ui.adapter.TotalMagazineAdapter;
import com.valneria.vkan.ui.view.NetworkImageHolderView;
import com.valneria.vkan.ui.view.SpaceItemDecoration;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
public class FindFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener {

    /**
     * Search entry in the fragment's own layout, not the header; its id routes to SearchActivity
     * in onClick.
     */
    private FrameLayout layout_search;

    //发现列表
    private RecyclerView myRecyclerView;
    /**
     * Paging cursor for the magazine list. It is null until the first magazine page arrives in
     * surfaceView and is replaced by every page loadMoreData receives; its href is the next URL to
     * fetch.
     */
    private NextPage nextPage;

    /**
     * Link actions from the discovery payload, looked up by key ("Discovery.magazine",
     * "Discovery.special") to reach the magazine list and the topic overview.
     */
    private List<ActionDomain> actions;
    private List<MagazineEntity> newMagazineList;  //最新杂志
    private List<TopicEntity> newTopicList;  //最新专题
    /**
     * Banner entries in server order; banner taps index this list by carousel position.
     */
    private List<BannerEntity> mBannerList; //广告数据
    /**
     * Recommended journals passed to mChoicesAdapter; its item clicks index this list by position,
     * so it must stay the list the adapter was given.
     */
    private List<JournalEntity> mJournalList;  //期刊数据

    //发现header
    private LayoutInflater inflater;
    private ScrollView scroll;
    private ConvenientBanner banner;
    private ImageView iv_ranking;
    private ImageView iv_financial;

    /**
     * Horizontal list inside the header, separate from myRecyclerView, which scrolls the whole
     * screen.
     */
    private RecyclerView myRecycler;  //精品期刊

    //最新杂志
    private RelativeLayout newestMagazine_a;
    private RelativeLayout newestMagazine_b;
    private RelativeLayout newestMagazine_c;
    private RelativeLayout newestMagazine_d;

    //最新专题
    private FrameLayout fl_topicImage_a;
    private FrameLayout fl_topicImage_b;
    private FrameLayout fl_topicImage_c;
    private FrameLayout fl_topicImage_d;
    private FrameLayout fl_topicImage_e;

    /**
     * Hosts the ViewPager for recommended topics; pager is taken from it in initUI and gets the
     * cover-flow setup in foundGallery.
     */
    private PagerContainer container;  //精品专题viewPager
    private ViewPager pager;

    /**
     * Captions under the gallery, written for the first topic in foundGallery and again on each
     * page change.
     */
    private TextView tvTopic, tvTopicDesc;
    private TextView tvAttention, tvArticle;

    /**
     * Section headers: tapping the magazine one scrolls the list, and tapping the topic one opens
     * the topic overview.
     */
    private RelativeLayout rl_newestMagazine;
    private RelativeLayout rl_newestTopic;

    //发现杂志adapter
    private TotalMagazineAdapter mTotalAdapter;
    //精品杂志adapter
    private ChoicesAdapter mChoicesAdapter;

    //发现杂志数据
    private List<com.valneria.vkan.domain.find.MagazineEntity> mTotalMagazineList;
    /**
     * Root of the fragment layout, kept after createView returns it.
     */
    private View view;

    /**
     * Retry panel, shown by initUI when there is no network and hidden again by any reply that
     * reaches loadData's onSuccess.
     */
    private RelativeLayout rl_reload; //点击重新加载

    /**
     * Recommended topics behind the gallery; gallery clicks and page changes index it by position.
     */
    private List<TopicEntity> specialTopicList;
    /**
     * Request code (35) for opening a magazine from the list; onActivityResult acts only on
     * results carrying this code.
     */
    private static final int sSubscription = 0x0023;
    /**
     * Page size of 4, handed to the adapter's openLoadMore.
     */
    private static final int sPageSize = 2 * 2;

    /**
     * Returns a fragment with an empty argument bundle; nothing in this class reads arguments.
     */
    public static FindFragment newInstance() {

        Bundle args = new Bundle();

        FindFragment fragment = new FindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated with no parent. The search box, list and retry panel are cached here because
        // initUI uses them.
        view = inflater.inflate(R.layout.fragment_discovery, null);
        layout_search = (FrameLayout) view.findViewById(R.id.layout_search);
        myRecyclerView = (RecyclerView) view.findViewById(R.id.myRecyclerView);
        rl_reload = (RelativeLayout) view.findViewById(R.id.rl_reload);
        return view;
    }

    @Override
    protected void loadInitData() {
        // Both the first start in initUI and the retry panel go through here, so every discovery
        // load runs loadData.
        loadData();
    }

    @Override
    protected void initUI() {
        // Kept in a field because noMoreData inflates its footer with it later.
        inflater = LayoutInflater.from(getActivity());
        // The header is a separate layout that becomes the adapter's header view below, so every
        // view found in it scrolls with the magazine list.
        View nestedView = inflater.inflate(R.layout.layout_discovery_header, null, false);
        find_content = (LinearLayout) nestedView.findViewById(R.id.find_content);

        iv_ranking = (ImageView) nestedView.findViewById(R.id.iv_ranking);
        iv_financial = (ImageView) nestedView.findViewById(R.id.iv_financial);

        rl_newestMagazine = (RelativeLayout) nestedView.findViewById(R.id.rl_newestMagazine);
        rl_newestTopic = (RelativeLayout) nestedView.findViewById(R.id.rl_newestTopic);

        myRecycler = (RecyclerView) nestedView.findViewById(R.id.myRecycler);
        banner = (ConvenientBanner) nestedView.findViewById(R.id.banner);

        //最新杂志
        scroll = (ScrollView) nestedView.findViewById(R.id.find_scrollView);
        container = (PagerContainer) nestedView.findViewById(R.id.pager_container);
        newestMagazine_a = (RelativeLayout) nestedView.findViewById(R.id.newestMagazine_a);
        newestMagazine_b = (RelativeLayout) nestedView.findViewById(R.id.newestMagazine_b);
        newestMagazine_c = (RelativeLayout) nestedView.findViewById(R.id.newestMagazine_c);
        newestMagazine_d = (RelativeLayout) nestedView.findViewById(R.id.newestMagazine_d);

        //最新专题
        fl_topicImage_a = (FrameLayout) nestedView.findViewById(R.id.fl_topicImage_a);
        fl_topicImage_b = (FrameLayout) nestedView.findViewById(R.id.fl_topicImage_b);
        fl_topicImage_c = (FrameLayout) nestedView.findViewById(R.id.fl_topicImage_c);
        fl_topicImage_d = (FrameLayout) nestedView.findViewById(R.id.fl_topicImage_d);
        fl_topicImage_e = (FrameLayout) nestedView.findViewById(R.id.fl_topicImage_e);
        tvTopic = (TextView) nestedView.findViewById(R.id.tv_topic);
        tvTopicDesc = (TextView) nestedView.findViewById(R.id.tv_topicDesc);
        tvArticle = (TextView) nestedView.findViewById(R.id.tv_article);
        tvAttention = (TextView) nestedView.findViewById(R.id.tv_attention);
        pager = container.getViewPager();

        //精品杂志、发现杂志
        mChoicesAdapter = new ChoicesAdapter(getActivity());
        // The list passed here is still null at this point; surfaceView supplies the real data
        // later through setNewData.
        mTotalAdapter = new TotalMagazineAdapter(getActivity(), R.layout.item_find_magazine, mTotalMagazineList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        myRecycler.setLayoutManager(layoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.space_dp_11);
        myRecycler.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        myRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //发现杂志
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adding the header puts it at adapter position 0, so list entry i sits at adapter
        // position i + 1.
        mTotalAdapter.addHeaderView(nestedView);

        // The list's parent is used only for layout params; with attachToRoot false the loading
        // view is not added to it.
        mTotalAdapter.setLoadingView(inflater.inflate(R.layout.layout_load_more, (ViewGroup) myRecyclerView.getParent(), false));
        // Turns on load-more with page size 4. The listener set next calls loadMoreData, and every
        // path in loadMoreData ends by telling the adapter whether more data is expected.
        mTotalAdapter.openLoadMore(sPageSize, true);
        mTotalAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        });
        // Shown by the adapter when it holds no magazines, inflated the same detached way as the
        // loading view.
        mTotalAdapter.setEmptyView(inflater.inflate(R.layout.list_empty_view, (ViewGroup) myRecyclerView.getParent(), false));
        mTotalAdapter.openLoadAnimation();
        myRecyclerView.setAdapter(mTotalAdapter);

        myRecycler.setAdapter(mChoicesAdapter);
        layout_search.setOnClickListener(this);

        scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The carousel advances every 5000 ms; onStop stops it.
        banner.startTurning(5000);

        setOnClickListener();

        // Offline start: nothing is fetched and the retry panel is shown. A tap retries only if
        // the network is back; otherwise it does nothing and the panel stays.
        if (NetUtils.isNetworkConnected(getActivity())) {
            loadInitData();
        } else {
            rl_reload.setVisibility(View.VISIBLE);
            rl_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtils.isNetworkConnected(getActivity())) {
                        loadInitData();
                    }
                }
            });
        }
    }

    private LinearLayout find_content;

    /**
     * Wires the header shortcuts and both lists' item taps; it runs once from initUI, after both
     * adapters exist.
     */
    private void setOnClickListener() {
        //排行榜、财经、最新杂志、最新专题
        iv_ranking.setOnClickListener(this);
        iv_financial.setOnClickListener(this);

        rl_newestMagazine.setOnClickListener(this);
        rl_newestTopic.setOnClickListener(this);

        //精品杂志
        mChoicesAdapter.setOnItemClickListener(new ChoicesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // CommonUtils.isFastClick drops a tap that follows the previous one too closely,
                // so a double tap opens one screen.
                if (CommonUtils.isFastClick()) return;


                JournalEntity bean = mJournalList.get(position);

                Intent intent = new Intent(getActivity(), VkanMainActivity.class);
                // Journal ids arrive as strings; parseInt throws NumberFormatException on any id
                // that is not a decimal integer.
                intent.putExtra(Constants.sExtraMagazineId, Integer.parseInt(bean.id));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        //发现杂志
        mTotalAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is used as a direct index into mTotalMagazineList, the list given to
                // setNewData.
                com.valneria.vkan.domain.find.MagazineEntity bean = mTotalMagazineList.get(position);

                Intent intent = new Intent(ctx, VkanMainActivity.class);
                intent.putExtra(Constants.sExtraMagazineId, Integer.parseInt(bean.id));
                // The current subscription flag travels with the magazine so the opened screen can
                // show it and report a change back.
                intent.putExtra(Constants.sSubscription, bean.is_subscribed);

                // Started for result so onActivityResult can update this row's subscription flag
                // without reloading the list.
                startActivityForResult(intent, sSubscription);
            }
        });
    }

    //发现杂志加载更多
    private void loadMoreData() {
        // With no next page or an empty href there is nothing to fetch, so paging ends through
        // noMoreData.
        if (CheckHelper.isNull(nextPage)) {
            noMoreData();
            return;
        }

        // href of the cursor the previous page returned, so page one's next_page leads to page
        // two.
        String Url = nextPage.href;

        if (StringUtils.isEmpty(Url)) {
            noMoreData();
            return;
        }

        // A plain GET with no parameters, unlike the first page, which goes through the link
        // action.
        HttpService.doGet(TotalMagazineEntity.class, Url, null, new HttpCallBack() {

            @Override
            public void onSuccess(Object result) {
                TotalMagazineEntity bean = (TotalMagazineEntity) result;

                TotalMagazineEntity.Content mContent = bean.data;

                List<com.valneria.vkan.domain.find.MagazineEntity> mList = findEntities(mContent.magazine_list);

                // The cursor is replaced before the empty check, so after an empty page nextPage
                // holds whatever that page returned.
                nextPage = mContent.next_page;

                // An empty page ends paging; otherwise the items are appended and load-more stays
                // on for the next request.
                if (ListUtils.isEmpty(mList)) {
                    noMoreData();
                } else
                    mTotalAdapter.notifyDataChangedAfterLoadMore(mList, true);
            }

            @Override
            public void onFail(String err) {
                ToastSingle.showToast(ctx, err);
                // A failed page also ends paging, so that page is not requested again.
                noMoreData();
            }
        });
    }

    /**
     * Switches load-more off on the adapter, then appends a "no more data" footer, inflated with
     * the list's parent only for layout params.
     */
    public void noMoreData() {
        mTotalAdapter.notifyDataChangedAfterLoadMore(false);
        View footView = inflater.inflate(R.layout.nomore_data, (ViewGroup) myRecyclerView.getParent(), false);
        mTotalAdapter.addFooterView(footView);
    }

    //发现数据请求
    private void loadData() {


        // A progress dialog covers the whole fetch; both callbacks dismiss it.
        showDialog();
        HttpService.doGet(FindMainEntity.class, "https://api.magazine.example/index.php/v20/Discovery/", null, new HttpCallBack() {

            @Override
            public void onSuccess(Object result) {


                FindMainEntity findEntity = (FindMainEntity) result;

                // Only api_status 1 with a data body counts as success. Any other reply shows the
                // server's info text and leaves the fields as they were.
                if (findEntity.api_status == 1 && findEntity.data != null) {
                    FindMainEntity.Content mContent = findEntity.data;

                    actions = mContent.actions;
                    mBannerList = mContent.ad_list;
                    mJournalList = mContent.magazine_recommend;
                    newMagazineList = mContent.magazine_new;
                    newTopicList = mContent.special_new;
                    specialTopicList = mContent.special_recommend;

                    // The fields are set before surfaceView runs because it and the later click
                    // handlers read them.
                    surfaceView(); //初始化数据
                } else {
                    showToast(findEntity.info);
                }

                dismissDialog();

                // The retry panel is hidden on any reply that reaches onSuccess, even one with a
                // failed status.
                if (rl_reload.getVisibility() != View.GONE) {
                    rl_reload.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String err) {
                // On failure the fields keep their previous values and the retry panel, if shown,
                // stays visible.
                ToastSingle.showToast(ctx, err);
                dismissDialog();
            }
        });
    }


    //最新杂志设置
    private void foundMagazines() {
        // Fills the four fixed slots a to d from the newest magazines; a null or empty list leaves
        // them untouched.
        if (ListUtils.isEmpty(newMagazineList)) return;

        // The switch maps each index to one slot. Indexes 4 and above match no case, keep iv_cover
        // null and are skipped, so with 6 magazines the last 2 are ignored.
        for (int i = 0; i < newMagazineList.size(); i++) {
            ImageView iv_cover = null;
            TextView tv_topic = null, tv_desc = null;
            TextView tv_article = null, tv_attention = null;

            MagazineEntity bean = newMagazineList.get(i);

            String id = bean.id;
            // Url stays null when img_info is missing, which leads to the placeholder image below.
            String Url = null;
            if (bean.img_info != null) {
                Url = bean.img_info.src;
            }
            String title = bean.title;
            String articleCount = bean.article_count;
            String subscribeCount = bean.subscribe_count;

            String desc = bean.description;

            switch (i) {
                case 0:
                    setMagazineListener(newestMagazine_a, id);

                    iv_cover = (ImageView) ViewUtils.find(newestMagazine_a, R.id.iv_magazine_a);
                    tv_topic = (TextView) ViewUtils.find(newestMagazine_a, R.id.tv_name_a);
                    tv_desc = (TextView) ViewUtils.find(newestMagazine_a, R.id.tv_desc_a);

                    tv_article = (TextView) ViewUtils.find(newestMagazine_a, R.id.tv_article_a);
                    tv_attention = (TextView) ViewUtils.find(newestMagazine_a, R.id.tv_take_a);
                    break;

                case 1:
                    setMagazineListener(newestMagazine_b, id);

                    iv_cover = (ImageView) ViewUtils.find(newestMagazine_b, R.id.iv_magazine_b);
                    tv_topic = (TextView) ViewUtils.find(newestMagazine_b, R.id.tv_name_b);
                    tv_desc = (TextView) ViewUtils.find(newestMagazine_b, R.id.tv_desc_b);

                    tv_article = (TextView) ViewUtils.find(newestMagazine_b, R.id.tv_article_b);
                    tv_attention = (TextView) ViewUtils.find(newestMagazine_b, R.id.tv_take_b);
                    break;

                case 2:
                    setMagazineListener(newestMagazine_c, id);

                    iv_cover = (ImageView) ViewUtils.find(newestMagazine_c, R.id.iv_magazine_c);
                    tv_topic = (TextView) ViewUtils.find(newestMagazine_c, R.id.tv_name_c);
                    tv_desc = (TextView) ViewUtils.find(newestMagazine_c, R.id.tv_desc_c);

                    tv_article = (TextView) ViewUtils.find(newestMagazine_c, R.id.tv_article_c);
                    tv_attention = (TextView) ViewUtils.find(newestMagazine_c, R.id.tv_take_c);
                    break;
                case 3:
                    setMagazineListener(newestMagazine_d, id);

                    iv_cover = (ImageView) ViewUtils.find(newestMagazine_d, R.id.iv_magazine_d);
                    tv_topic = (TextView) ViewUtils.find(newestMagazine_d, R.id.tv_name_d);
                    tv_desc = (TextView) ViewUtils.find(newestMagazine_d, R.id.tv_desc_d);

                    tv_article = (TextView) ViewUtils.find(newestMagazine_d, R.id.tv_article_d);
                    tv_attention = (TextView) ViewUtils.find(newestMagazine_d, R.id.tv_take_d);
                    break;
            }

            if (CheckHelper.isNull(iv_cover)) continue;


            // An empty title or count leaves the slot's previous text. An empty description falls
            // back to a string resource, so missing data never blanks the description line.
            if (!StringUtils.isEmpty(Url)) {
                ImgUtils.loadBitmap(Url, iv_cover);
            } else {
                iv_cover.setImageResource(R.drawable.iv_replace);
            }

            // For example, title "Travel" shows as 『Travel』, and article_count "12" shows as 12文章.
            if (!StringUtils.isEmpty(title)) {
                tv_topic.setText("『" + title + "』");
            }

            if (!StringUtils.isEmpty(articleCount)) {
                tv_article.setText(articleCount + "文章");
            }

            if (!StringUtils.isEmpty(subscribeCount)) {
                tv_attention.setText(subscribeCount + "订阅");
            }

            if (!StringUtils.isEmpty(desc)) {
                tv_desc.setText(desc);
            } else {
                tv_desc.setText(getResources().getString(R.string.tv_magazine_desc));
            }
        }
    }


    //最新专题设置
    private void foundTopics() {
        // Same pattern as foundMagazines, with five slots a to e; here empty fields clear the text
        // instead of leaving it.
        if (ListUtils.isEmpty(newTopicList)) return;

        for (int i = 0; i < newTopicList.size(); i++) {
            ImageView iv_cover = null;
            TextView tv_topic = null;
            TextView tv_article = null, tv_attention = null;

            TopicEntity bean = newTopicList.get(i);

            String Url = null;
            if (bean.img_info != null) {
                Url = bean.img_info.src;
            }

            String id = bean.id;
            String topicName = bean.name;
            String articleCount = bean.article_count;
            String subscribeCount = bean.subscribe_count;

            switch (i) {
                case 0:
                    setTopicListener(fl_topicImage_a, id);

                    iv_cover = (ImageView) ViewUtils.find(fl_topicImage_a, R.id.iv_topicImage_a);
                    tv_topic = (TextView) ViewUtils.find(fl_topicImage_a, R.id.tv_topicTitle_a);
                    tv_article = (TextView) ViewUtils.find(fl_topicImage_a, R.id.tv_topicArt_a);
                    tv_attention = (TextView) ViewUtils.find(fl_topicImage_a, R.id.tv_topicAtt_a);
                    break;

                case 1:
                    setTopicListener(fl_topicImage_b, id);

                    iv_cover = (ImageView) ViewUtils.find(fl_topicImage_b, R.id.iv_topicImage_b);
                    tv_topic = (TextView) ViewUtils.find(fl_topicImage_b, R.id.tv_topicTitle_b);
                    tv_article = (TextView) ViewUtils.find(fl_topicImage_b, R.id.tv_topicArt_b);
                    tv_attention = (TextView) ViewUtils.find(fl_topicImage_b, R.id.tv_topicAtt_b);
                    break;

                case 2:

                    setTopicListener(fl_topicImage_c, id);

                    iv_cover = (ImageView) ViewUtils.find(fl_topicImage_c, R.id.iv_topicImage_c);
                    tv_topic = (TextView) ViewUtils.find(fl_topicImage_c, R.id.tv_topicTitle_c);
                    tv_article = (TextView) ViewUtils.find(fl_topicImage_c, R.id.tv_topicArt_c);
                    tv_attention = (TextView) ViewUtils.find(fl_topicImage_c, R.id.tv_topicAtt_c);
                    break;

                case 3:
                    setTopicListener(fl_topicImage_d, id);

                    iv_cover = (ImageView) ViewUtils.find(fl_topicImage_d, R.id.iv_topicImage_d);
                    tv_topic = (TextView) ViewUtils.find(fl_topicImage_d, R.id.tv_topicTitle_d);
                    tv_article = (TextView) ViewUtils.find(fl_topicImage_d, R.id.tv_topicArt_d);
                    tv_attention = (TextView) ViewUtils.find(fl_topicImage_d, R.id.tv_topicAtt_d);
                    break;

                case 4:
                    setTopicListener(fl_topicImage_e, id);

                    iv_cover = (ImageView) ViewUtils.find(fl_topicImage_e, R.id.iv_topicImage_e);
                    tv_topic = (TextView) ViewUtils.find(fl_topicImage_e, R.id.tv_topicTitle_e);
                    tv_article = (TextView) ViewUtils.find(fl_topicImage_e, R.id.tv_topicArt_e);
                    tv_attention = (TextView) ViewUtils.find(fl_topicImage_e, R.id.tv_topicAtt_e);
                    break;
            }

            // Index 5 and beyond leave iv_cover null and are skipped, so only the first five
            // topics show.
            if (CheckHelper.isNull(iv_cover)) continue;

            // The scale type is set in code, so covers are cropped to fill the slot whatever the
            // layout says.
            iv_cover.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (!StringUtils.isEmpty(Url)) {
                ImgUtils.loadBitmapFind(Url, iv_cover);
            } else {
                iv_cover.setImageResource(R.drawable.iv_replace);
            }

            if (!StringUtils.isEmpty(topicName)) {
                tv_topic.setText("#" + " " + topicName + " " + "#");
            } else {
                tv_topic.setText("");
            }

            if (!StringUtils.isEmpty(articleCount)) {
                tv_article.setText(articleCount + " " + "文章");
            } else {
                tv_article.setText("");
            }

            if (!StringUtils.isEmpty(subscribeCount)) {
                // For example, subscribe_count "300" gives " ·   300 关注": one space, a middle dot,
                // three spaces, then the count.
                tv_attention.setText(" " + "·" + "   " + subscribeCount + " " + "关注");
            } else {
                tv_attention.setText("");
            }
        }
    }

    /**
     * Binds a tap on one newest-magazine slot to that magazine. A new listener replaces the old
     * one, so reloading rebinds the slot to its new id.
     */
    private void setMagazineListener(View view, final String id) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick()) return;


                Intent intent = new Intent(getActivity(), VkanMainActivity.class);
                // id must parse as an integer; a non-numeric id throws when the slot is tapped.
                intent.putExtra(Constants.sExtraMagazineId, Integer.parseInt(id));
                startActivity(intent);
            }
        });
    }

    /**
     * Topic ids go out unparsed, as a String under "special_id", the key every topic launch in
     * this class uses.
     */
    private void setTopicListener(View view, final String id) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick()) return;


                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                intent.putExtra("special_id", id);
                startActivity(intent);
            }
        });
    }

    //精品专题设置
    private void foundGallery() {
        // Gallery pages come from the recommended topics; a null or empty list leaves the gallery
        // as it was.
        if (ListUtils.isEmpty(specialTopicList)) return;

        // Entries without an image, or with an empty src, are left out of urls.
        List<String> urls = new ArrayList<String>();

        for (int i = 0; i < specialTopicList.size(); i++) {
            ImageInfoEntity mImageInfo = specialTopicList.get(i).img_info;

            if (CheckHelper.isNull(mImageInfo)) continue;

            String Url = mImageInfo.src;
            if (StringUtils.isEmpty(Url)) continue;

            urls.add(Url);
        }

        // setPages returns the container, so the click and page-change listeners chain onto it.
        container.setPages(new CBViewHolderCreator<GalleryImageHolderView>() {
            @Override
            public GalleryImageHolderView createHolder() {
                return new GalleryImageHolderView();
            }
        }, urls).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                TopicEntity bean = specialTopicList.get(position);

                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                intent.putExtra("special_id", bean.id);
                startActivity(intent);
            }
        }).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A caption is overwritten only when its field is non-empty, so a topic with an
                // empty field keeps the previous topic's text in that view.
                TopicEntity bean = specialTopicList.get(position);
                if (CheckHelper.isNull(bean)) return;

                String title = bean.name;
                String articleCount = bean.article_count;
                String subscribeCount = bean.subscribe_count;
                String desc = bean.describe;

                if (!StringUtils.isEmpty(title)) {
                    tvTopic.setText("#" + " " + title + " " + "#");
                }
                if (!StringUtils.isEmpty(articleCount)) {
                    tvArticle.setText(articleCount + " " + "文章");
                }
                if (!StringUtils.isEmpty(subscribeCount)) {
                    tvAttention.setText(subscribeCount + " " + "关注");
                }

                if (!StringUtils.isEmpty(desc)) {
                    tvTopicDesc.setText(desc);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //CoverFlow效果
        pager.setClipChildren(false);
        // With clipping off, neighbouring pages draw beside the current one, and keeping two pages
        // alive on each side means they are already laid out while swiping.
        pager.setOffscreenPageLimit(2);

        // CoverFlow scales pages by the 0.1 factor and spaces them by the pager_margin dimension,
        // with no extra space size.
        new CoverFlow.Builder().with(pager).scale(0.1f)
                .pagerMargin(getResources().getDimensionPixelSize(R.dimen.pager_margin)).spaceSize(0f).build();

        //设置第一条数据
        TopicEntity bean = specialTopicList.get(0);
        // Page-change callbacks report later selections, so the captions for the page shown at
        // start are filled here from entry 0; a null first entry leaves them as they were.
        if (CheckHelper.isNull(bean)) return;

        String title = bean.name;
        String articleCount = bean.article_count;
        String subscribeCount = bean.subscribe_count;
        String desc = bean.describe;

        if (!StringUtils.isEmpty(title)) {
            tvTopic.setText("#" + " " + title + " " + "#");
        }
        if (!StringUtils.isEmpty(articleCount)) {
            tvArticle.setText(articleCount + " " + "文章");
        }
        if (!StringUtils.isEmpty(subscribeCount)) {
            tvAttention.setText(subscribeCount + " " + "关注");
        }

        if (!StringUtils.isEmpty(desc)) {
            tvTopicDesc.setText(desc);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //发现数据设置
    private void surfaceView() {
        // Calls setUmengEvent with the find string each time discovery data is applied.
        setUmengEvent(R.string.find, null);

        // Banner images are gathered the same way as gallery images. The carousel is given pages
        // only when at least one URL is found; otherwise it keeps what it had.
        if (!ListUtils.isEmpty(mBannerList)) {
            List<String> urls = new ArrayList<String>();

            for (int i = 0; i < mBannerList.size(); i++) {
                ImageInfoEntity mImageInfo = mBannerList.get(i).img_info;

                if (CheckHelper.isNull(mImageInfo)) continue;

                String Url = mImageInfo.src;

                if (StringUtils.isEmpty(Url)) continue;

                urls.add(Url);
            }

            // Two indicator drawables (normal, focused) are set, and this fragment is the click
            // listener, so taps arrive in onItemClick(int).
            if (!ListUtils.isEmpty(urls)) {
                banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, urls).setPageIndicator(
                        new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused}).setOnItemClickListener(this);
            }
        }

        //最新杂志
        foundMagazines();
        //最新专题
        foundTopics();
        //精品专题
        foundGallery();
        //精品杂志
        mChoicesAdapter.updateContent(mJournalList);

        //发现杂志
        ActionDomain mAction = RelConstants.getLinkAction(actions, "Discovery.magazine");
        // The first magazine page needs the "Discovery.magazine" action from the payload. Without
        // it no magazine page is requested, and the list and nextPage stay as they were.
        if (CheckHelper.isNull(mAction)) return;

        HttpService.doHttp(TotalMagazineEntity.class, mAction, null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                TotalMagazineEntity bean = (TotalMagazineEntity) result;

                TotalMagazineEntity.Content mContent = bean.data;

                // The page items are converted to the adapter's entity type; mTotalMagazineList
                // now holds the list the adapter shows and onActivityResult edits.
                mTotalMagazineList = findEntities(mContent.magazine_list);
                nextPage = mContent.next_page;

                mTotalAdapter.setNewData(mTotalMagazineList);
                // Turns load-more back on after the new data, so reaching the end triggers
                // loadMoreData with the cursor saved above.
                mTotalAdapter.notifyDataChangedAfterLoadMore(true);
            }

            @Override
            public void onFail(String err) {
                // On failure only a toast is shown; the list and cursor keep their previous state.
                ToastSingle.showToast(ctx, err);
            }
        });
    }

    @Override
    protected void setUI() {
    }

    @Override
    public void onFragmentVisible(boolean isUpdate) {
        super.onFragmentVisible(isUpdate);
    }

    /**
     * Left empty; every request in this class hands its result to an inline HttpCallBack.
     */
    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the search box and the four header shortcuts registered in
        // setOnClickListener; any other id does nothing.
        switch (v.getId()) {
            case R.id.layout_search:
                setUmengEvent(R.string.find_search, null);
                Intent intent = new Intent(ctx, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_ranking:
                Intent intent2 = new Intent(ctx, RankingActivity.class);
                startActivity(intent2);
                break;
            case R.id.iv_financial:
                Intent intent3 = new Intent(getActivity(), ArticleDetailActivity.class);
                // The financial icon always opens the same fixed article id.
                intent3.putExtra(Constants.sExtraArticleId, "44138");
                startActivity(intent3);
                break;
            case R.id.rl_newestMagazine:
                if (ListUtils.isEmpty(mTotalMagazineList)) return;

                // The jump counts the header at position 0: with 10 magazines it scrolls to
                // position 3, the third magazine; with 2 magazines it scrolls to position 2, the
                // last one.
                if (mTotalMagazineList.size() >= 4) {
                    myRecyclerView.scrollToPosition(3);
                } else {
                    myRecyclerView.scrollToPosition(mTotalMagazineList.size());
                }

                break;
            case R.id.rl_newestTopic:
                // Without the "Discovery.special" action the tap does nothing; with it, the action
                // is passed to TotalTopicActivity.
                ActionDomain mAction = RelConstants.getLinkAction(actions, "Discovery.special");
                if (CheckHelper.isNull(mAction)) return;

                Intent intent4 = new Intent(ctx, TotalTopicActivity.class);
                intent4.putExtra(Constants.sExtraActionDomain, mAction);
                startActivity(intent4);
                break;
        }
    }


    @Override
    public void onItemClick(int position) {
        // Banner taps before any banner data arrives are ignored; otherwise position indexes
        // mBannerList.
        if (ListUtils.isEmpty(mBannerList))
            return;

        BannerEntity mBanner = mBannerList.get(position);

        setUmengEvent(R.string.ad1, null);
        handleBannerEvent(mBanner);
    }

    //轮播事件处理
    private void handleBannerEvent(BannerEntity mBanner) {
        String Type = mBanner.type;

        // A switch on a String calls equals on it, so a null type throws NullPointerException; any
        // type other than "1" to "5" does nothing.
        switch (Type) {
            case "1"://跳转到web
                Intent intent = new Intent(getActivity(), WebDetailActivity.class);
                // The web screen gets an ActionDomain built from the banner URL, with the other
                // two arguments empty.
                ActionDomain action = new ActionDomain("", mBanner.url, "");
                intent.putExtra(Constants.sExtraActionDomain, action);
                startActivity(intent);
                break;
            case "2"://杂志详情
                Intent intentMagazine = new Intent(getActivity(), VkanMainActivity.class);
                // Only magazine ids are parsed to int; article, topic and user ids go out as
                // strings.
                intentMagazine.putExtra(Constants.sExtraMagazineId, Integer.parseInt(mBanner.content_id));
                startActivity(intentMagazine);
                break;
            case "3"://文章详情
                Intent intentArticle = new Intent(getActivity(), ArticleDetailActivity.class);
                intentArticle.putExtra(Constants.sExtraArticleId, mBanner.content_id);
                startActivity(intentArticle);
                break;
            case "4"://专题详情
                Intent intentTopic = new Intent(getActivity(), TopicDetailActivity.class);
                intentTopic.putExtra("special_id", mBanner.content_id);
                startActivity(intentTopic);
                break;
            case "5"://用户详情
                Intent intentUser = new Intent(getActivity(), UserDetailActivity.class);
                intentUser.putExtra(Constants.sExtraUserId, mBanner.content_id);
                startActivity(intentUser);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an Intent changes nothing here; the base class still receives it below.
        if (!CheckHelper.isNull(data)) {
            switch (requestCode) {
                case sSubscription:
                    // Both values are read as String extras, and if either is missing or empty the
                    // list is left alone.
                    String id = data.getStringExtra(Constants.sExtraMagazineId);
                    String is_subscribed = data.getStringExtra(Constants.sSubscription);

                    if (StringUtils.isEmpty(id) || StringUtils.isEmpty(is_subscribed)) break;

                    if (ListUtils.isEmpty(mTotalMagazineList)) break;

                    for (int i = 0; i < mTotalMagazineList.size(); i++) {
                        com.valneria.vkan.domain.find.MagazineEntity bean = mTotalMagazineList.get(i);
                        // Finds the first row with the returned id. If its flag already matches,
                        // nothing is redrawn; otherwise only that row's flag changes and only that
                        // row is redrawn.
                        if (!id.equals(bean.id))
                            continue;

                        if (is_subscribed.equals(bean.is_subscribed))
                            break;

                        bean.is_subscribed = is_subscribed;
                        // +1 skips the header view
                        mTotalAdapter.notifyItemChanged(i + 1);
                        break;
                    }
                    break;
            }
        }

        // Runs after the handling above and for every request code, so the base class also gets
        // the results this method ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with startTurning in initUI, so the carousel stops advancing once the fragment is
        // stopped.
        banner.stopTurning();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The page's magazines as the entity TotalMagazineAdapter shows (domain.find, the same fields
     * under the same names); null stays null.
     */
    private static List<com.valneria.vkan.domain.find.MagazineEntity> findEntities(List<MagazineEntity> list) {
        // A round trip through JSON copies each field by its JSON name, so a field present in only
        // one class is dropped or left at its default. A magazine with id "7" and title "Art"
        // comes out with the same id and title.
        return new Gson().fromJson(new Gson().toJson(list),
                new TypeToken<List<com.valneria.vkan.domain.find.MagazineEntity>>() {}.getType());
    }
}
