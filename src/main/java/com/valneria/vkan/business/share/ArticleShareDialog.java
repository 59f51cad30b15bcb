/*
 * Builds a bottom-sheet dialog for sharing an article to Sina Weibo, QQ, WeChat or WeChat Moments.
 * The same dialog also lets the user recommend the article to fans, collect it, contribute it or
 * cancel. The caller fills a Builder with the share data, the article id and two click listeners,
 * then calls create, which inflates the layout, sizes the sheet and wires each button. Each share
 * button carries its ShareSDK platform name as a view tag. The shared click listener uses that tag
 * to pick the platform, and uses the view id to tag the URL and label an analytics event. Collect
 * and contribute are handed to the caller's own listeners.
 */
package com.valneria.vkan.business.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.ZhuGeUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.ui.view.ExpandedBottomSheetDialog;

import java.util.HashMap;
import java.util.Map;

public class ArticleShareDialog extends ExpandedBottomSheetDialog {
    protected ArticleShareDialog(@NonNull Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ArticleShareDialog(@NonNull Activity context, @StyleRes int theme) {
        super(context, theme);
    }

    /**
     * Platform names passed to ShareSDK.getPlatform. The four set as tags in create decide which
     * platform each button shares to.
     */
    private static final String sSinaBlog = "SinaWeibo";
    private static final String sQQ = "QQ";
    private static final String sZone = "QZone";
    private static final String sWeChat = "Wechat";
    private static final String sWeChatMoments = "WechatMoments";
    private static final String sEmail = "Email";
    private static final String sMessage = "ShortMessage";

    public ArticleShareDialog(@NonNull Activity context) {
        super(context);
    }

    /**
     * Gathers the inputs for create. Every setter is optional and returns the builder for
     * chaining, but without setShare the share buttons do nothing.
     */
    public static class Builder {
        private ShareDomain mShare;
        private String artId;
        private BaseFragmentActivity ctx;
        private View.OnClickListener recordListener;
        private View.OnClickListener contributeListener;

        public Builder(BaseFragmentActivity ctx){
            this.ctx = ctx;
        }

        public Builder setArticle(String artId){
            this.artId = artId;
            return this;
        }

        public Builder setShare(ShareDomain mShare){
            this.mShare = mShare;
            return this;
        }

        public Builder setRecordListener(View.OnClickListener listener){
            this.recordListener = listener;
            return this;
        }

        public Builder setContributeListener(View.OnClickListener listener){
            this.contributeListener = listener;
            return this;
        }

        public ArticleShareDialog create(){
            // Uses the themed constructor, which is the only one the builder calls.
            final ArticleShareDialog dialog = new ArticleShareDialog(ctx, R.style.MaterialDialogSheet);
            View dialogView = LayoutInflater.from(ctx).inflate(R.layout.sharedialog_with_report, null);
            dialog.setContentView(dialogView);

            // setContentView wraps the layout in the sheet's container, so the parent is the view
            // that carries the BottomSheetBehavior.
            View parent = (View) dialogView.getParent();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
            // Measuring with 0, 0 passes UNSPECIFIED specs, which gives the content's natural
            // height. Using that as the peek height makes the sheet open showing the whole layout
            // instead of a partial peek.
            dialogView.measure(0, 0);
            behavior.setPeekHeight(dialogView.getMeasuredHeight());

            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
            // Anchors the sheet container to the top centre of the coordinator layout.
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            parent.setLayoutParams(layoutParams);

            LinearLayout share_sina = (LinearLayout) dialogView.findViewById(R.id.share_sina);
            LinearLayout share_qq = (LinearLayout) dialogView.findViewById(R.id.share_qq);
            LinearLayout share_weChat = (LinearLayout) dialogView.findViewById(R.id.share_weChat);
            LinearLayout share_friends = (LinearLayout) dialogView.findViewById(R.id.share_friends);
            LinearLayout share_fans = (LinearLayout) dialogView.findViewById(R.id.share_fans);
            LinearLayout share_collect = (LinearLayout)dialogView.findViewById(R.id.share_collect);
            LinearLayout share_contribute = (LinearLayout)dialogView.findViewById(R.id.share_contribute);
            TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);

            // The tag is the platform name read back in the click listener. share_fans,
            // share_collect and share_contribute get no tag and use their own listeners.
            share_sina.setTag(sSinaBlog);
            share_qq.setTag(sQQ);
            share_weChat.setTag(sWeChat);
            share_friends.setTag(sWeChatMoments);


            View.OnClickListener shareListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Initializes ShareSDK on every click, before any platform lookup.
                    ShareSDK.initSDK(ctx.getApplicationContext());
                    String tag = (String) v.getTag();
                    // An untagged view or missing share data makes the click do nothing, and the
                    // dialog stays open.
                    if (TextUtils.isEmpty(tag)) return;
                    if (mShare == null) {
                        return;
                    }
                    Platform.ShareParams sp = new Platform.ShareParams();
                    // Falls back to the description only when the title is null; an empty title is
                    // still used.
                    if (mShare.title != null) {
                        sp.setTitle(mShare.title);
                    } else {
                        sp.setTitle(mShare.desc);
                    }
                    // strUrl starts from the plain article URL. Only the copy sent as the title
                    // URL and link gets the target parameter.
                    String strUrl = mShare.url;
                    // The analytics parameters start from the common set, and the switch below
                    // adds which button was pressed.
                    Map<Integer, String> map = ZhuGeUtils.getParams();
                    map.put(R.string.articleName, mShare.title);
                    switch (v.getId()) {
                        case R.id.share_sina:
                            // Appends a query naming the target, so URL U becomes U?target=weibo.
                            // WeChat and Moments use the same weChat value.
                            strUrl += "?target=weibo";
                            map.put(R.string.artAction, ctx.getString(R.string.tv_share_sina));
                            break;
                        case R.id.share_qq:
                            strUrl += "?target=QQ";
                            map.put(R.string.artAction, ctx.getString(R.string.tv_share_qq));
                            break;
                        case R.id.share_weChat:
                            strUrl += "?target=weChat";
                            map.put(R.string.artAction, ctx.getString(R.string.tv_share_weChat));
                            break;
                        case R.id.share_friends:
                            strUrl += "?target=weChat";
                            map.put(R.string.artAction, ctx.getString(R.string.tv_share_friends));
                            break;
                    }
                    // Logged before sharing, so the event is recorded even if the share later
                    // fails or is cancelled.
                    ZhuGeUtils.setEvent(R.string.article_share, map);

                    sp.setTitleUrl(strUrl);
                    sp.setUrl(strUrl);
                    sp.setImageUrl(mShare.picUrl);
                    sp.setSite(ctx.getString(R.string.app_name));
                    sp.setShareType(4);

                    // The text starts as the description. For the message and email names the
                    // plain URL is appended; for any other name the image URL is set again.
                    String content = mShare.desc;
                    if (tag.equals(sMessage)) {
                        content += " " + mShare.url;
                    } else if (tag.equals(sEmail)) {
                        content += " " + mShare.url;
                    } else {
                        sp.setImageUrl(mShare.picUrl);
                    }
                    // Weibo text carries the link itself. Title T and URL U give "T U"; when the
                    // title is null or empty, the description is followed by " U" instead.
                    if (tag.equals(sSinaBlog)) {
                        if (mShare.title != null && !mShare.title.isEmpty()) {
                            content = mShare.title + " " + mShare.url;
                        } else {
                            content += " " + mShare.url;
                        }
                    }
                    sp.setText(content);
                    // The platform is looked up by the tag, so a button's tag and view id must
                    // name the same platform. Listener results are shown as toasts on the
                    // application context.
                    Platform plat = ShareSDK.getPlatform(tag);
                    plat.SSOSetting(false);
                    plat.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                            ToastSingle.showToast(App.context, "分享成功");
                        }

                        @Override
                        public void onError(Platform platform, int action, Throwable t) {
                            ToastSingle.showToast(App.context, "分享失败");
                        }

                        @Override
                        public void onCancel(Platform platform, int action) {
                            ToastSingle.showToast(App.context, "取消分享");
                        }
                    });
                    // The dialog is dismissed as soon as the share starts, without waiting for the
                    // listener.
                    plat.share(sp);
                    dialog.dismiss();
                }
            };
            share_sina.setOnClickListener(shareListener);
            share_qq.setOnClickListener(shareListener);
            share_weChat.setOnClickListener(shareListener);
            share_friends.setOnClickListener(shareListener);
            share_fans.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismisses first and then checks login. MyViewTool.checkLoginStatus decides
                    // whether the event is logged and the recommend request is sent.
                    dialog.dismiss();
                    if(MyViewTool.checkLoginStatus(ctx)) {
                        Map<Integer, String> map = ZhuGeUtils.getParams();
                        // mShare can be null here because this path does not require share data;
                        // the event then carries a null article name.
                        map.put(R.string.articleName, mShare != null ? mShare.title : null);
                        map.put(R.string.artAction, ctx.getString(R.string.tv_fans));
                        ZhuGeUtils.setEvent(R.string.article_share, map);

                        // The recommend request is sent only when the POST action is configured.
                        // Otherwise nothing happens after the event is logged.
                        ActionDomain mAction = RelConfig.getAction(Method.POST, RelConfig.ARTICLE_RECOMMEND);
                        if(mAction != null) {
                            HashMap<String, String> params = new HashMap<>();
                            // Sends the article id from setArticle as "id"; it stays null if the
                            // builder was never given one.
                            params.put("id", artId);
                            HttpService.doHttp(HttpResultDomain.class, mAction, params, new HttpCallBack() {
                                @Override
                                public void onSuccess(Object result) {
                                    HttpResultDomain bean = (HttpResultDomain) result;
                                    // Shows the server's info text only when it is non-empty. A
                                    // failure shows the error string as given.
                                    if (bean != null) {
                                        String message = bean.info;
                                        if (!StringUtils.isEmpty(message)) {
                                            ToastSingle.showToast(App.context, message);
                                        }
                                    }
                                }

                                @Override
                                public void onFail(String err) {
                                    ToastSingle.showToast(App.context, err);
                                }
                            });
                        }
                    }
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel is also logged as a share event, with the cancel label, before the
                    // dialog is dismissed.
                    Map<Integer, String> map = ZhuGeUtils.getParams();
                    map.put(R.string.articleName, mShare != null ? mShare.title : null);
                    map.put(R.string.artAction, ctx.getString(R.string.cancel));
                    ZhuGeUtils.setEvent(R.string.article_share, map);
                    dialog.dismiss();
                }
            });
            // These two buttons get the caller's listeners directly, so they neither log nor
            // dismiss unless those listeners do. A null listener leaves the button without a click
            // handler.
            share_collect.setOnClickListener(recordListener);
            share_contribute.setOnClickListener(contributeListener);
            // Tapping outside the sheet closes it without logging a cancel event.
            dialog.setCanceledOnTouchOutside(true);

            return dialog;
        }
    }

}
