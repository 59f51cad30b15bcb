/*
 * Checks the settings screen, its logout row, the about screen and the inviter-code screen, each
 * built directly with Robolectric. Settings rows are found by their tv_name label after the list
 * is laid out at 1080 by 1920, so only rows inside that area can be found. The tests read results
 * back from shared preferences, UserManager, the started Intent or the result Intent.
 */
package com.valneria.vkan.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.ui.activitys.profile.InviteActivity;
import com.valneria.vkan.ui.activitys.profile.SettingActivity;
import com.valneria.vkan.ui.activitys.profile.setting.AboutActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, log out, about us, my inviter's code. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends UserTestSupport {

    /**
     * Reads the activity's recyclerView field directly and expects every laid-out child to have a
     * tv_name view. Throws AssertionError when no label equals the name.
     */
    private static View row(SettingActivity a, String name) {
        RecyclerView list = a.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
            if (name.equals(tv.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void settingsSwitchPushAndNightModeAndOpenAbout() {
        // Runs as a visitor, so the screen shows the rows it has without a login.
        UserManager.getInstance().clearUserDomain();
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle(800);
        row(a, "消息推送").findViewById(R.id.btn_switch).performClick();
        // Each switch click flips a stored flag: push goes from its default of true to false, and
        // night mode from its default of false to true.
        assertFalse(SharePresHelper.getSharedPreferences(a, "IsSendNotification", true));
        row(a, "智库夜间模式").findViewById(R.id.btn_switch).performClick();
        assertTrue(SharePresHelper.getSharedPreferences(a, "night_mode", false));

        row(a, "关于我们").performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutGetsAVisitorTokenAndForgetsTheUser() {
        login("13800000031");
        // Kept to show that logging out replaces the token rather than keeping the old one.
        String token = UserManager.getInstance().getUserToken();
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle(800);
        View out = row(a, "退出登录");
        // The logout label must be visible before its row is clicked.
        assertTrue(out.findViewById(R.id.tv_login_out).isShown());
        out.performClick();
        // Logging out completes asynchronously. The test waits until the user is logged out, a
        // different token is held and the screen is finishing.
        waitFor(() -> !UserManager.getInstance().isLogin() && !token.equals(UserManager.getInstance().getUserToken())
                && a.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
        assertNotEquals(token, UserManager.getInstance().getUserToken());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndAccounts() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("3.6.6", ((TextView) a.findViewById(R.id.tvVersion)).getText().toString());
        LinearLayout content = (LinearLayout) a.findViewById(R.id.llContent);
        ArrayList<String> left = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            // Children without a tvItemLeft view are skipped, so the list holds only the labelled
            // rows.
            TextView tv = (TextView) content.getChildAt(i).findViewById(R.id.tvItemLeft);
            if (tv != null) {
                left.add(tv.getText().toString());
            }
        }
        assertEquals(Arrays.asList("微信公众号", "用户交流微信号", "新浪微博"), left);
        // Lets the layout run, so the row has a size before it is checked.
        settle(100);
        View weibo = content.getChildAt(2);
        // Child 2 must be visible, have a real size and start at the left edge before it is
        // clicked.
        assertTrue(weibo.isShown() && weibo.getWidth() > 0 && weibo.getHeight() > 0 && weibo.getLeft() == 0);
        weibo.performClick();
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The row opens its account page with a view Intent on a web address.
        assertTrue(link.getDataString().startsWith("http://weibo.com/"));
    }

    @Test
    public void inviterCodeGoesBackToThePage() {
        // The Intent BaseWebActivity.openInvitee builds from the page's operation 19.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class);
        intent.putExtra("extra_data_vkan", new ArrayList<>(Arrays.asList("填写邀请人的邀请码")));
        // With count 4, the screen keeps submit disabled for two characters and enables it at
        // four, as checked below.
        intent.putExtra("count", 4);
        InviteActivity a = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
        View submit = a.findViewById(R.id.tv_submit);
        EditText code = (EditText) a.findViewById(R.id.et_phone_num);
        code.setText("12");
        assertFalse(submit.isEnabled());
        code.setText("1234");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertTrue(a.isFinishing());
        // Submitting finishes the screen and returns the code under extra_data_vkan.
        assertEquals("1234", shadowOf(a).getResultIntent().getStringExtra("extra_data_vkan"));
    }
}
