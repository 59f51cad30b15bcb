/*
 * Tests the think-tank feed and reader, each logging in with a given mobile number through
 * ThinkJobsBase.login and then driving the screens. The first waits for the want-see dialog after
 * the main tab starts, checks the feed's reminder, and follows both its button and the dialog's.
 * The second calls the reader's share and include methods directly, as the page would. The third
 * polls for the reading reward dialog and follows its achievements button. Each tap that must open
 * something is preceded by later(), so the fast-click guard lets it through.
 */
package com.valneria.vkan.think;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.share.ShareDialog;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;
import com.valneria.vkan.ui.activitys.think.ThinkActivity;
import com.valneria.vkan.ui.activitys.think.ThinkArticleActivity;
import com.valneria.vkan.ui.activitys.think.ThinkFragment;
import com.valneria.vkan.ui.activitys.user.manager.WebViewDataManager;
import com.valneria.vkan.ui.dialog.ThinkReadRewardDialog;
import com.valneria.vkan.ui.dialog.ThinkWantSeeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed's reminders and pop-ups, share from the reader and add to my magazine. */
@RunWith(RobolectricTestRunner.class)
public class ThinkFeedAlertsTest extends ThinkJobsBase {

    /**
     * Searches depth-first, in child order, and returns the first visible TextView whose whole
     * text equals the given text, or null when none does. Visibility is checked only on the
     * matching TextView itself, so the children of a hidden group are still searched.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void feedShowsTheReminderAndThePopUpAndOpensTheirTargets() {
        login("13800000002");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ThinkWantSeeDialog); // after the feed, its reminders and pop-up
        // Keeps the last ThinkFragment in the manager's list; assertNotNull fails the test when
        // the main tab holds none.
        ThinkFragment think = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThinkFragment) {
                think = (ThinkFragment) f;
            }
        }
        assertNotNull(think);
        View feed = think.getView().findViewById(R.id.recycler_view);
        // The RecyclerView is measured and laid out by hand at 1080 by 4000 pixels because it has
        // no child views until it is laid out. The tall height lets enough rows be bound for
        // texts() and findText to reach the reminder.
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 4000);
        // The feed's joined texts are the failure message, so a missing reminder shows what the
        // feed did show.
        assertTrue(texts(feed), texts(feed).contains("智库会员限时优惠"));

        // the pop-up ("want to see"): its button opens the article
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(pop instanceof ThinkWantSeeDialog);
        assertTrue(texts(pop.getWindow().getDecorView()).contains("想看这一篇吗"));
        later();
        pop.findViewById(R.id.tv_confirm).performClick();
        settle(300);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ThinkArticleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("40001", open.getStringExtra("article_id"));

        // the reminder's button opens its page
        later();
        findText(feed, "去看看").performClick();
        settle(300);
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("url").endsWith("v20/ThinkTank/home"));
    }

    @Test
    public void readerSharesAndAddsTheArticleToMyMagazine() {
        login("13800000002");
        // A bare Activity is the starting context, so follow can take the intent that
        // ThinkActivity.start sends. follow then builds the reader from that intent and waits,
        // through dayShown, until its pager holds the day's columns.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ThinkActivity.start(host, "3006", "1", "40001", "0", "0");
        ThinkActivity reader = follow(host, ThinkActivity.class, ThinkJobsBase::dayShown);

        // The page's shareArticle
        reader.shareThinkArticle("{\"article_id\":\"40001\"}");
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        View wechat = findText(share.getWindow().getDecorView(), "微信");
        assertNotNull(texts(share.getWindow().getDecorView()), wechat);
        ((View) wechat.getParent()).performClick();
        settle(300);
        assertTrue(!share.isShowing());

        // The page's includeArticle; this user has one magazine, so it goes straight in
        reader.includeArticle("{\"article_id\":\"40002\"}", true);
        waitFor(() -> "文章收录成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("文章收录成功~", ShadowToast.getTextOfLatestToast());
        // The singleton WebViewDataManager must now record 40002 as included, beyond the toast.
        assertTrue(WebViewDataManager.INSTANCE.isInclude("40002"));
    }

    @Test
    public void readingAchievementRewardOpensMyAchievements() {
        login("13800000003");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        settle(1000);
        // reading in the reader counts time through the timer (read_time); the server rewards the first 10 s
        ThinkActivity.start(main, "3006", "1", "40001", "0", "0");
        follow(main, ThinkActivity.class);
        ThinkReadRewardDialog reward = null;
        // Polls for up to 40 rounds of settle(500) and stops at the first ThinkReadRewardDialog
        // that is still showing. The isShowing check is needed because getShownDialogs also
        // returns dialogs that have since been dismissed.
        for (int i = 0; i < 40 && reward == null; i++) {
            settle(500);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ThinkReadRewardDialog && d.isShowing()) {
                    reward = (ThinkReadRewardDialog) d;
                }
            }
        }
        assertNotNull("reward dialog", reward);
        assertTrue(texts(reward.getWindow().getDecorView()).contains("阅读新人"));
        later();
        // The fast-click guard was passed by the later() call just above, and this tap should open
        // the achievements page with its own title.
        reward.findViewById(R.id.tv_achievement).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("我的成就", open.getStringExtra("title"));
        assertTrue(open.getStringExtra("url").endsWith("v30/User/achievement"));
    }
}
