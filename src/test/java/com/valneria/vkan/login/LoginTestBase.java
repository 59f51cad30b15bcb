package com.valneria.vkan.login;

import android.content.Intent;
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

import cn.smssdk.SMSSDK;

import static org.robolectric.Shadows.shadowOf;

/**
 * Area A: starts the launcher as the program does and logs in through the registration screen.
 */
public abstract class LoginTestBase extends VkanTestBase {

    /** The app keeps its user and token in a singleton that outlives a test: start each test logged out. */
    @Before
    public void loggedOut() {
        UserManager.getInstance().setUserToken("");
        UserManager.getInstance().clearUserDomain();
        settle(100);
    }

    /** First launch: LogoActivity with the registration screen, after its token calls have answered. */
    protected static LogoActivity launch() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        settle(800);
        return logo;
    }

    protected static UserRegisterFragment registerScreen(LogoActivity logo) {
        return (UserRegisterFragment) logo.getSupportFragmentManager().findFragmentById(R.id.fl_root);
    }

    /** Phone login as the user does it: number, "get code", the code the SMS service issued, "login". */
    protected static void loginWithPhone(LogoActivity logo, String phone) {
        ((EditText) logo.findViewById(R.id.et_phone_num)).setText(phone);
        logo.findViewById(R.id.tv_get_code).performClick();
        settle(300);
        ((EditText) logo.findViewById(R.id.et_verify_code)).setText(SMSSDK.getIssuedCode("+86", phone));
        logo.findViewById(R.id.tv_login).performClick();
        settle(800);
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
