/*
 * Drives the article screen through three jobs. The first reads with a font change, and leaving
 * sends a reading log. The second writes a comment, which raises the comment badge. The third
 * collects the article from the share sheet. open builds the screen as the program would and
 * returns once the progress bar is hidden, and the reading test counts the server log before
 * leaving, then waits for one more entry.
 */
package com.valneria.vkan.article;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.ui.activitys.article.ArticleCommentActivity;
import com.valneria.vkan.ui.activitys.article.ArticleDetailActivity;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read an article, comment on it, collect it into one of my magazines. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest extends ArticleJobsBase {

    /** The article screen as the program opens it (ArticleDetailActivity.startActivity). */
    static ArticleDetailActivity open(String articleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class);
        // The screen takes the article to show from the article_id extra.
        intent.putExtra("article_id", articleId);
        ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        waitFor(() -> a.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE); // the article's answer hides it
        return a;
    }

    @Test
    public void readsAnArticleSetsTheFontAndLogsTheReading() {
        ArticleDetailActivity a = open("70003");
        TextView badge = (TextView) a.findViewById(R.id.bv_msgCount);
        // The badge shows the article's comment count as sent by the server, here one.
        assertEquals("1", badge.getText().toString());

        a.findViewById(R.id.iv_setting).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup tabs = (ViewGroup) sheet.findViewById(R.id.tl_segment);
        // The third segment is picked: text zoom becomes 110 and index 2 is stored under
        // think_text_zoom, whose default read here is 1.
        tabs.getChildAt(2).performClick();
        WebView web = ((VkanWebView) a.getWebView()).getRealWebView();
        assertEquals(110, web.getSettings().getTextZoom());
        assertEquals(2, SharePresHelper.getSharedPreferences(a, "think_text_zoom", 1));

        // The page finishes loading and the reader moves through it, then leaves.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://page/70003");
        // The down/up pair on the web view is the one scroll the log should record.
        long t = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Advancing the shadow clock moves uptimeMillis by 30 s at once, so the reading time
        // measured from page finish to back is about 30000 ms.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        // The log size is taken before back so the wait can spot the new entry.
        int logged = server.readLog().size();
        a.findViewById(R.id.iv_back).performClick();
        waitFor(() -> server.readLog().size() > logged);
        assertTrue(a.isFinishing());
        // One scroll and about the 30 s of reading, in milliseconds, on the clock the start was taken on.
        List<String> log = server.readLog();
        // The last entry splits on colons into id, scrolls and milliseconds, e.g. 70003:1:30012.
        String[] read = log.get(log.size() - 1).split(":");
        assertEquals("70003:1", read[0] + ":" + read[1]);
        long readTime = Long.parseLong(read[2]);
        // The bound of 40000 leaves room for the real time the test spends beyond the advanced 30
        // s.
        assertTrue(readTime + " ms", readTime >= 30000 && readTime < 40000);
    }

    @Test
    public void writesACommentAndTheBadgeCounts() {
        login("13800000003");
        ArticleDetailActivity a = open("70004");
        a.findViewById(R.id.tv_comment).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Publishing with empty text must only show the prompt toast.
        d.findViewById(R.id.tv_publish).performClick();
        settle(100);
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());

        ((EditText) d.findViewById(R.id.et_comment)).setText("值得一读");
        d.findViewById(R.id.tv_publish).performClick();
        TextView badge = (TextView) a.findViewById(R.id.bv_msgCount);
        // The badge reaching 1 shows that the comment's answer came back and the count was updated
        // from it.
        waitFor(() -> "1".equals(badge.getText().toString()));
        assertEquals("1", badge.getText().toString());

        // The comment list shows it.
        a.findViewById(R.id.fl_comment).performClick();
        // The tap on the comment bar is checked by the screen class it starts.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleCommentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void collectsAnArticleIntoMyMagazine() {
        // 周航 keeps one magazine for collecting (only_magazine_id), so collect records straight into it.
        login("13800000002");
        ArticleDetailActivity a = open("70003");
        a.findViewById(R.id.iv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        later();
        share.findViewById(R.id.share_collect).performClick();
        // The success toast shows that the collect call was answered; the share sheet must then be
        // closed.
        waitFor(() -> "文章收录成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("文章收录成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(!share.isShowing());
    }
}
