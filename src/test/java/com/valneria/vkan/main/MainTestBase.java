package com.valneria.vkan.main;

import android.content.Intent;

import com.valneria.vkan.R;
import com.valneria.vkan.VkanTestBase;
import com.valneria.vkan.login.LoginTestBase;
import com.valneria.vkan.ui.activitys.logo.LogoActivity;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import org.junit.Before;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Areas B, F, H: starts the program from its launcher, logs in through the registration screen as
 * the user does, and opens the main tabs the launcher starts.
 */
public abstract class MainTestBase extends VkanTestBase {

    /** The app keeps its user and token in a singleton that outlives a test: start each test logged out. */
    @Before
    public void loggedOut() throws Exception {
        // CommonUtils.isFastClick keeps its last tap in a static that outlives the clock of an earlier test.
        java.lang.reflect.Field last = com.valneria.vkan.common.uitls.CommonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        UserManager.getInstance().setUserToken("");
        UserManager.getInstance().clearUserDomain();
        settle(100);
    }

    /** Launcher → phone login on the registration screen → the main tabs it starts. */
    protected static MainTabActivity startMainLoggedIn(String phone) {
        LogoActivity logo = LoginTestBase.launch();
        LoginTestBase.loginWithPhone(logo, phone);
        Intent next = shadowOf(logo).getNextStartedActivity();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        settle(500);
        return main;
    }

    /** Launcher → the registration screen closed as a visitor → the main tabs it starts. */
    protected static MainTabActivity startMainAsVisitor() {
        LogoActivity logo = LoginTestBase.launch();
        android.view.ViewGroup root = (android.view.ViewGroup) logo.findViewById(R.id.rl_root);
        root.getChildAt(root.getChildCount() - 1).performClick();
        settle(300);
        Intent next = shadowOf(logo).getNextStartedActivity();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        settle(500);
        return main;
    }

    /** The screen an activity started last, built with the intent it was started with. */
    @SuppressWarnings("unchecked")
    protected static <A extends android.app.Activity> A nextScreen(android.app.Activity from, Class<A> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null
                || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        A a = Robolectric.buildActivity(expected, next).setup().get();
        settle(500);
        return a;
    }
}
