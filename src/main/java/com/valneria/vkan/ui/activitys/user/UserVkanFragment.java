/*
 * Shows a user's magazines in a two-column staggered grid, or an empty-state panel instead.
 * newInstance packs the user id and an own-profile flag into the arguments, and createView reads
 * them back and registers the fragment on the default EventBus. initUI then calls loadInitData,
 * whose success callback stores the list and calls setUI, which picks the grid or the empty panel.
 * onDestroy unregisters from the bus, so registration spans createView to onDestroy.
 */
package com.valneria.vkan.ui.activitys.user;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.theme.MagazinesDomain;
import com.valneria.vkan.domain.theme.UserVkanDomain;
import com.valneria.vkan.event.MagazineEvent;
import com.valneria.vkan.ui.adapter.UserMagazineAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserVkanFragment extends BaseFragment {

    /**
     * Bundle keys that must match between newInstance, which writes them, and createView, which
     * reads them.
     */
    private static final String sUserId = "user_id";
    private static final String sIsUser = "is_user_self";
    public RecyclerView recyclerView;

    private LinearLayout ll_empty;
    private ImageView ivEmptyImg;
    private TextView tvEmptyMsg;
    private String userId;
    private boolean isUser;
    private List<MagazinesDomain> magazineList;
    private UserMagazineAdapter mAdapter;
    private boolean dataChanged;

    /**
     * Builds the fragment through arguments so that createView can recover the user id and flag
     * from getArguments.
     */
    public static UserVkanFragment newInstance(String userId, boolean isUser){
        Bundle argument = new Bundle();
        argument.putString(sUserId,userId);
        argument.putBoolean(sIsUser,isUser);
        UserVkanFragment fragment = new UserVkanFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    /**
     * Own profile requests MY_CENTER_VKAN with null params; any other user requests
     * USER_CENTER_VKAN with that user's id as "id". Both callbacks dismiss the dialog shown before
     * the request.
     */
    @Override
    protected void loadInitData() {
        showDialog();
        HashMap<String, String> params = null;
        ActionDomain mActionDomain;
        if (isUser){
            mActionDomain = RelConfig.getAction(Method.GET, RelConfig.MY_CENTER_VKAN);
        }else {
            params = new HashMap<>();
            params.put("id",userId);
            mActionDomain = RelConfig.getAction(Method.GET, RelConfig.USER_CENTER_VKAN);
        }

        HttpService.doHttp(UserVkanDomain.class, mActionDomain, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                dismissDialog();
                UserVkanDomain bean = (UserVkanDomain) result;
                // A missing body, a missing data field or an api_status other than 1 is dropped
                // silently: magazineList keeps its old value and setUI is not called.
                if (bean != null && bean.api_status == 1 && bean.data != null){
                    magazineList = bean.data.magazine_list;
                    setUI();
                }
            }

            @Override
            public void onFail(String err) {
                dismissDialog();
                showToast(err);
            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_user_center_list, null);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        ll_empty = (LinearLayout)view.findViewById(R.id.ll_empty);
        ivEmptyImg = (ImageView)view.findViewById(R.id.iv_empty_img);
        tvEmptyMsg = (TextView)view.findViewById(R.id.tv_empty_msg);

        // isUser and userId are set here, so loadInitData depends on createView having run first.
        Bundle argument = getArguments();
        isUser = argument.getBoolean(sIsUser);
        userId = argument.getString(sUserId);
        // The isRegistered check stops a second register call, which EventBus rejects with an
        // error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    protected void initUI() {
        loadInitData();
    }

    @Override
    protected void setUI() {
        // The grid is shown for one's own profile even with no magazines; otherwise it needs a
        // non-empty list, else the empty panel and the "TA" message are shown.
        if (isUser || !ListUtils.isEmpty(magazineList)){
            ll_empty.setVisibility(View.GONE);
            setRecycleViewData();
        }else{
            ll_empty.setVisibility(View.VISIBLE);
            if (isUser) {
                tvEmptyMsg.setText("你还没有微刊");
            }else {
                tvEmptyMsg.setText("TA还没有微刊");
            }
            ivEmptyImg.setBackgroundResource(R.drawable.icon_empty_vkan);
        }
    }

    /**
     * A null list becomes an empty ArrayList so the adapter always gets a list. The first call
     * builds the adapter and layout manager; later calls only hand the new list to setNewData.
     */
    private void setRecycleViewData() {
        if (magazineList == null) {
            magazineList = new ArrayList<>();
        }
        if (mAdapter == null) {
            mAdapter = new UserMagazineAdapter(this, isUser, magazineList);
            // Two columns, scrolling vertically.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setAdapter(mAdapter);
        }else {
            mAdapter.setNewData(magazineList);
        }
    }

    @Subscribe
    public void onEventMainThread(MagazineEvent event){
        // Null events are ignored; any other MagazineEvent sets dataChanged to true, and it stays
        // true.
        if (event == null) return;
        if (!dataChanged){
            dataChanged = true;
        }
    }

    @Override
    public void onDestroy() {
        // Balances the register in createView before the base class finishes destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
