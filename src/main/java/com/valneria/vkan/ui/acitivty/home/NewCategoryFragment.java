/*
 * Shows one category's article feed as a paged list and refreshes it from the server. Initial
 * load, pull-down refresh and load-more each call Http2Service with this fragment as callback and
 * a task number (100, 101, 102). handleHttpResult switches on that number, keeps the article list
 * and the next_page link, and calls setUI, which builds or refreshes CategoryAdapter over that
 * same list. A static channel button set by newInstance opens NewChannelManagerActivity for a
 * result, and a matching result reloads the feed from scratch. Refresh and load-more round trips
 * are timed with SystemClock.uptimeMillis and reported through setonEventValue.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.android.app.GoGoApp;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.IntentTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.SharedPreferencesTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.comm.uitl.SpUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.http.service.home.CategoryDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseListFragment;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCategoryFragment extends BaseListFragment {

    /**
     * Also the Bundle key under which newInstance stores the action and initUI reads it back.
     */
    private static final String TAG = NewCategoryFragment.class.getSimpleName();
    private List<ArticleDomain> articleList;
    private CategoryDomain resultDomain;
    /**
     * Holds only the latest load-more response; its articles are appended to articleList rather
     * than replacing it.
     */
    private CategoryDomain moreResultDomain;
    private CategoryAdapter mAdapter;
    /**
     * Link to the next page; when null, loadMoreData ends the load instead of sending a request.
     */
    private ActionDomain next_page;
    private ActionDomain mAction;
    private List<ActionDomain> actions;
    /**
     * Used both as the request code and as the result code that onActivityResult expects back from
     * the channel manager.
     */
    public static final int REQUEST_MANAGE_CHANNEL = 0x11;

    /**
     * Sent with every request as the close_guess parameter in decimal form, which is "0" as
     * initialised.
     */
    private int CLOSE_LIKE_Flag = 0;
    /**
     * Uptime readings in milliseconds; each end minus its start becomes a reported load duration.
     */
    private long load_new_start, load_new_end, Load_more_start, load_more_end;

    /**
     * Static, so all instances share one button, and each newInstance call replaces it with its
     * argument.
     */
    private static ImageView mChannel;

    public static NewCategoryFragment newInstance(ActionDomain mActionDomain, ImageView addChannel) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG, mActionDomain);
        NewCategoryFragment categoryFragment = new NewCategoryFragment();
        categoryFragment.setArguments(bundle);
        mChannel = addChannel;
        return categoryFragment;

    }

    @Override
    public void onFragmentVisible(boolean mIsDataInit) {
        SharedPreferencesTool.getSharedPreferences(
                ct, CommUtil.IS_FIRST_IN_CATEGRORY, true);
        // While the first_vategory preference is true, the channel manager opens every time this
        // fragment becomes visible. actions is set only by a successful initial load, so before
        // that the lookup is given null.
        if (SpUtils.getBooleanValue(GoGoApp.getContext(), "first_vategory")) {
            Intent intent = new Intent(ct, NewChannelManagerActivity.class);
            ActionDomain tempAction = RelUtil.getLinkDomian(actions, RelUtil.MY_CATEGORY);
            intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN,
                    tempAction);
            startActivityForResult(intent, REQUEST_MANAGE_CHANNEL);
        }
        // Loads only while no response is stored; a failed response still counts, because
        // resultDomain is assigned before its status is checked.
        if (resultDomain == null) {
            loadInitData();
        }
        // The channel button is shared, so the visible fragment takes over its click.
        initListener();
        super.onFragmentVisible(mIsDataInit);
    }

    @Override
    public void handleHttpResult(int actionId, int next_action, Object paramObject) {
        setProgerssDismiss();
        onPullDownUpRefreshComplete();
        if (actionId == 1) {// 数据请求成功
            // next_action is the task number that was passed to Http2Service with the request.
            switch (next_action) {
                // Initial load: the only case that stores actions, which is where the channel
                // manager link is looked up.
                case 100:
                    resultDomain = (CategoryDomain) paramObject;
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        articleList = resultDomain.data.article_list;
                        next_page = resultDomain.data.next_page;
                        actions = resultDomain.data.actions;
                        setUI();
                    } else {
                        setLoadProgerss(false);
                        showTost(resultDomain.info);
                    }
                    break;
                // Pull-down refresh: replaces the list and next_page but keeps the actions from
                // the initial load.
                case 101:
                    resultDomain = (CategoryDomain) paramObject;
                    load_new_end = SystemClock.uptimeMillis();
                    // Elapsed milliseconds, cast from long to int; for example, a request started
                    // at 5000 and answered at 5320 reports 320.
                    int range = (int) (load_new_end - load_new_start);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", "categoryloadtime");
                    setonEventValue(R.string.home_category_time, map, range);
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        articleList = resultDomain.data.article_list;
                        next_page = resultDomain.data.next_page;
                        setUI();
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;
                // Load more: a non-empty page is appended in place and the adapter is notified; an
                // empty page ends loading and leaves next_page as it was.
                case 102:
                    load_more_end = SystemClock.uptimeMillis();
                    int range1 = (int) (load_more_end - Load_more_start);
                    HashMap<String, String> map2 = new HashMap<String, String>();
                    map2.put("type", "categoryloadtime");
                    setonEventValue(R.string.home_category_time, map2, range1);
                    moreResultDomain = (CategoryDomain) paramObject;
                    if (moreResultDomain.api_status == 1 && moreResultDomain.data != null) {
                        List<ArticleDomain> more = moreResultDomain.data.article_list;
                        if (more != null && more.size() > 0) {
                            next_page = moreResultDomain.data.next_page;
                            // articleList is the list the adapter reads, so the appended rows
                            // appear after the notify; it was set by an earlier 100 or 101
                            // response.
                            articleList.addAll(more);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            onPullDownUpRefreshComplete(false);
                        }
                    } else {
                        loadMoreError(true);
                        showTost(moreResultDomain.info);
                    }
                    break;
            }
        } else {// 失败情况判断
            // On failure, only the initial load clears its progress view and only load-more marks
            // its error; a failed refresh gets just the shared error check, which is skipped when
            // ct is null.
            if (next_action == 100) {
                setLoadProgerss(false);
            } else if (next_action == 102) {
                loadMoreError(true);
            }
            if (ct != null) {
                MyViewTool.checkCentreError(ct, actionId, paramObject);
            }
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        // Binds the shared channel button once the view exists; onFragmentVisible binds it again
        // whenever this fragment is shown.
        initListener();
        Bundle bundle = getArguments();
        // Relies on arguments from newInstance; every request of this fragment is sent to the
        // action read here.
        mAction = (ActionDomain) bundle.getSerializable(TAG);

        actualListView.setBackgroundResource(R.color.color_tab_bg);
        actualListView.setDivider(null);
        actualListView.setDividerHeight(30);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-binding the rows re-reads the app's read list, so the titles of articles opened in
        // the meantime turn grey.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if (resultDomain == null) {
            loadInitData();
        }
    }

    private void initListener() {
        if (mChannel == null) {
            return;
        }

        // Each call replaces the listener, so the button opens the channel manager for whichever
        // fragment bound it last, using that fragment's actions.
        mChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ct, NewChannelManagerActivity.class);
                ActionDomain tempAction = RelUtil.getLinkDomian(actions, RelUtil.MY_CATEGORY);
                intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN,
                        tempAction);
                startActivityForResult(intent, REQUEST_MANAGE_CHANNEL);
            }
        });
    }

    @Override
    protected void loadMoreData() {
        if (next_page != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("close_guess", CLOSE_LIKE_Flag + "");
            Http2Service.doHttp(CategoryDomain.class, next_page, params, this, 102);
            // Start time for the 102 branch of handleHttpResult.
            Load_more_start = SystemClock.uptimeMillis();
        } else {
            onPullDownUpRefreshComplete(false);
        }
    }

    @Override
    protected void loadNewData() {
        // Refresh reuses the category action with task 101, which handleHttpResult handles as
        // replace-and-time.
        setUmengEvent(R.string.home_category_down, null);
        requestData(mAction, 101);
        load_new_start = SystemClock.uptimeMillis();
    }

    @Override
    protected void loadInitData() {
        setUmengEvent(R.string.home_category_up, null);
        // Clears the list's load state and shows progress before task 100, whose handler dismisses
        // it again.
        resetLoadState();
        setLoadProgerss(true);
        requestData(mAction, 100);
    }

    /**
     * @param action
     * @param TaskId the task ID
     */
    private void requestData(ActionDomain action, int TaskId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("close_guess", CLOSE_LIKE_Flag + "");
        // Logged-in users send the given task number. Logged-out users always send 100, so a
        // logged-out refresh is handled as an initial load: it replaces actions too and reports no
        // timing.
        if (CommUtil.sLogin) {
            Http2Service.doHttp(CategoryDomain.class, action, params, this, TaskId);
        } else {
            // Logged-out requests carry the locally stored channel string. With none stored,
            // category_id "1" is added, and in both cases category is then set again from the
            // stored string, overriding what the branch chose.
            String ids = SpUtils.getChannelStr(ct);
            if (ids == null || ids.length() == 0) {
                params.put("category_id", "1");
            } else {
                params.put("category", SpUtils.getChannelStr(ct));
            }
            String str = SpUtils.getChannelStr(ct);
            params.put("category", str);
            Http2Service.doHttp(CategoryDomain.class, action, params, this, 100);
        }
    }

    @Override
    protected void setUI() {
        // An empty or missing list shows the message and only notifies an existing adapter.
        if (articleList == null || articleList.size() == 0) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            showEmptyMessage("暂无数据");
            return;
        }
        hideEmptyMessage();
        if (mAdapter == null) {
            // Created and attached only once; later results only notify it, because it reads
            // articleList directly.
            mAdapter = new CategoryAdapter();
            actualListView.setAdapter(mAdapter);
            // No row click handler: taps are handled by the title and bottom-bar listeners set in
            // getView.
            actualListView.setOnItemClickListener(null);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return articleList == null ? 0 : articleList.size();
        }

        @Override
        public Object getItem(int position) {
            return articleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Two view types are declared, but getItemViewType returns 0 for every row, so all rows
         * share one recycled layout.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            final ArticleDomain article = articleList.get(position);
            // New rows inflate the item layout and cache its child views in a ViewHolder tag;
            // recycled rows reuse that tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(ct, R.layout.fragment_reclist_item, null);
                viewHolder.tv_vkan_name = (TextView) convertView.findViewById(R.id.tv_vkan_name);
                viewHolder.tv_recommend = (TextView) convertView.findViewById(R.id.tv_recommend);
                viewHolder.tv_rec_title = (TextView) convertView.findViewById(R.id.tv_rec_title);
                viewHolder.tv_rec_count = (TextView) convertView.findViewById(R.id.tv_rec_count);
                viewHolder.tv_read_count = (TextView) convertView.findViewById(R.id.tv_read_count);
                viewHolder.iv_article_img = (ImageView) convertView.findViewById(R.id.iv_article_img);
                viewHolder.iv_vkan_img = (ImageView) convertView.findViewById(R.id.iv_vkan_img);
                viewHolder.ll_desc = (LinearLayout) convertView.findViewById(R.id.ll_desc);
                viewHolder.view_divide = convertView.findViewById(R.id.view_divide);
                viewHolder.rl_bottom = (RelativeLayout) convertView.findViewById(R.id.rl_bottom);
                viewHolder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_title);
                viewHolder.view_point = convertView.findViewById(R.id.view_point);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Overwritten further down by the title wrapped in 《》 brackets.
            viewHolder.tv_vkan_name.setText(article.magazine.title);
            // Without a description, the description block is removed and the divider is hidden
            // but still takes its space.
            if (TextUtils.isEmpty(article.description)) {
                viewHolder.ll_desc.setVisibility(View.GONE);
                viewHolder.view_divide.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.view_divide.setVisibility(View.VISIBLE);
                viewHolder.ll_desc.setVisibility(View.VISIBLE);
                viewHolder.tv_recommend.setText(article.description);
            }
            viewHolder.tv_rec_title.setText(article.title);
            // Titles of articles whose id is in the app's read list are drawn grey; all others are
            // drawn black.
            if (GoGoApp.getInstance().readlist.contains(article.id)) {
                viewHolder.tv_rec_title.setTextColor(getResources().getColor(R.color.text_grey_color));
            } else {
                viewHolder.tv_rec_title.setTextColor(getResources().getColor(R.color.text_black_color));
            }
            if (TextUtils.isEmpty(article.img_url)) {
                viewHolder.iv_article_img.setVisibility(View.GONE);
            } else {
                viewHolder.iv_article_img.setVisibility(View.VISIBLE);
                ImgUtils.loadbitmap(ct, article.img_url, viewHolder.iv_article_img);
            }
            viewHolder.tv_vkan_name.setText("《" + article.magazine.title + "》");
            viewHolder.tv_read_count.setText(article.view_count + " 浏览");
            viewHolder.tv_rec_count.setText(article.tag);

            ImgUtils.loadbitmap(ct, article.magazine.img_info.src, viewHolder.iv_vkan_img);
            // Listeners are set on every bind, so a recycled row always captures the article at
            // its current position.
            viewHolder.rl_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(ct, VkanMainActivity.class);
                    // The bottom bar opens the magazine by its id; the title area below opens the
                    // article itself.
                    intent.putExtra(CommUtil.EXTRA_MAGAZINE_ID, article.magazine.id);
                    IntentTool.startActivity(ct, intent);
                    setUmengEvent(R.string.home_vkan_click, null);
                }
            });
            viewHolder.ll_title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                    intent.putExtra("extra_article_id", article.id);
                    IntentTool.startActivity(getActivity(), intent);
                    setUmengEvent(R.string.home_article_click, null);
                }
            });
            // The point marker is hidden on every row.
            viewHolder.view_point.setVisibility(View.GONE);
            return convertView;
        }
    }

    /**
     * Caches a row's child views so that findViewById runs once per inflated row.
     */
    class ViewHolder {
        /* v刊名字 */
        TextView tv_vkan_name;
        /* 编辑推荐 */
        TextView tv_recommend;
        /* 标题 */
        TextView tv_rec_title;
        /**
         * Shows the article's tag text.
         */
        TextView tv_rec_count;
        /* 阅读数 */
        TextView tv_read_count;
        /* 文章图片 */
        ImageView iv_article_img;
        /* V刊图片 */
        ImageView iv_vkan_img;
        View view_divide;
        View view_point;
        RelativeLayout rl_bottom;
        LinearLayout ll_desc;
        LinearLayout ll_title;


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Reloads only when the channel manager returns the same code it was started with; the
        // feed is then replaced through task 100.
        if (requestCode == REQUEST_MANAGE_CHANNEL
                && resultCode == REQUEST_MANAGE_CHANNEL) {
            loadInitData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
