/*
 * Loads the user's friend list over HTTP, lets the user tick friends, and shares an article with
 * them plus an optional remark. Both requests go through HttpService.doHttp with this activity as
 * callback, and handleHttpResult tells them apart by their what code. friendsIdList holds the ids
 * of ticked friends; the click listener toggles it and the adapter reads it to draw check marks.
 * intentData must find an ActionDomain, the share request's target, or the screen closes.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.SpecialUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.article.MyFriendsDomain;
import com.valneria.vkan.ui.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享好友界面
 */
public class ShareFriendActivity extends BaseFragmentActivity implements IDataCallBack {
    /**
     * Request codes passed to doHttp and matched in handleHttpResult.
     */
    private static final int HTTP_RESULT_FRIENDS=10086;//获取好友列表
    private static final int HTTP_TO_FRIENDS=1008611;//分享给好友
    private List<MyFriendsDomain.Data.Friend> list_friends;
    /**
     * Ids of the ticked friends; null until initListener creates it, which is why the adapter and
     * listener test for null.
     */
    private ArrayList<String> friendsIdList;
    private ShareFriendAdapter mAdapter;
    /**
     * Target of the share request, read from the "frineds_list" extra.
     */
    private ActionDomain action;
    private String article_id;

    /**
     * Filled by ShareFriendActivity$$ViewBinder.
     */
    @Bind(R.id.iv_share_close) ImageView iv_close;
    @Bind(R.id.et_share_content) EditText et_content;
    @Bind(R.id.lv_share_friend) ListView lv;
    @Bind(R.id.tv_share) TextView tv_share;

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        // Runs for every reply, closing the loading dialog opened in loadInitData.
        dismissDialog();
        // Only responseCode HTTP_OK is parsed here; any other code is passed to
        // MyViewTool.checkCentreError along with the raw data.
        if(responseCode== HttpService.HTTP_OK){
            switch (what) {
                case HTTP_RESULT_FRIENDS:
                    MyFriendsDomain friendsDomain = (MyFriendsDomain) data;
                    // An api_status of 1 counts as success; otherwise the server's info text is
                    // shown. An empty or null list leaves the ListView without an adapter.
                    if (friendsDomain.api_status == 1) {
                        list_friends = friendsDomain.data.list;
                        if(list_friends==null || list_friends.size()==0){
                        }else{
                            setUI();
                        }
                    } else {
                        showToast(friendsDomain.info);
                    }
                    break;
                case HTTP_TO_FRIENDS:
                    HttpResultDomain domain= (HttpResultDomain) data;
                    if(domain.api_status==1){
                        showToast(domain.info);
                    }else{
                        showToast("分享失败了");
                    }
                    // The screen closes after a share reply whether it succeeded or not.
                    finish();
                    break;
            }
        }else{
            MyViewTool.checkCentreError(ctx, responseCode, data);
        }
    }

    @Override
    protected boolean intentData() {
        action= (ActionDomain) getIntent().getSerializableExtra("frineds_list");
        article_id=getIntent().getStringExtra("article_id");
        // Without an action the share request has no target, so the screen finishes and false is
        // returned.
        if(action==null){
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_friend);
    }

    @Override
    protected void initView() {

        loadInitData();
        // The adapter is only attached to the ListView in setUI, once a non-empty friend list has
        // arrived.
        mAdapter=new ShareFriendAdapter();
        loadInitData();
        initListener();
    }
    private void initListener(){
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remark may be empty; it is sent as is.
                String content=et_content.getText().toString().trim();
                if(friendsIdList==null || friendsIdList.size()==0){
                    showToast("请选择至少一个好友");
                }else{
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", article_id);
                    // The ticked ids are joined into one string by SpecialUtils.list2String.
                    map.put("user_ids", SpecialUtils.list2String(friendsIdList));
                    map.put("remark", content);
                    // The reply arrives in handleHttpResult under HTTP_TO_FRIENDS.
                    HttpService.doHttp(HttpResultDomain.class, action, map, ShareFriendActivity.this, HTTP_TO_FRIENDS);
                }

            }
        });
        friendsIdList=new ArrayList<>();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Updates the tapped row's icon directly instead of refreshing the adapter;
                // getView restores the same state from friendsIdList when rows are rebound.
                // Example: tapping a friend adds the id and shows the check; tapping again removes
                // it.
                ImageView iv= (ImageView) view.findViewById(R.id.iv_check_poin);
                if(friendsIdList!=null && friendsIdList.contains(list_friends.get(i).id)){
                    if(iv!=null){
                        iv.setBackgroundResource(R.drawable.share_friends_uncheck);
                    }
                    friendsIdList.remove(list_friends.get(i).id);
                }else{
                    friendsIdList.add(list_friends.get(i).id);
                    if(iv!=null){
                        iv.setBackgroundResource(R.drawable.share_friends_check);
                    }

                }
            }
        });
    }

    @Override
    protected void loadInitData() {
        showDialog("加载好友列表中", false);
        // Uses a GET action for MY_FRIENDS; the reply is handled under HTTP_RESULT_FRIENDS.
        HttpService.doHttp(MyFriendsDomain.class, RelConstants.getAction(Method.GET, RelConstants.MY_FRIENDS), this, HTTP_RESULT_FRIENDS);
    }

    @Override
    protected void setUI() {
        // Only attaches the adapter when friends exist, so getCount never runs on a null list.
        if (list_friends == null || list_friends.size() <= 0) {

        } else {
            lv.setAdapter(mAdapter);
        }

        hideKeyboard();
    }
    private void hideKeyboard(){
        // Only sets the soft input mode to pan; it does not itself close an open keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onPause() {
        // Sets the right-side animations before the base class's onPause runs.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        super.onPause();
    }
    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }
    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.BOTTOM;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private class ShareFriendAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Reads list_friends directly; the adapter is attached only after that list is known
            // to be non-empty.
            return list_friends.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId are not used; the click listener reads list_friends by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; its ViewHolder is kept
            // in the tag for reuse.
            if(view==null){
                view=View.inflate(ctx, R.layout.lv_share_friends_item,null);
                holder=new ViewHolder(view);
                view.setTag(holder);
            }else{
                holder= (ViewHolder) view.getTag();
            }
            // The check icon is set on every bind so a recycled row never keeps the previous
            // friend's state.
            if(friendsIdList!=null){
                if(friendsIdList.contains(list_friends.get(i).id)){
                    holder.iv_point.setBackgroundResource(R.drawable.share_friends_check);
                }else{
                    holder.iv_point.setBackgroundResource(R.drawable.share_friends_uncheck);
                }
            }else{
                holder.iv_point.setBackgroundResource(R.drawable.share_friends_uncheck);
            }
            MyFriendsDomain.Data.Friend.ImgInfo img_info = list_friends.get(i).img_info;
            // Friends without image info get the default head image; otherwise the same default is
            // used while src loads.
            if (img_info == null) {
                ImgUtils.loadResource(R.drawable.img_head_default, holder.iv_img);
            } else {
                ImgUtils.loadBitmap(img_info.src, R.drawable.img_head_default, holder.iv_img);
            }
            holder.tv_name.setText(list_friends.get(i).nickname);
            return view;
        }
    }

    class ViewHolder{
        @Bind(R.id.iv_friends_img) CircleImageView iv_img;
        @Bind(R.id.tv_friends_name) TextView tv_name;
        @Bind(R.id.iv_check_poin) ImageView iv_point;

        /**
         * ButterKnife.bind fills the three fields through
         * ShareFriendActivity$ViewHolder$$ViewBinder.
         */
        public ViewHolder(View view){
            ButterKnife.bind(this, view);
        }

    }
}
