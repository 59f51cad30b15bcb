/*
 * Robolectric tests of the main tab screen: tab badges and tips, tab switching, the double back
 * press, the Huawei-market check at start, and the clean-up of download records at start. Each
 * test opens the tabs through MainTestBase's launcher helpers, then reads the screen. texts and
 * collect walk the view tree depth first and gather the non-empty text of every visible TextView,
 * so a tab's badge count comes before its label. tip finds a tip by the start of its text among
 * the direct children of the content view.
 */
package com.valneria.vkan.main;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.db.DownloadRecordHelper;
import com.valneria.vkan.db.entity.DownloadRecord;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;
import com.valneria.vkan.ui.widgets.vkan.VkanViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest extends MainTestBase {

    /** launchData's popup counts and messages land on the tabs; a click switches the page, clears its badge and hides its tip. */
    @Test
    public void tabsShowBadgesAndTipsAndSwitch() {
        // A logged-in start is used here, so the badges depend on the user's launch data.
        MainTabActivity main = startMainLoggedIn("13800000011");
        // launchData is read two seconds after the start
        waitFor(() -> texts(main.findViewById(R.id.tab_find)).equals(Arrays.asList("1", "微刊"))
                && texts(main.findViewById(R.id.tab_msg)).equals(Arrays.asList("2", "活动")));
        // texts keeps order, so this checks both the badge value and that it sits before the
        // label.
        assertEquals(Arrays.asList("1", "微刊"), texts(main.findViewById(R.id.tab_find)));
        assertEquals(Arrays.asList("2", "活动"), texts(main.findViewById(R.id.tab_msg)));
        // tip matches on the start of the text, so a tip with a longer wording still counts.
        assertEquals(View.VISIBLE, tip(main, "有新活动").getVisibility());

        // The badge is cleared by the click itself; settle gives the pager and the tab views time
        // to update.
        main.findViewById(R.id.tab_msg).performClick();
        settle(100);
        // Index 2 is the page the activity tab is expected to show.
        assertEquals(2, ((VkanViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        // A badge that is hidden drops out of texts because collect stops at views that are not
        // visible, leaving only the label.
        assertEquals(Arrays.asList("活动"), texts(main.findViewById(R.id.tab_msg)));
        assertEquals(View.GONE, tip(main, "有新活动").getVisibility());
        // Only the clicked tab's tip is hidden; the other tip stays up.
        assertEquals(View.VISIBLE, tip(main, "新杂志上架").getVisibility());
        // The other tab's badge is left unchanged by this click.
        assertEquals(Arrays.asList("1", "微刊"), texts(main.findViewById(R.id.tab_find)));
    }

    /** This build is the tencent channel, so the start's Huawei-market check says no and HMS is never connected. */
    @Test
    public void huaweiMarketCheckSaysNoOnThisChannel() {
        // Clearing the logs first means only log lines from this start are checked below.
        ShadowLog.clear();
        startMainAsVisitor();
        settle(200);
        assertFalse(MyViewTool.checkIsHuaWeiMarket());
        // Any log line that starts with the HMS connect-end text fails the test, with that line as
        // the failure message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg != null && item.msg.startsWith("HMS connect end"));
        }
    }

    /** The first back only warns; a second one within two seconds closes the main tabs. */
    @Test
    public void backTwiceLeaves() {
        MainTabActivity main = startMainAsVisitor();
        // The same key event is reused for both presses; only the timing between them matters.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown returns true on both presses, so the back key is consumed and not passed on.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The first press only shows the toast and leaves the screen open.
        assertFalse(main.isFinishing());
        // No clock advance happens between the presses, so the second press falls inside the
        // window and the screen starts finishing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(main.isFinishing());
    }

    /** At start, downloads cut off by the last exit are paused, and finished ones whose unpacked folder is gone become invalid. */
    @Test
    public void startTidiesOfflineThinkDownloads() {
        // mkdirs returns false when the folder already exists, so isDirectory accepts a folder
        // left behind by an earlier run.
        File kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), "zk_kept");
        assertTrue(kept.mkdirs() || kept.isDirectory());
        // No folder is given for this record; the flag is the only input that matters.
        DownloadRecord running = record("http://x/zk_1.zip", 9992, null);
        // This path points to a sibling folder that is never created, so the start finds it
        // missing.
        DownloadRecord lost = record("http://x/zk_2.zip", 9995, new File(kept.getParentFile(), "zk_gone").getPath());
        DownloadRecord fine = record("http://x/zk_3.zip", 9995, kept.getPath());
        startMainAsVisitor();
        // The wait covers only the two records that should change; the third must keep its flag.
        waitFor(() -> DownloadRecordHelper.queryById(running.getId()).getFlag() == 9993
                && DownloadRecordHelper.queryById(lost.getId()).getFlag() == 9997);
        assertEquals(9993, DownloadRecordHelper.queryById(running.getId()).getFlag());
        assertEquals(9997, DownloadRecordHelper.queryById(lost.getId()).getFlag());
        // A record whose folder exists keeps flag 9995.
        assertEquals(9995, DownloadRecordHelper.queryById(fine.getId()).getFlag());
    }

    /**
     * Inserts a record with this url, flag and folder and returns the same object. The callers
     * read getId() afterwards, so they rely on insert to give the record its id.
     */
    private static DownloadRecord record(String url, int flag, String folder) {
        DownloadRecord r = new DownloadRecord();
        r.setUrl(url);
        r.setFlag(flag);
        r.setZipFolder(folder);
        DownloadRecordHelper.insert(r);
        return r;
    }

    /**
     * Only the direct children of the content view are searched, not nested views. When no child
     * matches, the AssertionError fails the test and names the missing text.
     */
    private static View tip(MainTabActivity main, String text) {
        ViewGroup content = main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View c = content.getChildAt(i);
            if (c instanceof TextView && ((TextView) c).getText().toString().startsWith(text)) {
                return c;
            }
        }
        throw new AssertionError("no tip " + text);
    }

    /**
     * Returns the texts in depth-first order. An invisible root gives an empty list.
     */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Both INVISIBLE and GONE stop the walk, so a hidden group hides all of its children's
        // texts.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, so a cleared badge whose text is empty adds no "" entry.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
