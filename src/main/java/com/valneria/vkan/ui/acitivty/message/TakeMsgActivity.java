/*
 * Shows the magazines the user subscribes to, each with a badge of unread updates. intentData
 * reads the request action and a total unread count, and initView sets the title and starts
 * loadInitData. loadInitData snapshots the locally stored list and requests the server list. A
 * successful reply fills listDomains and mActions and calls setUI, which merges the server entries
 * with the stored ones and attaches the adapter or the empty view. Clicking a row reports it to
 * the server, opens that magazine, stores the entry and subtracts its count from the total.
 * Leaving posts the remaining total on EventBus.
 */
package com.valneria.vkan.ui.acitivty.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseListFragmentActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.ui.acitivty.home.EventBusData;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TakeMsgActivity extends BaseListFragmentActivity {
    /**
     * Request code of the request sent on a row click; handleHttpResult has no case for it, so its
     * reply only dismisses the dialog and ends the refresh.
     */
    private static final int HTTP_SAVE_TIME = 1001;
    private List<TakeMsgDomain.ListDomain> listDomains;
    private ActionDomain mActionDomain;
    private TakeMsgDomain mResult;
    private TakeMsgDomain moreResult;
    private FriendsStateAdapter madapter;
    private ListView listview;
    private List<ActionDomain> mActions;

    /**
     * Stored list read in loadInitData before the request; setUI checks server ids against it.
     */
    private ArrayList<TakeMsgDomain.ListDomain> vkanList;
    private int itemCount;
    /**
     * Unread total handed in by the caller; every row click subtracts that row's count, and
     * setData posts what is left.
     */
    private int totalReadCount;

    @Bind(R.id.rl_empty)
    RelativeLayout rl_empty;

    @Override
    protected boolean intentData() {
        mActionDomain = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        // Defaults to 0 when the caller passes no count.
        totalReadCount = getIntent().getIntExtra(Constants.sExtraMsgCount,0);
        // Without an action there is nothing to request, so the activity closes and the base class
        // is told to stop.
        if (mActionDomain == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_friend_state);
    }

    @Override
    protected void initView() {
        MyViewTool.setTitleInfo(this, "订阅消息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is posted before finishing so a listener receives the total reduced by
                // this visit's clicks.
                setData();
                finish();
            }
        });

        loadInitData();
    }

    @Override
    protected void loadInitData() {
        showDialog();
        // The stored list is read before the request so setUI can compare it with the server list;
        // HTTP_LOAD_INIT is matched in handleHttpResult.
        vkanList = CommDao.getInstance().getVkanList();
        HttpService.doHttp(TakeMsgDomain.class, mActionDomain, this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    protected void setUI() {
        closePullUpRefresh();
        closePullDownRefresh();
        listview = actualListView;
        listview.setOverScrollMode(2);
        // The server may send no list, so an empty one stands in and the loops and addAll below
        // still work.
        if (listDomains == null) {
            listDomains = new ArrayList();
        }
        // drop locally stored entries that the server list already contains
        for (int i = 0; i < listDomains.size(); i++) {
            String id = listDomains.get(i).id;
            for (int y = 0; y < vkanList.size(); y++) {
                // Ids are compared as strings, and deleteVkan is given the server entry, not the
                // stored one that matched it.
                if (vkanList.get(y).id.equals(id)) {
                    CommDao.getInstance().deleteVkan(listDomains.get(i));
                }
            }
        }
        // The store is read again after the deletions, so the entries it still holds are appended
        // after the server entries.
        ArrayList<TakeMsgDomain.ListDomain> list = CommDao.getInstance().getVkanList();
        if (list != null && list.size() > 0) {
            listDomains.addAll(list);
        }
        // When empty, rl_empty is shown and madapter stays null, which is why the HTTP_LOAD_UP branch
        // checks it.
        if (listDomains.size() == 0) {
            listview.setEmptyView(rl_empty);
        } else {
            madapter = new FriendsStateAdapter();
            listview.setAdapter(madapter);
        }
        initMsgCount();
    }

    private void initMsgCount() {
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        dismissDialog();
        onPullDownUpRefreshComplete();
        // Only code HTTP_OK is handled; any other still dismisses the dialog and ends the refresh.
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    mResult = (TakeMsgDomain) data;
                    if (mResult.api_status == 1 && mResult.data != null) {
                        // listDomains is the reply's own list object, so setUI and later pages add
                        // to it in place.
                        listDomains = mResult.data.list;
                        mActions = mResult.data.action;
                        setUI();
                    }
                    break;
                case HttpService.HTTP_LOAD_UP:
                    moreResult = (TakeMsgDomain) data;
                    if (moreResult.api_status == 1 && moreResult.data != null) {
                        if (moreResult.data.list.size() > 0) {
                            listDomains.addAll(moreResult.data.list);
                            if (madapter != null) {
                                madapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page ends the pull-up with false instead of adding rows.
                            onPullDownUpRefreshComplete(false);
                        }
                    } else {
                        loadMoreError(true);
                    }
                    break;
            }
        }
    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    protected void loadNewData() {

    }

    private void saveVkanMsg(TakeMsgDomain.ListDomain bean) {
        CommDao.getInstance().saveTakeVkanMsg(bean);
    }


    /**
     * Reads listDomains directly, so rows appended to it show up after notifyDataSetChanged
     * without a new adapter.
     */
    private class FriendsStateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listDomains.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            final TakeMsgDomain.ListDomain domain = listDomains.get(i);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ctx, R.layout.item_listview_take_msg, null);
                holder.iv_vkan_img = (ImageView) convertView.findViewById(R.id.iv_magazine);
                holder.tv_vkan_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_vkan_desc = (TextView) convertView.findViewById(R.id.tv_vkan_desc);
                holder.tv_msg_count = (TextView) convertView.findViewById(R.id.tv_msg_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImgUtils.loadBitmap(domain.img_info.src, holder.iv_vkan_img);
            holder.tv_vkan_name.setText(getString(R.string.article_title, domain.title));
            holder.tv_vkan_desc.setText("订阅的微刊有更新");
            // A null or non-numeric count falls back to 0, which hides the badge; "5" shows "5",
            // while "0" or "-2" hide it.
            int count = 0;
           try{
                count = Integer.valueOf(domain.count);
            }catch(Exception e){

            }


            if (count>0) {
                holder.tv_msg_count.setVisibility(View.VISIBLE);
                holder.tv_msg_count.setText(domain.count);
            } else {
                holder.tv_msg_count.setVisibility(View.GONE);
            }

            // Final copy so the click listener can hide the badge on this row's view.
            final ViewHolder itemHolder = holder;
            // The listener is set on every getView call, so a recycled view always acts on the row
            // it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Same parse as above; with totalReadCount 10 and count "3" the total
                        // becomes 7, and a second click subtracts 0 because count is set to "0"
                        // below.
                        itemCount = Integer.valueOf(domain.count);
                    }catch(Exception e){
                        itemCount = 0;
                    }
                    totalReadCount -= itemCount;
                    // Parsed without a catch, so each entry's id must be a decimal integer string.
                    int id = Integer.valueOf(domain.id);
                    // The link for this request comes from the actions of the initial reply.
                    ActionDomain mAction = RelConstants.getLinkAction(mActions, RelConstants.SAVE_TIME);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", String.valueOf(id));
                    HttpService.doHttp(HttpResultDomain.class, mAction, map, TakeMsgActivity.this, HTTP_SAVE_TIME);
                    showActivity(domain.title, String.valueOf(id), mActions, false);
                    // The entry is stored, then its count is zeroed and its badge hidden.
                    saveVkanMsg(domain);
                    domain.count = "0";
                    itemHolder.tv_msg_count.setVisibility(View.GONE);
                }
            });
            return convertView;
        }
    }

    private class ViewHolder {
        ImageView iv_vkan_img;
        TextView tv_vkan_name, tv_vkan_desc, tv_msg_count;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for every key press, before the base handling, so the count is also posted when the
        // back key closes the activity.
        setData();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts an EventBusData carrying the remaining unread total on the default bus.
     */
    private void setData(){
        EventBusData data = new EventBusData();
        data.take_msg_count = totalReadCount;
        EventBus.getDefault().post(data);
    }


    /**
     * Starts VkanMainActivity in a new task, passing the id as an int magazine extra.
     */
    private void showActivity(String name, String id, List<ActionDomain> mActions, Boolean isSubscrice) {
        Intent intent = new Intent();
        intent.setClass(ctx, VkanMainActivity.class);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Constants.sExtraMagazineId, Integer.parseInt(id));
        ctx.startActivity(intent);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void onDestroy() {
       super.onDestroy();
    }
}
