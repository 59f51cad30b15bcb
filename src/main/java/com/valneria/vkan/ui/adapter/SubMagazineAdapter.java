/*
 * Binds the magazine subscription list and handles subscribing directly from a row. Each row shows
 * a cover, a bracketed title, the counts, a description with a fallback, and an icon whose state
 * depends on is_subscribed and the paid type. Tapping the icon checks login, shows the shared
 * progress dialog and posts the magazine id to the subscribe endpoint. On success the entity is
 * marked as subscribed and the icon is hidden; on failure the dialog is dismissed and the error is
 * shown.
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
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.find.SubMagazineEntity;
import com.valneria.vkan.ui.view.ProgressDialog;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类    名　SubMagazineAdapter
 * 功    能　发现首页杂志adapter
 *共用adapter,暂时作订阅列表使用
 */
public class SubMagazineAdapter extends BaseQuickAdapter<SubMagazineEntity> {

    /**
     * Used for resources and the login check.
     */
    private Context ctx;
    /**
     * Created once with the Activity and shared by every row; each request shows it and dismisses
     * it in both callbacks.
     */
    private ProgressDialog mProcessDialog;

    public SubMagazineAdapter(Activity ctx, int layoutResId, List<SubMagazineEntity> data) {
        super(layoutResId, data);
        this.ctx = ctx;
        mProcessDialog = new ProgressDialog(ctx);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubMagazineEntity bean) {
        ImageView iv_cover = helper.getView(R.id.iv_magazine);
        ImageView view = helper.getView(R.id.iv_ranking);
        ImageView iv_subscription = helper.getView(R.id.iv_subscription);

        TextView tv_topic = helper.getView(R.id.tv_name);
        TextView tv_desc = helper.getView(R.id.tv_desc);
        TextView tv_article = helper.getView(R.id.tv_article);
        TextView tv_attention = helper.getView(R.id.tv_take);

        // Captured here for the click handler, which sends it as the "id" parameter.
        final String id = bean.id;
        String Url = bean.img_info.src;
        String title = bean.title;
        int articleCount = bean.article_count;
        int subscribeCount = bean.subscribe_count;
        String desc = bean.description;
        final String isScribed = bean.is_subscribed;

        // FIT_XY stretches the cover to the view's bounds regardless of aspect ratio.
        iv_cover.setScaleType(ImageView.ScaleType.FIT_XY);
        if (!StringUtils.isEmpty(Url)) {
            ImgUtils.loadBitmap(Url, iv_cover);
        } else {
            iv_cover.setImageResource(R.drawable.iv_replace);
        }
        if (!StringUtils.isEmpty(title)) {
            tv_topic.setText("『" + title + "』");
        } else {
            tv_topic.setText("");
        }
        // The counts are ints here, so 0 is shown as "0文章" without an empty check.
        tv_article.setText(articleCount + "文章");
        tv_attention.setText(subscribeCount + "订阅");

        if (!StringUtils.isEmpty(desc)) {
            tv_desc.setText(desc);
        } else {
            tv_desc.setText(ctx.getResources().getString(R.string.tv_magazine_desc));
        }

        // Any value other than "0" or "1", including null, hides the icon.
        if ("0".equals(isScribed)) { //1已订阅，0未订阅
            ViewUtils.viewVisible(iv_subscription);
            ImgUtils.loadResource(R.drawable.ic_subscribe, iv_subscription);
        } else if ("1".equals(isScribed)) {
            if("2".equals(bean.type)){ //是否付费订阅（1免费，2付费），免费订阅不显示‘已订阅’按钮
                ViewUtils.viewVisible(iv_subscription);
                ImgUtils.loadResource(R.drawable.ic_subscribed, iv_subscription);
            }else{
                ViewUtils.viewGone(iv_subscription);
            }
        } else {
            ViewUtils.viewGone(iv_subscription);
        }

        // The listener is set on every bind, even while the icon is hidden, so it always uses the
        // row's current entity and id.
        iv_subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, nothing is sent and no dialog is shown.
                if (MyViewTool.checkLoginStatus(ctx)) { //检测登录状态
                    mProcessDialog.show(); //显示进度条
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", id); //当前杂志id

                    // A POST to the magazine-subscribe action with the single "id" parameter.
                    ActionDomain mAction = RelConfig.getAction(Method.POST, RelConfig.MAGAZINE_SUBSCRIBE);
                    HttpService.doHttp(HttpResultDomain.class, mAction, params, new HttpCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            mProcessDialog.dismiss(); //关闭进度条
                            // Updating the entity keeps the next bind consistent: with
                            // is_subscribed "1", a type "2" magazine then shows the subscribed
                            // icon and any other type hides it.
                            bean.is_subscribed="1";//已订阅

                            // The icon is hidden at once rather than waiting for a rebind.
                            iv_subscription.setVisibility(View.GONE); //隐藏该按钮
                        }

                        @Override
                        public void onFail(String err) {
                            mProcessDialog.dismiss(); //关闭进度条
                            // The error text from the callback is shown as a toast through the
                            // application context.
                            ToastSingle.showToast(App.context, err);
                        }
                    });
                }
            }
        });
    }
}
