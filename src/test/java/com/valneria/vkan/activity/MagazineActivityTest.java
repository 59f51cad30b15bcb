package com.valneria.vkan.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.main.MainTestBase;
import com.valneria.vkan.ui.activitys.magezine.MagazineActivityFragment;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagazineActivityTest extends MainTestBase {

    /** F1: tab 2 lists the activities; a card opens its page and is marked viewed, on the server too. */
    @Test
    public void openAnActivityAndMarkItViewed() {
        MainTabActivity main = startMainLoggedIn("13800000021");
        main.findViewById(R.id.tab_msg).performClick();
        settle(300);
        MagazineActivityFragment fragment = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MagazineActivityFragment) {
                fragment = (MagazineActivityFragment) f;
            }
        }
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        View card = list.getLayoutManager().findViewByPosition(0);
        assertEquals("读书打卡挑战", ((TextView) card.findViewById(R.id.tv_activity_title)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_activity_dot).getVisibility());

        card.findViewById(R.id.mCardView).performClick();
        settle(1500);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("index.php/V30/Activity/page?id=901"));

        fragment.loadInitData(); // the list as the server now has it
        settle(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the next frame lays the list out again
        card = list.getLayoutManager().findViewByPosition(0);
        assertEquals(View.GONE, card.findViewById(R.id.iv_activity_dot).getVisibility());
    }
}
