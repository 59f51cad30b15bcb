/*
 * Shows the user's own magazines in a pull-to-refresh list and lets each row be expanded, shared,
 * edited or deleted. Pages are requested through Http2Service, starting from an action that
 * CommDao finds by rel. Every reply comes back to handleHttpResult under a request code: 100 for
 * the first load, 101 for a refresh, 102 for the next page and DEL_MAGAINE for a delete. Each
 * reply replaces or extends magazineList, actionList and nextpage, then setUI either notifies the
 * adapter or builds a new one. A delete remembers its row in mActionIndex until the reply arrives,
 * and a successful share reports magazineId through shareHandler.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.share.ShareDialogWithoutReport;
import com.valneria.vkan.comm.tool.IntentTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.vkan.HttpMyVkanDomain;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseListFragment;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyVkanFragment extends BaseListFragment implements
        ShareDialogWithoutReport.DialogClick {

    @ViewInject(R.id.tv_vkan_create)
    ImageView tv_vkan_create;

    /**
     * Last first-load or refresh reply; while it is null, onFragmentVisible triggers the first
     * load and onResume skips reloading.
     */
    private HttpMyVkanDomain resultDomain;
    private MagazineAdapter mAdapter;

    /**
     * Adapter's backing list: replaced on first load or refresh, appended on load more, shortened
     * by one row on a successful delete.
     */
    private List<MagazineDomain> magazineList;
    /**
     * First-page action found in loadInitData and reused by loadNewData for refresh.
     */
    private ActionDomain magazineAction;
    /**
     * Server-sent actions; delete and share look up their endpoints here by rel, and edit passes
     * the whole list on.
     */
    private List<ActionDomain> actionList;
    /**
     * Next-page action from the latest reply; while it is null, loadMoreData sends nothing.
     */
    private ActionDomain nextpage;

    /**
     * Host callback run after each successful delete, so it must be set through setUpdateVkanCount
     * before a delete reply arrives.
     */
    private UpdateVkanCount updateVkanCount;

    /**
     * Set by onPause; the next setUI then attaches a new adapter instead of notifying the old one,
     * and clears the flag.
     */
    private Boolean ispause;
    private ShareDialogWithoutReport shareDialog;
    private HttpResultDomain delresultDomain;

    /**
     * Also the what value that handleHttpResult matches for delete replies.
     */
    private final int DEL_MAGAINE = 1320;

    private final int EDIT_MAGAINE = 1322;

    /**
     * Position of the row whose delete is in flight; it is bounds-checked when the reply arrives
     * and reset to -1 after removal.
     */
    private int mActionIndex;

    @Override
    protected View initView(LayoutInflater inflater) {
        viewRoot = inflater.inflate(R.layout.fragment_vkan_list, null);
        return viewRoot;
    }

    @Override
    protected void initUI() {
        super.initUI();

        // Opens the create screen and logs an analytics event tagged with this page's type value.
        tv_vkan_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.startActivity(getActivity(), CreateVkanActivity.class);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "wdvk");
                setUmengEvent(R.string.vkan_create, map);
            }
        });
    }

    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        // Progress and pull-to-refresh state end on every reply, whether it succeeded or failed.
        setProgerssDismiss();
        onPullDownUpRefreshComplete();
        if (errCode == 1) {
            switch (what) {
                case 100:
                    // 首次加载数据
                    resultDomain = (HttpMyVkanDomain) data;
                    magazineList = resultDomain.data.magazine_list;
                    actionList = resultDomain.data.actions;
                    nextpage = resultDomain.data.next_page;
                    setUI();
                    break;
                // A refresh is handled like the first load: the whole list, the actions and the
                // next page are replaced.
                case 101:
                    // 刷新完成
                    resultDomain = (HttpMyVkanDomain) data;
                    magazineList = resultDomain.data.magazine_list;
                    actionList = resultDomain.data.actions;
                    nextpage = resultDomain.data.next_page;
                    setUI();
                    break;
                case 102: {
                    // 加载更多
                    HttpMyVkanDomain more = (HttpMyVkanDomain) data;
                    List<MagazineDomain> moreMagazine = more.data.magazine_list;
                    // An empty or missing page leaves the list and nextpage unchanged and ends the
                    // pull with false.
                    if (moreMagazine != null && moreMagazine.size() > 0) {
                        magazineList.addAll(moreMagazine);
                        mAdapter.notifyDataSetChanged();
                        nextpage = more.data.next_page;
                    } else {
                        onPullDownUpRefreshComplete(false);
                    }
                }
                break;
                case DEL_MAGAINE: {
                    delresultDomain = (HttpResultDomain) data;
                    if (delresultDomain.api_status == 1) {
                        // The list may have been replaced by a refresh since the click, so the
                        // saved index is checked first; index 3 with a two-item list falls to the
                        // failure toast.
                        if (magazineList != null && mActionIndex > -1 && mActionIndex < magazineList.size()) {
                            magazineList.remove(mActionIndex);
                            // Cleared so that a later reply cannot remove a second row with the
                            // same index.
                            mActionIndex = -1;
                            setUI();
                            updateVkanCount.updatevkancount();
                            showTost(delresultDomain.info);

                        } else {
                            showTost("删除失败");
                        }
                    } else {
                        showTost(delresultDomain.info);
                    }
                }
                break;
                default:
                    break;
            }

        } else {
            // On failure, a first load hides its progress and a next-page load marks the error;
            // every failure then goes to checkCentreError.
            if (what == 100) {
                setLoadProgerss(false);
            } else if (what == 102) {
                loadMoreError(true);
            }
            MyViewTool.checkCentreError(ct, errCode, data);
        }
    }

    @Override
    protected void loadMoreData() {
        if (nextpage != null) {
            Http2Service.doHttp(HttpMyVkanDomain.class, nextpage, MyVkanFragment.this,
                    102);
        }
    }

    @Override
    protected void loadNewData() {
        // A refresh restarts from the first-page action instead of nextpage.
        resetLoadState();
        setLoadProgerss(true);
        Http2Service.doHttp(HttpMyVkanDomain.class, magazineAction, MyVkanFragment.this,
                101);

    }

    @Override
    protected void loadInitData() {

        // If no action is stored for this rel, no request is sent and setUI is never called.
        magazineAction = CommDao.getInstance().getActionDomainByRel(RelUtil.MY_MAGAZINE);
        if (magazineAction != null) {
            setLoadProgerss(true);
            Http2Service.doHttp(HttpMyVkanDomain.class, magazineAction, MyVkanFragment.this,
                    100);
        }
    }

    @Override
    public void onFragmentVisible(boolean isUpdate) {
        // Loads only while no first reply has arrived; after that, onResume handles reloads.
        if (resultDomain == null) {
            loadInitData();
        }
        super.onFragmentVisible(isUpdate);
    }

    @Override
    protected void setUI() {
        actualListView.setDivider(new ColorDrawable(0xffdedede));
        actualListView.setDividerHeight(2);
        actualListView.setBackgroundResource(R.color.color_f3);

        // A live adapter is only notified; a missing adapter, or a pause since the last build,
        // leads to a new one being attached.
        if (mAdapter != null && !ispause) {
            mAdapter.notifyDataSetChanged();
        } else {
            // Keeps getCount from reading a null list when the first reply carried no magazines.
            if (magazineList == null) {
                magazineList = new ArrayList<>();
            }

            ispause = false;
            mAdapter = new MagazineAdapter();
            actualListView.setAdapter(mAdapter);
        }

        // An empty list shows the "not created yet" message, otherwise the message is hidden.
        if (mAdapter.getCount() == 0) {
            showEmptyMessage("你还未创建微刊~");
        } else {
            hideEmptyMessage();
        }

    }

    public void setUpdateVkanCount(UpdateVkanCount updateVkanCount) {
        this.updateVkanCount = updateVkanCount;
    }

    /**
     * Rows are bound by index straight from magazineList; getItem and getItemId return fixed
     * values.
     */
    private class MagazineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return magazineList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // A new row is inflated and its holder fields are injected by view id; a recycled row
            // reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(ct).inflate(R.layout.fragment_myvkan_item, null);

                viewHolder = new ViewHolder();
                ViewUtils.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final MagazineDomain magazine = magazineList.get(position);
            viewHolder.vkan_name.setText(magazine.title);
            viewHolder.tv_article_count.setText("文章    " + magazine.article_count);
            viewHolder.tv_sub_count.setText("订阅    " + magazine.subscribe_count);
            viewHolder.vkan_desc.setText(magazine.description);
            // The image is cleared when it is absent, so a recycled row never keeps the previous
            // magazine's picture.
            if (magazine.img_info != null) {
                ImgUtils.loadbitmap(ct, magazine.img_info.src, viewHolder.iv_vkan_img);
            } else {
                viewHolder.iv_vkan_img.setImageDrawable(null);
            }

            // The expanded state is stored on the item (isOpne) and restored on each bind, so
            // recycling a row does not lose it.
            final LinearLayout lLayout = viewHolder.ll_vkan_opreate;
            if (magazine.isOpne) {

                viewHolder.btn_open.setSelected(true);
                viewHolder.ll_vkan_opreate.setVisibility(View.VISIBLE);
            } else {
                viewHolder.btn_open.setSelected(false);
                viewHolder.ll_vkan_opreate.setVisibility(View.GONE);
            }

            viewHolder.btn_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles on the panel's current visibility and writes the new state back to
                    // the item, so the next bind redraws it the same way.
                    if (lLayout.getVisibility() == View.VISIBLE) {
                        lLayout.setVisibility(View.GONE);
                        v.setSelected(false);
                        magazineList.get(position).isOpne = false;
                    } else {
                        v.setSelected(true);
                        lLayout.setVisibility(View.VISIBLE);
                        magazineList.get(position).isOpne = true;
                    }
                }
            });

            viewHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the id so that shareHandler can report the share after the dialog's
                    // result comes back.
                    magazineId = magazineList.get(position).id;
                    ShareDialogWithoutReport shareDialog = new ShareDialogWithoutReport(
                            magazine.share, ct, shareHandler);
                    shareDialog.setDialogClick(MyVkanFragment.this);

                }
            });

            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDlgHelper.show(ct, "", "确认删除该微刊？", null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The delete endpoint is looked up by rel in the server-sent
                                    // actions; if it is absent, confirming does nothing.
                                    ActionDomain deldomain = RelUtil.getLinkDomian(actionList, RelUtil.MAGA_DEL);
                                    if (deldomain != null) {
                                        setLoadProgerss(true);
                                        // Saves the row position for the reply under DEL_MAGAINE
                                        // to remove.
                                        mActionIndex = position;
                                        Map<String, String> pararms = new HashMap<String, String>();
                                        pararms.put("id", magazine.id + "");
                                        Http2Service.doHttp(HttpResultDomain.class, deldomain, pararms,
                                                MyVkanFragment.this, DEL_MAGAINE);
                                    }

                                }

                            });

                }
            });

            viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ct, VkanEditActivity.class);
                    intent.putExtra(CommUtil.EXTRA_MAGAZINE_ID, magazine.id);
                    // The cast needs the runtime list in actionList to be Serializable, or
                    // putExtra cannot accept it as such.
                    intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN_LIST, (Serializable) actionList);
                    startActivity(intent);
                }
            });

            // Tapping anywhere else on the row opens the magazine's main screen with its id.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), VkanMainActivity.class);
                    intent.putExtra(CommUtil.EXTRA_MAGAZINE_ID, magazine.id);
                    IntentTool.startActivity(getActivity(), intent);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            @ViewInject(R.id.iv_vkan_img)
            ImageView iv_vkan_img;

            @ViewInject(R.id.vkan_name)
            TextView vkan_name;

            @ViewInject(R.id.btn_open)
            ImageView btn_open;

            @ViewInject(R.id.vkan_desc)
            TextView vkan_desc;

            @ViewInject(R.id.ll_vkan_opreate)
            LinearLayout ll_vkan_opreate;

            @ViewInject(R.id.share)
            ImageView share;

            @ViewInject(R.id.edit)
            ImageView edit;

            @ViewInject(R.id.delete)
            ImageView delete;

            @ViewInject(R.id.tv_article_count)
            TextView tv_article_count;

            @ViewInject(R.id.tv_sub_count)
            TextView tv_sub_count;

        }
    }

    /**
     * Lets the host refresh a magazine count after a row has been deleted here.
     */
    public interface UpdateVkanCount {
        void updatevkancount();
    }

    private static final int HTTP_HANDLER_SHARE_SUCCESS = 11;
    /**
     * Id of the magazine whose share button was pressed last; shareHandler reads it on success.
     */
    private int magazineId = 0;

    // msg.what: 1 shared, 0 failed, -1 cancelled
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismissDialog();
                    showTost("分享成功");
                    HashMap<String, String> parms = new HashMap<String, String>();
                    parms.put("id", magazineId + "");
                    // After a successful share, the MAGAZINE_SHARE action from actionList is
                    // called with the saved id.
                    Http2Service.doHttp(HttpResultDomain.class, RelUtil.getLinkDomian(actionList,
                            RelUtil.MAGAZINE_SHARE), parms, MyVkanFragment.this, HTTP_HANDLER_SHARE_SUCCESS);
                    break;
                case -1:
                    dismissDialog();
                    showTost("分享取消");
                    break;
                case 0:
                    dismissDialog();
                    showTost("分享失败");
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Called by the share dialog through DialogClick; it shows the progress dialog that
     * shareHandler later dismisses.
     */
    @Override
    public void show() {
        showDialog("分享中");
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume after the first load, but only while signed
        // in, so edits made on other screens show up.
        if (resultDomain != null && CommUtil.sLogin) {
            loadInitData();
        }
        MobclickAgent.onPageStart("微刊页：我的微刊");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forces the next setUI to attach a new adapter.
        ispause = true;
        MobclickAgent.onPageEnd("微刊页：我的微刊");
    }
}
