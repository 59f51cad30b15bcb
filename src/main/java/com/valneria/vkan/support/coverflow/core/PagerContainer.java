/*
 * Shows one page per data item in a ViewPager that sits centred in this container and is narrower
 * than it. Clipping is off, so the pages on either side are drawn in the margins. setPages
 * installs a fresh adapter, which asks the holder creator for a new Holder per page, fills it with
 * the item at that position and sends taps to the item click listener. Touches that land in the
 * margins are shifted into the pager's own coordinates and handed to it, so a swipe there moves
 * the pages too.
 */
package com.valneria.vkan.support.coverflow.core;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a ViewPager narrower than itself, so the neighbouring pages show at its sides (the cover
 * flow). Touches anywhere on the container go to the pager. Pages are made by Holders, one per
 * data item.
 */
public class PagerContainer extends FrameLayout {

    private final ViewPager pager;
    private List<?> datas = new ArrayList<Object>();
    private CBViewHolderCreator holderCreator;
    private OnItemClickListener onItemClickListener;

    public PagerContainer(Context context) {
        this(context, null);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both this container and the pager must draw outside their bounds; with clipping on in
        // either, the side pages would be cut off at the pager's edges.
        setClipChildren(false);
        pager = new ViewPager(context);
        // The pager is built in code and has no id of its own; a view without an id does not save
        // or restore its state.
        pager.setId(View.generateViewId());
        pager.setClipChildren(false);
        // The pager takes the middle 60% of the width; the rest shows the side pages.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.6f);
        // The width comes from the screen, not from this container. On a 1080 px screen the pager
        // is 648 px wide, which leaves 216 px on each side when the container fills the screen.
        addView(pager, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public ViewPager getViewPager() {
        return pager;
    }

    /**
     * Each call installs a new adapter, so the pager rebuilds all its pages. A null list is kept
     * as an empty one, which gives zero pages.
     */
    public PagerContainer setPages(CBViewHolderCreator holderCreator, List<?> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas == null ? new ArrayList<Object>() : datas;
        pager.setAdapter(new HolderAdapter());
        return this;
    }

    public PagerContainer setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public PagerContainer setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Listeners are added, never replaced: calling this twice leaves both attached.
        pager.addOnPageChangeListener(listener);
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches beside the pager are moved into its coordinates.
        ev.offsetLocation(-pager.getLeft(), -pager.getTop());
        // With the pager 216 px from the left, a touch at x = 100 reaches it as x = -116.
        // Returning the pager's answer keeps the rest of the gesture coming here once the pager
        // takes the down event.
        return pager.dispatchTouchEvent(ev);
    }

    private class HolderAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the test.
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new Holder is made for every page the pager builds; none is reused.
            Holder<Object> holder = (Holder<Object>) holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, datas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is the one captured when this page was made.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the view added in instantiateItem, so removing it undoes that call.
            container.removeView((View) object);
        }
    }
}
