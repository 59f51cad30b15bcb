/*
 * Drives the article comment screens against the test server: each test logs a user in, opens the
 * comment list the way its calling screen would, and waits until the list's answer has filled it
 * before using any row. row() gives rows a fixed layout, so they can be found by adapter position,
 * and later() comes before taps that could fall inside the app's fast-click guard.
 */
package com.valneria.vkan.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;
import com.valneria.vkan.ui.activitys.article.ArticleCommentActivity;
import com.valneria.vkan.ui.activitys.article.CommentDetailActivity;
import com.valneria.vkan.ui.activitys.user.UserListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comment list (like, reply), a comment's detail (who liked it, delete my own). */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends ArticleJobsBase {

    /** The list as ArticleDetailActivity opens it (comment icon). */
    static ArticleCommentActivity openList(String articleId) {
        // A plain Activity is the caller, so startForResult builds the exact Intent the app would
        // send; the comment screen is then built from that Intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleCommentActivity.startForResult(host, articleId, ArticleCommentActivity.Type.NORMAL, 52);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ArticleCommentActivity a = Robolectric.buildActivity(ArticleCommentActivity.class, intent).setup().get();
        // Returns only once rows exist; an article with no comments never meets this condition.
        waitFor(() -> listed(a));
        return a;
    }

    /** The list's answer has come: it holds its rows. */
    static boolean listed(Activity a) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        // Counts the adapter's loaded data, not its item count, so extra non-data views do not
        // make the list look answered.
        return !((VBaseRecycleAdapter<?>) list.getAdapter()).getData().isEmpty();
    }

    static View row(Activity a, int position) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        // A RecyclerView that was never laid out binds no rows. Measuring it at exactly 1080 by
        // 4000 pixels lets the layout manager bind every row that fits. findViewByPosition returns
        // null for a position outside that area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void readsTheCommentsLikesOneAndComments() {
        login("13800000003");
        ArticleCommentActivity a = openList("70001");
        View first = row(a, 0);
        String shown = texts(first);
        assertTrue(shown, shown.contains("林晓"));
        assertTrue(shown, shown.contains("陈默"));  // the reply under it

        // Without this, the like tap could come too soon after the login taps and be dropped by
        // the fast-click guard.
        later();
        first.findViewById(R.id.ll_click_good).performClick();
        TextView likes = (TextView) first.findViewById(R.id.tv_good_count);
        // The count changes only when the server's like answer arrives. From an unliked comment it
        // reads 1.
        waitFor(() -> "1".equals(likes.getText().toString()));
        assertEquals("1", likes.getText().toString());

        later();
        a.findViewById(R.id.tv_comment).performClick();
        // The comment button opens the input dialog, which is the latest dialog shown.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_comment)).setText("同意楼上");
        d.findViewById(R.id.tv_publish).performClick();
        // Row 0 is looked up afresh on each check, so the row read is the one bound after the
        // reply has come back.
        waitFor(() -> texts(row(a, 0)).contains("同意楼上"));
        assertTrue(texts(row(a, 0)).contains("同意楼上"));
    }

    @Test
    public void commentDetailShowsWhoLikedItAndItsAuthorDeletesIt() {
        login("13800000002");
        ArticleCommentActivity list = openList("70003");
        row(list, 0).findViewById(R.id.tv_original_comment).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), intent.getComponent().getClassName());
        CommentDetailActivity d = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        // The detail's row 0 is the comment's head. The wait needs both the row and its likers'
        // link, which exist only after the detail's answer is bound.
        waitFor(() -> row(d, 0) != null && row(d, 0).findViewById(R.id.ll_click_good_list) != null); // the comment's head

        View head = row(d, 0);
        head.findViewById(R.id.ll_click_good_list).performClick();
        Intent likers = shadowOf(d).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), likers.getComponent().getClassName());
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class, likers).setup().get();
        waitFor(() -> listed(users));
        assertTrue(texts(row(users, 0)).contains("林晓"));

        // Tapping the text of your own comment asks for confirmation before deleting it.
        head.findViewById(R.id.tv_original_comment).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitFor(d::isFinishing);
        assertTrue(d.isFinishing());
        // The detail hands its result back under extra_data_vkan, and the test expects "1".
        assertEquals("1", shadowOf(d).getResultIntent().getStringExtra("extra_data_vkan"));
    }
}
