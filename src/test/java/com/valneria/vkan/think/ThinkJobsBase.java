package com.valneria.vkan.think;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.VkanTestBase;
import com.valneria.vkan.api.LoginApi;
import com.valneria.vkan.api.PayApi;
import com.valneria.vkan.common.tool.DeviceInfoManager;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.LoginDomain;
import com.valneria.vkan.domain.PayContent;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.impl.LoginStatusChangeListener;
import com.valneria.vkan.ui.activitys.logo.LogoActivity;
import com.valneria.vkan.ui.activitys.think.ThinkActivity;
import com.valneria.vkan.ui.activitys.user.manager.UpUserType;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the think-tank jobs: the app's start for a token, the app's login call, screen texts. */
abstract class ThinkJobsBase extends VkanTestBase {

    /**
     * Statics outlive a test in Robolectric's sandbox while its clock starts anew: the fast-click guard's
     * last time is set back to a fresh process's value.
     */
    @org.junit.Before
    public void freshClickGuard() throws Exception {
        java.lang.reflect.Field f = com.valneria.vkan.common.uitls.CommonUtils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0L);
        // the user singleton also starts anew (cached user, token, and the login listeners of earlier tests' screens)
        java.lang.reflect.Constructor<UserManager> c = UserManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        java.lang.reflect.Field m = UserManager.class.getDeclaredField("manager");
        m.setAccessible(true);
        m.set(null, c.newInstance());
    }

    /** Starts the launcher (which fetches the device token), then logs in with the app's login call. */
    static void login(String mobile) {
        launch(() -> Robolectric.buildActivity(LogoActivity.class).setup().get());
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "mobile");
        params.put("mobile", mobile);
        params.put("uuid", DeviceInfoManager.INSTANCE.getDeviceInfo().getUuid());
        params.put("signature", MyViewTool.calculateSign(params));
        ResultDomain<LoginDomain.Content> r = RxUtil.createApi(LoginApi.class).login(params).blockingFirst();
        UserManager.getInstance().setUserToken(r.data.token);
        UserManager.getInstance().setUserDomain(r.data.user, "mobile", UpUserType.TYPE_LOGIN);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Starts the launcher and waits for its token check, which ends by setting the device's user (none, or
     * the token's): a login made before that answer would be undone by it.
     */
    static LogoActivity launch(Supplier<LogoActivity> start) {
        boolean[] checked = {false};
        LoginStatusChangeListener listener = isLogin -> checked[0] = true;
        UserManager.getInstance().addOnLoginStatusChangeListener(listener);
        LogoActivity logo = start.get();
        waitFor(() -> checked[0]);
        UserManager.getInstance().removeLoginStatusChangeListener(listener);
        return logo;
    }

    /** Makes the logged-in user a member: the app's order of the year's subscription, then its payment reaches the server. */
    static void buyMembership() {
        PayContent order = RxUtil.createApi(PayApi.class)
                .requestThinkPayInfo("[{\"zk_id\":\"0\",\"attr_id\":\"7\",\"num\":\"1\"}]", "1").blockingFirst().data;
        org.junit.Assert.assertTrue(server.markPaid(order.id));
    }

    /** Builds the activity the given one asked to start, the way the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        return follow(from, cls, a -> true);
    }

    /** As {@link #follow(Activity, Class)}, then waits until the screen shows what it loads ({@code shown}). */
    static <T extends Activity> T follow(Activity from, Class<T> cls, Predicate<T> shown) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null || next.getComponent() == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + next);
        }
        T a = Robolectric.buildActivity(cls, next).setup().get();
        waitFor(() -> shown.test(a));
        return a;
    }

    /** The reader shows the day: its pager holds the day's columns once the day's answer has come. */
    static boolean dayShown(ThinkActivity reader) {
        ViewPager pager = reader.findViewById(R.id.view_pager);
        return pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
    }

    /** Lets the app's fast-click guard (CommonUtils.isFastClick) pass: the clock moves on two seconds. */
    static void later() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** All visible texts under a view, joined by newlines. */
    static String texts(View view) {
        StringBuilder b = new StringBuilder();
        collect(view, b);
        return b.toString();
    }

    private static void collect(View view, StringBuilder b) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            b.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), b);
            }
        }
    }
}
