/*
 * Binds each magazine entry to one list row, showing its cover, its bracketed title, its article
 * and subscriber counts, its description (or a fallback string) and a subscribe button whose
 * visibility follows the entry's subscription flag. Tapping the button posts the entry id to the
 * subscribe endpoint once the login check passes, with a progress dialog showing while the request
 * runs. On success the entry is marked subscribed and the button is hidden, so later rebinds keep
 * it hidden. On failure the error text is shown as a toast.
 */
package com.valneria.vkan.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.find.MagazineEntity;
import com.valneria.vkan.ui.view.ProgressDialog;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 微刊广场
 */
public class TotalMagazineAdapter extends BaseQuickAdapter<MagazineEntity> {

    /**
     * Used for the fallback description string and for the login check in the click handler.
     */
    private Context ctx;
    /**
     * Created once in the constructor and shared by every row's subscribe request; both the
     * success and failure callbacks dismiss it.
     */
    private ProgressDialog mProcessDialog;

    public TotalMagazineAdapter(Activity ctx, int layoutResId,
            List<MagazineEntity> data) {
        super(layoutResId, data);
        this.ctx = ctx;
        // 状态对话框
        mProcessDialog = new ProgressDialog(ctx);
    }

    @Override
    protected void convert(BaseViewHolder helper, MagazineEntity bean) {
        ImageView iv_cover = helper.getView(R.id.iv_magazine);
        ImageView iv_subscription = helper.getView(R.id.iv_subscription);
        TextView tv_topic = helper.getView(R.id.tv_name);
        TextView tv_desc = helper.getView(R.id.tv_desc);
        TextView tv_article = helper.getView(R.id.tv_article);
        TextView tv_attention = helper.getView(R.id.tv_take);
        // Captured as final so the click listener posts the id of the entry this row was bound to.
        final String id = bean.id;
        // img_info is dereferenced directly, so every entry must carry a non-null img_info even
        // when it has no cover URL.
        String Url = bean.img_info.src;
        String title = bean.title;
        String articleCount = bean.article_count;
        String subscribeCount = bean.subscribe_count;
        String desc = bean.description;
        String isScribed = bean.is_subscribed;

        // Set on every bind so the cover is stretched to fill the view regardless of the image's
        // aspect ratio.
        iv_cover.setScaleType(ImageView.ScaleType.FIT_XY);
        if (!StringUtils.isEmpty(Url)) {
            ImgUtils.loadBitmap(Url, iv_cover);
        } else {
            // Setting the placeholder explicitly keeps a reused row from showing the cover of
            // whatever entry it displayed before.
            iv_cover.setImageResource(R.drawable.iv_replace);
        }

        // Each text field is set in both branches for the same reason: a reused row must never
        // keep text from its previous entry.
        if (!StringUtils.isEmpty(title)) {
            // For a title "X" the row shows 『X』; an empty title clears the text.
            tv_topic.setText("『" + title + "』");
        } else {
            tv_topic.setText("");
        }

        if (!StringUtils.isEmpty(articleCount)) {
            // An article_count of "12" is shown as "12文章", and a subscribe_count of "5" below as
            // "5订阅".
            tv_article.setText(articleCount + "文章");
        } else {
            tv_article.setText("");
        }

        if (!StringUtils.isEmpty(subscribeCount)) {
            tv_attention.setText(subscribeCount + "订阅");
        } else {
            tv_attention.setText("");
        }

        if (!StringUtils.isEmpty(desc)) {
            tv_desc.setText(desc);
        } else {
            tv_desc.setText(ctx.getResources().getString(R.string.tv_magazine_desc));
        }

        // Only "0" and "1" change the button; an empty or any other value leaves it in whatever
        // visibility the reused view already had.
        if (!StringUtils.isEmpty(isScribed)) {
            if ("0".equals(isScribed)) {
                iv_subscription.setVisibility(View.VISIBLE);
            } else if ("1".equals(isScribed)) {
                if (iv_subscription.getVisibility() != View.GONE)
                    iv_subscription.setVisibility(View.GONE);
            }
        }

        // 订阅微刊
        iv_subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless the login check returns true.
                if (MyViewTool.checkLoginStatus(ctx)) {
                    mProcessDialog.show();
                    Map<String, String> params = new HashMap<>();
                    params.put("id", id);

                    ActionDomain mAction = RelConfig.getAction(Method.POST, RelConfig.MAGAZINE_SUBSCRIBE);
                    HttpService.doHttp(HttpResultDomain.class,
                            mAction,
                            params, new HttpCallBack() {
                                @Override
                                public void onSuccess(Object result) {
                                    mProcessDialog.dismiss();
                                    // Writing the flag back to the entry keeps the button hidden
                                    // when this row is rebound, not just in the view currently on
                                    // screen.
                                    bean.is_subscribed = "1";
                                    iv_subscription.setVisibility(View.GONE);
                                }

                                @Override
                                public void onFail(String err) {
                                    mProcessDialog.dismiss();
                                    ToastSingle.showToast(App.context, err);
                                }
                            });
                }
            }
        });
    }

}
