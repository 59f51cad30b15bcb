/*
 * Binds topic entries into list rows and handles two actions per row: following a topic and
 * opening a share dialog. convert fills the cover image and labels from a TopicEntity, then
 * attaches click listeners that capture that row's entity and views. Following posts the topic id
 * to the server behind a shared progress dialog and, on success, marks the entity subscribed and
 * hides the button. Sharing hands the topic's share data and shareHandler to a share dialog, and
 * the adapter itself receives that dialog's show and dismiss callbacks.
 */
package com.valneria.vkan.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.okhttp.HttpCallBack;
import com.valneria.vkan.business.share.ShareDialogWithoutReport;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.model.TopicEntity;
import com.valneria.vkan.ui.view.ProgressDialog;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllTopicAdapter extends BaseQuickAdapter<TopicEntity> implements ShareDialogWithoutReport.DialogClick {
    private Context ctx;
    /**
     * Turns share result codes into toasts: what 1 means success, 0 failure and -1 cancellation,
     * and any other code is ignored. The no-argument Handler is tied to the looper of the thread
     * that builds the adapter, so these toasts run on that thread.
     */
    private Handler shareHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismiss();
                    ToastSingle.showToast(ctx, "分享成功");
                    break;
                case 0:
                    dismiss();
                    ToastSingle.showToast(ctx, "分享失败");
                    break;
                case -1:
                    dismiss();
                    ToastSingle.showToast(ctx, "分享取消");
                    break;
            }
        }
    };
    /**
     * Created once per adapter and shown for any row's follow request; both outcomes of that
     * request dismiss it.
     */
    private ProgressDialog mProcessDialog;

    /**
     * Takes an Activity rather than a plain Context because the progress dialog is anchored to the
     * activity window's decor view.
     */
    public AllTopicAdapter(Activity ctx, int layoutResId, List<TopicEntity> data) {
        super(layoutResId, data);
        this.ctx = ctx;
        mProcessDialog = new ProgressDialog(ctx);
        mProcessDialog.setParent(ctx.getWindow().getDecorView());
    }

    @Override
    protected void convert(BaseViewHolder helper, final TopicEntity bean) {
        ImageView iv_cover = (ImageView) helper.getView(R.id.iv_topicImage);
        final ImageView iv_attention = (ImageView) helper.getView(R.id.iv_attention);
        ImageView iv_more = (ImageView) helper.getView(R.id.iv_more);
        TextView tv_topic = (TextView) helper.getView(R.id.tv_topicTitle);
        TextView tv_article = (TextView) helper.getView(R.id.tv_topicArt);
        TextView tv_attention = (TextView) helper.getView(R.id.tv_topicAtt);
        // Url stays null when the entity has no image info, which sends the cover to the
        // placeholder drawable below.
        String Url = null;
        if (bean.img_info != null) {
            Url = bean.img_info.src;
        }
        final String id = bean.id;
        final ShareDomain share = bean.share;
        String topicName = bean.name;
        String articleCount = bean.article_count;
        String subscribeCount = bean.subscribe_count;
        String isScribed = bean.is_subscribed;
        iv_cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!StringUtils.isEmpty(Url)) {
            ImgUtils.loadBitmapFind(Url, iv_cover);
        } else {
            iv_cover.setImageResource(R.drawable.iv_replace);
        }
        if (!StringUtils.isEmpty(topicName)) {
            // For example, a topic named Travel shows as "# Travel #".
            tv_topic.setText("# " + topicName + " #");
        } else {
            tv_topic.setText("");
        }
        if (!StringUtils.isEmpty(articleCount)) {
            tv_article.setText(articleCount + " 文章");
        } else {
            tv_article.setText("");
        }
        if (!StringUtils.isEmpty(subscribeCount)) {
            // With 300 subscribers this reads " ·   300 关注".
            tv_attention.setText(" ·   " + subscribeCount + " 关注");
        } else {
            tv_attention.setText("");
        }
        // Only "0" shows the follow button; any other or missing value hides it. The GONE check
        // just skips setting a visibility that is already in place.
        if ("0".equals(isScribed)) {
            iv_attention.setVisibility(View.VISIBLE);
        } else if (iv_attention.getVisibility() != View.GONE) {
            iv_attention.setVisibility(View.GONE);
        }
        iv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //关注
                if (MyViewTool.checkLoginStatus(ctx)) {
                    mProcessDialog.show();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", id);
                    HttpService.doHttp(HttpResultDomain.class, RelConstants.getAction(
                            Method.POST, RelConstants.FIND_SPECIAL_Y), params, new HttpCallBack() {

                        @Override
                        public void onSuccess(Object result) {
                            mProcessDialog.dismiss();
                            // Setting is_subscribed to "1" makes later rebinds of this entity hide
                            // the button through the check above, not just this one view.
                            bean.is_subscribed = "1";
                            iv_attention.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFail(String err) {
                            // On failure the entity and button stay as they were, so the user can
                            // tap again.
                            mProcessDialog.dismiss();
                        }

                    });
                }
            }
        });
        iv_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The adapter registers itself as the dialog's click callback so show() and
                // dismiss() below receive the dialog's events, while result messages go to
                // shareHandler.
                ShareDialogWithoutReport dialog = new ShareDialogWithoutReport(share, ctx,
                        shareHandler);
                dialog.setDialogClick(AllTopicAdapter.this);
            }
        });
    }

    @Override
    public void show() {
        ToastSingle.showToast(ctx, "分享中..");
    }

    @Override
    public void dismiss() {
    }
}
