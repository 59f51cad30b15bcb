/*
 * Shows the user's poster cards in a horizontally centred ViewPager and lets the user share the
 * current card as an image. initData shows a loading dialog and sizes the cards from the screen
 * dimensions. It then lays out the pager and asks the presenter for posters for the "type" extra.
 * showPosterResultData builds one share button per share type and draws a QR image of the share
 * URL on a background thread, then fills the pager on the UI thread. A share button captures the
 * pager's primary card as a bitmap and writes it to share.png on a background thread. It then
 * hands the image and text to the share SDK.
 */
package com.valneria.vkan.mvp.ui.activity;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valneria.vkan.R;
import com.valneria.vkan.base.activity.BaseCommonActivity;
import com.valneria.vkan.common.uitls.FileUtils;
import com.valneria.vkan.common.uitls.ToastUtils;
import com.valneria.vkan.common.uitls.TwoCodeUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.domain.PosterResult;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.mvp.presenter.MyPosterPresenter;
import com.valneria.vkan.mvp.ui.adapter.CardPagerAdapter;
import com.valneria.vkan.mvp.view.MyPosterView;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.wrapviews.transformer.MyPageTransformer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的海报
 */
public class MyPosterActivity extends BaseCommonActivity<MyPosterPresenter> implements MyPosterView, View.OnClickListener {

    @BindView(R.id.viewPager)
    ViewPager viewPager;//我的海报滑动布局

    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.rl_my_poster)
    RelativeLayout rl_my_poster;

    @BindView(R.id.ly_dialog_share)
    LinearLayout ly_dialog_share;

    @BindView(R.id.txt_title)
    TextView txt_title;

    private CardPagerAdapter cardPagerAdapter;//我的海报adapter

    private String type;//我的海报（1:邀请好友显示图片 不传：海报显示图片）

    private int posterType;//我的海报（0:海报标题显示 1:邀请好友标题显示）

    private int itemHeight;

    private int itemWidth;

    private int itemPadding;

    private String desc;//分享内容

    @Override
    public boolean isStatusBarColor() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_poster;
    }

    @Override
    public void initData() {
        txt_title.setText("邀请好友");
        txt_title.setTextColor(getResources().getColor(R.color._0090FF));
        rl_my_poster.setVisibility(View.GONE);
        type = getIntent().getStringExtra("type");
        // A missing or empty "type" gives posterType 0 and any other value gives 1; posterType is
        // later passed to CardPagerAdapter.
        if (TextUtils.isEmpty(type)) {
            posterType = 0;
        } else {
            posterType = 1;
        }
        showDialog();//显示Dialog框
        //获取默认的数据
        getDefault();
        //初始化控件
        initView();
        //初始化
        mPresenter = new MyPosterPresenter(this);
        //获取我的海报
        mPresenter.getPoster(mActivity, type);
        //初始化Event
        initEvent();
    }

    /**
     * 获取默认的数据
     */
    private void getDefault() {
        // Multiplying before dividing keeps integer precision. Example: height 1920 gives
        // 1920*908/1334 = 1306, width (int)(1306*0.557) = 727, and on a 1080-wide screen padding
        // (1080-727)/2 = 176.
        itemHeight = UIUtils.getScreenHeight(mActivity) * 908 / 1334;//根据屏幕高度获取卡片高度
        itemWidth = (int) (itemHeight * 0.557);//获取宽度
        itemPadding = (UIUtils.getScreenWidth(mActivity) - itemWidth) / 2;//获取每一张之间间隔
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //设置ViewPager布局参数高度宽度并居中
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Equal side margins of itemPadding leave the pager exactly one card wide and centred
        // horizontally.
        layoutParams.leftMargin = itemPadding;
        layoutParams.rightMargin = itemPadding;//设置两边的间距
        layoutParams.bottomMargin = UIUtils.dp2px(mActivity, 2);//ViewPager和阴影区域底部间距
        // The height comes from getDefault, so getDefault must run before initView.
        layoutParams.height = itemHeight;//设置ViewPager高度
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        viewPager.setLayoutParams(layoutParams);
    }

    /**
     * 初始化Event
     */
    private void initEvent() {

    }

    @OnClick({R.id.iv_back})
    public void OnItemClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();//关闭页面
                break;
        }
    }

    @Override
    public boolean closeSwipeBack() {
        return true;
    }


    /**
     * 分享图片
     *
     * @param platform
     */
    private void shareImage(SHARE_MEDIA platform) {
        try {
            showDialog();
            // The bitmap is captured on the UI thread before the worker starts, because it is read
            // from the current card's view.
            Bitmap bitmap = getCacheBit();
            new Thread(() -> {
                File cropfile;
                File thumbsFolder = FileUtils.getImageDir();
                // The file name is fixed, so each share overwrites the previous share.png.
                cropfile = new File(thumbsFolder, "share.png");
                FileUtils.saveBitmap(cropfile, bitmap);
                runOnUiThread(() -> {
                    UMImage image = null;
                    if (cropfile != null) {
                        image = new UMImage(mActivity, cropfile);//设置缩略图方式二
                    } else {
                        image = new UMImage(mActivity, bitmap);//设置缩略图方式二
                    }
                    try {
                        // WeChat gets the image as its own thumbnail; any exception from setThumb
                        // is ignored so the share still proceeds.
                        if (platform == SHARE_MEDIA.WEIXIN) {
                            image.setThumb(image);
                        }
                    } catch (Exception e) {

                    }
                    // An empty description is replaced with a single space, so the share text is
                    // never empty.
                    if (TextUtils.isEmpty(desc)) {
                        desc = " ";
                    }
                    new ShareAction(mActivity).withText(desc)
                            .withMedia(image)
                            .setPlatform(platform)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {
                                    // The loading dialog closes when the SDK starts sharing, not
                                    // when the share finishes.
                                    dismissDialog();
                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    ToastUtils.showMessage("分享成功");
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    ToastUtils.showMessage("分享失败");
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {

                                }
                            })
                            .share();
                });
            }).start();
        } catch (Exception e) {
            // This catch covers only the synchronous part, the bitmap capture and thread start;
            // errors on the worker thread are not caught here.
            dismissDialog();
            ToastUtils.showMessage("分享失败");
        }
    }

    private Bitmap getCacheBit() {
        // Returns the view the adapter reports as primary. cardPagerAdapter is created in
        // showPosterResultData before any share button exists.
        View view = cardPagerAdapter.getPrimaryItem();
        Bitmap bitmap = null;
        if (view != null) {
            // The drawing cache is enabled and built so getDrawingCache returns the view's
            // rendered bitmap; the result stays null when there is no primary view.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        }
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public void onComplete() {
        dismissDialog();
    }

    /**
     * 获取我的海报数据并显示在页面上
     *
     * @param posterResult
     */
    @Override
    public void showPosterResultData(PosterResult posterResult) {
        try {
            if (UserManager.getInstance() != null && posterResult != null) {
                ArrayList list = posterResult.getImg_array();
                if (list != null && list.size() > 0) {
                    rl_my_poster.setVisibility(View.VISIBLE);
                    cardPagerAdapter = new CardPagerAdapter(mActivity, posterType);
                    // Setting the offscreen limit to the poster count keeps every card page alive,
                    // so swiping never rebuilds one.
                    viewPager.setOffscreenPageLimit(list.size());
                    // Share buttons, the QR code and the pager contents are set up only when a
                    // share URL is present.
                    if(posterResult.getShare()!=null && !TextUtils.isEmpty(posterResult.getShare().url)) {
                        desc = posterResult.getShare().desc;
                        getItemView(posterResult.getShare().shareList);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The 400x400 QR image is generated off the UI thread, and the
                                // result is posted back before any view is touched.
                                Bitmap bitmap = TwoCodeUtils.createQRImage(mActivity, posterResult.getShare().url, 400, 400);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // If QR generation returns null, the pages are never set
                                        // and the dialog is not dismissed here.
                                        if (bitmap != null) {
                                            if (cardPagerAdapter != null && viewPager != null) {
                                                cardPagerAdapter.setData(list, bitmap);
                                                viewPager.setPageTransformer(true, new MyPageTransformer());//设置动画效果
                                                viewPager.setAdapter(cardPagerAdapter);
                                            }
                                            dismissDialog();
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                }
            }
        } catch (Exception e) {
            // Only exceptions from the synchronous setup reach this catch; failures inside the QR
            // thread do not.
            ToastUtils.showMessage("生成海报失败!!");
        }
    }

    /**
     * 获取分享按钮Item
     *
     * @param shareList
     */
    public void getItemView(List<ShareDomain.ShareType> shareList) {
        // Each share type gets an ImageView with weight 1 and zero width, so the buttons split the
        // row width evenly.
        if (shareList != null) {
            for (ShareDomain.ShareType shareType : shareList) {
                ImageView imageView = new ImageView(mActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                params.topMargin = UIUtils.dp2px(mActivity, 15);
                params.bottomMargin = UIUtils.dp2px(mActivity, 15);
                imageView.setLayoutParams(params);
                //设置分享类型
                int imageResourceId = 0;
                // An unknown type leaves resource 0 and no click listener, yet the view is still
                // added as an empty slot.
                switch (shareType.type) {
                    case "1"://微博
                        imageResourceId = R.drawable.icon_sina;
                        imageView.setOnClickListener((v) -> {
                            shareImage(SHARE_MEDIA.SINA);
                        });
                        break;
                    case "2"://QQ
                        imageResourceId = R.drawable.icon_qq;
                        imageView.setOnClickListener((v) -> {
                            shareImage(SHARE_MEDIA.QQ);
                        });
                        break;
                    case "3"://微信
                        imageResourceId = R.drawable.icon_weixin;
                        imageView.setOnClickListener((v) -> {
                            shareImage(SHARE_MEDIA.WEIXIN);
                        });
                        break;
                    case "4"://朋友圈
                        imageResourceId = R.drawable.icon_pengyouquan;
                        imageView.setOnClickListener((v) -> {
                            shareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
                        });
                        break;
                }
                imageView.setImageResource(imageResourceId);
                // Existing children are not removed, so a second poster response would add a
                // second set of buttons.
                ly_dialog_share.addView(imageView);
            }
        }
    }

}
