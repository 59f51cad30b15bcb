package com.valneria.vkan.article;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.VkanTestBase;
import com.valneria.vkan.ui.activitys.login.RegisterActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import org.robolectric.Robolectric;

import cn.smssdk.SMSSDK;

import static org.junit.Assert.assertTrue;

/**
 * Logs in the way the app does when an action needs a user: the login screen (RegisterActivity),
 * phone number, SMS code from the SMS stand-in, "login".
 */
abstract class ArticleJobsBase extends VkanTestBase {

    protected static void login(String mobile) {
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone_num)).setText(mobile);
        String before = SMSSDK.getIssuedCode("+86", mobile);
        a.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> SMSSDK.getIssuedCode("+86", mobile) != null && !SMSSDK.getIssuedCode("+86", mobile).equals(before));
        ((EditText) a.findViewById(R.id.et_verify_code)).setText(SMSSDK.getIssuedCode("+86", mobile));
        later();
        a.findViewById(R.id.tv_login).performClick();
        waitFor(a::isFinishing); // the login answer closes the screen (a user of an earlier test may still be logged in)
        assertTrue(UserManager.getInstance().isLogin());
    }

    /** The texts a view tree shows, joined with "|". */
    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** Lets the app's clock pass the fast-click guard (CommonUtils.isFastClick) between two taps. */
    protected static void later() {
        // The guard's last tap may come from an earlier test, whose clock ran further.
        while (com.valneria.vkan.common.uitls.CommonUtils.isFastClick()) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofHours(1));
        }
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
    }
}
