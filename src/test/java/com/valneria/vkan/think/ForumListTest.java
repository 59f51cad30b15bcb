/*
 * Logs in, opens the forum list as a server page would, and waits until the list's first row
 * exists. It then checks the screen title and the first forum's title and description. Last, it
 * taps that row's cover and checks that a WebDetailActivity is started with the forum's page URL.
 */
package com.valneria.vkan.think;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.activitys.forum.ThinkForumListActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;
import com.valneria.vkan.web.PageOpener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The readers' forum list (微论坛) that a server page opens through `control.callActivity`. */
@RunWith(RobolectricTestRunner.class)
public class ForumListTest extends ThinkJobsBase {

    @Test
    public void listsTheForumsAndOpensOnesPage() {
        login("13900008802");
        ThinkForumListActivity a = PageOpener.open(ThinkForumListActivity.class);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        waitFor(() -> list.getLayoutManager().findViewByPosition(0) != null); // the forums' answer
        assertEquals("微论坛", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("北京读者沙龙", ((TextView) row.findViewById(R.id.tv_forum_title)).getText().toString());
        assertEquals("每月第一个周六", ((TextView) row.findViewById(R.id.tv_forum_desc)).getText().toString());

        // later() moves the main looper's clock on two seconds so the app's fast-click guard does
        // not swallow the tap on the cover.
        later();
        row.findViewById(R.id.frame_cover).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), page.getComponent().getClassName());
        // The URL is passed as the assertion message, so a failure shows the URL that was actually
        // sent.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("V30/LbsNew/page?id=801"));
    }
}
