/*
 * Builds an endlessly looping image carousel. A constructor copies image URLs and click actions
 * into two parallel lists; initAdView inflates the ad_view layout, creates the image views and
 * adds the result to the caller's container. The adapter reports Integer.MAX_VALUE pages and maps
 * each position back onto the real views by modulo, so swiping never reaches an end. A Handler
 * moves the pager forward one page every five seconds, and touches or detaching from the window
 * pause it. Dot gravity and visibility must be set before initAdView, because initView reads them
 * only once.
 */
package com.valneria.vkan.business.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valneria.vkan.R;
import com.valneria.vkan.business.widgets.AdViewPager;
import com.valneria.vkan.comm.tool.BitmapHelp;
import com.valneria.vkan.comm.tool.MyBitmapCallBack;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.AdDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.SlideDomain;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class AdTool {

    private AdViewPager ad_viewpager;
    /**
     * Every constructor fills this in step with actions, so index i of both lists describes the
     * same image.
     */
    private List<String> imageUrls = new ArrayList<String>();
    private List<ActionDomain> actions = new ArrayList<ActionDomain>();
    private BitmapUtils bitmapUtils;
    private LayoutInflater inflater;
    private LinearLayout.LayoutParams imageParams;
    /**
     * These are the pager's actual views. For one or two images it holds repeated copies, so its
     * size can exceed page.
     */
    private ArrayList<View> imageList;
    /**
     * The number of distinct images, used as the modulus when mapping pager positions to dots and
     * to real indexes.
     */
    private int page;

    /**
     * -1 means no custom dot drawable was supplied, so slide_point_select is used.
     */
    private int pointDrawable = -1;

    private Context ct;
    /**
     * -1 means images load without the placeholder callback.
     */
    private int default_res_id = -1;
    private boolean isRunning = true;
    private static final int HANDLER_AD_RUNNING_START = 11;
    private static final long DELAY_MILLIS = 5 * 1000;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_AD_RUNNING_START:
                // This flag is checked on every tick, so setAutoRun(false) ends the loop at the
                // next message; only the rescheduling below keeps the loop alive.
                if (isRunning) {
                    // Advances from the current virtual position; because the adapter's count is
                    // huge, this keeps cycling through the images.
                    ad_viewpager.setCurrentItem(ad_viewpager.getCurrentItem() + 1);
                    handler.sendEmptyMessageDelayed(HANDLER_AD_RUNNING_START, DELAY_MILLIS);
                }
                break;
            default:
                break;
            }
        };
    };

    private boolean isHidePoint;
    private int mPointGravity = Gravity.CENTER;
    private LinearLayout pointGroup;
    private AdOnClickCallBack callBack;

    public AdTool(Context ct, ArrayList<ImageDomain> imageDomains, AdOnClickCallBack callBack) {
        this.ct = ct;
        this.callBack = callBack;
        // A null or empty list leaves both lists empty, and initAdView then builds an empty pager.
        if (imageDomains != null && imageDomains.size() > 0) {
        	for (ImageDomain domain : imageDomains) {
				this.imageUrls.add(domain.src);
				this.actions.add(domain.action);
			}
        }
    }

    /**
     * Same as the first constructor, but also stores a placeholder resource for the image loader.
     */
    public AdTool(Context ct, ArrayList<ImageDomain> imageDomains, AdOnClickCallBack callBack, int default_res_id) {
        this.ct = ct;
        this.callBack = callBack;
        this.default_res_id = default_res_id;
        if (imageDomains != null && imageDomains.size() > 0) {
        	for (ImageDomain domain : imageDomains) {
				this.imageUrls.add(domain.src);
				this.actions.add(domain.action);
			}
        }
    }
    
    public AdTool(Context ct, List<SlideDomain> slideDomains, AdOnClickCallBack callBack) {
        this.ct = ct;
        this.callBack = callBack;
        if (slideDomains != null && slideDomains.size() > 0) {
        	for (SlideDomain domain : slideDomains) {
				this.imageUrls.add(domain.src);
				this.actions.add(domain.action);
			}
        }
    }

    /**
     * The URL comes from each ad's nested img_info rather than from a top-level src.
     */
    public AdTool(Context ct, List<AdDomain> adList, AdOnClickCallBack callBack, int default_res_id) {
        this.ct = ct;
        this.callBack = callBack;
        this.default_res_id = default_res_id;
        if (adList != null && adList.size() > 0) {
        	for (AdDomain domain : adList) {
				this.imageUrls.add(domain.img_info.src);
				this.actions.add(domain.action);
			}
        }
    }

    /**
     * Converts the pager's virtual position into a real image index. For example, with three
     * images the start position 1073741823 gives 1073741823 % 3 = 0. Before initAdView creates the
     * pager, this returns 0.
     */
    public int getCurrentIndex(){
    	int index = 0;
    	if (ad_viewpager != null) {
    		index = ad_viewpager.getCurrentItem();
    		if (index >= page) index = index % page;
    	}
    	return index;
    }

    public void initAdView(ViewGroup group) {
        View v = initView();
        group.addView(v);
    }

    /**
     * The caller supplies its own dot container and dot drawable; they are stored first because
     * initView reads them.
     */
    public void initAdView(ViewGroup group, LinearLayout pointGroup, int pointDrawable) {
        this.pointGroup = pointGroup;
        this.pointDrawable = pointDrawable;
        View v = initView();
        group.addView(v);
    }

    /**
     * This can change at any time. A false value stops the loop at its next tick, and a later true
     * only restarts it after a touch release or a reattach.
     */
    public void setAutoRun(boolean isAutoRun) {
        this.isRunning = isAutoRun;
    }

    /**
     * Only read while the dots are being built in initAdView, so a later call has no effect.
     */
    public void setPointGravity(int gravity) {
        this.mPointGravity = gravity;
    }

    /**
     * Read by initView; setPoints also forces this to true when there are fewer than two images.
     */
    public void setPointHide(boolean isHide) {
        this.isHidePoint = isHide;
    }

    /**
     * 初始化view
     */
    private View initView() {
        inflater = LayoutInflater.from(ct);
        bitmapUtils = BitmapHelp.getBitmapUtils(ct);
        View rootView = inflater.inflate(R.layout.ad_view, null, false);
        ad_viewpager = (AdViewPager)rootView.findViewById(R.id.ad_viewpager);
        // A dot container passed through initAdView takes precedence over the one in the inflated
        // layout.
        if (pointGroup == null) {
            pointGroup = (LinearLayout)rootView.findViewById(R.id.point_group);
        }
        page = imageUrls.size();
        setImageList();

        if (!isHidePoint) {
            setPoints(page);
        }
        ad_viewpager.setAdapter(new MyPagerAdapter());
        if (!imageList.isEmpty()) {
            // Starts near the middle of the virtual range, rounded down to a multiple of the view
            // count so that the first page shows image 0. With four views this gives 1073741823 -
            // 3 = 1073741820, leaving about a billion pages to swipe in either direction.
            ad_viewpager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % imageList.size());
        }

        ad_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (!isHidePoint) {
                    // Folds the virtual position into a dot index. This block is skipped once
                    // setPoints has hidden the dots, so it runs only when page dots exist.
                    position = position % page;
                    for (int i = 0; i < page; i++) {
                        pointGroup.getChildAt(i).setEnabled(i == position);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Auto-scrolling and its touch and attach handling are set up only for two or more images,
        // so a single image stays still.
        if(page>1){
            ad_viewpager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Pressing or dragging cancels the pending advance, so the pager does not
                        // jump under the finger.
                        handler.removeMessages(HANDLER_AD_RUNNING_START);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        handler.removeMessages(HANDLER_AD_RUNNING_START);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Releasing the touch restarts the five-second countdown.
                        handler.sendEmptyMessageDelayed(HANDLER_AD_RUNNING_START, DELAY_MILLIS);
                        break;
                    default:
                        break;
                    }
                    // Returning false leaves the event to the pager, so swiping still works.
                    return false;
                }
            });
            // Posts the first tick before the view is attached. onViewAttachedToWindow removes it
            // and posts again, so only one message is pending at a time.
            handler.sendEmptyMessageDelayed(HANDLER_AD_RUNNING_START, DELAY_MILLIS);
            ad_viewpager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    handler.removeMessages(HANDLER_AD_RUNNING_START);
                    handler.sendEmptyMessageDelayed(HANDLER_AD_RUNNING_START, DELAY_MILLIS);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Stops the loop while the pager is off the window; reattaching restarts it.
                    handler.removeMessages(HANDLER_AD_RUNNING_START);
                }
            });
        }
        return rootView;
    }

    /**
     * 设置页码点
     * 
     * @param page
     */
    private void setPoints(int page) {
        // Zero or one image gets no dots, and the flag set here also turns off the dot updates in
        // onPageSelected.
        isHidePoint = page <= 1;
        if (isHidePoint) {
            pointGroup.setVisibility(View.GONE);
        } else {
            pointGroup.setVisibility(View.VISIBLE);
            pointGroup.setGravity(mPointGravity);
            // All dots share this one params object, each with a 6 dp right margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = ViewTool.dip2px(ct, 6);

            for (int i = 0; i < page; i++) {
                ImageView point = new ImageView(ct);

                point.setLayoutParams(params);
                if (pointDrawable == -1) {
                    point.setBackgroundResource(R.drawable.slide_point_select);
                } else {
                    point.setBackgroundResource(pointDrawable);
                }
                // Only the first dot starts enabled, matching image 0, where initView places the
                // pager; onPageSelected toggles the enabled flags after that.
                point.setEnabled(i == 0);
                pointGroup.addView(point);
            }
        }
    }

    /**
     * 设置页面集合
     */
    private void setImageList() {
        imageList = new ArrayList<View>();
        imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        // One image is repeated three times and two images become views 0, 1, 0, 1. This gives the
        // pager at least three separate View objects for the current page and its neighbours,
        // since one View cannot sit at two positions at once. With page 0 nothing is added, and
        // the adapter reports zero pages.
        if (page == 1) {
            for (int i = 0; i < 3; i++) {
                addImageView(0);
            }
        } else if (page == 2) {
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 2; j++) {
                    addImageView(j);
                }
            }
        } else {
            for (int i = 0; i < page; i++) {
                addImageView(i);
            }
        }

    }

    private void addImageView(int index) {
        // index is always a real image index below page, so it is valid for both parallel lists.
        String imageUrl = imageUrls.get(index);
        ImageView image = new ImageView(ct);
        image.setLayoutParams(imageParams);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (default_res_id != -1) {
            bitmapUtils.display(image, imageUrl, new MyBitmapCallBack(default_res_id));
        } else {
            bitmapUtils.display(image, imageUrl);
        }
        // Each view captures its own action, so every copy made for one or two images reports the
        // same action as its source image.
        final ActionDomain action = actions.get(index);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.setOnAdClickListener(action);
            }
        });
        imageList.add(image);
    }

    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // An empty list yields no pages; otherwise the count is effectively endless, and
            // instantiateItem folds positions back by modulo.
            return imageList.isEmpty() ? 0 : Integer.MAX_VALUE;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = imageList.get(position % imageList.size());
            // destroyItem removes nothing, so a reused view may still have a parent and must be
            // detached before it can be added again.
            if (view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }
    }

    /**
     * Receives the ActionDomain of the tapped image, taken from the same index as its URL.
     */
    public interface AdOnClickCallBack {
        public void setOnAdClickListener(ActionDomain action);
    }
}
