/*
 * Home screen that fetches the home-page data, builds one tab and one pager page per channel, and
 * keeps the tab styling in step with the pager. reload sends request 100 using the action looked
 * up in loadData. handleHttpResult then stores the actions and the channel list, and either builds
 * the tabs from scratch or rebuilds them while keeping the selected channel by name. Tab taps,
 * page swipes and the add button go through listener classes that call back into setCurrentItem
 * and getCurrentPage. The static needReload flag, checked in onResume, forces a refetch and a
 * rebuild.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.http.HttpRequester;
import com.valneria.vkan.comm.constants.ActionConstants;
import com.valneria.vkan.comm.helper.ActionRouter;
import com.valneria.vkan.domain.channel.ChannelDomain;
import com.valneria.vkan.domain.http.service.home.HttpResultHomePageDomain;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseFragment;
import com.valneria.vkan.ui.adapter.MagazinePagerAdapter;
import com.valneria.vkan.ui.widgets.MyViewPager;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.ViewTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Fragment
 * 显示频道导航和频道内容，支持：
 * 1. 顶部频道导航条
 * 2. ViewPager滑动切换频道
 * 3. 添加频道功能
 */
public class HomeFragment extends BaseFragment {

    /** 需要重新加载的标记 */
    public static Boolean needReload = false;

    /** 功能操作列表 */
    List<ActionDomain> actions;

    /** 首页接口返回结果 */
    private HttpResultHomePageDomain homePageResult;

    /** 首页操作路由 */
    private ActionDomain homeAction;

    /** 频道导航滚动视图 */
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.sv_channel_list)
    HorizontalScrollView channelScrollView;

    /** 频道导航容器 */
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.ll_channel)
    LinearLayout channelContainer;

    /** 添加频道按钮 */
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.btn_add_channel)
    ImageView addChannelButton;

    /** ViewPager内容区域 */
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.vp_channel)
    MyViewPager channelPager;

    /** 频道列表 */
    ArrayList<ChannelDomain> channels;

    /** 频道名称视图列表 */
    private ArrayList<TextView> channelNameViews;

    /** 频道游标视图列表 */
    private ArrayList<ImageView> channelCursorViews;

    /** Fragment页面列表 */
    private ArrayList<BaseFragment> pageFragments;

    /** ViewPager适配器 */
    private MagazinePagerAdapter pagerAdapter;

    /** 当前选中的频道名称 */
    private String currentChannelName;

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_main_home, null);
    }

    /**
     * Only looks up the home action locally. The request itself is sent later by reload, which
     * needs homeAction to be set first.
     */
    @Override
    protected void loadData() {
        homeAction = commDBDAO.getActionDomainByRel(ActionConstants.homeHome);
    }

    @Override
    protected void reload() {
        showRetry(true);
        // Request type 100 is the tag that handleHttpResult matches in order to treat the response
        // as the home-page result.
        HttpRequester.request(HttpResultHomePageDomain.class, homeAction, this, 100);
    }

    @Override
    public void handleHttpResult(int taskType, int requestType, Object result) {
        hideDialog();
        // taskType 1 is the success path and every other value is passed to ActionRouter. Within
        // the success path, only request type 100 is handled.
        if (taskType == 1) {
            switch (requestType) {
                case 100:
                    homePageResult = (HttpResultHomePageDomain) result;
                    // If api_status is not 1 or the data block is missing, the server's info text
                    // is shown and the existing tabs are left as they are.
                    if (homePageResult.api_status == 1
                            && homePageResult.data != null) {
                        actions = homePageResult.data.actions;
                        // channels is the server's list itself, and the tab builders insert the 推荐
                        // entry into it.
                        channels = homePageResult.data.category_list;
                        // When the flag is set and the tabs already exist, the tabs are rebuilt but
                        // the selected channel is kept by name; otherwise everything starts at tab 0.
                        if (needReload && pagerAdapter != null) {
                            refreshChannelTabs();
                        } else {
                            initChannelTabs();
                        }
                    } else {
                        showTost(homePageResult.info);
                    }
                    break;
            }
        } else {
            ActionRouter.handleError(context, taskType, result);
        }
    }

    @Override
    public void onResume() {
        // Refetches on the first resume, before any home-page result exists, and again whenever
        // the static needReload flag is set.
        if (homePageResult == null || needReload) {
            reload();
        }
        super.onResume();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Fetches only while no result exists yet, so visibility changes never refetch once a
        // response has arrived.
        if (homePageResult == null) {
            reload();
        }
        super.onVisibilityChanged(visible);
    }

    /**
     * 初始化频道导航
     * 设置频道列表和ViewPager
     */
    protected void initChannelTabs() {
        // Id -1 marks the recommendation channel, and addChannelPage checks for it to build a
        // RecmdChannelFragment instead of a HomeChannelFragment.
        ChannelDomain recmdChannel = new ChannelDomain(-1, "推荐");
        if (channels == null) {
            channels = new ArrayList<ChannelDomain>();
        }
        // Inserted at index 0 so that it is the first tab and the first page.
        channels.add(0, recmdChannel);
        channelNameViews = new ArrayList<TextView>();
        channelCursorViews = new ArrayList<ImageView>();
        pageFragments = new ArrayList<BaseFragment>();
        // Old tab views are removed so that repeated builds do not stack tabs. The three lists are
        // recreated together because index i in each of them belongs to channel i.
        channelContainer.removeAllViews();

        int index = 0;
        for (ChannelDomain channel : channels) {
            addChannelTab(index, channel);
            index++;
        }

        pagerAdapter = new MagazinePagerAdapter(getFragmentManager(), pageFragments);
        // The offscreen limit equals the page count, so the pager keeps every channel page alive
        // instead of releasing the pages away from the current one.
        channelPager.setOffscreenPageLimit(pageFragments.size());
        channelPager.setAdapter(pagerAdapter);
        channelPager.setOnPageChangeListener(new HomePageChangeListener(this));
        setCurrentItem(0);
        addChannelButton.setOnClickListener(new AddChannelClickListener(this));
    }

    /**
     * 以false通知当前页面的可见状态变化
     */
    final void clearCurrentSelection() {
        // Tells the current page it is no longer visible, and does nothing before the page list
        // exists.
        BaseFragment currentFragment = getCurrentPage();
        if (currentFragment != null) {
            currentFragment.onVisibilityChanged(false);
        }
    }

    /**
     * 获取当前页面Fragment
     * @return 当前页面Fragment
     */
    public BaseFragment getCurrentPage() {
        int currentPosition = channelPager.getCurrentItem();
        // Returns null before the first build. After that, the pager position indexes
        // pageFragments directly, which relies on the adapter holding this same list.
        return pageFragments != null ? pageFragments.get(currentPosition) : null;
    }

    /**
     * 添加频道标签
     * @param index 位置索引
     * @param channel 频道信息
     */
    private void addChannelTab(int index, ChannelDomain channel) {
        // Each name view carries its index as an Integer tag, which ChannelTabClickListener reads
        // back. Name and cursor views are appended in page order, so index i matches across all
        // three lists.
        View channelView = inflater.inflate(R.layout.item_home_channel_layout, null);
        TextView nameView = (TextView) channelView.findViewById(R.id.tv_channel_name);
        ImageView cursorView = (ImageView) channelView.findViewById(R.id.iv_cursor);
        nameView.setTag(Integer.valueOf(index));
        nameView.setText(channel.name);
        nameView.setOnClickListener(new ChannelTabClickListener(this));
        channelContainer.addView(channelView);
        channelCursorViews.add(cursorView);
        channelNameViews.add(nameView);
        addChannelPage(channel);
    }

    /**
     * 添加频道页面
     * @param channel 频道信息
     */
    protected void addChannelPage(ChannelDomain channel) {
        if (channel != null) {
            if (channel.id == -1) {
                // Each page receives the action that matches its kind from the server's action
                // list: homeRecommend for the -1 channel, and homeCategoryArticle plus the channel
                // id for every other channel.
                ActionDomain action = ActionConstants.findActionByRel(actions ,ActionConstants.homeRecommend);
                pageFragments.add(RecmdChannelFragment.newInstance(action));
            } else {
                ActionDomain action = ActionConstants.findActionByRel(actions, ActionConstants.homeCategoryArticle);
                pageFragments.add(new HomeChannelFragment(action, channel.id));
            }
        }
    }

    /**
     * 设置当前页面
     * @param page 页面位置
     */
    protected void setCurrentItem(int page) {
        // Scrolls the strip first, then walks all tabs. The tab at page gets 18sp dark-red text
        // and a visible cursor, and the others get 17sp grey text and an INVISIBLE cursor, which
        // keeps its layout space. The selected text is saved so refreshChannelTabs can find the
        // same channel after a rebuild.
        scrollToChannel(page);
        for (int i = 0; i < channelCursorViews.size(); i++) {
            TextView nameView = channelNameViews.get(i);
            ImageView cursorView = channelCursorViews.get(i);
            if (page == i) {
                currentChannelName = nameView.getText().toString();
                nameView.setSelected(true);
                nameView.setTextSize(18);
                nameView.setTextColor(Color.argb(255, 0xdb, 0x00, 0x00));
                cursorView.setVisibility(View.VISIBLE);
            } else {
                nameView.setSelected(false);
                nameView.setTextSize(17);
                nameView.setTextColor(Color.argb(255, 0x4E, 0x4E, 0x4E));
                cursorView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 滚动到指定频道
     * @param page 页面位置
     */
    protected void scrollToChannel(int page) {
        // Sums the measured widths of the tabs before the target; before layout these widths are
        // 0. With a screen width of 1080, an offset of 400 is under 540, so the strip scrolls back
        // to the start. An offset of 900 scrolls to 900 - 360 = 540, which puts the tab about a
        // third of the way across.
        int channelOffset = 0;
        for (int i = 0; i < page; i++) {
            channelOffset += channelNameViews.get(i).getMeasuredWidth();
        }
        if (channelOffset < (ViewTool.getWidth(getActivity()) / 2)) {
            channelScrollView.scrollTo(0, 0);
        } else {
            int width = ViewTool.getWidth(getActivity());
            channelScrollView.scrollTo((channelOffset - width / 3), 0);
        }
    }

    /**
     * 刷新频道标签
     */
    private void refreshChannelTabs() {
        // A null or empty list is replaced with a new empty one. When needReload is set, the 推荐
        // entry is prepended and the flag is cleared; otherwise the list is used as given.
        if (channels == null || channels.size() == 0) {
            channels = new ArrayList<ChannelDomain>();
        }
        if (needReload) {
            ChannelDomain recmdChannel = new ChannelDomain(-1, "推荐");
            channels.add(0, recmdChannel);
            needReload = false;
        }
        channelContainer.removeAllViews();
        channelNameViews = new ArrayList<TextView>();
        channelCursorViews = new ArrayList<ImageView>();
        pageFragments = new ArrayList<BaseFragment>();
        int index = 0;
        for (ChannelDomain channel : channels) {
            addChannelTab(index, channel);
            index++;
        }
        // Reuses the existing adapter with the new page list, so this path requires
        // initChannelTabs to have run first.
        pagerAdapter.setFragments(pageFragments);
        for (int i = 0; i < channels.size(); i++) {
            // Matches by name rather than by position, so the previously selected channel stays
            // selected even if it has moved. The first match wins, and the matched page is told
            // directly that it is visible.
            if (channels.get(i).name.equals(currentChannelName)) {
                channelPager.setCurrentItem(i, false);
                setCurrentItem(i);
                pageFragments.get(i).onVisibilityChanged(true);
                return;
            }
        }
        // If the saved channel is no longer present, the selection falls back to tab 0.
        channelPager.setCurrentItem(0);
        setCurrentItem(0);
    }

    /**
     * 设置频道列表
     * @param channelList 频道列表
     */
    public void setChannels(ArrayList<ChannelDomain> channelList) {
        // Replaces the list wholesale and rebuilds. The 推荐 entry is added only if needReload is
        // set at that moment.
        channels = channelList;
        refreshChannelTabs();
    }
}
