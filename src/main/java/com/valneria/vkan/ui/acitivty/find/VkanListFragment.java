/*
 * Shows a pull-to-refresh list of magazines from the action passed in the launching intent, with a
 * subscribe toggle and a tap-to-open on each row. When the intent also carries an article id, each
 * first-page request sends it as the "id" parameter, the title is left blank and pull-up paging is
 * turned off; otherwise the list pages through next_page with code 102. Both the first load and
 * pull-down refresh use code 100, so handleHttpResult replaces the list, actions and paging link
 * the same way for each. setUI creates the adapter once and then only notifies it, and the adapter
 * reads the activity's fields directly.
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
import com.valneria.vkan.comm.tool.IntentTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.find.FindHotVKListDomain;
import com.valneria.vkan.domain.find.HotVKDomain;
import com.valneria.vkan.ui.acitivty.base.BaseListFragmentActivity;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VkanListFragment extends BaseListFragmentActivity<Object> {

    /**
     * Latest first-page response; its magazine_list is the same object as mHotVKDaomanlist, which
     * the subscribe handler relies on when it writes the flag through resultDomain.
     */
    private FindHotVKListDomain resultDomain;
    private MyHotAdapter adapter;
    private ActionDomain findACation;
    private ActionDomain next_page;
    private List<HotVKDomain> mHotVKDaomanlist;
    private List<ActionDomain> actions;
    /**
     * Row last toggled by a subscribe tap, shared between the click listener and the adapter's
     * updateView.
     */
    private int index = -1;
    /**
     * Request codes for the subscribe and unsubscribe calls; the adapter's handleHttpResult has an
     * empty body, so their replies change nothing.
     */
    public static final int HTTP_REQUEST_SPECIAL_DINGYUE = 63;
    public static final int HTTP_REQUEST_SPECIAL_UNDINGYUE = 64;
    /**
     * Article id from the intent; when it is non-null the screen uses the article mode, with the
     * id sent as a request parameter.
     */
    private String articleId;


    @Override
    protected boolean intentData() {
        findACation = (ActionDomain) getIntent().getSerializableExtra(
                CommUtil.EXTRA_ACTIONDOMAIN);

        // Null when the extra is absent, which selects the plain paged list.
        this.articleId = getIntent().getStringExtra(CommUtil.EXTRA_ARTICLE_ID);
        if (findACation == null) {
            findACation = (ActionDomain) getIntent().getSerializableExtra(
                    CommUtil.EXTRA_ACTIONDOMAIN);
        }

        return findACation != null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_hotvkan);
    }

    @Override
    protected void initUI() {

        // In article mode the title text is empty and pull-up paging is closed before any data
        // arrives.
        if (this.articleId == null) {
            ViewTool.setTitileInfo(this, "热门微刊", null, R.id.tv_title_info,
                    R.id.iv_left);
        } else {
            ViewTool.setTitileInfo(this, "", null, R.id.tv_title_info,
                    R.id.iv_left);
            closePullUpRefresh();
        }
        loadInitData();
    }


    @Override
    protected void loadInitData() {
        // Shown before either form of the request; handleHttpResult dismisses it when the reply
        // comes in.
        setLoadProgerss(true);
        if(this.articleId!=null){
            HashMap<String,String> parms = new HashMap<>();
            // The id is sent as a string, for example article id "42" gives the parameter map
            // {id=42}.
            parms.put("id","" + articleId);
            Http2Service.doHttp(FindHotVKListDomain.class, findACation,parms, this, 100);
        }else{
            Http2Service.doHttp(FindHotVKListDomain.class, findACation, this, 100);
        }
    }

    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        // Runs for every reply, failed ones included, so the refresh state and progress indicator
        // are cleared on error too.
        onPullDownUpRefreshComplete();// 下拉刷新完成
        setProgerssDismiss();
        // Other error codes leave the list as it was.
        if (errCode == 1) {
            switch (what) {
                case 100:
                    resultDomain = (FindHotVKListDomain) data;
                    if (resultDomain.api_status == 1
                            && resultDomain.data != null) {

                        // Keeping the response's list object means page appends also grow
                        // resultDomain.data.magazine_list.
                        mHotVKDaomanlist = resultDomain.data.magazine_list;
                        actions = resultDomain.data.actions;
                        next_page = resultDomain.data.next_page;
                        setUI();
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;

                case 101:
                    resultDomain = (FindHotVKListDomain) data;
                    mHotVKDaomanlist = resultDomain.data.magazine_list;
                    if (resultDomain.api_status == 1 && resultDomain != null) {
                        mHotVKDaomanlist = resultDomain.data.magazine_list;
                        actions = resultDomain.data.actions;
                        next_page = resultDomain.data.next_page;
                        setUI();
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;
                // Page reply: a non-empty list is appended and next_page advanced; an empty or
                // missing list ends paging and keeps the old next_page.
                case 102:
                    FindHotVKListDomain moreresultDomain = (FindHotVKListDomain) data;
                    if (moreresultDomain.api_status == 1
                            && moreresultDomain.data != null) {
                        if (moreresultDomain.data.magazine_list != null
                                && moreresultDomain.data.magazine_list.size() > 0) {
                            mHotVKDaomanlist.addAll(moreresultDomain.data.magazine_list);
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
        }
    }

    @Override
    protected void setUI() {
        // Pull-up paging is closed again on each render in article mode, so it stays closed after
        // a refresh reply redraws the list.
        if(this.articleId!=null){
            closePullUpRefresh();
        }
        // The adapter is built and attached only once; later calls just notify it, since it reads
        // mHotVKDaomanlist directly.
        if (adapter == null) {
            adapter = new MyHotAdapter(getApplicationContext());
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
        // Without a next_page no request is sent, and paging is marked finished.
        if (next_page != null) {
            Http2Service.doHttp(FindHotVKListDomain.class, next_page, this, 102);
        } else {
            hasMoreData(false);
        }
    }

    @Override
    protected void loadNewData() {
        // Clears the paging state, then fetches the first page exactly as loadInitData does, with
        // the article id when present and under code 100.
        resetLoadState();
        if(this.articleId!=null){
            HashMap<String,String> parms = new HashMap<>();
            parms.put("id","" + articleId);
            Http2Service.doHttp(FindHotVKListDomain.class, findACation, parms,this, 100);
        }else{
            Http2Service.doHttp(FindHotVKListDomain.class, findACation, this, 100);
        }
    }

    public class MyHotAdapter extends BaseAdapter implements IDataCallBack {
        private LayoutInflater mInflater = null;

        private MyHotAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            // Counts mHotVKDaomanlist, so rows appended by paging appear once the adapter is
            // notified.
            return mHotVKDaomanlist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the magazine item.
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
                convertView = mInflater.inflate(R.layout.activity_find_hotvkan_item,
                        null);

                holder.img = (ImageView) convertView
                        .findViewById(R.id.find_vkan_item_img);
                holder.title = (TextView) convertView
                        .findViewById(R.id.find_vkan_item_tv);
                holder.info = (TextView) convertView
                        .findViewById(R.id.find_vkan_item_info);
                holder.dingyue = (ImageView) convertView.findViewById(R.id.Hot_VK_dingyu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            // Without img_info the cover drawable is loaded through Picasso; otherwise ImgUtils
            // loads the src URL, with the cover drawable passed for both fallback arguments.
            if (mHotVKDaomanlist.get(position).img_info == null) {
                Picasso.with(ct).load(R.drawable.bg_vkan_cover)
                        .into(holder.img);
            } else {
                ImgUtils.loadBitmap(ct, mHotVKDaomanlist.get(position).img_info.src, R.drawable.bg_vkan_cover,
                        R.drawable.bg_vkan_cover, holder.img);
            }

            holder.title.setText(mHotVKDaomanlist.get(position).title);
            holder.info.setText(mHotVKDaomanlist.get(position).description);
            // Flag 1 shows the ydy icon; any other value shows dy.
            if (mHotVKDaomanlist.get(position).is_subscribed == 1) {
                ImgUtils.loadResource(ct, R.drawable.ydy, holder.dingyue);
            } else {
                ImgUtils.loadResource(ct, R.drawable.dy, holder.dingyue);
            }

            // The listener is replaced on every bind so the captured position matches the row this
            // recycled view now shows.
            holder.dingyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Acts only when the login check returns true.
                    if(MyViewTool.checkLoginStatus(ct)){
                        if (mHotVKDaomanlist.get(position).is_subscribed == 0) {
                            index = position;
                            // The endpoint is looked up in the first-page actions under
                            // MAGAZINE_SUBSCRIBE and called with the magazine id.
                            ActionDomain actionDomain = RelUtil.getLinkDomian(actions, RelUtil.MAGAZINE_SUBSCRIBE);
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("id", mHotVKDaomanlist.get(position).id + "");
                            Http2Service.doHttp(HttpResultDomain.class, actionDomain, params, MyHotAdapter.this, HTTP_REQUEST_SPECIAL_DINGYUE);
                            //不等返回值 先让界面发生变化
                            resultDomain.data.magazine_list.get(index).is_subscribed = 1;
                            // The flag was written through resultDomain's list, the same object as
                            // mHotVKDaomanlist, so updateView reads the new value.
                            ImageView dingyue = (ImageView) v;
                            updateView(dingyue);
                        } else {
                            index = position;
                            // Unsubscribe mirrors subscribe, using the MAGAZINE_UNSUBSCRIBE link
                            // and code 64 and setting the flag to 0.
                            ActionDomain actionDomain = RelUtil.getLinkDomian(actions, RelUtil.MAGAZINE_UNSUBSCRIBE);
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("id", mHotVKDaomanlist.get(position).id + "");
                            Http2Service.doHttp(HttpResultDomain.class, actionDomain, params, MyHotAdapter.this, HTTP_REQUEST_SPECIAL_UNDINGYUE);
                            //不等返回值 先让界面发生变化
                            resultDomain.data.magazine_list.get(index).is_subscribed = 0;
                            ImageView dingyue = (ImageView) v;
                            updateView(dingyue);
                        }
                    }
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ct, VkanMainActivity.class);
                    // Passes the magazine id as it is, not converted to a string, and starts the
                    // screen through IntentTool.
                    intent.putExtra(CommUtil.EXTRA_MAGAZINE_ID, resultDomain.data.magazine_list.get(position).id);
                    IntentTool.startActivity(ct, intent);
                }
            });
            return convertView;
        }

        /**
         * Redraws only the tapped icon from the flag of row index, without notifying the whole
         * list.
         */
        public void updateView(ImageView v) {
            if (mHotVKDaomanlist.get(index).is_subscribed == 1) {
                ImgUtils.loadResource(ct, R.drawable.ydy, v);
            } else {
                ImgUtils.loadResource(ct, R.drawable.dy, v);
            }
        }

        @Override
        public void handleHttpResult(int errCode, int what, Object data) {

        }
    }

    /**
     * Caches a row's child views; dingyue is the subscribe icon.
     */
    static class ViewHolder {
        public ImageView img;
        public TextView title;
        public TextView info;
        public ImageView dingyue;
    }

}
