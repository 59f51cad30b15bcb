/*
 * Base for fragments whose scrolling view moves the host activity's title bar up or down. On
 * resume it registers itself as the scroll listener of a ScrollView implementation, and for a
 * RecyclerView it adds a listener that measures the first item's offset. Both paths store the
 * offset in currentTop and call titleUp or titleDown on the activity, which is treated as a
 * ScrollAnimation. onFragmentVisible replays that stored state when the page is shown again, and
 * onPause detaches the ScrollView listener. Subclasses supply the view and the page-refresh,
 * night-mode and teardown hooks.
 */
package com.valneria.vkan.ui.activitys.think.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valneria.vkan.base.BaseFragment;
import com.valneria.vkan.domain.thinktank.ThinkData;
import com.valneria.vkan.ui.widgets.vkan.OnScrollListener;
import com.valneria.vkan.ui.widgets.vkan.ScrollAnimation;
import com.valneria.vkan.ui.widgets.vkan.ScrollView;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;

/**
 * 功能：需要滑动上移，显示bar的功能，都需要继承此类 <br>
 */
public abstract class ThinkBaseFragment extends BaseFragment implements OnScrollListener {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Offset in pixels above which the title is pushed up; all three title checks below compare
     * against it.
     */
    private int maxScrollY = 60;
    /**
     * Last known scroll offset, kept so onFragmentVisible can restore the title state without a
     * new scroll event.
     */
    private int currentTop;

    @Override
    public void onResume() {
        super.onResume();
        final View scrollView = getScrollView();
        if (scrollView instanceof ScrollView) {
            ((ScrollView) scrollView).setOnScrollListener(this);
        } else {
            showDebugToast("监听滑动距离,需要实现ScrollView接口");
        }

        final FragmentActivity activity = getActivity();

        // A RecyclerView gets its own scroll listener, whether or not it also passed the
        // ScrollView check above.
        if (scrollView instanceof RecyclerView)
            ((RecyclerView) getScrollView()).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecyclerView.LayoutManager manager = ((RecyclerView) getScrollView()).getLayoutManager();
                    int position = 0;
                    // With any other layout manager, position stays 0, so the first child is
                    // always measured.
                    if (manager instanceof LinearLayoutManager) {
                        position = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    }
                    if (position == 0) {
                        View firstVisibleItem = recyclerView.getChildAt(0);
                        // The offset can be read only while the list's first item is on screen;
                        // e.g. a first child at y = -80 gives currentTop 80, which is above 60, so
                        // the title goes up.
                        currentTop = (int) Math.abs(firstVisibleItem.getY());
                        if (Math.abs(firstVisibleItem.getY()) > maxScrollY)
                            ((ScrollAnimation) activity).titleUp();
                        else
                            ((ScrollAnimation) activity).titleDown();
                    } else {
                        // Past the first item the exact offset is unknown; 1000 only has to exceed
                        // maxScrollY so that a later onFragmentVisible keeps the title up.
                        currentTop = 1000;
                    }
                }
            });
    }

    /**
     * 返回需要进行滑动监听的视图对象
     */
    public abstract View getScrollView();


    public void onFragmentVisible(String url, ThinkData.ItemDomain menu) {
        // 按记录的滑动距离恢复标题栏的上移状态
        final FragmentActivity activity = getActivity();
        if (activity instanceof ScrollAnimation) {
            View view = getScrollView();
            // Without a scroll view the title is always brought down.
            if (view != null && currentTop > maxScrollY) {
                ((ScrollAnimation) activity).titleUp();
            } else {
                ((ScrollAnimation) activity).titleDown();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 取消掉滑动距离监听
        View scrollView = getScrollView();
        if (scrollView instanceof ScrollView)
            ((ScrollView) scrollView).removeScrollListener();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        final FragmentActivity activity = getActivity();
        // Only a VkanWebView scroll view drives the title here; RecyclerView scrolling goes
        // through the listener added in onResume.
        if (activity instanceof ScrollAnimation && getScrollView() instanceof VkanWebView) {
            currentTop = t;
            // Above 60 the title goes up; at or below 60, scrolling back up or reaching the top
            // brings it down, and scrolling further down pushes it up. E.g. t = 30, oldt = 40
            // gives titleDown, while t = 30, oldt = 20 gives titleUp.
            if (t > maxScrollY)
                ((ScrollAnimation) activity).titleUp();
            else if (t < oldt || t == 0)
                ((ScrollAnimation) activity).titleDown();
            else
                ((ScrollAnimation) activity).titleUp();
        }
    }

    public abstract void onUpdatePage();

    public abstract void changeWebViewMode(boolean night);

    public abstract void changeLocalMode();

    public abstract boolean getCurrentPlusStatus();

    public abstract void activityOnDestroy();
}
