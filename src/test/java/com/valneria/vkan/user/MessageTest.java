/*
 * Tests the two tabs of MessageCenterActivity, the system messages and the comment messages.
 * open() starts the activity on a tab chosen by an intent extra and waits until that tab's
 * fragment shows a row with a tv_msg view. firstRow() finds the fragment by type, locates its
 * RecyclerView through find(), and lays the list out so that row views exist. Each test then
 * checks the first row's text and clicks parts of the row, reading the intents those clicks start.
 */
package com.valneria.vkan.user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.activitys.article.CommentDetailActivity;
import com.valneria.vkan.ui.activitys.message.CommentMsgFragment;
import com.valneria.vkan.ui.activitys.message.MessageCenterActivity;
import com.valneria.vkan.ui.activitys.message.SysMsgFragment;
import com.valneria.vkan.ui.activitys.profile.UserDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** System messages and comment messages (MessageCenterActivity). */
@RunWith(RobolectricTestRunner.class)
public class MessageTest extends UserTestSupport {

    /** The message center on a tab, once the tab's list has a message row. */
    private static MessageCenterActivity open(String tab, Class<?> fragment) {
        // The tab is passed as a string extra; these tests use "1" for system messages and "0" for
        // comment messages.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class);
        intent.putExtra("extra_data_vkan", tab);
        MessageCenterActivity a = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        // A first row that lacks tv_msg does not count, so the wait continues until a real message
        // row has been laid out.
        waitFor(() -> {
            View row = firstRow(a, fragment);
            return row != null && row.findViewById(R.id.tv_msg) != null;
        });
        return a;
    }

    /**
     * Picks the first attached fragment of the given type and lays out its list at an exact 1080
     * by 1920 so that row views exist. It returns null for an empty list and throws AssertionError
     * when no fragment of that type is attached.
     */
    private static View firstRow(MessageCenterActivity a, Class<?> fragment) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                RecyclerView list = find(f.getView());
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return list.getChildAt(0);
            }
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null when there is
     * none.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void systemMessagesShowAndOpenTheirTarget() {
        login("13800000001");
        MessageCenterActivity a = open("1", SysMsgFragment.class);
        View row = firstRow(a, SysMsgFragment.class);
        assertEquals("微刊小助手", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
        // The queue is emptied so that the intent read after the click cannot be one that was
        // started during setup.
        shadowOf(a).clearNextStartedActivities();
        // The row was laid out in firstRow, so a zero height here would mean the description area
        // is collapsed, and a click on it would then test nothing a user could reach.
        assertTrue(row.findViewById(R.id.ll_desc_bg).getHeight() > 0);
        row.findViewById(R.id.ll_desc_bg).performClick();
        // Only the start of some activity is checked here; which screen is opened is not asserted
        // for system messages.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void commentMessagesOpenTheCommentAndTheUser() {
        login("13800000001");
        MessageCenterActivity a = open("0", CommentMsgFragment.class);
        View row = firstRow(a, CommentMsgFragment.class);
        assertEquals("周航", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
        // Tapping the row's tv_msg text opens the sender's profile, and the assertions after it
        // check the screen and the user_id it receives.
        row.findViewById(R.id.tv_msg).performClick();
        Intent user = shadowOf(a).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("102", user.getStringExtra("user_id"));
        assertTrue(row.findViewById(R.id.ll_desc_bg).getHeight() > 0);
        // Tapping the description area opens the comment itself, which is a different target from
        // the tap on the sender above.
        row.findViewById(R.id.ll_desc_bg).performClick();
        assertEquals(CommentDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
