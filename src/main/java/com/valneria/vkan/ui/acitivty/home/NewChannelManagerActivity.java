/*
 * Lets the user pick and order the channels shown on the home screen, using a draggable grid for
 * chosen channels and a plain grid for the rest. The channel data is loaded over HTTP with the
 * ActionDomain passed in the intent; handleHttpResult fills the two lists, and setUI binds each
 * list to its own MenuGridViewAdapter, so clicks and drags change those same list objects. On
 * back, the chosen ids are joined into a comma-separated string. Logged-in users get that string
 * sent to the server through the category-edit link. Otherwise it is stored locally, and
 * RESEULT_CODE is returned to the caller.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.comm.uitl.SpUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.channel.ChannelDomain;
import com.valneria.vkan.domain.http.service.channel.ChannelManagerDomain;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.vkan.ui.widgets.DragGridBaseAdapter;
import com.valneria.vkan.ui.widgets.DragGridView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理栏目的页面
 */
public class NewChannelManagerActivity extends BaseFragmentActivity {

    /**
     * Result code handed back to the caller when the selection was saved, or when the initial load
     * failed.
     */
    public static final int RESEULT_CODE = 17;

    private final static String TAG = NewChannelManagerActivity.class
            .getSimpleName();
    /**
     * Request code for the save call, kept apart from the 100 used by the initial load, so
     * handleHttpResult can tell the two responses apart.
     */
    private static final int HTTP_CHANGE_CHANNEL = 16;

    @ViewInject(R.id.drag_gv)
    DragGridView drag_gv;

    @ViewInject(R.id.gv_more)
    GridView gv_more;

    /**
     * takeAdapter drives the draggable chosen grid (take_mode true) and untakeAdapter drives the
     * "more" grid; both are created in setUI and are null until the load succeeds.
     */
    private MenuGridViewAdapter takeAdapter;
    private MenuGridViewAdapter untakeAdapter;

    private List<ChannelDomain> channelTakeList;
    private List<ChannelDomain> channelUntakeList;

    private List<ActionDomain> actions;
    private ActionDomain actionDomain;

    /**
     * Id string captured at the end of setUI, so onPressBack only uploads when the current
     * selection differs from what was loaded.
     */
    private String mChannelIds = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_channel_manager);

    }

    @Override
    protected void initUI() {
        initTitle(); // 设置头部
        loadInitData();
    }

    private void initTitle() {
        MyViewTool.setTitileInfo(this, "组合栏目", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onPressBack();
            }
        });
    }

    private ArrayList<ChannelDomain> afterList;
    private List<ChannelDomain> beforeList;
    private HttpResultDomain updatechanelDomain;

    private void onPressBack() {
        // The flag is cleared on every back attempt, including one that ends with the "choose at
        // least one" toast.
        SpUtils.setBooleanValue(ct,"first_vategory",false);
        String now_ids = getMyChannelIds();
        if (StringUtils.isBlank(now_ids)) {
            ToastSingle.showToast(getApplicationContext(), "请至少选一个栏目");
            //当用户没有选择收藏栏目，但是这个页面未接受到数据的
            if (ListUtils.isEmpty(channelTakeList) && ListUtils.isEmpty(channelUntakeList)) {
                finish();
            }
        } else {
            //数据没有改动
            if (beforeList.equals(channelTakeList)) {
                finish();
            }

            setUmengEvent(R.string.home_category_set, null);

            // Logged-in saves go through the server; the response arrives in handleHttpResult
            // under HTTP_CHANGE_CHANNEL, which sets the result and finishes there.
            if (CommUtil.sLogin && !mChannelIds.equals(now_ids)) {
                Map<String, String> params = new HashMap<>();
                params.put("ids", now_ids);
                showDialog();
                ActionDomain tempAction = RelUtil.getLinkDomian(actions, RelUtil.CATEGORY_EDIT);
                Http2Service.doHttp(HttpResultDomain.class, tempAction,
                        params, NewChannelManagerActivity.this, HTTP_CHANGE_CHANNEL);
            } else if (!CommUtil.sLogin){
                SpUtils.setChannelId(ct,now_ids);
                setResult(RESEULT_CODE);
                finish();
            } else {
                finish();
            }
        }
    }


    /**
     * Builds the comma-separated ids of the chosen grid in display order, skipping id -1. Example:
     * ids 3, -1, 7 give "3,7". It returns an empty string when there is no adapter or no items.
     */
    private String getMyChannelIds() {
        StringBuilder sb = new StringBuilder();
        String ids = "";
        if (takeAdapter == null || takeAdapter.getCount() == 0) {
            return ids;
        }
        // afterList records every item, including an id -1 entry that was left out of the string.
        afterList = new ArrayList<ChannelDomain>();
        for (int i = 0; i < takeAdapter.getCount(); i++) {
            if(takeAdapter.getItemId(i) != -1){
                sb.append(takeAdapter.getItemId(i) + ",");
            }
            afterList.add(takeAdapter.getItem(i));
        }
        ids = sb.toString();
        // Removes the trailing comma left by the loop; the length check keeps substring from
        // failing when every id was -1.
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    /**
     * 点击Item事件
     */
    protected void itemClickUpdateGridView(ChannelDomain channelDomain,
                                           boolean take_mode) {
        if (channelUntakeList == null) {
            channelUntakeList = new ArrayList<>();
        }

        // take_mode true means the click came from the chosen grid, so the item moves to the end
        // of the other list and actived goes from 1 to 0; removal relies on ChannelDomain
        // equality.
        if (take_mode) {
            // 从我的栏目中取走
            channelDomain.actived = 0;
            channelUntakeList.add(channelDomain);
            channelTakeList.remove(channelDomain);
        } else {
            channelDomain.actived = 1;
            channelUntakeList.remove(channelDomain);
            channelTakeList.add(channelDomain);
        }

        // Both adapters hold the same list objects that were just changed, so refreshing them is
        // enough to redraw both grids.
        takeAdapter.notifyDataSetChanged();
        untakeAdapter.notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView iv;
    }

    /**
     * 频道适配器
     */
    class MenuGridViewAdapter extends BaseAdapter implements
            DragGridBaseAdapter {

        private List<ChannelDomain> list;

        /**
         * Stored but not read inside the adapter itself.
         */
        private boolean take_mode;

        public MenuGridViewAdapter(List<ChannelDomain> list, boolean take_mode) {
            this.list = list;
            this.take_mode = take_mode;
        }

        public void setList(List<ChannelDomain> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ChannelDomain getItem(int location) {
            return list.get(location);
        }

        @Override
        public long getItemId(int position) {
            // The channel id doubles as the item id, and getMyChannelIds reads ids through this
            // method.
            return list.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ct).inflate(
                        R.layout.channel_gradview_item, null);
                viewHolder.iv = (ImageView) convertView
                        .findViewById(R.id.channel_bg);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ChannelDomain channelDomain = list.get(position);

            // Channels whose src is accepted by ChannelManagerPhoto.compareUrl show a bundled
            // drawable; all others load remotely with channel_default as the placeholder and error
            // image.
            if (ChannelManagerPhoto.compareUrl(channelDomain.img_info.src))
                ImgUtils.loadResource(ct,
                        ChannelManagerPhoto.getImgId(), viewHolder.iv);
            else
                ImgUtils.loadBitmap(ct,
                        channelDomain.img_info.src, R.drawable.channel_default,
                        R.drawable.channel_default, viewHolder.iv);

            // The hidden position is drawn invisible but keeps its space; -1 hides nothing.
            if (position == mHidePosition) {
                convertView.setVisibility(View.INVISIBLE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public void reorderItems(int oldPosition, int newPosition) {
            // Moves one item by repeated neighbour swaps, shifting everything in between by one
            // place. Example: [A,B,C,D] from 0 to 2 becomes [B,A,C,D], then [B,C,A,D].
            ChannelDomain temp_from = list.get(oldPosition);
            if (oldPosition < newPosition) {
                for (int i = oldPosition; i < newPosition; i++) {
                    Collections.swap(list, i, i + 1);
                }
            } else if (oldPosition > newPosition) {
                for (int i = oldPosition; i > newPosition; i--) {
                    Collections.swap(list, i, i - 1);
                }
            }
            // After the swaps the moved item already sits at newPosition, so this set leaves the
            // list unchanged.
            list.set(newPosition, temp_from);
        }

        private int mHidePosition = -1;

        @Override
        public void setHideItem(int hidePosition) {
            this.mHidePosition = hidePosition;
            notifyDataSetChanged();
        }

    }

    /**
     * 栏目是否可以点击
     */
    private boolean clickAble(ChannelDomain channelDomain) {
        // The "推荐" channel and any channel with id -1 are pinned in the chosen grid and cannot be
        // removed by clicking.
        if ("推荐".equals(channelDomain.name) || channelDomain.id == -1) {
            return false;
        }
        return true;

    }

    private boolean isNetError = false;

    @Override
    protected void loadInitData() {
        setLoadProgerss(true);
        // The initial request uses request code 100; its response is handled in handleHttpResult.
        isNetError = false;
        // 100: 初始化数据请求
        Http2Service.doHttp(ChannelManagerDomain.class, actionDomain, this, 100);
    }

    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        setProgerssDismiss();

        // errCode 1 marks a completed request, and what selects which response it is.
        if (errCode == 1) {
            switch (what) {
                //初始化数据
                case 100:
                    isNetError = true;
                    resultDomain = (ChannelManagerDomain) data;
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {

                        // Logged-in users get both lists from the server. Logged-out users get the
                        // full category list split by the ids saved in preferences, keeping server
                        // order in both halves.
                        if (CommUtil.sLogin) {
                            channelTakeList = resultDomain.data.my_category;
                            channelUntakeList = resultDomain.data.category;
                        } else {
                            List<ChannelDomain> tempList = resultDomain.data.category;
                            channelTakeList = new ArrayList<>();
                            channelUntakeList = new ArrayList<>();
                            for (ChannelDomain channelDomain : tempList) {
                                // Membership is an exact match against the comma-separated ids in
                                // the stored id string.
                                if (Arrays.asList(SpUtils.getChannelStr(ct).split(",")).contains(channelDomain.id + "")) {
                                    channelTakeList.add(channelDomain);
                                } else {
                                    channelUntakeList.add(channelDomain);
                                }
                            }
                        }
                        // The copy stays fixed while the user edits channelTakeList, which is what
                        // onPressBack compares against.
                        beforeList = new ArrayList<>();
                        if (channelTakeList != null) {
                            beforeList.addAll(channelTakeList);
                        }

                        // These links hold the category-edit action used by the later save
                        // request.
                        actions = resultDomain.data.actions;

                        setUI();
                    } else {
                        showTost(resultDomain.info);
                        finish();
                    }
                    break;

                case HTTP_CHANGE_CHANNEL:
                    updatechanelDomain = (HttpResultDomain) data;

                    if (updatechanelDomain.api_status == 1) {
                        setResult(RESEULT_CODE);
                        finish();
                    } else {
                        ToastSingle.showToast(ct, "提交失败了");
                    }

                    break;

                default:
                    break;
            }
        } else {
            // A failed initial load closes the page with the result code set; a failed save keeps
            // the page open so the user can try again.
            if (what == 100) {
                setResult(RESEULT_CODE);
                finish();
            } else if (what == HTTP_CHANGE_CHANNEL) {
                ToastSingle.showToast(ct, "提交失败了");
            }
            // Runs for every failed request, after the per-request handling above.
            MyViewTool.checkCentreError(ct, errCode, data);
        }

    }

    @Override
    protected boolean intentData() {
        Intent intent = getIntent();
        actionDomain = (ActionDomain) intent
                .getSerializableExtra(CommUtil.EXTRA_ACTIONDOMAIN);
        // Without the ActionDomain extra there is nothing to load, so the activity closes and
        // returns false.
        if (actionDomain == null) {
            finish();
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void setUI() {
        // A missing list is replaced by an empty one, so the adapters and click handlers never get
        // null.
        if (channelTakeList != null) {
            takeAdapter = new MenuGridViewAdapter(channelTakeList, true);
            drag_gv.setAdapter(takeAdapter);
        } else {
            channelTakeList = new ArrayList<>();
            takeAdapter = new MenuGridViewAdapter(channelTakeList, true);
            drag_gv.setAdapter(takeAdapter);
        }

        if (channelUntakeList != null) {
            untakeAdapter = new MenuGridViewAdapter(channelUntakeList, false);
            gv_more.setAdapter(untakeAdapter);
        } else {
            channelUntakeList = new ArrayList<>();
            untakeAdapter = new MenuGridViewAdapter(channelUntakeList, false);
            gv_more.setAdapter(untakeAdapter);
        }

        // Clicks in the chosen grid ignore pinned channels; any other item moves to the "more"
        // grid.
        drag_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ChannelDomain channelDomain = channelTakeList.get(position);
                boolean take_mode = true;
                if (!clickAble(channelDomain))
                    return;

                // clickAble has already returned true here, so take_mode stays true.
                take_mode = clickAble(channelDomain);
                itemClickUpdateGridView(channelDomain, take_mode);
            }

        });

        // Any click in the "more" grid moves that channel into the chosen grid.
        gv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ChannelDomain channel = channelUntakeList.get(position);
                boolean take_mode = false;
                itemClickUpdateGridView(channel, take_mode);
            }

        });
        // Must run after takeAdapter is created, or the baseline would always be empty.
        mChannelIds = getMyChannelIds();
    }

    private ChannelManagerDomain resultDomain;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through onPressBack, so the selection is saved or checked before leaving
        // and not simply dropped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onPressBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
