/*
 * Builds one equally weighted TextView per title in a horizontal LinearLayout and links it both
 * ways to a ViewPager. A tab's click listener sets the pager's current item, and a page-change
 * listener recolours the tabs. The two setters can run in either order: a click looks up the pager
 * only when it happens, and highlight recolours whatever tabs exist at that time. Tabs built after
 * setViewPager all start grey until the next page selection.
 */
package com.valneria.vkan.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of equal-width tab titles above a ViewPager: tapping a title shows its page, and the title
 * of the page shown is highlighted.
 */
public class ViewPagerIndicator extends LinearLayout {

    private static final int COLOR_NORMAL = Color.GRAY;
    private static final int COLOR_SELECTED = Color.RED;

    private ViewPager mViewPager;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Replaces the tabs with one title per entry. */
    public void setTabItemTitles(List<String> titles) {
        // Old tabs are removed first so repeated calls do not stack; a null list leaves the row
        // empty.
        removeAllViews();
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(COLOR_NORMAL);
            // Final copy of the index for the click listener to capture.
            final int position = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            // A width of 0 with weight 1 shares the row's width equally among the tabs.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** Links the tabs to the pager and shows page {@code position}. */
    public void setViewPager(ViewPager viewPager, int position) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
        // Also highlights directly, so the tab matches the page even if the pager reports no page
        // change for this call.
        viewPager.setCurrentItem(position);
        highlight(position);
    }

    /**
     * A position outside the tab range leaves every tab in the normal colour.
     */
    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }
}
