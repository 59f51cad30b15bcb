package com.valneria.vkan.login;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valneria.vkan.R;
import com.valneria.vkan.VkanTestBase;
import com.valneria.vkan.ui.activitys.login.UserRegisterFragment;
import com.valneria.vkan.ui.activitys.logo.LogoActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the launcher as the program does and logs in through the registration screen.
 */
public abstract class LoginTestBase extends VkanTestBase {

    /** The app keeps its user and token in a singleton that outlives a test: start each test logged out. */
    @Before
    public void loggedOut() {
        UserManager.getInstance().setUserToken("");
        UserManager.getInstance().clearUserDomain();
        settle(100);
    }

    /**
     * A launch: LogoActivity (the registration screen on a first launch), once its token check has answered:
     * the launcher logs the check's answer ("token是否有效") as it keeps or clears the user.
     */
    public static LogoActivity launch() {
        int checks = tokenChecks();
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        waitFor(() -> tokenChecks() > checks);
        shadowOf(Looper.getMainLooper()).idle(); // the chain's last step, on the main thread
        return logo;
    }

    private static int tokenChecks() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.startsWith("token是否有效")) {
                n++;
            }
        }
        return n;
    }

    protected static UserRegisterFragment registerScreen(LogoActivity logo) {
        return (UserRegisterFragment) logo.getSupportFragmentManager().findFragmentById(R.id.fl_root);
    }

    /** Phone login as the user does it: number, "get code", the code the SMS service issued, "login". */
    public static void loginWithPhone(LogoActivity logo, String phone) {
        ((EditText) logo.findViewById(R.id.et_phone_num)).setText(phone);
        String before = SMSSDK.getIssuedCode("+86", phone);
        logo.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> SMSSDK.getIssuedCode("+86", phone) != null && !SMSSDK.getIssuedCode("+86", phone).equals(before));
        ((EditText) logo.findViewById(R.id.et_verify_code)).setText(SMSSDK.getIssuedCode("+86", phone));
        logo.findViewById(R.id.tv_login).performClick();
        waitFor(() -> UserManager.getInstance().isLogin());
    }

    /** Waits until the latest toast reads text (a server's answer shown by the screen). */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The close icon the registration screen adds as the last child of its root. */
    protected static View closeIcon(LogoActivity logo) {
        ViewGroup root = (ViewGroup) logo.findViewById(R.id.rl_root);
        return root.getChildAt(root.getChildCount() - 1);
    }

    protected static Intent nextStarted(LogoActivity logo) {
        return shadowOf(logo).getNextStartedActivity();
    }
}
