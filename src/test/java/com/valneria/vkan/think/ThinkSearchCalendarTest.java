/*
 * Robolectric tests for the old-edition list, the search screen and the issue calendar. Each of
 * them checks which screen a row or day opens, and with what extras. next pops the next activity
 * started through the application. clickRow lays out a RecyclerView so the row at a position is
 * bound, then clicks it. toEnd scrolls to the last row so the list asks for its next page.
 * findGrid picks the calendar grid of the page the ViewPager currently shows.
 */
package com.valneria.vkan.think;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.valneria.vkan.R;
import com.valneria.vkan.support.tablayout.SegmentTabLayout;
import com.valneria.vkan.ui.activitys.find.SearchActivity;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;
import com.valneria.vkan.ui.activitys.think.ThinkActivity;
import com.valneria.vkan.ui.activitys.think.ThinkRevisionActivity;
import com.valneria.vkan.ui.activitys.think.ThinkSubscribeActivity;
import com.valneria.vkan.ui.activitys.think.ThinkTankCalendarActivity;
import com.valneria.vkan.ui.adapter.ThinkAdapter;
import com.valneria.vkan.ui.view.AutoClearEditText;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old-edition list, search and the issue calendar. */
@RunWith(RobolectricTestRunner.class)
public class ThinkSearchCalendarTest extends ThinkJobsBase {

    /**
     * Each call consumes one started intent, so the next call returns the one after it. It returns
     * null when nothing more was started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Measuring and laying out at 1080 by 4000 binds enough rows for
     * findViewHolderForAdapterPosition to find the requested one. A row that was never bound gives
     * null, which the assert reports.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        View card = h.itemView.findViewById(R.id.mCardView);
        later();
        (card != null ? card : h.itemView).performClick();
        settle(200);
    }

    /** Scrolls the list to its last row and lays it out: the row asks for the next page. */
    private static void toEnd(RecyclerView rows) {
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        // measure(0, 0) passes UNSPECIFIED specs. The fixed 1080 by 1920 layout then binds the row
        // scrolled to, which triggers loading more.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
    }

    @Test
    public void oldEditionListOpensAFreeDay() {
        login("13800000002");
        // the feed pages to its end (the daily feed's five days by three, then an empty page), whose footer
        // "查看旧版智库" (old_zk_jump) opens the old-edition list
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The feed pages the daily list three at a time: 3, then 5, then an empty page.
        ThinkAdapter feed = ThinkTest.feed(ThinkTest.thinkFragment(host));
        waitFor(() -> !feed.getData().isEmpty());
        RecyclerView rows = (RecyclerView) ThinkTest.thinkFragment(host).getView().findViewById(R.id.recycler_view);
        toEnd(rows);
        waitFor(() -> feed.getData().size() == 5);
        // The first toEnd brought the list to five days; this second one fetches the empty page,
        // after which the footer shows the old-edition link.
        toEnd(rows);
        waitFor(() -> feed.getFooterLayout() != null && texts(feed.getFooterLayout()).contains("查看旧版智库"));
        assertEquals(5, feed.getData().size());
        assertTrue(texts(feed.getFooterLayout()), texts(feed.getFooterLayout()).contains("查看旧版智库"));
        feed.getFooterLayout().findViewById(R.id.rl_think_alert).performClick();
        // The lambda waits until the old-edition list has data before the test uses the screen.
        ThinkRevisionActivity a = follow(host, ThinkRevisionActivity.class,
                r -> !((BaseQuickAdapter<?>) ((RecyclerView) r.findViewById(R.id.recycler_view)).getAdapter()).getData().isEmpty());
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        clickRow(list, 0);
        String shown = texts(list);
        assertTrue(shown, shown.contains("五月经济数据前瞻"));
        Intent open = next();
        assertEquals(ThinkSubscribeActivity.class.getName(), open.getComponent().getClassName());
        // The subscription page gets its day as a "read_day" extra holding a day= query.
        assertTrue(open.getStringExtra("read_day").contains("day=2024-05-06"));
    }

    @Test
    public void searchListsNewestThenResultsAndOpensTheIssue() {
        login("13800000001");
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        // Before any search, the screen lists the newest issues and shows tv_newest.
        waitFor(() -> !((BaseQuickAdapter<?>) list.getAdapter()).getData().isEmpty()); // the newest issues
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_newest).getVisibility());
        clickRow(list, 0);
        assertTrue(texts(list), texts(list).contains("五月经济数据前瞻"));
        // Drains the intent of the first click, so the next() after the search returns the result
        // row's intent.
        next();

        ((AutoClearEditText) a.findViewById(R.id.searchStock)).setText("");
        a.findViewById(R.id.iv_search).performClick();
        settle(100);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((AutoClearEditText) a.findViewById(R.id.searchStock)).setText("港口");
        // Holds the current list object: the wait below compares by identity, so it ends only when
        // the adapter receives a new list, not when the old one changes in place.
        List<?> newest = ((BaseQuickAdapter<?>) list.getAdapter()).getData();
        a.findViewById(R.id.iv_search).performClick();
        waitFor(() -> ((BaseQuickAdapter<?>) list.getAdapter()).getData() != newest); // the results replace the list
        clickRow(list, 0);
        String shown = texts(list);
        assertTrue(shown, shown.contains("周末长读：一座港口的百年"));
        // Once results are shown, the newest-issues label is gone.
        assertEquals(View.GONE, a.findViewById(R.id.tv_newest).getVisibility());
        Intent open = next();
        assertEquals(ThinkActivity.class.getName(), open.getComponent().getClassName());
        // A search result opens the reader with its think id, 3005, and its article id, 40008.
        assertEquals("3005", open.getStringExtra(ThinkActivity.THINK_ID));
        assertEquals("40008", open.getStringExtra(ThinkActivity.ARTICLE_ID));
    }

    /** A word that finds nothing clears the earlier word's results and says so. */
    @Test
    public void aSearchThatFindsNothingClearsTheEarlierResults() {
        login("13800000001");
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        waitFor(() -> !((BaseQuickAdapter<?>) list.getAdapter()).getData().isEmpty());
        ((AutoClearEditText) a.findViewById(R.id.searchStock)).setText("港口");
        List<?> newest = ((BaseQuickAdapter<?>) list.getAdapter()).getData();
        a.findViewById(R.id.iv_search).performClick();
        waitFor(() -> ((BaseQuickAdapter<?>) list.getAdapter()).getData() != newest);
        assertTrue(!((BaseQuickAdapter<?>) list.getAdapter()).getData().isEmpty());

        ((AutoClearEditText) a.findViewById(R.id.searchStock)).setText("没有这个词");
        a.findViewById(R.id.iv_search).performClick();
        // A word that finds nothing empties the list and shows the "没有查询到数据" toast.
        waitFor(() -> ((BaseQuickAdapter<?>) list.getAdapter()).getData().isEmpty());
        assertTrue(((BaseQuickAdapter<?>) list.getAdapter()).getData().isEmpty());
        assertEquals("没有查询到数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void calendarShowsMonthsAndOpensADay() {
        login("13800000061");
        // The calendar is opened by a user who has bought a membership.
        buyMembership();
        ThinkTankCalendarActivity a = Robolectric.buildActivity(ThinkTankCalendarActivity.class).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        // The pager adapter is set only once the months arrive. With two months, current item 1 is
        // the last one, the newest.
        waitFor(() -> pager.getAdapter() != null); // the months' answer
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(texts(a.findViewById(R.id.tv_year)).contains("2024年"));

        // it opens on the newest month, the last of the list: May, six days
        GridView grid = findGrid(pager);
        ListAdapter days = grid.getAdapter();
        // May has six days, newest first: position 0 is 2024-05-06 and position 1 is 2024-05-05.
        assertEquals(6, days.getCount());
        // 2024-05-05, a weekend day: its page by url
        later();
        // getView with a null convertView builds a fresh row for the day, and clicking its card
        // opens that day.
        days.getView(1, null, grid).findViewById(R.id.mCardView).performClick();
        Intent open = next();
        assertEquals(ThinkSubscribeActivity.class.getName(), open.getComponent().getClassName());
        // A weekend day opens the subscription page, carrying the day in read_day.
        assertTrue(open.getStringExtra("read_day").contains("day=2024-05-05"));
        // 2024-05-06, a weekday: the reader
        later();
        days.getView(0, null, grid).findViewById(R.id.mCardView).performClick();
        open = next();
        assertEquals(ThinkActivity.class.getName(), open.getComponent().getClassName());
        // A weekday opens the reader with the day's think id.
        assertEquals("3006", open.getStringExtra(ThinkActivity.THINK_ID));

        SegmentTabLayout seg = (SegmentTabLayout) a.findViewById(R.id.tl_segment);
        assertEquals(View.VISIBLE, seg.getVisibility());
    }

    /** The calendar page the pager shows: the one whose left edge is at the pager's scroll position. */
    private static GridView findGrid(ViewPager pager) {
        // The pager is laid out so its page children get positions. Neighbouring pages are
        // children too, so more than one child can hold a grid.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1800);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            GridView g = (GridView) page.findViewById(R.id.mCalendarView);
            // The shown page is the one whose left edge equals scrollX. For example, at width 1080
            // with item 1 current, the pager scrolls to 1080, where that page starts.
            if (g != null && page.getLeft() == pager.getScrollX()) {
                return g;
            }
        }
        // Fails when no child page with a calendar grid lines up with the scroll position.
        throw new AssertionError("no calendar page");
    }
}
