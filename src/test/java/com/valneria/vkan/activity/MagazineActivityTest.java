/*
 * Exercises the activity and paid-content screens reached from the magazine tab and from server
 * pages. These are the activity list on tab 2, the activities plan, a paid article, a paid
 * magazine's contents and introduction, and an album outline. Each test logs in and opens a
 * screen, either directly or by tapping. It then runs the main looper until the server's answer is
 * drawn and reads the laid-out rows. The helpers row, tap and text let tests read and touch
 * RecyclerView rows without a real display.
 */
package com.valneria.vkan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.main.MainTestBase;
import com.valneria.vkan.support.observablescrollview.ObservableWebView;
import com.valneria.vkan.ui.activitys.article.ArticleCommentActivity;
import com.valneria.vkan.ui.activitys.doings.MicroblogDetailActivity;
import com.valneria.vkan.ui.activitys.doings.MicroblogPayActivity;
import com.valneria.vkan.ui.activitys.doings.MicroblogPlanActivity;
import com.valneria.vkan.ui.activitys.doings.MicroblogPresentActivity;
import com.valneria.vkan.ui.activitys.paid.PaidStreamlineActivity;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;
import com.valneria.vkan.web.PageOpener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.valneria.vkan.ui.activitys.magezine.MagazineActivityFragment;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagazineActivityTest extends MainTestBase {

    /** Tab 2 lists the activities; a card opens its page and is marked viewed, on the server too. */
    @Test
    public void openAnActivityAndMarkItViewed() {
        MainTabActivity main = startMainLoggedIn("13800000021");
        main.findViewById(R.id.tab_msg).performClick();
        settle(300);
        // The tab's fragment is found by type among all attached fragments; if the tab added none,
        // fragment stays null and the next line throws.
        MagazineActivityFragment fragment = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MagazineActivityFragment) {
                fragment = (MagazineActivityFragment) f;
            }
        }
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        BaseQuickAdapter<?> adapter = (BaseQuickAdapter<?>) list.getAdapter();
        // The adapter's data starts empty, so data appearing means the list request has been
        // answered.
        waitFor(() -> !adapter.getData().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the next frame lays the list out
        // findViewByPosition returns null for a row not yet laid out, which is why the looper is
        // idled first.
        View card = list.getLayoutManager().findViewByPosition(0);
        assertEquals("读书打卡挑战", ((TextView) card.findViewById(R.id.tv_activity_title)).getText().toString());
        // The visible dot marks the activity as not yet viewed; it is checked again after the
        // reload.
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_activity_dot).getVisibility());

        tap(card, card.findViewById(R.id.iv_cover)); // the card holds the cover
        // the view is recorded once the app's call for it has been answered
        waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // getNextStartedActivity removes and returns the oldest recorded start, here the screen
        // the card tap launched.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("index.php/V30/Activity/page?id=901"));

        // The old list object is kept so the wait can tell, by identity rather than content, that
        // the reload swapped in a new list.
        List<?> shown = adapter.getData();
        fragment.loadInitData(); // the list as the server now has it
        waitFor(() -> adapter.getData() != shown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the next frame lays the list out again
        card = list.getLayoutManager().findViewByPosition(0);
        // The dot being gone after a fresh fetch shows that the view was stored on the server, not
        // only flipped on the device.
        assertEquals(View.GONE, card.findViewById(R.id.iv_activity_dot).getVisibility());
    }

    /** A tap on the row where target sits, as a finger gives it. */
    static void tap(View row, View target) {
        // Both positions are in window coordinates; subtracting the row's gives x and y relative
        // to the row, which dispatchTouchEvent on the row expects. For example, a row at (0,400)
        // with a 200x150 cover at (24,420) gives x = 24 + 100 = 124 and y = 20 + 75 = 95.
        int[] r = new int[2], t = new int[2];
        row.getLocationInWindow(r);
        target.getLocationInWindow(t);
        float x = t[0] - r[0] + target.getWidth() / 2f, y = t[1] - r[1] + target.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up share one down time, and the up comes 50 ms later, so the pair reads as a
        // short tap.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the fast-click guard
    }

    /** Logged in, a server page (the activity page a card opens) starts a screen through its bridge. */
    static <A extends Activity> A pageOpens(String phone, Class<A> screen, String... extras) {
        startMainLoggedIn(phone);
        // The extras are passed on unchanged, so a call with none opens the screen with no extras.
        return PageOpener.open(screen, extras);
    }

    /**
     * A fixed exact measure of 1080x4000 and a layout create rows without a frame pass. A row
     * beyond what fits, or not yet loaded, still comes back null, and the waits below use that as
     * their not-ready signal.
     */
    static View row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View v, int id) {
        // Throws if the row lacks that id or the view there is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The activities list marks ended ones; an ended row opens nothing, a going-on one opens its page. */
    @Test
    public void planListsGoingOnAndEndedActivities() {
        MicroblogPlanActivity plan = pageOpens("13800000291", MicroblogPlanActivity.class);
        // Both conditions must hold: the wheel hidden and a second row present, so the answer is
        // in and both the going-on and the ended row exist.
        waitFor(() -> !plan.findViewById(R.id.progressWheel).isShown() && row(plan, R.id.recycler_view, 1) != null);
        assertFalse(plan.findViewById(R.id.progressWheel).isShown());
        // Row 0 is the going-on activity and row 1 the ended one, in the order the list shows
        // them.
        View going = row(plan, R.id.recycler_view, 0), ended = row(plan, R.id.recycler_view, 1);
        assertEquals("读书打卡挑战", text(going, R.id.tv_activity_title));
        assertEquals(View.GONE, going.findViewById(R.id.tv_end).getVisibility());
        assertEquals("智库征文：我的城市", text(ended, R.id.tv_activity_title));
        assertTrue(ended.findViewById(R.id.tv_end).isShown());

        // A tap on the ended row must start nothing; getNextStartedActivity returns null when no
        // start was recorded.
        tap(ended, ended.findViewById(R.id.tv_activity_title));
        settle(300);
        assertNull(shadowOf(plan).getNextStartedActivity());
        // A going-on row opens the same page URL as the tab-2 card does.
        tap(going, going.findViewById(R.id.iv_cover));
        settle(300);
        assertTrue(shadowOf(plan).getNextStartedActivity().getStringExtra("url").endsWith("V30/Activity/page?id=901"));
    }

    /** A paid article: its page and source in the top bar; the comment count opens the comments. */
    @Test
    public void microblogDetailShowsTheArticleAndOpensItsComments() {
        // The article id 70001 also travels with content_tag "1", both as String extras.
        MicroblogDetailActivity detail = pageOpens("13800000292", MicroblogDetailActivity.class,
                "content_id", "String", "70001", "content_tag", "String", "1");
        // The wait ends only when the top bar has the source title and the comment bar is shown,
        // since both come from the answer.
        waitFor(() -> "编辑精选".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString())
                && detail.findViewById(R.id.fl_comment).isShown());
        assertEquals("编辑精选", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        ObservableWebView web = (ObservableWebView) ((ViewGroup) detail.findViewById(R.id.viewParent)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("70001"));
        View comments = detail.findViewById(R.id.fl_comment);
        // A height above zero checks that the comment bar was laid out, not only marked visible.
        assertTrue(comments.isShown() && comments.getHeight() > 0);
        comments.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ArticleCommentActivity.class.getName(), next.getComponent().getClassName());
        // The comments screen receives the same id, under article_id.
        assertEquals("70001", next.getStringExtra("article_id"));
    }

    /** A paid magazine not bought: its title, its articles and the buy button; the wheel is gone. */
    @Test
    public void microblogPayShowsTheMagazine() {
        MicroblogPayActivity pay = pageOpens("13800000293", MicroblogPayActivity.class, "content_id", "String", "604");
        // Row 0 is the magazine header and row 1 the first article, so waiting for row 1 means the
        // article list has arrived.
        waitFor(() -> !pay.findViewById(R.id.progressWheel).isShown() && row(pay, R.id.recycler_view, 1) != null);
        assertFalse(pay.findViewById(R.id.progressWheel).isShown());
        assertEquals("科技月刊", ((TextView) pay.findViewById(R.id.tv_title)).getText().toString());
        View header = row(pay, R.id.recycler_view, 0);
        // For a magazine not bought, the header's state reads as the buy label, and its article
        // count matches the one article listed.
        assertEquals("购买", text(header, R.id.tv_state));
        assertEquals("1篇文章", text(header, R.id.tv_article));
        assertFalse(text(row(pay, R.id.recycler_view, 1), R.id.tv_title).isEmpty());
    }

    /** A paid magazine's introduction: its page and price; the wheel is gone. */
    @Test
    public void microblogPresentShowsTheIntroduction() {
        MicroblogPresentActivity present = pageOpens("13800000294", MicroblogPresentActivity.class, "content_id", "String", "604");
        // The price text is the sign that the introduction's answer is drawn; the wheel is checked
        // only after that.
        waitFor(() -> "30.00元".equals(((TextView) present.findViewById(R.id.tv_discount_money)).getText().toString()));
        assertFalse(present.findViewById(R.id.progressWheel).isShown());
        assertEquals("30.00元", ((TextView) present.findViewById(R.id.tv_discount_money)).getText().toString());
        assertTrue(present.findViewById(R.id.tv_subscribe).isShown());
        // VkanWebView wraps the real WebView, so the shadow is taken on getRealWebView to read the
        // loaded URL.
        VkanWebView web = (VkanWebView) ((ViewGroup) present.findViewById(R.id.viewParent)).getChildAt(0);
        assertTrue(shadowOf(web.getRealWebView()).getLastLoadedUrl().endsWith("V30/Magazine/home?id=604"));
    }

    /** The album's short form: its title and one row per segment; the wheel is gone. */
    @Test
    public void paidStreamlineListsTheAlbum() {
        PaidStreamlineActivity album = pageOpens("13800000295", PaidStreamlineActivity.class);
        // This screen lists its segments in recycler_content, not recycler_view.
        waitFor(() -> !album.findViewById(R.id.progressWheel).isShown() && row(album, R.id.recycler_content, 1) != null);
        assertFalse(album.findViewById(R.id.progressWheel).isShown());
        assertEquals("城市画册", ((TextView) album.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("春", text(row(album, R.id.recycler_content, 0), R.id.tv_title));
        // The first segment's second description line gives its picture count.
        assertEquals("2图", text(row(album, R.id.recycler_content, 0), R.id.tv_desc2));
        assertEquals("夏", text(row(album, R.id.recycler_content, 1), R.id.tv_title));
    }
}
