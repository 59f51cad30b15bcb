/*
 * Shows a pull-to-refresh list of special topics fetched from the action passed in the launching
 * intent, and lets the user subscribe to each topic or open it. The intent's action drives the
 * first request (code 100) and pull-down refresh (101), while the response's next_page drives
 * paging (102), whose items are appended to the same list. handleHttpResult stores the list, the
 * paging link and the action links in fields, then calls setUI, which builds the adapter once and
 * afterwards only notifies it. The adapter reads those fields directly, so they must be set before
 * setUI runs. Subscribe taps send a request and flip the row's flag at once.
 */
package com.valneria.vkan.ui.acitivty.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.find.FindSpecialListMianDomain;
import com.valneria.vkan.domain.find.SpecialItemDomain;
import com.valneria.vkan.ui.acitivty.base.BaseListFragmentActivity;
import com.valneria.vkan.ui.acitivty.home.SubDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewHotSpecial extends BaseListFragmentActivity {


    /**
     * Latest first-page response; the adapter's getCount and getView read its special_list, which
     * is the same list object that specialList points to.
     */
    private FindSpecialListMianDomain resultDomain;
    private MyHotSpecialAdapter adapter;
    /**
     * Action taken from the launching intent and reused for the first load and for every pull-down
     * refresh.
     */
    private ActionDomain findACation;
    private List<SpecialItemDomain> specialList;
    /**
     * Link to the next page, replaced by each successful response; while it is null, loadMoreData
     * sends no request.
     */
    private ActionDomain next_page;
    /**
     * Action links from a first-page response, looked up by RelUtil keys to find the subscribe,
     * unsubscribe and detail endpoints; paging replies do not replace it.
     */
    private List<ActionDomain> actions;
    /**
     * Both constants hold the same key string, so an extra put under one is read back under the
     * other.
     */
    public static final String EXTRA_HOTSPECIAL_ITEM_ID = "extra_special_id";
    public static final String EXTRA_SPECIALL_ID = "extra_special_id";


    @Override
    protected boolean intentData() {
        // Returns false when the intent carries no action, leaving nothing to request.
        findACation = (ActionDomain) getIntent().getSerializableExtra(
                CommUtil.EXTRA_ACTIONDOMAIN);
        return findACation != null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_hotspecial);
    }


    @Override
    protected void initUI() {
        ViewTool.setTitileInfo(this, "热门专题", null, R.id.tv_title_info,
                R.id.iv_left);
        // The first page is requested as soon as the title bar is set up.
        loadInitData();
    }

    @Override
    protected void loadInitData() {
        if (findACation != null) {
            // The progress indicator is dismissed again at the top of handleHttpResult, whatever
            // the result.
            setLoadProgerss(true);
            Http2Service.doHttp(FindSpecialListMianDomain.class, findACation,
                    this, 100);
        }
    }

    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        // Runs for every reply, failed ones included, so the refresh state and the progress
        // indicator are cleared even on error.
        onPullDownUpRefreshComplete();// 下拉刷新完成
        setProgerssDismiss();
        // Only errCode 1 is handled; any other code leaves the list showing its current content.
        if (errCode == 1) {
            switch (what) {
                case 100:
                    resultDomain = (FindSpecialListMianDomain) data;
                    if (resultDomain.api_status == 1
                            && resultDomain.data != null) {
                        // Holding the response's own list object means later page appends also
                        // grow resultDomain.data.special_list, which getCount uses.
                        specialList = resultDomain.data.special_list;
                        next_page = resultDomain.data.next_page;
                        actions = resultDomain.data.actions;
                        setUI();
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;

                // Pull-down refresh replaces the list, paging link and actions with a fresh first
                // page; setUI then only notifies the adapter that already exists.
                case 101:
                    resultDomain = (FindSpecialListMianDomain) data;
                    if (resultDomain != null && resultDomain.api_status == 1
                            && resultDomain.data != null) {
                        specialList = resultDomain.data.special_list;
                        next_page = resultDomain.data.next_page;
                        actions = resultDomain.data.actions;
                        setUI();
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;
                // Page reply: a non-empty list is appended and next_page advanced, while an empty
                // or missing list ends paging through hasMoreData(false) and leaves next_page
                // unchanged.
                case 102:
                    FindSpecialListMianDomain moreresultDomain = (FindSpecialListMianDomain) data;
                    if (moreresultDomain.api_status == 1
                            && moreresultDomain.data != null) {
                        if (moreresultDomain.data.special_list != null
                                && moreresultDomain.data.special_list.size() > 0) {
                            specialList.addAll(moreresultDomain.data.special_list);
                            next_page = moreresultDomain.data.next_page;
                            setUI();
                        } else {
                            hasMoreData(false);
                        }
                    } else {
                        showTost(moreresultDomain.info);
                    }
                    break;
            }
            if(errCode==7&&what==100){
                setLoadProgerss(false);
            }
        }
    }

    @Override
    protected void setUI() {
        // The first call creates and attaches the adapter; later calls only notify it, because the
        // adapter reads the shared fields instead of holding its own copy.
        if (adapter == null) {
            adapter = new MyHotSpecialAdapter(getApplicationContext());
            actualListView.setFadingEdgeLength(0);
            actualListView.setCacheColorHint(0);
            actualListView.setDividerHeight(20);
            actualListView.setDivider(null);
            actualListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadMoreData() {
        // Without a next_page there is no request, and paging is marked finished at once.
        if (next_page != null) {
            Http2Service.doHttp(FindSpecialListMianDomain.class, next_page,
                    this, 102);
        } else {
            hasMoreData(false);
        }
    }

    @Override
    protected void loadNewData() {
        // Clears the paging state before the first page is fetched again under code 101.
        resetLoadState();
        Http2Service.doHttp(FindSpecialListMianDomain.class, findACation, this,
                101);
    }

    public class MyHotSpecialAdapter extends BaseAdapter implements
            IDataCallBack {
        private LayoutInflater mInflater = null;

        /**
         * Request codes sent with the subscribe and unsubscribe calls; this adapter's
         * handleHttpResult has an empty body, so replies change nothing on screen.
         */
        private static final int HANDLE_RESULT_UNSUBSCIBE = 31;
        private static final int HANDLE_RESULT_SUBSCIBE = 32;
        /**
         * Row whose subscription was last toggled; it is set before the flag flip so that
         * updataView reads that same row.
         */
        public int index = -1;


        private MyHotSpecialAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // resultDomain and specialList are assigned together in handleHttpResult, so this
            // count matches the list that getView indexes.
            return resultDomain.data.special_list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the topic item.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when none is recycled, and its child views are cached in
            // a ViewHolder stored as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.activity_find_hotspecial_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.title = (TextView) convertView.findViewById(R.id.tv);
                holder.info = (TextView) convertView.findViewById(R.id.info);
                holder.tv_update_time = (ImageView) convertView.findViewById(R.id.tv_update_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SpecialItemDomain domain = specialList.get(position);
            // Flag 1 shows the ydy icon and flag 0 shows the dy icon.
            if (specialList.get(position).is_subscribed == 1) {
                ImgUtils.loadResource(ct, R.drawable.ydy, holder.tv_update_time);
            }
            if (specialList.get(position).is_subscribed == 0) {
                ImgUtils.loadResource(ct, R.drawable.dy, holder.tv_update_time);
            }

            // A new listener is set on every bind so the captured position matches the row now
            // shown in this recycled view.
            holder.tv_update_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens unless the login check returns true.
                    if (MyViewTool.checkLoginStatus(ct)) {
                        if (specialList.get(position).is_subscribed == 0) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("type", "ztxq");
                            setUmengEvent(R.string.special_subscribe, map);
                            index = position;
                            // The endpoint comes from the first-page actions under FIND_SPECIAL_Y,
                            // and the topic id is the only parameter sent.
                            ActionDomain actionDomain = RelUtil.getLinkDomian(actions, RelUtil.FIND_SPECIAL_Y);
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("id", specialList.get(position).id + "");
                            Http2Service.doHttp(HttpResultDomain.class, actionDomain, params, MyHotSpecialAdapter.this, HANDLE_RESULT_SUBSCIBE);
                            //不等返回值 先让界面发生变化
                            specialList.get(index).is_subscribed = 1;
                            // The flag is flipped in the shared list, so when this row is bound
                            // again it draws the same state as the tapped icon.
                            updataView((ImageView) v);
                        } else {
                            index = position;
                            ActionDomain actionDomain = RelUtil.getLinkDomian(actions, RelUtil.FIND_SPECIAL_N);
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("id", specialList.get(index).id + "");
                            Http2Service.doHttp(HttpResultDomain.class, actionDomain, params, MyHotSpecialAdapter.this, HANDLE_RESULT_UNSUBSCIBE);
                            //不等返回值 先让界面发生变化
                            specialList.get(index).is_subscribed = 0;
                            updataView((ImageView) v);
                        }

                    }
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ct, SubDetailActivity.class);
                    // Every row opens the detail screen with the same DISCOVERY_FS action; only
                    // the topic id extra, sent as a string, differs between rows.
                    ActionDomain specialmore = RelUtil.getLinkDomian(actions, RelUtil.DISCOVERY_FS);
                    intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN, specialmore);
                    intent.putExtra(EXTRA_SPECIALL_ID, resultDomain.data.special_list.get(position).id + "");
                    startActivity(intent);
                }
            });

            // An empty image src shows the default background drawable; otherwise finalBitmap
            // loads the src URL into the view.
            if (StringUtils.isEmpty(resultDomain.data.special_list.get(position).img_info.src)) {
                holder.img.setImageResource(R.drawable.speciallist_background);
            } else {
                finalBitmap.display(holder.img, resultDomain.data.special_list.get(position).img_info.src);
            }
            holder.title.setText(resultDomain.data.special_list.get(position).name);
            holder.info.setText(resultDomain.data.special_list.get(position).describe);

            return convertView;
        }

        /**
         * Redraws only the tapped icon from the flag of row index, without a full
         * notifyDataSetChanged.
         */
        public void updataView(ImageView v) {

            if (specialList.get(index).is_subscribed == 1) {
                ImgUtils.loadResource(ct, R.drawable.ydy, v);
            }
            if (specialList.get(index).is_subscribed == 0) {
                ImgUtils.loadResource(ct, R.drawable.dy, v);
            }
        }

        @Override
        public void handleHttpResult(int errCode, int what, Object data) {

        }
    }

    /**
     * Caches a row's child views; tv_update_time is the subscribe icon, not a text label.
     */
    static class ViewHolder {
        public ImageView img;
        public TextView title;
        public TextView info;
        public ImageView tv_update_time;
    }

}
