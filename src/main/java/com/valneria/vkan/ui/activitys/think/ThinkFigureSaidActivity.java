/*
 * Shows a list of captioned images full screen in a swipeable pager, with a dot indicator, a tag
 * that slides in on the last page and a floating menu for saving, sharing, commenting and
 * switching night mode. The image list, start index, offline data and share data arrive as intent
 * extras. initView wires the pager, and initAction then builds the menu. Pages load images from
 * the network when connected, or otherwise from local files found through the offline data's map.
 * Dragging a page vertically past a quarter of the screen closes the screen, and finish reports
 * whether night mode was toggled.
 */
package com.valneria.vkan.ui.activitys.think;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.share.ShareDialog;
import com.valneria.vkan.common.rxTool.RxFileUtils;
import com.valneria.vkan.common.tool.MD5Tool;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.FileUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.thinktank.ThinkImageScanDomain;
import com.valneria.vkan.domain.thinktank.ThinkLocalDomain;
import com.valneria.vkan.support.floatingActionMenu.FloatingActionMenu;
import com.valneria.vkan.support.floatingActionMenu.SubActionButton;
import com.valneria.vkan.support.photoview.OnPhotoTapListener;
import com.valneria.vkan.support.photoview.OnViewDragListener;
import com.valneria.vkan.support.photoview.PhotoView;
import com.valneria.vkan.ui.activitys.article.ArticleCommentActivity;
import com.valneria.vkan.ui.activitys.user.manager.WebViewDataManager;
import com.valneria.vkan.ui.view.ScaleCircleNavigator;
import com.valneria.vkan.ui.view.badgetextview.MaterialBadgeTextView;
import com.valneria.vkan.ui.view.magicindicator.MagicIndicator;
import com.valneria.vkan.ui.view.magicindicator.ViewPagerHelper;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.utils.NetworkUtils;
import com.valneria.vkan.ui.widgets.vkan.VkanViewPager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ThinkFigureSaidActivity extends BaseSwipeBackActivity {

    private ImageView       iv_back;
    private VkanViewPager   view_pager;
    private TextView        tv_desc;
    private ImageView       iv_tag;
    private LinearLayout    layout_desc;
    private FrameLayout     frame_text;
    private FrameLayout     frame_bottom;
    private View            fakeShadow;

    /**
     * Used by the pager listener, the indicator and each adapter rebuild. It stays null when the
     * intent carries no image list, and those parts are only set up when the list is non-empty.
     */
    private List<ThinkImageScanDomain.ImageInfo>     photoList;
    /**
     * Set when the mode button is pressed and never cleared. setResultData puts it in the result
     * under extra_data_vkan.
     */
    private boolean modeChanged = false;

    private FloatingActionButton flow_button;
    private FloatingActionMenu actionMenu;

    private ThinkLocalDomain domain;
    /**
     * Replaced by a new adapter each time refreshUI runs, so saveImage always works on the adapter
     * currently attached to the pager.
     */
    private ImageScanAdapter scanAdapter;

    private MaterialBadgeTextView bv_msgCount;
    /**
     * The article's comment count. It is read from WebViewDataManager at start, updated from the
     * comment screen's result, and shown on the badge each time the menu opens.
     */
    private int                 commentNum;
    private String              articleId;
    /**
     * Request code given to startActivityForResult for the comment screen and matched in
     * onActivityResult.
     */
    private static final int    sComment=0x34;

    private ShareDomain         mShare;

    @Override
    protected boolean intentData() {
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        // The full-screen flag is set before the layout is inflated so the images use the whole
        // display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_think_said);
        frame_bottom= (FrameLayout) findViewById(R.id.frame_bottom);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        view_pager= (VkanViewPager) findViewById(R.id.view_pager);
        tv_desc= (TextView) findViewById(R.id.tv_desc);
        fakeShadow=findViewById(R.id.fakeShadow);
        iv_tag= (ImageView) findViewById(R.id.iv_tag);
        flow_button= (FloatingActionButton) findViewById(R.id.flow_button);
        layout_desc= (LinearLayout) findViewById(R.id.layout_desc);
        frame_text= (FrameLayout) findViewById(R.id.frame_text);
        //night mode
        if(SharePresHelper.getSharedPreferences(ctx,"night_mode",false)){
            layout_desc.setBackgroundColor(Color.TRANSPARENT);
            frame_text.setBackgroundResource(R.drawable.bg_figure_text_night);
            iv_tag.setAlpha(0.8f);
        }
        iv_back.setAlpha(0.8f);

    }

    @Override
    protected void initView() {
        // Both extras may be absent. A null domain makes offline pages show the placeholder, and a
        // null mShare turns sharing into a no-op.
        domain= (ThinkLocalDomain) getIntent().getSerializableExtra("extra_data_2");
        mShare=getIntent().getParcelableExtra("extra_data_3");

        ThinkImageScanDomain bean=getIntent().getParcelableExtra("extra_data_vkan");
        // When the image extra is missing or its list is empty, no adapter or indicator is set up
        // and scanAdapter stays null, which the save button checks.
        if(bean!=null){
            if(!ListUtils.isEmpty(bean.list)){
                photoList=bean.list;
                articleId=bean.article_id;
                int index=bean.index;
                scanAdapter=new ImageScanAdapter(photoList);
                // Registered before setAdapter and initData, so the caption and tag follow every
                // later page change.
                view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // A page change brings the bottom bar back if a photo tap had slid it
                        // down.
                        if(frame_bottom.getTranslationY()!=0){
                            frame_bottom.animate().translationY(0).setDuration(150).start();
                        }
                        if(!ListUtils.isEmpty(photoList)){
                            tv_desc.setText(photoList.get(position).info);
                            // Example with 5 photos: selecting position 4 slides the tag in,
                            // position 3 slides it out, and positions 0 to 2 leave it unchanged.
                            if(position==photoList.size()-1){
                                //当为最后一张图时候
                                startAnimator(true);
                            }else if(position==photoList.size()-2){
                                //当滑动到倒数第二张时候，tag消失咯
                                startAnimator(false);
                            }
                        }

                    }
                });
                view_pager.setAdapter(scanAdapter);
                initMagicIndicator();
                // An out-of-range start index falls back to the first page; for example, index 7
                // with 5 photos opens page 0.
                if(index>=0&&index<photoList.size()){
                    initData(index);
                }else{
                    initData(0);
                }
            }
        }
        // Any exception from the lookup or the parse leaves the count at zero, which keeps the
        // badge hidden.
        try{
            commentNum=Integer.parseInt(WebViewDataManager.INSTANCE.getCommentCount(articleId));
        }catch (Exception e){
            commentNum=0;
        }


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The shadow covers the screen while the menu is open, so a tap outside the buttons closes
        // the menu.
        fakeShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelActionMenu();
            }
        });
        initAction();
    }

    //init action menu event
    private void initAction(){

        // Builds four sub-buttons and attaches them as a fan menu to flow_button. refreshUI calls
        // this again after a mode switch so the icons and backgrounds match the new mode. The
        // comment button's badge is kept in bv_msgCount for onMenuOpened.
        FrameLayout fl_comment= (FrameLayout) LayoutInflater.from(ctx).inflate(R.layout.layout_comment,null);
        bv_msgCount= (MaterialBadgeTextView) fl_comment.findViewById(R.id.bv_msgCount);

        ImageView iv_share=new ImageView(ctx);
        iv_share.setImageDrawable(ContextCompat.getDrawable(ctx,R.drawable.ic_think_detail_share));
        ImageView iv_collect=new ImageView(ctx);
        iv_collect.setImageDrawable(ContextCompat.getDrawable(ctx,R.drawable.ic_think_download));
        ImageView iv_mode=new ImageView(this);
        if(SharePresHelper.getSharedPreferences(ctx,"night_mode",false)){
            bv_msgCount.setBackgroundColor(ContextCompat.getColor(ctx,R.color.color_red_aa));
            iv_mode.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_think_mode));
        }else{
            bv_msgCount.setBackgroundColor(ContextCompat.getColor(ctx,R.color.color_red_ff19));
            iv_mode.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_think_night_mode));
        }


        Drawable bg;
        if(SharePresHelper.getSharedPreferences(ctx,"night_mode",false)){
            bg=ContextCompat.getDrawable(this,R.drawable.bg_button_action_night);
        }else{
            bg=ContextCompat.getDrawable(this,R.drawable.bg_button_action);
        }

        // One builder is reused. Each build() wraps the content view set just before it, so every
        // sub-button gets its own view with the shared background and wrap-content size.
        SubActionButton.Builder sBuilder=new SubActionButton.Builder(ctx)
                .setBackgroundDrawable(bg).setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The four buttons are spread over the arc from -90 to -180 degrees at a 110 dp radius, in
        // the order download, share, comment, mode.
        actionMenu=new FloatingActionMenu.Builder(ctx)
                .setStartAngle(-90)
                .setEndAngle(-180)
                .setRadius(UIUtils.dp2px(ctx, 110))
                .addSubActionView(sBuilder.setContentView(iv_collect).build())
                .addSubActionView(sBuilder.setContentView(iv_share).build())
                .addSubActionView(sBuilder.setContentView(fl_comment).build())
                .addSubActionView(sBuilder.setContentView(iv_mode).build())
                .attachTo(flow_button)
                .build();

        actionMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                shadowHolder(true);
                // The rotation is reset before animating so each opening starts from 0 and turns
                // to 45 degrees. Closing does the reverse, from 45 back to 0.
                flow_button.setRotation(0f);
                /*属性动画,OBJECT有两个重载的方法,需要注意使用*/
                PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 45);
                ObjectAnimator animation =ObjectAnimator.ofPropertyValuesHolder(flow_button, pvhR);
                animation.start();
                // Badge examples: 150 and 99 both show "99+", 42 shows "42", and 0 hides the
                // badge.
                if(commentNum>0){
                    ViewUtils.viewVisible(bv_msgCount);
                    // The badge caps at "99+"; the real count stays in commentNum.
                    if(commentNum>=99){
                        bv_msgCount.setText("99+");
                    }else{
                        bv_msgCount.setText(String.valueOf(commentNum));
                    }
                }else{
                    ViewUtils.viewGone(bv_msgCount);
                }

            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                shadowHolder(false);
                flow_button.setRotation(45f);
                PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 0);
                ObjectAnimator animation =ObjectAnimator.ofPropertyValuesHolder(flow_button, pvhR);
                animation.start();
            }
        });



        fl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelActionMenu();
                // Without an article id, the tap only closes the menu.
                if(!StringUtils.isEmpty(articleId)){
                    Intent intent=new Intent(ctx, ArticleCommentActivity.class);
                    intent.putExtra("article_id", articleId);
                    intent.putExtra("extra_data_vkan",false);
                    startActivityForResult(intent,sComment);
                }

            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelActionMenu();
                // Sharing needs MyViewTool's login check to pass and share data from the intent;
                // otherwise the tap only closes the menu.
                if (MyViewTool.checkLoginStatus(ctx)&&mShare!=null) {
                    ShareDialog shareDialog = new ShareDialog.Builder(ThinkFigureSaidActivity.this)
                            .setShareData(mShare)
                            .create();
                    shareDialog.show();
                }
            }
        });
        iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelActionMenu();
                if(scanAdapter!=null){
                    scanAdapter.saveImage();
                }
            }
        });
        iv_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // modeChanged only ever goes from false to true, so switching twice still reports
                // a change.
                if(!modeChanged){
                    modeChanged=true;
                }
                // The stored value is read before it is flipped, so refreshUI receives the old
                // mode: true means the screen is switching to day styling.
                Boolean nightMode= SharePresHelper.getSharedPreferences("night_mode",false);
                if(nightMode){
                    SharePresHelper.setEditor("night_mode",false);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }else{
                    SharePresHelper.setEditor("night_mode",true);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }
                cancelActionMenu();
                refreshUI(nightMode);
            }
        });
    }
    //初始化指示器
    private void initMagicIndicator(){
        // Creates one circle per photo, so photoList must be non-null here. Tapping a circle
        // selects that page, and ViewPagerHelper keeps the highlighted circle in step with paging.
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);

        ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(this);
        scaleCircleNavigator.setCircleCount(photoList.size());
        scaleCircleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                view_pager.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(scaleCircleNavigator);
        ViewPagerHelper.bind(magicIndicator, view_pager);

    }
    //动画
    private void startAnimator(boolean show){
        // The show branch replays right_in every time it runs, even when the tag is already
        // visible.
        if(show){
            //显示Tag
            ViewUtils.viewVisible(iv_tag);
            Animation animation= AnimationUtils.loadAnimation(ctx,R.anim.right_in);
            animation.setDuration(500);
            iv_tag.startAnimation(animation);
        }else{
            //隐藏tag
            if(iv_tag.getVisibility()!=View.INVISIBLE){
                // Reached only while the tag is still showing, so returning to the second-last
                // page again does not replay the exit.
                Animation animation= AnimationUtils.loadAnimation(ctx,R.anim.right_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The tag becomes INVISIBLE rather than GONE, and only when the slide-out
                        // ends, so the animation stays visible and the layout around the tag does
                        // not shift.
                        ViewUtils.viewInvisible(iv_tag);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animation.setDuration(500);
                iv_tag.startAnimation(animation);
            }
        }
    }
    /**
     * Sets the caption directly because onPageSelected is not called when the requested page is
     * already the current one, as with index 0.
     */
    private void initData(int index){
        view_pager.setCurrentItem(index);
        tv_desc.setText(photoList.get(index).info);
    }
    @Override
    protected void loadInitData() {

    }

    //遮层
    private void shadowHolder(boolean show){
        // Fades the overlay between transparent and the alpha_50_black colour over 300 ms,
        // animating only the alpha channel and keeping the RGB fixed. For example, if that
        // colour's alpha is 128, opening steps from 0 up to 128 and closing from 128 down to 0.
        int mBackgroundColor= ContextCompat.getColor(ctx,R.color.alpha_50_black);
        final int maxAlpha=Color.alpha(mBackgroundColor);
        final int red=Color.red(mBackgroundColor);
        final int green=Color.green(mBackgroundColor);
        final int blue=Color.blue(mBackgroundColor);
        if(show){
            // The overlay is made visible before the fade-in so the first frames show. Hiding
            // waits for the fade-out to end before setting it to GONE.
            ViewUtils.viewVisible(fakeShadow);
            ValueAnimator showAnimator=ValueAnimator.ofInt(0,maxAlpha);
            showAnimator.setDuration(300);
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer alpha= (Integer) animation.getAnimatedValue();
                    fakeShadow.setBackgroundColor(Color.argb(alpha,red,green,blue));
                }
            });
            showAnimator.start();
        }else{
            ValueAnimator hideAnimator=ValueAnimator.ofInt(maxAlpha,0);
            hideAnimator.setDuration(300);
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer alpha= (Integer) animation.getAnimatedValue();
                    fakeShadow.setBackgroundColor(Color.argb(alpha,red,green,blue));
                }
            });
            hideAnimator.start();
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewUtils.viewGone(fakeShadow);
                }
            });
        }
    }
    //cancel action menu
    private void cancelActionMenu(){
        // Toggles only when the menu is open, because toggle would otherwise open it; passing true
        // animates the close.
        if(actionMenu!=null&&actionMenu.isOpen()){
            actionMenu.toggle(true);
        }
    }

    /**
     * The argument is the mode being left: true switches the panels to day styling and false to
     * night. The adapter is recreated because each page reads the night flag only in
     * instantiateItem. The current page is then restored without animation, and the menu is
     * rebuilt.
     */
    private void refreshUI(Boolean nightMode){
        if(nightMode){
            layout_desc.setBackgroundColor(ContextCompat.getColor(ctx,R.color.alpha_80_white));
            frame_text.setBackgroundResource(R.drawable.bg_figure_text);
            iv_tag.setAlpha(1f);
        }else{
            layout_desc.setBackgroundColor(Color.TRANSPARENT);
            frame_text.setBackgroundResource(R.drawable.bg_figure_text_night);
            iv_tag.setAlpha(0.8f);
        }
        int currItem=view_pager.getCurrentItem();
        scanAdapter=new ImageScanAdapter(photoList);
        view_pager.setAdapter(scanAdapter);
        view_pager.setCurrentItem(currItem,false);
        initAction();
    }

    //判断是否需要覆盖动画
    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }
    //设置覆盖动画模式
    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the comment request is handled; any other request code is ignored.
        switch (requestCode) {
            case sComment:
                //如果有评论进行删除或者添加，同步当前场景的评论数
                if(data!=null){
                    // The comment screen sends the article's total comment count, as a String.
                    String count=data.getStringExtra("extra_data_vkan");
                    if(bv_msgCount!=null){
                        try{
                            commentNum=Integer.parseInt(count);
                        }catch (Exception e){
                            // Null, empty or non-numeric: the count stays as it is.
                        }
                        // The count is written back even when parsing failed, so
                        // WebViewDataManager keeps the last known value. The badge shows the new
                        // number the next time the menu opens.
                        WebViewDataManager.INSTANCE.setCommentCount(articleId,String.valueOf(commentNum));
                    }
                }
                break;
        }
    }


    @Override
    public void finish() {
        // The result is set before super.finish() so the caller receives it. This also covers the
        // back arrow and the drag-to-dismiss in onTouch.
        setResultData();
        super.finish();
    }

    private void setResultData(){
        Intent intent=new Intent();
        intent.putExtra("extra_data_vkan",modeChanged);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Builds one page per image. It is also each PhotoView's touch and tap listener: releasing a
     * touch either dismisses the screen or snaps the image back, and a tap toggles the bottom bar.
     * It records the primary page so saveImage can reach the visible image.
     */
    private class ImageScanAdapter extends PagerAdapter implements View.OnTouchListener, OnPhotoTapListener {
        private List<ThinkImageScanDomain.ImageInfo> mData;
        private View        mRootView;

        private ImageScanAdapter(List<ThinkImageScanDomain.ImageInfo> mData) {
            this.mData = mData;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Night mode is read once per page here, so pages already created keep their colours
            // until the adapter is replaced.
            final View rootView = View.inflate(container.getContext(), R.layout.item_figure_scan, null);
            final PhotoView view = (PhotoView) rootView.findViewById(R.id.iv_item);
            view.setOnPhotoTapListener(this);
            view.setOnPhotoTouchListener(this);
            if(SharePresHelper.getSharedPreferences(ctx,"night_mode",false)){
                rootView.setBackgroundColor(ContextCompat.getColor(ctx,R.color.rec_black_28));
                view.setAlpha(0.8f);
            }else{
                rootView.setBackgroundColor(ContextCompat.getColor(ctx,R.color.color_white));
                view.setAlpha(1f);
            }
            view.setOnViewDragListener(new OnViewDragListener() {
                @Override
                public void onDrag(float dx, float dy) {
                    // The image scrolls vertically with the finger, and the background fades from
                    // the opaque page colour toward the same colour with a lower alpha, in
                    // proportion to the distance dragged. Example: on a 2000 px screen, a scroll
                    // of 500 gives fraction 0.25, a quarter of the way to the translucent colour.
                    view.scrollBy(0, -(int) dy);
                    ArgbEvaluator evaluator = new ArgbEvaluator();
                    if(SharePresHelper.getSharedPreferences(ctx,"night_mode",false)){
                        int evaluate = (int) evaluator.evaluate(Math.abs(view.getScrollY()) / (float) UIUtils.getScreenHeight(view.getContext()), 0xff282828, 0xa6282828);
                        rootView.setBackgroundColor(evaluate);
                    }else{
                        int evaluate = (int) evaluator.evaluate(Math.abs(view.getScrollY()) / (float) UIUtils.getScreenHeight(view.getContext()), 0xffffffff, 0xa6ffffff);
                        rootView.setBackgroundColor(evaluate);
                    }

                }
            });
            view.setOnPhotoTapListener(this);
            // With a connection, the image URL is loaded directly. Offline, imageSRC is looked up
            // in domain.mapData and the name found is joined to domain.path with the platform
            // separator. A missing domain or a file that does not exist falls back to the
            // iv_replace placeholder.
            if(NetworkUtils.isConnected(ctx)){
                ImgUtils.loadBitmap(mData.get(position).imageSRC, view);
            }else{
                if(domain!=null){
                    String fileUrl=null;
                    if(!StringUtils.isEmpty(domain.path)){
                        HashMap<String, String> mapData = domain.mapData;
                        if (mapData != null&&!mapData.isEmpty()) {
                            String imageUrl = mapData.get(mData.get(position).imageSRC);
                            if (!StringUtils.isEmpty(imageUrl)) {
                                fileUrl=TextUtils.concat(domain.path, File.separator, imageUrl).toString();
                            }
                        }
                    }
                    if(RxFileUtils.isFileExists(fileUrl)){
                        ImgUtils.loadFileUrl(view,fileUrl);
                    }else{
                        view.setImageResource(R.drawable.iv_replace);
                    }
                }else{
                    view.setImageResource(R.drawable.iv_replace);
                }
            }
            container.addView(rootView);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean onTouch(final View view, MotionEvent event) {
            // The PhotoView's parent is the page root whose background gets faded. Returning false
            // leaves the event to the PhotoView's own handling.
            final ViewGroup rootView = (ViewGroup) view.getParent();
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    final int scrollY = view.getScrollY();
                    // Release threshold example: on a 2000 px screen, a scroll beyond 500 px in
                    // either direction finishes the activity. A smaller scroll animates back to 0
                    // over 150 ms.
                    if (Math.abs(scrollY) > UIUtils.getScreenHeight(view.getContext()) * 0.25) {
                        if (view.getContext() instanceof Activity) {
                            ((Activity) view.getContext()).finish();
                        }
                    } else {
                        if (event.getPointerCount() == 1) {
                            final ValueAnimator animator = ObjectAnimator.ofInt(new int[]{scrollY, 0});
                            animator.setDuration(150);
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int value = (int) animation.getAnimatedValue();
                                    view.scrollTo(0, value);
                                    // The cast relies on the root background being a plain colour,
                                    // which holds because this adapter only ever sets it with
                                    // setBackgroundColor.
                                    ColorDrawable background = (ColorDrawable) rootView.getBackground();
                                    int color = background.getColor();

                                    // The colour is re-read each frame and blended toward the
                                    // opaque page colour by the animated fraction, so the fade
                                    // completes together with the scroll.
                                    if (color != Color.TRANSPARENT) {
                                        ArgbEvaluator evaluator = new ArgbEvaluator();

                                        if(SharePresHelper.getSharedPreferences(ctx,"night_mode",false)){
                                            int evaluate = (int) evaluator.evaluate(animation.getAnimatedFraction(),color, 0xff282828);
                                            rootView.setBackgroundColor(evaluate);
                                        }else{
                                            int evaluate = (int) evaluator.evaluate(animation.getAnimatedFraction(),color, 0xffffffff);
                                            rootView.setBackgroundColor(evaluate);
                                        }
                                    }
                                }
                            });
                            animator.start();
                        }
                    }
                    break;
            }
            return false;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this with the page being shown; it is kept so saveImage finds the
            // current image.
            mRootView = (View) object;
            super.setPrimaryItem(container, position, object);
        }
        public View getCurrItem() {
            return mRootView;
        }

        /**
         * save image
         */
        private void saveImage(){

            // The cast assumes the PhotoView holds a BitmapDrawable. The write runs on the io
            // scheduler, and the toasts run on the main thread.
            final PhotoView imageView = (PhotoView) getCurrItem().findViewById(R.id.iv_item);
            if(imageView!=null){
                final BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                if(drawable != null){
                    // Emits true after the PNG is written and false when an exception is caught.
                    // The filter shows the failure toast for false and passes only true on to the
                    // success toast.
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> e) {
                            Bitmap bitmap = drawable.getBitmap();
                            File file = FileUtils.getImageDir();
                            // The file name is the MD5 of the wall-clock time plus
                            // ".png".
                            File fileName = new File(file, MD5Tool.getMD5("" + System.currentTimeMillis()) + ".png");
                            FileOutputStream fOut = null;
                            try {
                                fOut = new FileOutputStream(fileName);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                // The media scanner broadcast lets gallery apps see the saved
                                // file.
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fileName)));
                                fOut.flush();
                                e.onNext(true);
                                e.onComplete();
                            } catch (Exception e1) {
                                e.onNext(false);
                                e.onComplete();
                            } finally {
                                if (fOut != null) {
                                    try {
                                        fOut.close();
                                    } catch (IOException e1) {
                                    }
                                }
                                e.onNext(false);
                            }
                        }

                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter(new Predicate<Boolean>() {
                                @Override
                                public boolean test(@NonNull Boolean aBoolean) throws Exception {
                                    if (!aBoolean) {
                                        showToast("保存失败稍后重试");
                                    }
                                    return aBoolean;
                                }
                            }).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean aBoolean) throws Exception {
                            showToast("保存成功");
                        }
                    });
                }
            }else{
                showToast("保存失败稍后重试");
            }

        }
        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
            // Walks up three parents from the image (the page root, the pager, then the pager's
            // parent) to find frame_bottom. It then slides the bar down by its own height, or back
            // to 0, over 200 ms. Nothing happens if the top parent is not a FrameLayout.
            ViewParent fl=view.getParent();
            if(fl!=null){
                ViewParent view_pager=fl.getParent();
                if(view_pager!=null){
                    ViewParent parent=view_pager.getParent();
                    if(parent instanceof FrameLayout){
                        FrameLayout layout=(FrameLayout) ((FrameLayout) parent).findViewById(R.id.frame_bottom);
                        float translationY=layout.getTranslationY();
                        if(translationY!=0){
                            layout.animate().translationY(0).setDuration(200).start();
                        }else{
                            layout.animate().translationY(layout.getHeight()).setDuration(200).start();
                        }
                    }
                }
            }
        }
        /**
         * All of the adapter's toasts go through ToastSingle.
         */
        private void showToast(String s){
            ToastSingle.showToast(s);
        }
    }

}
