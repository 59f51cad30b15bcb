/*
 * Shows a list of topics two per row, with an extra "create topic" slot that appears only in the
 * owner's own view. getCount turns the topic count into rows, and getView maps row p to topics 2p
 * and 2p+1, choosing visibilities from how many of the two exist and from isMySelf. Clicks open
 * the create screen or the detail screen. The "more" buttons open either an action sheet (owner)
 * or a share dialog that calls back into show() and dismiss() and reports its result through
 * shareHandler. The list can be swapped later, and only notifydateChange also refreshes the view.
 */
package com.valneria.vkan.ui.acitivty.user.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.business.share.ShareDialogWithoutReport;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.theme.SpecialDomain;
import com.valneria.vkan.ui.acitivty.home.CreateEditTopicActivity;
import com.valneria.vkan.ui.acitivty.home.TopicDetailActivity;
import com.valneria.vkan.ui.dialog.SheetDialog;
import com.valneria.vkan.ui.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class SpecialAdapter extends BaseAdapter implements ShareDialogWithoutReport.DialogClick {

    private List<SpecialDomain> specialDomains;
    private Activity ctx;
    /**
     * Defaults to true, so the two-argument constructor gives the owner's layout with the create
     * slot; it is changed through setMyselef.
     */
    private Boolean isMySelf = true;
    private LoadingDialog mProgressDialog;
    /**
     * Kept as fields so that dismiss() can close whichever sheet was last opened.
     */
    private SheetDialog mSheetDialog1, mSheetDialog2;
    private ShareDialogWithoutReport shareDialog;
    private List<ActionDomain> actions;


    /**
     * The share dialog posts its outcome here: 0 is failure, -1 is cancel, and 1 is success. Each
     * case first closes the progress and sheet dialogs and then shows a toast. Any other code is
     * ignored. The Handler is tied to the looper of the thread that builds the adapter.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismiss();
                    ToastSingle.showToast(ctx, "分享失败");
                    break;
                case -1:
                    dismiss();
                    ToastSingle.showToast(ctx, "分享取消");
                    break;
                case 1:
                    dismiss();
                    ToastSingle.showToast(ctx, "分享成功");
                    break;
            }
        }
    };

    /**
     * This form leaves actions null and isMySelf true.
     */
    public SpecialAdapter(Activity context, List<SpecialDomain> specialDomains) {
        this.specialDomains = specialDomains;
        this.ctx = context;
    }

    public SpecialAdapter(List<SpecialDomain> specialDomains, Activity context, Boolean isMySelf, List<ActionDomain> actions) {
        this.specialDomains = specialDomains;
        this.ctx = context;
        this.isMySelf = isMySelf;
        this.actions = actions;
    }

    /**
     * Counts one slot per topic plus one for the create entry, then rounds up to whole rows of
     * two. For 3 topics, 4 slots give 2 rows. For 4 topics, 5 slots give 5/2+1 = 3 rows. For 0
     * topics in the owner view, 1 slot gives 1 row, which holds only the create entry. A null
     * list, or an empty list outside the owner view, gives no rows.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (specialDomains == null || (specialDomains.size() == 0 && !isMySelf)) {
            return 0;
        }
        // two topics per row, plus one slot for the "create topic" entry
        if ((specialDomains.size() + 1) % 2 == 0) count = (specialDomains.size() + 1) / 2;
        else count = (specialDomains.size() + 1) / 2 + 1;
        return count;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; rows are read from specialDomains by index inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Rows are recycled, so each branch below must set every visibility it depends on, or state
     * left over from an earlier row would show.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.fragment_my_special, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SpecialDomain magazineDomain1 = null;
        SpecialDomain magazineDomain2 = null;

        // Row p shows topics 2p and 2p+1. For 3 topics, row 1 gets index 2 and leaves the second
        // slot null.
        if (position * 2 < specialDomains.size())
            magazineDomain1 = specialDomains.get(position * 2);
        if (position * 2 + 1 < specialDomains.size())
            magazineDomain2 = specialDomains.get(position * 2 + 1);

        // No topic in this row means it is the leftover create-entry row. In the owner view
        // rl_placeholder is INVISIBLE, so it still takes up space beside the create entry.
        if (magazineDomain1 == null) {
            viewHolder.ll_special1.setVisibility(View.GONE);
            viewHolder.ll_special2.setVisibility(View.GONE);
            if (!isMySelf) {
                viewHolder.ll_create_topic.setVisibility(View.GONE);
                viewHolder.rl_placeholder.setVisibility(View.GONE);
            } else {
                viewHolder.ll_create_topic.setVisibility(View.VISIBLE);
                viewHolder.rl_placeholder.setVisibility(View.INVISIBLE);
            }
        } else if (magazineDomain1 != null && magazineDomain2 != null) {
            viewHolder.ll_special1.setVisibility(View.VISIBLE);
            viewHolder.ll_special2.setVisibility(View.VISIBLE);
            viewHolder.ll_create_topic.setVisibility(View.GONE);
            viewHolder.rl_placeholder.setVisibility(View.GONE);
            viewHolder.tv_special_name1.setText(magazineDomain1.name);
            viewHolder.tv_special_picname1.setText(magazineDomain1.name);
            viewHolder.tv_articlecount1.setText(magazineDomain1.article_count + "文章");
            viewHolder.tv_guanzhu1.setText(magazineDomain1.subscribe_count + "关注");

            viewHolder.tv_special_name2.setText(magazineDomain2.name);
            viewHolder.tv_special_picname2.setText(magazineDomain2.name);
            viewHolder.tv_articlecount2.setText(magazineDomain2.article_count + "文章");
            viewHolder.tv_guanzhu2.setText(magazineDomain2.subscribe_count + "关注");

            // An empty image source falls back to the local iv_replace drawable instead of loading
            // from a URL.
            if (!TextUtils.isEmpty(magazineDomain1.img_info.src))
                ImgUtils.loadBitmap(magazineDomain1.img_info.src, viewHolder.iv_special_img1);
            else
                ImgUtils.loadResource(R.drawable.iv_replace, viewHolder.iv_special_img1);
            viewHolder.ll_special2.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(magazineDomain2.img_info.src))
                ImgUtils.loadBitmap(magazineDomain2.img_info.src, viewHolder.iv_special_img2);
            else
                ImgUtils.loadResource(R.drawable.iv_replace, viewHolder.iv_special_img2);
            if (!isMySelf) {
                viewHolder.ll_create_topic.setVisibility(View.GONE);
                viewHolder.rl_placeholder.setVisibility(View.GONE);
            }
        } else if (magazineDomain1 != null && magazineDomain2 == null) {

            viewHolder.ll_special1.setVisibility(View.VISIBLE);
            viewHolder.ll_special2.setVisibility(View.GONE);
            if (!isMySelf) {
                viewHolder.ll_create_topic.setVisibility(View.GONE);
                viewHolder.rl_placeholder.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.ll_create_topic.setVisibility(View.VISIBLE);
                viewHolder.rl_placeholder.setVisibility(View.GONE);
            }
            viewHolder.tv_special_name1.setText(magazineDomain1.name);
            viewHolder.tv_special_picname1.setText(magazineDomain1.name);
            viewHolder.tv_articlecount1.setText(magazineDomain1.article_count + "文章");
            viewHolder.tv_guanzhu1.setText(magazineDomain1.subscribe_count + "关注");
            if (!TextUtils.isEmpty(magazineDomain1.img_info.src))
                ImgUtils.loadBitmap(magazineDomain1.img_info.src, viewHolder.iv_special_img1);
            else
                ImgUtils.loadResource(R.drawable.iv_replace, viewHolder.iv_special_img1);
        }

        if (getCount() == position)
            viewHolder.view_bottom.setVisibility(View.GONE);


        // Listeners are reattached on every bind so that recycled rows never keep the previous
        // row's topics. The captured finals below hold the topics of this position.
        viewHolder.ll_create_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUmengEvent(R.string.createtopic,null);
                Intent intent = new Intent(ctx, CreateEditTopicActivity.class);
                ctx.startActivity(intent);

            }
        });

        final SpecialDomain finalMagazineDomain1 = magazineDomain1;
        final SpecialDomain finalMagazineDomain2 = magazineDomain2;
        viewHolder.ll_special1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUmengEvent(R.string.totopicdetail,null);
                Intent intent = new Intent(ctx, TopicDetailActivity.class);
                intent.putExtra("special_id", finalMagazineDomain1.id + "");
                ctx.startActivity(intent);
            }
        });

        // ll_special2 is hidden whenever finalMagazineDomain2 is null, so this listener only runs
        // when the row has a second topic.
        viewHolder.ll_special2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUmengEvent(R.string.totopicdetail,null);
                Intent intent = new Intent(ctx, TopicDetailActivity.class);
                intent.putExtra("special_id", finalMagazineDomain2.id + "");
                ctx.startActivity(intent);

            }
        });

        // The owner gets a sheet of actions for the topic. Others get a share dialog that uses the
        // topic's share data. The adapter registers itself as the dialog's DialogClick and passes
        // shareHandler to receive the result.
        viewHolder.rl_more2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isMySelf) {
                    mSheetDialog2 = new SheetDialog(ctx)
                            .builder(actions, finalMagazineDomain2);
                    mSheetDialog2.operateShow();
                } else {
                    shareDialog = new ShareDialogWithoutReport(finalMagazineDomain2.share, ctx, shareHandler);
                    shareDialog.setDialogClick(SpecialAdapter.this);

                }
            }
        });

        viewHolder.rl_more1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMySelf) {
                    mSheetDialog1 = new SheetDialog(ctx)
                            .builder(actions, finalMagazineDomain1);
                    mSheetDialog1.operateShow();
                } else {
                    shareDialog = new ShareDialogWithoutReport(finalMagazineDomain1.share, ctx, shareHandler);
                    shareDialog.setDialogClick(SpecialAdapter.this);


                }
            }
        });

        return convertView;
    }


    /**
     * Takes effect only on the next getCount/getView pass, so callers must refresh the list after
     * calling it.
     */
    public void setMyselef(Boolean myselef) {
        isMySelf = myselef;
    }


    /**
     * Called back by the share dialog while sharing runs; it shows the progress dialog, which an
     * outside touch cannot cancel.
     */
    @Override
    public void show() {
        showDialog("分享中", false);
    }

    /**
     * Each dialog is checked for null because any of them may never have been created, for example
     * when no sheet was ever opened.
     */
    @Override
    public void dismiss() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (mSheetDialog1 != null)
            mSheetDialog1.dismiss();
        if (mSheetDialog2 != null) {
            mSheetDialog2.dismiss();
        }
    }

    /**
     * Holds the views of one two-topic row. The constructor fills them through ButterKnife, and
     * the holder is stored as the row's tag so recycled rows reuse it.
     */
    static class ViewHolder {

        @Bind(R.id.ll_create_topic)
        LinearLayout ll_create_topic;

        @Bind(R.id.ll_special1)
        LinearLayout ll_special1;

        @Bind(R.id.tv_special_picname1)
        TextView tv_special_picname1;

        @Bind(R.id.tv_special_name1)
        TextView tv_special_name1;

        @Bind(R.id.iv_special_img1)
        ImageView iv_special_img1;

        @Bind(R.id.tv_articlecount1)
        TextView tv_articlecount1;

        @Bind(R.id.tv_guanzhu1)
        TextView tv_guanzhu1;

        @Bind(R.id.ll_special2)
        LinearLayout ll_special2;

        @Bind(R.id.tv_special_picname2)
        TextView tv_special_picname2;

        @Bind(R.id.tv_special_name2)
        TextView tv_special_name2;

        @Bind(R.id.iv_special_img2)
        ImageView iv_special_img2;

        @Bind(R.id.tv_articlecount2)
        TextView tv_articlecount2;

        @Bind(R.id.view_bottom)
        View view_bottom;

        @Bind(R.id.tv_guanzhu2)
        TextView tv_guanzhu2;

        @Bind(R.id.rl_more)
        RelativeLayout rl_more1;

        @Bind(R.id.rl_more2)
        RelativeLayout rl_more2;
        @Bind(R.id.rl_placeholder)
        RelativeLayout rl_placeholder;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Replaces the data and redraws, which calls getCount again, so the row count follows the new
     * size.
     */
    public void notifydateChange(List<SpecialDomain> specialDomains) {
        this.specialDomains = specialDomains;
        notifyDataSetChanged();
    }

    /**
     * Only swaps the reference; the visible list does not change until notifyDataSetChanged runs.
     */
    public void setMagazineDomains(List<SpecialDomain> specialDomains) {
        this.specialDomains = specialDomains;
    }


    /**
     * 分享显示进度框
     */
    protected void showDialog(String content, boolean cancel) {

        // Created lazily and then reused, so repeated shares update a single dialog instead of
        // stacking new ones.
        if (null == mProgressDialog) {
            mProgressDialog = new LoadingDialog(ctx);
        }

        if (!TextUtils.isEmpty(content)) {
            mProgressDialog.setMessage(content);
        } else {
            mProgressDialog.setMessage("请稍后..");
        }

        // show() is skipped when the dialog is already up, so the background is set only on the
        // call that actually opens it. Its window is dressed after show().
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        // Applied on every call, so the latest caller decides whether an outside touch can close
        // it.
        mProgressDialog.setCanceledOnTouchOutside(cancel);

    }

    /**
     * The event name comes from a string resource. A null map sends the event with no attributes,
     * and otherwise the map goes along with it.
     */
    public void setUmengEvent(int res_event_id, HashMap map) {
        String event_str = ctx.getResources().getString(res_event_id);
        if (map == null) {
            MobclickAgent.onEvent(ctx, event_str);
        } else {
            MobclickAgent.onEvent(ctx, event_str, map);
        }

    }

}
