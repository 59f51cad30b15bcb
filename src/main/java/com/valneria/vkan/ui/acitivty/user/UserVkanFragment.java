/*
 * Shows a user's magazines in a two-column staggered grid, or an empty-state message when there
 * are none. initUI calls loadInitData, whose HTTP response reaches handleHttpResult; that stores
 * the list and link actions, then calls setUI to build the adapter. On the user's own page a blank
 * entry is appended as the last cell and acts as the create tile, and the more button opens a
 * share/edit/delete sheet; on other users' pages it shares directly. Deletion uses the MAGA_DEL
 * link action and removes the entry on success, and Magazine events from EventBus update or
 * prepend entries.
 */
package com.valneria.vkan.ui.acitivty.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.business.share.ShareDialog;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.theme.VkanlistDomain;
import com.valneria.vkan.ui.acitivty.vkan.CreateEditVkanActivity;
import com.valneria.vkan.ui.acitivty.vkan.Magazine;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.valneria.vkan.ui.dialog.bottom.BottomDialog;
import com.valneria.vkan.ui.dialog.bottom.Item;
import com.valneria.vkan.ui.dialog.bottom.ItemAdapter;
import com.valneria.vkan.ui.view.adapter.BaseMultiItemQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserVkanFragment extends BaseFragment {

    private String userId;
    /**
     * Read from the arguments; it picks the endpoint, the empty text, the trailing create cell and
     * what the more button does.
     */
    private boolean isUserSelf;
    private static final String KEY_USERID = "user_id";
    private RecyclerView recyclerView;
    private ShareDomain share;
    private LinearLayout ll_empty;
    /**
     * Request code for startActivityForResult. onActivityResult only calls super, so results from
     * the create and edit screens are not read here.
     */
    private static final int sCreate = 100;
    private static final int sEdit = 1001;
    private static final String KEY_ISUSERSELF = "is_user_self";
    /**
     * Passed as the request's 'what' code, so handleHttpResult can tell the delete response apart
     * from the initial load.
     */
    private static final int sDelMagazine = 1002;
    @Bind(R.id.iv_empty_img)
    ImageView ivEmptyImg;
    /**
     * Entry picked in the owner's action sheet; a successful delete response removes this object
     * from vkan_list.
     */
    private VkanlistDomain operateVkan;
    private VkanlistDomain currentOperate;
    @Bind(R.id.tv_empty_msg)
    TextView tvEmptyMsg;
    /**
     * Link actions from the initial load; deleteVkan looks up MAGA_DEL here.
     */
    private List<ActionDomain> actions;
    /**
     * The list handed to the adapter. On the owner's page a trailing blank entry is added for the
     * create cell.
     */
    private List<VkanlistDomain> vkan_list;
    private UserMagazineAdapter mAdapter;

    /**
     * The arguments are read back in loadInitData, so they survive the fragment being recreated by
     * the framework.
     */
    public static UserVkanFragment newInstance(String userId, boolean isUserSelf) {
        Bundle args = new Bundle();
        args.putString(KEY_USERID, userId);
        args.putBoolean(KEY_ISUSERSELF, isUserSelf);
        UserVkanFragment fragment = new UserVkanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadInitData() {

        Bundle args = getArguments();
        isUserSelf = args.getBoolean(KEY_ISUSERSELF);
        userId = args.getString(KEY_USERID);
        // Stays null on the user's own page, because the own-center endpoint takes no id.
        Map<String, String> params = null;
        ActionDomain action;
        if (isUserSelf) {
            action = RelConstants.getAction(Method.GET, RelConstants.MY_CENTER_VKAN);
        } else {
            params = new HashMap<>();
            params.put("id", userId);
            action = RelConstants.getAction(Method.GET, RelConstants.USER_CENTER_VKAN);
        }
        // The request code HTTP_LOAD_INIT must match the case in handleHttpResult that reads this response.
        HttpService.doHttp(UserVkanListDomain.class, action, params, this, HttpService.HTTP_LOAD_INIT);
    }

    public void setShardDomain(ShareDomain share) {
        this.share = share;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_user_center_base_list, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // Guarded so a repeated createView on the same instance does not register again; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LogHelper.e("createView");
        return view;
    }

    @Override
    protected void initUI() {
        loadInitData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setUI() {

        // A null or empty list shows the empty layout and builds no adapter here.
        if (ListUtils.isEmpty(vkan_list)) {
            ll_empty.setVisibility(View.VISIBLE);
            if (isUserSelf) {
                tvEmptyMsg.setText("你还没有微刊");
            } else {
                tvEmptyMsg.setText("TA还没有微刊");
            }
            ivEmptyImg.setBackgroundResource(R.drawable.icon_empty_vkan);
        } else {
            ll_empty.setVisibility(View.GONE);
            setRecycleViewData();
        }
    }

    private void setRecycleViewData() {

        // The blank entry becomes the create cell. getItemViewType gives the last position type 2,
        // and because its title is never set, clicks on it open the create screen. For example, 3
        // magazines give 4 cells: positions 0–2 are type 1 and position 3 is type 2.
        if (isUserSelf) {
            VkanlistDomain temp = new VkanlistDomain();
            vkan_list.add(temp);
        }
        mAdapter = new UserMagazineAdapter(vkan_list);
        // Two columns with vertical scrolling.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                VkanlistDomain topic = vkan_list.get(i);
                // An entry with a title opens that magazine. The blank placeholder opens the
                // create screen with request code sCreate.
                if (topic != null && !StringUtils.isEmpty(topic.title)) {
                    setUmengEvent(R.string.tovkan, null);
                    Intent intent = new Intent(ctx, VkanMainActivity.class);
                    intent.putExtra(Constants.sExtraMagazineId, topic.id);
                    ctx.startActivity(intent);
                } else {
                    setUmengEvent(R.string.vkan_create, null);
                    Intent intent = new Intent(ctx, CreateEditVkanActivity.class);
                    startActivityForResult(intent, sCreate);
                }
            }
        });
        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Recorded before the view id is checked, so any child click overwrites it.
                currentOperate = mAdapter.getData().get(i);
                // Only rl_more gets a child listener in convert, so this is the one branch that
                // can fire.
                if (view.getId() == R.id.rl_more) {
                    if (isUserSelf) {
                        showOpreteDialog(currentOperate);
                    } else {
                        shareVkan(currentOperate);
                    }
                }
            }
        });
    }

    private void showOpreteDialog(final VkanlistDomain currentDomain) {
        operateVkan = currentDomain;
        ArrayList<Item> items = new ArrayList<>();
        items.add(new Item(R.drawable.icon_share_red, "分享"));
        items.add(new Item(R.drawable.icon_edit_red, "编辑"));
        items.add(new Item(R.drawable.icon_del_red, "删除"));
        final BottomDialog bottomDialog = BottomDialog.getInstance();
        // The sheet's three labels are also the keys the click handler switches on.
        bottomDialog.setItem(items, ctx).showBottomSheetDialog(new ItemAdapter.ItemListener() {
            @Override
            public void onItemClick(View item) {
                String title = (String) item.getTag();
                // Compares the clicked view's tag with the three labels above. A tag matching none
                // does nothing, and the sheet is dismissed in every case.
                switch (title) {
                    case "分享":
                        shareVkan(currentDomain);
                        break;
                    case "编辑":
                        editVkan(currentDomain);
                        break;
                    case "删除":
                        deleteVkan(currentDomain);
                        break;
                }
                bottomDialog.dismisBottomisBottomDialog();
            }
        });
    }

    private void deleteVkan(final VkanlistDomain currentDomain) {
        AlertDlgHelper.show(ctx, "", "您确认要删除该微刊?", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs the MAGA_DEL link from the initial load. Without it, confirming does
                // nothing and no progress dialog is shown.
                ActionDomain tempAction = RelConstants.getLinkAction(actions, RelConstants.MAGA_DEL);
                if (tempAction != null) {
                    showDialog("删除中", false);
                    Map<String, String> params = new HashMap<>();
                    params.put("id", "" + currentDomain.id);
                    // The sDelMagazine code routes this response to the delete branch of
                    // handleHttpResult.
                    HttpService.doHttp(HttpResultDomain.class, tempAction, params, UserVkanFragment.this, sDelMagazine);
                }
            }
        });
    }

    private void editVkan(VkanlistDomain currentDomain) {
        Intent intent = new Intent(ctx, CreateEditVkanActivity.class);
        intent.putExtra(Constants.sExtraMagazineId, currentDomain.id);
        startActivityForResult(intent, sEdit);
    }

    private void shareVkan(VkanlistDomain currentDomain) {
        new ShareDialog.Builder(ctx).setShareData(currentDomain.share).create().show();
    }

    /**
     * UserVkanDomain as this fragment reads it: the magazine_list items as VkanlistDomain.
     */
    public static class UserVkanListDomain extends HttpResultDomain {
        /**
         * Mirrors the response's data object: actions become the page's link actions and
         * magazine_list becomes the grid data.
         */
        public static class Data {
            public List<ActionDomain> actions;
            public List<VkanlistDomain> magazine_list;
        }

        public Data data;
    }

    /**
     * The last initial-load response, kept after its fields have been copied into actions and
     * vkan_list.
     */
    private UserVkanListDomain topicResult;

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        dismissDialog();
        // Only code HTTP_OK is handled; dismissDialog above runs for every response.
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    topicResult = (UserVkanListDomain) data;
                    // Only api_status 1 with a data object replaces the list and rebuilds the UI;
                    // any other result leaves the previous list on screen.
                    if (topicResult.api_status == 1 && topicResult.data != null) {
                        actions = topicResult.data.actions;
                        vkan_list = topicResult.data.magazine_list;
                        setUI();
                    }
                    break;
                case sDelMagazine:
                    HttpResultDomain delmagazineDomain = (HttpResultDomain) data;
                    if (delmagazineDomain.api_status == 1) {
                        // Removes the entry picked in the sheet from the list the adapter was
                        // built on, so notifyDataSetChanged shows the removal.
                        vkan_list.remove(operateVkan);
                        mAdapter.notifyDataSetChanged();
                    }
                    // The server's info message is shown for both success and failure.
                    ToastSingle.showToast(ctx, delmagazineDomain.info);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Matches by comparing bean.id with each entry's id as a string. A match updates that entry in
     * place and returns. Otherwise a new entry goes in at index 0, so the owner's create cell
     * stays last. For example, with entries [5, 8, create], bean.id "8" updates entry 8, while
     * bean.id "9" gives [9, 5, 8, create]. Integer.valueOf throws NumberFormatException if the id
     * or a count is not numeric.
     */
    @Subscribe
    public void onEventMainThread(Magazine bean) {
        if (bean != null) {
            if (vkan_list == null) {
                vkan_list = new ArrayList<>();
            }
            for (int index = 0; index < vkan_list.size(); index++) {
                VkanlistDomain item = vkan_list.get(index);
                if (bean.id.equals("" + item.id)) {
                    item.id = Integer.valueOf(bean.id);
                    item.title = bean.title;
                    item.img_info = bean.img_info;
                    item.article_count = Integer.valueOf(bean.article_count);
                    item.subscribe_count = Integer.valueOf(bean.subscribe_count);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
            VkanlistDomain domain = new VkanlistDomain();
            domain.id = Integer.valueOf(bean.id);
            domain.title = bean.title;
            domain.img_info = bean.img_info;
            domain.article_count = Integer.valueOf(bean.article_count);
            domain.subscribe_count = Integer.valueOf(bean.subscribe_count);
            vkan_list.add(0, domain);
            // No adapter exists when the list was empty at setUI time. setUI then builds one, and
            // on the owner's page setRecycleViewData appends the create cell after the new entry.
            if (mAdapter == null) {
                setUI();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in createView. Because it runs in onDestroy rather than
        // onDestroyView, the subscription lasts across view recreation.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Multi-type adapter: type 1 is a magazine card and type 2 is the owner's create tile.
     */
    private class UserMagazineAdapter extends BaseMultiItemQuickAdapter<VkanlistDomain> {

        public UserMagazineAdapter(List<VkanlistDomain> data) {
            super(data);
            // The type 2 layout is registered only on the owner's page, matching getItemViewType,
            // which returns 2 only there.
            if(isUserSelf){
                addItemType(2, R.layout.item_user_create_vkan);
            }
            addItemType(1, R.layout.item_user_center_vkan);

        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, VkanlistDomain specialList) {
            // The create cell needs no binding; only type 1 cards get a title, counts, the more
            // listener and an image.
            if (baseViewHolder.getItemViewType() == 1) {
                baseViewHolder.setText(R.id.tv_vkan_name, "『" + specialList.title + "』")
                        .setText(R.id.tv_subCount, specialList.subscribe_count + "订阅")
                        .setText(R.id.tv_readCount, specialList.article_count + "文章");

                // Wiring rl_more here is what lets onItemChildClick receive taps on the more
                // button.
                baseViewHolder.setOnClickListener(R.id.rl_more, new OnItemChildClickListener());
                ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_vkan_img);
                // A missing img_info shows the iv_replace drawable directly. Otherwise that
                // drawable is passed to loadBitmap alongside src.
                if (specialList.img_info == null) {
                    ImgUtils.loadResource(R.drawable.iv_replace, imageView);
                } else {
                    ImgUtils.loadBitmap(specialList.img_info.src, R.drawable.iv_replace, imageView);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // the trailing "create" cell is only shown on the user's own page
            if(isUserSelf&&position==getItemCount()-1){
                return 2;
            }else {
                return 1;
            }
        }
    }

}
