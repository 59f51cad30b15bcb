/*
 * Drives the main tab screen under Robolectric and checks the MyCenterFragment it hosts, once with
 * the user domain cleared and once after a login. The tests read the nickname view and the row
 * labels, click rows, and read the next activity the screen started. The package-visible helpers
 * myTab, layOutTall, rowNames and row are reused by the other screen tests.
 */
package com.valneria.vkan.user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.activitys.login.RegisterActivity;
import com.valneria.vkan.ui.activitys.message.MessageCenterActivity;
import com.valneria.vkan.ui.activitys.profile.SettingActivity;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;
import com.valneria.vkan.ui.activitys.user.MyCenterFragment;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The "我的" tab of the main screen, for a visitor and for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest extends UserTestSupport {

    /**
     * Expected row labels in list order; rowNames must return exactly these, so one extra or one
     * missing labelled row fails the test.
     */
    private static final String[] ROWS = {"我的主页", "我的微刊", "我的收藏", "消息中心", "帮助与反馈", "设置"};

    @Test
    public void visitorSeesTheRowsAndIsSentToLogin() {
        // Clears any user an earlier test logged in, so the tab renders its visitor state.
        UserManager.getInstance().clearUserDomain();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        settle(800);
        // Drops the activities started during setup, so getNextStartedActivity below returns only
        // the one a row click starts.
        shadowOf(main).clearNextStartedActivities();
        MyCenterFragment tab = myTab(main);
        assertEquals("未登录", ((TextView) tab.getView().findViewById(R.id.tv_nickname)).getText().toString());
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recycler_view);
        assertEquals(java.util.Arrays.asList(ROWS), rowNames(list));

        // Advances the main looper's clock, which CommonUtils.isFastClick reads, so this click is
        // not taken as a repeat of an earlier one.
        later(1100);
        row(list, "消息中心").performClick();
        // Without a login, the message row starts RegisterActivity instead of the message screen.
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        later(1100);
        row(list, "设置").performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInUserSeesHerNameAndOpensTheMessages() {
        login("13800000021");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The nickname view is filled in after the login data arrives, so the test polls until it
        // matches the user domain.
        waitFor(() -> UserManager.getInstance().getUserDomain().nickname.equals(
                ((TextView) myTab(main).getView().findViewById(R.id.tv_nickname)).getText().toString()));
        shadowOf(main).clearNextStartedActivities();
        MyCenterFragment tab = myTab(main);
        String nickname = ((TextView) tab.getView().findViewById(R.id.tv_nickname)).getText().toString();
        assertEquals(UserManager.getInstance().getUserDomain().nickname, nickname);
        assertFalse(nickname.isEmpty());

        later(1100);
        row((RecyclerView) tab.getView().findViewById(R.id.recycler_view), "消息中心").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());
        // The click passes the logged-in user's id as the user_id extra.
        assertEquals(UserManager.getInstance().getUserId(), next.getStringExtra("user_id"));
    }

    /**
     * Returns the first MyCenterFragment held by the activity's support fragment manager. Its list
     * is laid out first so that callers can read its rows. Throws AssertionError when the tab has
     * not been added.
     */
    static MyCenterFragment myTab(MainTabActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCenterFragment) {
                layOutTall((RecyclerView) f.getView().findViewById(R.id.recycler_view));
                return (MyCenterFragment) f;
            }
        }
        throw new AssertionError("no MyCenterFragment");
    }

    /** Lays the list out tall enough for every row; a row icon that loads lays it out again at the screen's size. */
    static void layOutTall(RecyclerView list) {
        // The list is sized to exactly 1080 by 1920 at the origin. RecyclerView creates child
        // views only for the rows that fit, so getChildCount counts just the rows inside this
        // area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Collects the tv_info text of each current child in order. Children without tv_info are
     * skipped, and a list that has not been laid out gives an empty list.
     */
    static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView info = (TextView) list.getChildAt(i).findViewById(R.id.tv_info);
            if (info != null) {
                names.add(info.getText().toString());
            }
        }
        return names;
    }

    static View row(RecyclerView list, String name) {
        // Lays the list out again before each lookup, because an icon load may have laid it out at
        // the screen's size and dropped rows.
        layOutTall(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView info = (TextView) list.getChildAt(i).findViewById(R.id.tv_info);
            if (info != null && name.equals(info.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }
}
