package com.valneria.vkan.king;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.main.MainTestBase;
import com.valneria.vkan.mvp.ui.activity.NewsKingActivity;
import com.valneria.vkan.mvp.ui.fragment.NewsKingFragment;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsKingTest extends MainTestBase {

    /** Main tabs of a logged-in user → the centre button → news king. */
    static NewsKingActivity openNewsKing(String phone) {
        MainTabActivity main = startMainLoggedIn(phone);
        main.findViewById(R.id.tab_wangzhe).performClick();
        settle(100);
        NewsKingActivity king = nextScreen(main, NewsKingActivity.class);
        settle(500);
        frame();
        return king;
    }

    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        settle(200);
    }

    static RecyclerView feed(NewsKingActivity king) {
        return king.findViewById(R.id.recycler_view);
    }

    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.txt_title);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** H1: the feed shows the first page, loads the next at its end, goes back to top, and a pull refreshes it to the first page. */
    @Test
    public void browseTheFeed() throws Exception {
        NewsKingActivity king = openNewsKing("13800000031");
        RecyclerView list = feed(king);
        assertEquals("央行降准会直接降低房贷利率吗？", titles(list).get(0));
        assertEquals(3 + 1, list.getAdapter().getItemCount()); // a page and the loading footer

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        frame();
        settle(500);
        frame();
        assertEquals(5 + 1, list.getAdapter().getItemCount());
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(lm.findFirstVisibleItemPosition() > 0);

        king.findViewById(R.id.img_top).performClick();
        for (int i = 0; i < 20; i++) {
            frame();
        }
        assertEquals(0, lm.findFirstVisibleItemPosition());

        SwipeRefreshLayout swipe = king.findViewById(R.id.swipe_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh(); // the pull gesture's call
        settle(500);
        frame();
        assertEquals(3 + 1, list.getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());
    }
}
