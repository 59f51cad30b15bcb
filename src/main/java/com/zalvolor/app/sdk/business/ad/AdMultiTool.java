/*
 * Builds an endlessly looping, auto-advancing image carousel with page dots. Each constructor
 * copies src and action from every domain item into two parallel lists. The setters only store
 * settings, and initAdView then calls initView, which reads them to build the layout, image views,
 * dots, pager adapter and listeners. A Handler message advances the pager by one page every five
 * seconds and posts itself again; touches and window attach or detach cancel it or post it afresh.
 * Tapping an image passes that image's ActionDomain to the AdOnClickCallBack.
 */
package com.zalvolor.app.sdk.business.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalvolor.app.sdk.R;
import com.zalvolor.app.sdk.business.widgets.AdViewPager;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;
import com.zalvolor.app.sdk.domain.SlideDomain;
import com.zalvolor.app.sdk.tool.BitmapHelp;
import com.zalvolor.app.sdk.tool.MyBitmapCallBack;
import com.zalvolor.app.sdk.tool.ViewTool;
import com.zalvolor.app.sdk.view.RoundCornerImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class AdMultiTool {
    /**
     * Delay between automatic page turns, and after a finger is lifted.
     */
    private static final long DELAY_MILLIS = 5000;
    private static final int HANDLER_AD_RUNNING_START = 0x00b;

    private Context ct;
    private RelativeLayout ad_parent;
    private AdViewPager ad_viewpager;
    private LayoutInflater inflater;

    /**
     * Number of source images, set in initView and used as the modulus for dot and index lookups.
     */
    private int page;
    private LinearLayout pointGroup;
    private LinearLayout.LayoutParams imageParams;
    private BitmapUtils bitmapUtils;
    /**
     * imageUrls and actions are parallel: entry i of each comes from the same domain item.
     */
    private List<String> imageUrls = new ArrayList<String>();
    /**
     * Views given to the pager; for one or two images it holds repeated views of the same URLs.
     */
    private ArrayList<View> imageList;
    private List<ActionDomain> actions = new ArrayList<ActionDomain>();
    private AdOnClickCallBack callBack;
    private int mPointGravity = Gravity.CENTER;// 点容器位置
    private int pointDrawable = -1;// 点背景
    private int default_res_id = -1;// 默认图
    private int dimen_id = -1;// 如果为-1，则不设置间距
    private int px_width = -1;// 规定的宽度(px)
    private int layout_type = RelativeLayout.ALIGN_LEFT;// 显示的styple
    private int point_padding_left = 0;
    private int point_padding_top = 0;
    private int point_padding_right = 0;
    private int point_padding_bottom = 0;

    private int pager_padding_left = 0;
    private int pager_padding_top = 0;
    private int pager_padding_right = 0;
    private int pager_padding_bottom = 0;

    private boolean isHidePoint;
    /**
     * Read on each tick: when false the tick neither advances nor posts again, so setting it back
     * to true has no effect until a finger lifts or the view is attached again.
     */
    private boolean isRunning = true;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_AD_RUNNING_START: {
                    if (isRunning) {
                        ad_viewpager.setCurrentItem(ad_viewpager.getCurrentItem() + 1);
                        handler.sendEmptyMessageDelayed(HANDLER_AD_RUNNING_START, DELAY_MILLIS);
                    }
                    break;
                }
            }
        }
    };

    /**
     * A null or empty list leaves both lists empty, which later gives page 0 and a pager with no
     * pages.
     */
    public AdMultiTool(Context ct, ArrayList<ImageDomain> images, AdOnClickCallBack callBack) {
        this.ct = ct;
        this.callBack = callBack;
        if (null != images && images.size() > 0) {
            for (ImageDomain domain : images) {
                imageUrls.add(domain.src);
                actions.add(domain.action);
            }
        }
    }

    public AdMultiTool(Context ct, List<SlideDomain> slideList, AdOnClickCallBack callBack) {
        this.ct = ct;
        this.callBack = callBack;
        if (null != slideList && slideList.size() > 0) {
            for (SlideDomain domain : slideList) {
                imageUrls.add(domain.src);
                actions.add(domain.action);
            }
        }
    }

    public AdMultiTool(Context ct, List<SlideDomain> slideList, AdOnClickCallBack callBack, int default_res_id) {
        this.ct = ct;
        this.callBack = callBack;
        this.default_res_id = default_res_id;
        if (null != slideList && slideList.size() > 0) {
            for (SlideDomain domain : slideList) {
                imageUrls.add(domain.src);
                actions.add(domain.action);
            }
        }
    }

    /**
     * px_width of -1 equals LayoutParams.MATCH_PARENT, so by default the pager spans the width;
     * layout_type is a RelativeLayout rule passed to addRule.
     */
    public AdMultiTool(Context ct, List<SlideDomain> slideList, AdOnClickCallBack callBack,
                       int dimen_id, int px_width, int layout_type) {
        this.ct = ct;
        this.callBack = callBack;
        this.dimen_id = dimen_id;
        this.px_width = px_width;
        this.layout_type = layout_type;
        if (null != slideList && slideList.size() > 0) {
            for (SlideDomain domain : slideList) {
                imageUrls.add(domain.src);
                actions.add(domain.action);
            }
        }
    }

    /**
     * 回调监听广告
     */
    public interface AdOnClickCallBack {
        void setOnAdClickListener(ActionDomain action);
    }

    /**
     * 获得当前页标
     */
    public int getCurrentIndex() {
        // Maps the pager's virtual position back to 0..page-1; for example, with three images the
        // start position 1073741823 gives 0 and the next page gives 1. Before initView it returns
        // 0.
        int index = 0;
        if (ad_viewpager != null) {
            index = ad_viewpager.getCurrentItem();
            if (index >= page) {
                index %= page;
            }
        }
        return index;
    }

    /**
     * 初始化广告View
     */
    public void initAdView(ViewGroup parent) {
        // Uses the point_group container from the inflated layout for the dots.
        View rootView = initView();
        parent.addView(rootView);
    }

    /**
     * 初始化广告View
     *
     * @param pointGroup   点容器
     * @param pointDrawble 点容器内点样式
     */
    public void initAdView(ViewGroup parent, LinearLayout pointGroup, int pointDrawble) {
        // A given pointGroup takes the place of the layout's own container, and pointDrawble takes
        // the place of the default dot background.
        this.pointGroup = pointGroup;
        this.pointDrawable = pointDrawble;
        View rootView = initView();
        parent.addView(rootView);
    }

    /**
     * 是否自动运行
     *
     * @param isRun 如果为false,则不会自动播放广告，手动拖动到下一张
     */
    public void setAutoRun(boolean isRun) {
        this.isRunning = isRun;
    }

    /**
     * 多图样式
     */
    public void setPagerGravity(int type) {
        // initView reads this and the other layout settings, so they only take effect when set
        // before initAdView.
        this.layout_type = type;
    }

    /**
     * 多图间距
     */
    public void setPagerDimen(int dimen_id) {
        this.dimen_id = dimen_id;
    }

    /**
     * 多图宽度
     */
    public void setPagerWidth(int px_width) {
        this.px_width = px_width;
    }

    /**
     * 点容器位置
     */
    public void setPointGravity(int gravity) {
        // Applied to the dot container in setPoints.
        this.mPointGravity = gravity;
    }

    /**
     * 点容器内间距
     */
    public void setPointPadding(int left, int top, int right, int bottom) {
        this.point_padding_left = left;
        this.point_padding_top = top;
        this.point_padding_right = right;
        this.point_padding_bottom = bottom;
    }

    /**
     * 广告容器间距
     */
    public void setPagerPadding(int left, int top, int right, int bottom) {
        this.pager_padding_left = left;
        this.pager_padding_top = top;
        this.pager_padding_right = right;
        this.pager_padding_bottom = bottom;
    }

    /**
     * 是否隐藏点容器
     */
    public void setPointHide(boolean isHide) {
        // setPoints also forces this to true when there is one image or none.
        this.isHidePoint = isHide;
    }

    private View initView() {
        this.inflater = LayoutInflater.from(ct);
        this.bitmapUtils = BitmapHelp.getBitmapUtils(ct);
        // 实例化根布局
        View rootView = inflater.inflate(R.layout.ad_multi_view, null, false);
        ad_parent = (RelativeLayout) rootView.findViewById(R.id.ad_parent);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ad_parent.setLayoutParams(params);
        ad_viewpager = (AdViewPager) rootView.findViewById(R.id.ad_viewpager);
        // 规定大小
        RelativeLayout.LayoutParams pagerParms = new RelativeLayout.LayoutParams(px_width, LayoutParams.MATCH_PARENT);
        pagerParms.addRule(layout_type);
        pagerParms.setMargins(pager_padding_left, pager_padding_top, pager_padding_right, pager_padding_bottom);
        ad_viewpager.setLayoutParams(pagerParms);
        if (null == pointGroup) {
            pointGroup = (LinearLayout) rootView.findViewById(R.id.point_group);
        }
        // page must be set before setImageList and setPoints, since both depend on it.
        page = imageUrls.size();
        setImageList();// 初始图片容器
        if (!isHidePoint) {
            setPoints(page);// 位置容器
        }

        ad_viewpager.setAdapter(new MyPagerAdapter());// 初始化图片资源
        if (!imageList.isEmpty()) {
            // Starts at the largest multiple of the list size not above 1073741823, so there is
            // room to swipe both ways and position % size is 0, matching the first dot. Example:
            // size 4 gives 1073741823 % 4 = 3, so the start is 1073741820.
            ad_viewpager.setCurrentItem(1073741823 - (1073741823 % imageList.size()));// 设置当前图片在中心点
        }
        if (dimen_id != -1) {
            ad_viewpager.setPageMargin(ct.getResources().getDimensionPixelSize(dimen_id));
        }
        // Touches on the parent area around a narrower pager are forwarded to the pager, so swipes
        // there still scroll it.
        ad_parent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return ad_viewpager.dispatchTouchEvent(event);
            }
        });
        ad_viewpager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int positon) {
                if (!isHidePoint) {
                    // Uses page, not imageList.size(), so with two images and four views the dot
                    // still matches the image shown.
                    int n = positon % page;
                    for (int i = 0; i < page; i++) {
                        pointGroup.getChildAt(i).setEnabled(i == n);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (ad_parent != null) {
                    // The parent is redrawn while scrolling so neighbouring pages visible in the
                    // margins update.
                    ad_parent.invalidate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (ad_parent != null) {
                    ad_parent.invalidate();
                }
            }
        });

        // Only carousels with more than one image get auto-advance and the touch handling.
        if (page > 1) {
            // 设置触屏监听
            ad_viewpager.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Down and move cancel the pending tick so no automatic jump happens mid-drag,
                    // and up schedules a full delay. Returning false lets the pager handle the
                    // touch itself.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            handler.removeMessages(HANDLER_AD_RUNNING_START);
                            break;
                        case MotionEvent.ACTION_UP:
                            handler.sendEmptyMessageDelayed(HANDLER_AD_RUNNING_START, DELAY_MILLIS);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            handler.removeMessages(HANDLER_AD_RUNNING_START);
                            break;
                    }
                    return false;
                }
            });
            // 开启广告轮询
            handler.sendEmptyMessageDelayed(HANDLER_AD_RUNNING_START, DELAY_MILLIS);
            // On detach the tick is cancelled; on reattach any pending tick is removed first so
            // only one loop runs.
            ad_viewpager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    handler.removeMessages(HANDLER_AD_RUNNING_START);
                    handler.sendEmptyMessageDelayed(HANDLER_AD_RUNNING_START, DELAY_MILLIS);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeMessages(HANDLER_AD_RUNNING_START);
                }
            });
        }

        return rootView;
    }

    private void setPoints(int count) {
        // 设置点容器
        isHidePoint = count <= 1;
        if (isHidePoint) {
            pointGroup.setVisibility(View.GONE);
        } else {
            pointGroup.setVisibility(View.VISIBLE);
            pointGroup.setGravity(mPointGravity);
            pointGroup.setPadding(point_padding_left, point_padding_top, point_padding_right, point_padding_bottom);
            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 6 dp gap to the right of each dot.
            pointParams.rightMargin = ViewTool.dip2px(ct, 6);
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(ct);
                imageView.setLayoutParams(pointParams);
                if (pointDrawable == -1) {
                    imageView.setBackgroundResource(R.drawable.slide_point_select);
                } else {
                    imageView.setBackgroundResource(pointDrawable);
                }
                // Only the first dot starts enabled, which matches the start position, since
                // position % size is 0.
                imageView.setEnabled(false);
                if (i == 0) {
                    imageView.setEnabled(true);
                }
                pointGroup.addView(imageView);
            }
        }

    }

    private void setImageList() {
        imageList = new ArrayList<View>();
        imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // A View can have only one parent, and the pager attaches the current page and its
        // neighbours together. So one image gets three copies and two images get four views in the
        // order 0,1,0,1. With no images the last branch adds nothing.
        if (page == 1) {
            for (int n = 0; n < 3; n++) {
                addImageView(0);
            }
        } else if (page == 2) {
            for (int n = 0; n < 2; n++) {
                for (int i = 0; i < 2; i++) {
                    addImageView(i);
                }
            }
        } else {
            for (int n = 0; n < page; n++) {
                addImageView(n);
            }
        }
    }

    private void addImageView(int position) {
        final String imageUrl = imageUrls.get(position);
        final RoundCornerImageView image = new RoundCornerImageView(ct, new float[]{15,15,15,15,15,15,
                15,15});
        image.setLayoutParams(imageParams);
        image.setScaleType(ScaleType.CENTER_CROP);
        // With default_res_id set, loading goes through MyBitmapCallBack with that resource;
        // otherwise the image is loaded plainly.
        if (default_res_id != -1) {
            // 带默认图
            bitmapUtils.display(image, imageUrl, new MyBitmapCallBack(default_res_id));
        } else {
            bitmapUtils.display(image, imageUrl);
        }
        // The action is taken at the same index as the URL, so repeated views report the matching
        // action.
        final ActionDomain action = actions.get(position);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.setOnAdClickListener(action);
            }
        });
        imageList.add(image);
    }

    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages stand in for an endless loop, and an empty list gives 0
            // pages.
            return imageList.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position is mapped onto imageList, and the view is detached from any parent it
            // still has before it is added here.
            int n = position % imageList.size();
            View v = imageList.get(n);
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            container.addView(v, 0);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so identity is enough for the match.
            return view == object;
        }

    }
}
