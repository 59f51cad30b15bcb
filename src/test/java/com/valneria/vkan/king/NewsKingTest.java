/*
 * Robolectric tests that drive the news king screen as a logged-in user would: feed paging,
 * pull-to-refresh (online and offline), reading, collecting, sharing, searching and the points
 * pages. Each test opens the screen through openNewsKing with a different phone number. It then
 * advances the main looper with tap, frame and waitShown, so that server answers and layout passes
 * land before any assertion runs. Private state is reached by reflection: SwipeRefreshLayout's
 * listener stands in for a pull, and the activity's popup field gives the ⋯ menu. Feed contents
 * are read from the title views of rows that are currently attached, so rows scrolled out of the
 * list are not counted.
 */
package com.valneria.vkan.king;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.main.MainTestBase;
import com.valneria.vkan.business.share.ShareDialog;
import com.valneria.vkan.mvp.ui.activity.KingCollectionActivity;
import com.valneria.vkan.mvp.ui.activity.KingDetailsWebActivity;
import com.valneria.vkan.mvp.ui.activity.KingMyPointActivity;
import com.valneria.vkan.mvp.ui.activity.KingSearchActivity;
import com.valneria.vkan.mvp.ui.activity.NewsKingActivity;
import com.valneria.vkan.ui.activitys.PreviewImageViewActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;
import com.valneria.vkan.mvp.ui.fragment.NewsKingFragment;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsKingTest extends MainTestBase {

    /** Main tabs of a logged-in user → the centre button → news king. */
    static NewsKingActivity openNewsKing(String phone) {
        // The logged-in main tabs come first, because the news king screen is only reached from
        // their centre tab.
        MainTabActivity main = startMainLoggedIn(phone);
        main.findViewById(R.id.tab_wangzhe).performClick();
        settle(100);
        NewsKingActivity king = nextScreen(main, NewsKingActivity.class);
        // Each null check short-circuits the next, so the condition stays false instead of
        // throwing while the list or its adapter does not exist yet.
        waitShown(() -> feed(king) != null && feed(king).getAdapter() != null && feed(king).getAdapter().getItemCount() > 0);
        // One more frame lays out the first rows, so callers can use row() and titles() straight
        // away.
        frame();
        return king;
    }

    /** Waits until the server's answer shows: each look lets a frame pass, which lays out what the answer changed. */
    static void waitShown(BooleanSupplier shown) {
        waitFor(() -> {
            // Advancing the main looper by 50 ms on each poll runs posted callbacks and layout, so
            // the condition sees the state the answer produced rather than a stale one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return shown.getAsBoolean();
        });
    }

    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        settle(200);
    }

    static RecyclerView feed(NewsKingActivity king) {
        return king.findViewById(R.id.recycler_view);
    }

    /**
     * Only attached children are read, so the result depends on what is laid out. A child with no
     * txt_title view is skipped, which means the list can be shorter than getChildCount().
     */
    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.txt_title);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** The feed shows the first page, loads the next at its end, goes back to top, and a pull refreshes it to the first page. */
    @Test
    public void browseTheFeed() throws Exception {
        NewsKingActivity king = openNewsKing("13800000031");
        RecyclerView list = feed(king);
        assertEquals("央行降准会直接降低房贷利率吗？", titles(list).get(0));
        // With the first page of 3 answers, scrolling to the last index targets position 3, the
        // footer.
        assertEquals(3 + 1, list.getAdapter().getItemCount()); // a page and the loading footer

        // Bringing the footer into view triggers the next page. Its 2 answers raise the count from
        // 3 + 1 to 5 + 1, which is what the wait below checks.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        frame();
        waitShown(() -> list.getAdapter().getItemCount() == 5 + 1);
        frame();
        assertEquals(5 + 1, list.getAdapter().getItemCount());
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        // A first visible position above 0 proves the scroll really moved, so the return to the
        // top checked next is meaningful.
        assertTrue(lm.findFirstVisibleItemPosition() > 0);

        king.findViewById(R.id.img_top).performClick();
        // Twenty frames give the scroll started by img_top enough looper time to reach position 0.
        for (int i = 0; i < 20; i++) {
            frame();
        }
        assertEquals(0, lm.findFirstVisibleItemPosition());

        SwipeRefreshLayout swipe = king.findViewById(R.id.swipe_refresh);
        // The listener is private, so reflection reads it; calling onRefresh directly runs the
        // app's refresh path without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh(); // the pull gesture's call
        waitShown(() -> list.getAdapter().getItemCount() == 3 + 1); // the first page again
        frame();
        assertEquals(3 + 1, list.getAdapter().getItemCount());
        // Once the first page's answer is shown, the refresh indicator must be cleared.
        assertFalse(swipe.isRefreshing());
    }

    /** A pull made while offline keeps the feed; the next page, loaded at its end, joins the answers shown. */
    @Test
    public void aPullWhileOfflineKeepsTheFeed() throws Exception {
        NewsKingActivity king = openNewsKing("13800000038");
        RecyclerView list = feed(king);
        assertEquals(3 + 1, list.getAdapter().getItemCount());

        // The current network info is saved, so that the finally block can put the device back
        // online for the steps and tests after it.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        SwipeRefreshLayout swipe = king.findViewById(R.id.swipe_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        try {
            // With no active network info the app sees the device as offline while the pull runs.
            shadowOf(cm).setActiveNetworkInfo(null);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh(); // the pull gesture's call
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        frame();

        // Paging still works after the offline pull: 5 + 1 means the pull neither cleared nor
        // replaced the first page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        frame();
        waitShown(() -> list.getAdapter().getItemCount() == 5 + 1);
        assertEquals(5 + 1, list.getAdapter().getItemCount()); // the first page and the next
        list.scrollToPosition(0);
        frame();
        assertEquals("央行降准会直接降低房贷利率吗？", titles(list).get(0));
    }

    /** A tap as the user makes it: the app ignores taps closer than half a second apart. */
    static void tap(View v) {
        // 600 ms of looper time before the click is more than the half-second gap the app demands,
        // so taps made one after another are not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        settle(500);
        frame();
    }

    /** The ⋯ menu the activity keeps once shown. */
    static PopupWindow morePopup(NewsKingActivity king) {
        try {
            // The popup is a private field. A reflection failure is rethrown as AssertionError, so
            // it fails the test without forcing callers to declare checked exceptions.
            Field f = NewsKingActivity.class.getDeclaredField("mKingMorePopupWindow");
            f.setAccessible(true);
            PopupWindow p = (PopupWindow) f.get(king);
            assertTrue(p.isShowing());
            return p;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static View row(RecyclerView list, int position) {
        // Returns null for a position that is not laid out, so callers only ask for rows on
        // screen.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** An unread answer opens in the web page and is marked read, in the open feed and on the server. */
    @Test
    public void readAnAnswer() {
        NewsKingActivity king = openNewsKing("13800000032");
        RecyclerView list = feed(king);
        // A selected title marks an answer as read, so the unread row must start unselected.
        assertFalse(row(list, 0).findViewById(R.id.txt_title).isSelected());
        View content = row(list, 0).findViewById(R.id.ly_content);
        // A height above 0 shows the row content is laid out before the tap lands on it.
        assertTrue(content.getHeight() > 0);
        assertEquals("央行降准会直接降低房贷利率吗？", ((TextView) content.findViewById(R.id.txt_title)).getText().toString());
        tap(content);
        KingDetailsWebActivity page = nextScreen(king, KingDetailsWebActivity.class);
        assertTrue(shadowOf(((VkanWebView) page.findViewById(R.id.web_view)).getRealWebView()).getLastLoadedUrl().endsWith("v40/NewsKing/detail?id=1001"));
        // Row 0 is looked up afresh on each poll rather than reusing the view held before the tap.
        waitShown(() -> row(list, 0).findViewById(R.id.txt_title).isSelected());
        assertTrue(row(list, 0).findViewById(R.id.txt_title).isSelected());
    }

    /** The star collects an answer, the collection lists it; a second tap uncollects it. */
    @Test
    public void collectAndUncollect() {
        NewsKingActivity king = openNewsKing("13800000033");
        RecyclerView list = feed(king);
        // The same star view is kept across both taps, and its selected state mirrors the
        // collected state.
        View star = row(list, 0).findViewById(R.id.img_collection);
        assertFalse(star.isSelected());
        tap(star);
        waitShown(star::isSelected);
        assertTrue(star.isSelected());

        // img_right2 opens the ⋯ menu; morePopup then asserts that it is showing.
        tap(king.findViewById(R.id.img_right2));
        PopupWindow more = morePopup(king);
        tap(more.getContentView().findViewById(R.id.tv_pop_collection));
        KingCollectionActivity collection = nextScreen(king, KingCollectionActivity.class);
        waitShown(() -> !titles((RecyclerView) collection.findViewById(R.id.recycler_view)).isEmpty());
        assertEquals(Arrays.asList("央行降准会直接降低房贷利率吗？"), titles((RecyclerView) collection.findViewById(R.id.recycler_view)));

        tap(star);
        waitShown(() -> !star.isSelected());
        assertFalse(star.isSelected());
        // A freshly built collection screen loads the list again, so what it shows reflects the
        // server after the uncollect.
        KingCollectionActivity again = Robolectric.buildActivity(KingCollectionActivity.class).setup().get();
        // Waiting until refreshing stops means the list request has answered, so an empty list is
        // a result and not a list still loading.
        waitShown(() -> !((SwipeRefreshLayout) again.findViewById(R.id.swipe_refresh)).isRefreshing()); // the list's answer
        frame();
        assertTrue(titles((RecyclerView) again.findViewById(R.id.recycler_view)).isEmpty());
    }

    /** The share icon offers the four platforms (none has a client here, and the sheet closes); a picture opens the preview. */
    @Test
    public void shareAnAnswerAndViewItsPicture() {
        NewsKingActivity king = openNewsKing("13800000034");
        RecyclerView list = feed(king);
        tap(row(list, 0).findViewById(R.id.img_share));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog);
        LinearLayout platforms = sheet.findViewById(R.id.ll_content);
        // The sheet's labels are compared in child order, so index 2 tapped below is the third
        // platform listed.
        assertEquals(Arrays.asList("微博", "QQ", "微信", "朋友圈"), com.valneria.vkan.main.MainShellTest.texts(platforms));
        tap(platforms.getChildAt(2));
        assertFalse(sheet.isShowing());

        tap(row(list, 0).findViewById(R.id.img1));
        PreviewImageViewActivity preview = nextScreen(king, PreviewImageViewActivity.class);
        assertFalse(preview.isFinishing());
        // A single image tapped gives a preview pager with exactly one page.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    /** The search icon opens the search; a word finds its answer, an empty search is refused. */
    @Test
    public void searchNewsKing() {
        NewsKingActivity king = openNewsKing("13800000035");
        tap(king.findViewById(R.id.img_right1));
        KingSearchActivity search = nextScreen(king, KingSearchActivity.class);
        EditText box = search.findViewById(R.id.search_edit);
        // Text made only of spaces counts as empty, so the search is refused with the toast
        // checked below.
        box.setText("  ");
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key, the only way
        // this screen starts a search here.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容！！", ShadowToast.getTextOfLatestToast());
        box.setText("PMI");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitShown(() -> !titles((RecyclerView) search.findViewById(R.id.recycler_view)).isEmpty());
        assertEquals(Arrays.asList("什么是 PMI 荣枯线？"), titles((RecyclerView) search.findViewById(R.id.recycler_view)));
    }

    /** ⋯ → points opens the redeem page of the stand-in. */
    @Test
    public void redeemPoints() {
        NewsKingActivity king = openNewsKing("13800000036");
        tap(king.findViewById(R.id.img_right2));
        PopupWindow more = morePopup(king);
        tap(more.getContentView().findViewById(R.id.tv_integral));
        WebDetailActivity page = nextScreen(king, WebDetailActivity.class);
        assertTrue(shadowOf(((VkanWebView) page.findViewById(R.id.web_view)).getRealWebView()).getLastLoadedUrl().endsWith("v40/NewsKingPoint/exchange"));
    }

    /** The points page opens my points (control.callActivity): the user's name above it, back, and 积分规则 → the rules page. */
    @Test
    public void myPointsFromThePointsPage() {
        NewsKingActivity king = openNewsKing("13800000037");
        tap(king.findViewById(R.id.img_right2));
        tap(morePopup(king).getContentView().findViewById(R.id.tv_integral));
        WebDetailActivity page = nextScreen(king, WebDetailActivity.class);
        // The URL loaded by the points page becomes the value of the "url" key. The JSON pairs
        // startKey, valueKeys and values by position: here one key "url" of type "String" holding
        // that URL.
        String url = shadowOf(((VkanWebView) page.findViewById(R.id.web_view)).getRealWebView()).getLastLoadedUrl();
        ((VkanWebView.JavaScriptInterFace) shadowOf(((VkanWebView) page.findViewById(R.id.web_view)).getRealWebView())
                .getJavascriptInterface("control")).callActivity("{\"targetClass\":\"" + KingMyPointActivity.class.getName()
                + "\",\"startKey\":[\"url\"],\"valueKeys\":[\"String\"],\"values\":[\"" + url + "\"]}");
        KingMyPointActivity points = nextScreen(page, KingMyPointActivity.class);
        assertEquals(UserManager.getInstance().getUserDomain().nickname,
                ((TextView) points.findViewById(R.id.txt_title)).getText().toString());
        // A back icon with a height above 0 shows it is laid out and not hidden.
        assertTrue(points.findViewById(R.id.iv_back).getHeight() > 0);
        TextView rules = (TextView) points.findViewById(R.id.tv_right);
        assertEquals("积分规则", rules.getText().toString());
        tap(rules);
        WebDetailActivity rulePage = nextScreen(points, WebDetailActivity.class);
        assertTrue(shadowOf(((VkanWebView) rulePage.findViewById(R.id.web_view)).getRealWebView()).getLastLoadedUrl()
                .endsWith("V40/NewsKingPoint/rule"));
        // Back from my points must finish the screen; the rules page opened before does not keep
        // it alive.
        tap(points.findViewById(R.id.iv_back));
        assertTrue(points.isFinishing());
    }
}
