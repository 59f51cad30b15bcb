/*
 * Shows the account-binding list. Each row is a BindInfoDomain for phone, WeChat, QQ or Weibo,
 * sorted by its position and drawn by BindAdapter. Rows come from a serialized list passed in the
 * launch intent. When no list was passed, they come from the bindList request, and setBindUi turns
 * its result into rows. Tapping a row whose bingMsg is empty opens BindPhoneActivity for the phone
 * row, or starts a third-party bind through LoginAndBindImpl with this activity as the
 * LoginBindListener. A successful bind, or any return from a started activity, triggers a fresh
 * server load.
 */
package com.valneria.vkan.ui.activitys.profile.setting.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.BindDomain;
import com.valneria.vkan.ui.activitys.login.LoginAndBindImpl;
import com.valneria.vkan.ui.activitys.login.LoginBindListener;
import com.valneria.vkan.ui.activitys.login.LoginType;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Describe:绑定账号，账号管理界面
 */
public class BindActivity extends BaseSwipeBackActivity implements LoginBindListener{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private BindAdapter mAdapter;

    /**
     * Backing list handed to the adapter at creation. It is cleared and refilled in place, never
     * replaced, so the adapter keeps working on the same instance.
     */
    private ArrayList<BindInfoDomain> mList;
    /**
     * Working list built from the intent extra or from the server response. A null value in
     * onResume means nothing was passed and a network load is needed.
     */
    private ArrayList<BindInfoDomain> bindList;
    /**
     * Last bind_list object from a successful load. setBindUi reads its fields to fill each row's
     * state text.
     */
    private BindDomain.Bind datainfo;

    public static void startActivity(Context ctx) {
        Intent intent = new Intent(ctx, BindActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind);
    }

    @Override
    protected boolean intentData() {
        // initData runs first so that mList holds the QQ and Weibo placeholder rows even when no
        // list arrives in the extra.
        initData();
        // When the key is absent this is null, and onResume then loads from the server instead.
        bindList = (ArrayList<BindInfoDomain>) getIntent().getSerializableExtra("extra_data_vkan");
        return true;
    }

    @Override
    protected void onResume(){
        super.onResume();
        // This runs on every resume. A list passed by the caller is re-sorted and copied into
        // mList each time, while a missing list causes a request. After the first successful
        // response bindList is no longer null, so later resumes do not request again.
        if(bindList == null){
            loadInitData();
        }else {
            sort(bindList);
            mList.clear();
            mList.addAll(bindList);
        }
    }

    /**
     * 按 position 升序排列
     */
    private void sort(ArrayList<BindInfoDomain> bindList) {
        Collections.sort(bindList, new Comparator<BindInfoDomain>() {
            @Override
            public int compare(BindInfoDomain o1, BindInfoDomain o2) {
                // Sorts by ascending position: phone 1, WeChat 2, QQ 3, Weibo 4. For QQ (3)
                // against phone (1) the difference is 2, which is positive, so the phone row moves
                // ahead.
                return (o1.position - o2.position);
            }
        });
    }

    private void initTitle() {
        MyViewTool.setTitleInfo(this, "账号绑定", null);
    }

    @Override
    protected void initView() {
        initTitle();
        // The adapter receives mList itself, which is why later updates clear and refill that list
        // rather than assigning a new one.
        mAdapter = new BindAdapter(R.layout.item_bind, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LoginAndBindImpl tools = new LoginAndBindImpl();
                BindInfoDomain bindInfoDomain = mList.get(position);
                // Only rows whose bingMsg is null or empty react to a tap; rows showing a bound
                // account do nothing. The branch is chosen by the row's icon resource, so the icon
                // also identifies the account type.
                if(bindInfoDomain!=null &&TextUtils.isEmpty(bindInfoDomain.bingMsg)){
                    switch (bindInfoDomain.resId){
                        case R.drawable.iv_bind_phone:
                            // Opened for a result. Whatever it returns, onActivityResult reloads
                            // the list.
                            BindPhoneActivity.start(BindActivity.this,false);
                            break;
                        case R.drawable.iv_bind_qq:
                            // Third-party binds report back through this activity's onPrepare,
                            // onSuccess and onFailure.
                            tools.bindThird(LoginType.QQ,ctx,BindActivity.this);
                            break;
                        case R.drawable.iv_bind_sina:
                            tools.bindThird(LoginType.SINA,ctx,BindActivity.this);
                            break;
                        case R.drawable.iv_bind_we_chat:
                            tools.bindThird(LoginType.WE_CHAT,ctx,BindActivity.this);
                            break;
                    }
                }
            }
        });
    }

    /**
     * @return void
     * @Description 初始化数据
     */
    private void initData() {
        // Placeholder rows shown before any data arrives. They carry an empty bind message and
        // positions 3 and 4.
        mList = new ArrayList<>();
        mList.add(new BindInfoDomain(R.drawable.iv_bind_qq, "QQ", R.string.item_bind_qq, "", 3));
        mList.add(new BindInfoDomain(R.drawable.iv_bind_sina, "微博", R.string.item_bind_sina, "", 4));
    }

    @Override
    protected void loadInitData() {
        ActionDomain action;
        action = RelConfig.getAction(Method.GET, "v30/UserAccount/bindList");
        // Request id HTTP_LOAD_INIT selects the branch in handleHttpResult.
        HttpService.doHttp(BindDomain.class, action, this, HttpService.HTTP_LOAD_INIT);

    }

    @Override
    protected void setUI() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request and result code, including a cancelled phone bind.
        loadInitData();
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        // The dialog is closed first, so it disappears whether or not the response is usable.
        dismissDialog();

        // Only response code HTTP_OK is handled here; every other code goes to checkCentreError.
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    BindDomain domain = (BindDomain) data;
                    // api_status 1 is the only accepted status. Any other value, or a null body,
                    // leaves the list as it was.
                    if (domain != null && domain.api_status == 1) {
                        datainfo = domain.data.bind_list;
                        setBindUi();
                    }
                    break;
            }
        } else {
            MyViewTool.checkCentreError(ctx, responseCode, data);
        }
    }

    /**
     * @return void
     * @Description 设置绑定界面数据
     */
    private void setBindUi() {
        // Rows are rebuilt from scratch on each load, reusing the existing list object when there
        // is one.
        if (bindList == null) {
            bindList = new ArrayList<BindInfoDomain>();
        } else {
            bindList.clear();
        }
        // The WeChat row appears only when the response has a wechat value, and that value becomes
        // its state text.
        if (datainfo.wechat != null) {
            bindList.add(new BindInfoDomain(R.drawable.iv_bind_we_chat, "微信", R.string.item_bind_wechat, datainfo.wechat, 2));
        }
        // The phone row is added only when phone is null, so it always carries a null bind message
        // and shows as unbound.
        if (datainfo.phone ==null) {
            bindList.add(new BindInfoDomain(R.drawable.iv_bind_phone, "手机号",  R.string.item_bind_phone, datainfo.phone, 1));
        }
        // QQ and Weibo rows are always present. A null qq or weibo field leaves them unbound and
        // tappable.
        bindList.add(new BindInfoDomain(R.drawable.iv_bind_qq, "QQ", R.string.item_bind_qq, datainfo.qq, 3));
        bindList.add(new BindInfoDomain(R.drawable.iv_bind_sina, "微博", R.string.item_bind_sina, datainfo.weibo, 4));

        // Sorting fixes the display order whatever order the rows were added in; for example,
        // phone 1 comes before WeChat 2.
        sort(bindList);

        mList.clear();
        mList.addAll(bindList);
        // mList is refreshed in place and the adapter is told to redraw every row.
        mAdapter.notifyDataSetChanged();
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

    @Override
    public void onPrepare() {
        showDialog();
    }

    @Override
    public void onSuccess(String msg) {
        dismissDialog();
        showToast(msg);
        // After a successful third-party bind the message is shown and the list is fetched again,
        // so the tapped row picks up its new state.
        loadInitData();
    }

    @Override
    public void onFailure(String msg) {
        dismissDialog();
        showToast(msg);
    }
}
