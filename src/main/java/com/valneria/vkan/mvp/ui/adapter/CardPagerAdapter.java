/*
 * Builds poster pages for a ViewPager. Each page is inflated from item_king_poster when type is 1
 * or item_poster otherwise. It is then filled with a background image from the URL list, the
 * shared bitmap in the iv_two_code view, and the signed-in user's avatar and name. Sizes and
 * margins are scaled from a 1334-unit design height to the real screen height through getValue.
 * setData supplies the list and bitmap together and refreshes the pager, and pages are filled only
 * when both are present. A long press offers to save the rendered page to the system album, and
 * setPrimaryItem tracks the visible page for getPrimaryItem.
 */
package com.valneria.vkan.mvp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.DialogUtils;
import com.valneria.vkan.common.uitls.FileUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import java.util.ArrayList;

/**
 * @描述: 海报view滑动切换适配器
 */
public class CardPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> imgList;
    private View mCurrentView;
    private int viewWidth;
    private int screenHeight;
    /**
     * Selects both the inflated layout and the code image's top margin; 1 picks the king poster
     * variant.
     */
    private int type;
    private Bitmap bitmap;

    public CardPagerAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        screenHeight = UIUtils.getScreenHeight(context);
        // screenHeight * 908 / 1334 is truncated as an integer before scaling by 0.557; on a 1334
        // px screen that gives 908 * 0.557 = 505.756, stored as 505.
        viewWidth = (int) (screenHeight * 908 / 1334 * 0.557);
    }

    /**
     * 控制数据源
     */
    public void setData(ArrayList<String> imgArrayList, Bitmap bitmap) {
        // Both values are stored as given and read later when pages are instantiated.
        this.imgList = imgArrayList;
        this.bitmap = bitmap;
        notifyDataSetChanged();
    }

    /**
     * 返回要滑动的view的个数
     */
    @Override
    public int getCount() {
        // With no data there are no pages, so the pager stays empty until setData.
        return (imgList == null) ? 0 : imgList.size();
    }

    /**
     * 是否是同一个view
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    /**
     * 做了两件事，第一：将当前视图添加到container中，第二：返回当前View
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (type == 1) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_king_poster, container, false);
        } else {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_poster, container, false);
        }

        // The view is added before binding, so a page still appears, unfilled, when imgList or
        // bitmap is null.
        container.addView(view);
        if (imgList != null && bitmap != null) {
            bind(position,imgList.get(position), view, type);
        }
        return view;
    }

    /*
     * 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是position
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void bind(final int position,String img, View view, final int type) {
        RelativeLayout mLlRoot = (RelativeLayout) view.findViewById(R.id.ll_root);
        ImageView img_bg_poster = (ImageView) view.findViewById(R.id.img_bg_poster);
        ImageView iv_two_code = (ImageView) view.findViewById(R.id.iv_two_code);
        ImageView img_avater = (ImageView) view.findViewById(R.id.img_avater);
        TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
        // These casts require the avatar to sit in a LinearLayout and the code image in a
        // RelativeLayout in both layouts; otherwise they throw ClassCastException.
        LinearLayout.LayoutParams img_avaterLayoutParams = (LinearLayout.LayoutParams) img_avater.getLayoutParams();
        // Example on a 2000 px tall screen: getValue(128) = 2000 * 128 / 1334 = 191 px after
        // integer division.
        img_avaterLayoutParams.width = getValue(128);
        img_avaterLayoutParams.height = getValue(128);
        img_avaterLayoutParams.setMargins(0, getValue(60), 0, 0);
        img_avater.setLayoutParams(img_avaterLayoutParams);
        txt_name.setPadding(0, getValue(2), 0, 0);
        RelativeLayout.LayoutParams iv_two_codeLayoutParams = (RelativeLayout.LayoutParams) iv_two_code.getLayoutParams();
        iv_two_codeLayoutParams.width = getValue(136);
        iv_two_codeLayoutParams.height = getValue(136);
        if (type == 1) {
            iv_two_codeLayoutParams.setMargins(0, getValue(568), 0, 0);
        } else {
            iv_two_codeLayoutParams.setMargins(0, getValue(553), 0, 0);
        }
        iv_two_code.setLayoutParams(iv_two_codeLayoutParams);
        ImgUtils.loadImg(img, 0, 0, img_bg_poster);
        iv_two_code.setImageBitmap(bitmap);
        // Avatar and name are filled only for a signed-in user; otherwise the layout defaults
        // stay.
        if (UserManager.getInstance().getUserDomain() != null) {
            UserDomain userDomain = UserManager.getInstance().getUserDomain();
            ImgUtils.loadHeadDefBitmap(userDomain.img_info.src, img_avater);
            txt_name.setText("我是" + userDomain.nickname);
        }
        mLlRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v != null) {
                    DialogUtils.savePhotoDialog(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // v is the long-pressed root layout, so the saved image is the whole
                            // composed poster page.
                            v.setDrawingCacheEnabled(true);     //打开画图缓存
                            v.buildDrawingCache();          //必须调用此方法,//调用当前view的getDrawingCache获取图片，默认是为false(没有打开缓存)
                            Bitmap bitmap = v.getDrawingCache();//调用getDrawingCache()方法，可以获取view的Bitmap对象
                            if (UserManager.getInstance() != null) {
                                // The file name combines the user id with this page's type and
                                // position, captured as finals when the page was bound.
                                String fileName = UserManager.getInstance().getUserId()
                                        + type + position;//获取当前用于标识的string(注：还没考虑重名)
                                // The adapter must have been created with an Activity context for
                                // this cast to succeed.
                                FileUtils.SaveImageToSysAlbum(bitmap, fileName, (Activity) context);
                            }
                        }
                    });
                }
                // Returning false leaves the long press unconsumed, so other handlers on the view
                // still receive it.
                return false;
            }
        });
    }

    /**
     * 记录当前的视图
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this when it settles on a page, so mCurrentView follows the page being
        // shown.
        mCurrentView = (View) object;
    }

    /**
     * 获取当前View
     */
    public View getPrimaryItem() {
        return mCurrentView;
    }

    /**
     * 按屏幕高度换算尺寸
     */
    private int getValue(int num) {
        // Multiplying before dividing keeps integer precision, e.g. 1920 * 60 / 1334 = 86.
        return screenHeight * num / 1334;
    }

}
