/*
 * Converts dp to pixels, reads screen and status-bar sizes, and stretches TabLayout tabs to equal
 * widths. Each helper works from resources or the view tree at call time and keeps no state.
 */
package com.valneria.vkan.common.uitls;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valneria.vkan.App;

/**
 * 屏幕与尺寸工具
 */
public class UIUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5 = 28
        // px, where a plain cast would give 27.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 状态栏高度（px），取不到时为 0
     */
    public static int getStatusBarHeight() {
        // Falls back to system resources when App.context is not yet set. getIdentifier returns 0
        // when the framework dimen is not found, giving 0.
        Resources res = App.context != null ? App.context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 各 tab 等分宽度，去掉 tab 的最小宽度与左右留白
     */
    public static void initTabLayout(TabLayout tabLayout) {
        if (tabLayout == null || tabLayout.getChildCount() == 0) {
            return;
        }
        // Relies on the tab strip being the TabLayout's first child; any other layout leaves the
        // tabs untouched.
        View strip = tabLayout.getChildAt(0);
        if (!(strip instanceof ViewGroup)) {
            return;
        }
        ViewGroup tabs = (ViewGroup) strip;
        // Only tabs present now are changed, so call this after all tabs are added.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setMinimumWidth(0);
            tab.setPadding(0, tab.getPaddingTop(), 0, tab.getPaddingBottom());
            ViewGroup.LayoutParams lp = tab.getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
                // Width 0 with weight 1 makes the strip share its width equally; 4 tabs on a 1080
                // px strip get 270 px each.
                llp.width = 0;
                llp.weight = 1;
                tab.setLayoutParams(llp);
            }
        }
    }
}
