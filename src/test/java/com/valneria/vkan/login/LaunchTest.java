package com.valneria.vkan.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.valneria.vkan.R;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.config.PathConfig;
import com.valneria.vkan.ui.activitys.logo.AdvertFragment;
import com.valneria.vkan.ui.activitys.logo.LogoActivity;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the launcher does by itself, and the splash of later launches. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends LoginTestBase {

    /** A first launch gets a device token, and a launch with it keeps it (checkToken: valid). */
    @Test
    public void launchGetsAndKeepsTheDeviceToken() {
        launch();
        String token = UserManager.getInstance().getUserToken();
        assertFalse(token.isEmpty());
        launch();
        assertEquals(token, UserManager.getInstance().getUserToken());
        assertFalse(UserManager.getInstance().isLogin());
    }

    /** A launch with a logged-in token restores the user; one with a token the server no longer knows clears it. */
    @Test
    public void launchRestoresOrClearsTheUser() {
        loginWithPhone(launch(), "13800000011");
        String userId = UserManager.getInstance().getUserDomain().id;
        String token = UserManager.getInstance().getUserToken();

        launch();
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(userId, UserManager.getInstance().getUserDomain().id);
        assertEquals(token, UserManager.getInstance().getUserToken());

        UserManager.getInstance().setUserToken("unknown-token");
        launch();
        waitFor(() -> !UserManager.getInstance().getUserToken().isEmpty()
                && !"unknown-token".equals(UserManager.getInstance().getUserToken()));
        assertFalse(UserManager.getInstance().isLogin());
        String fresh = UserManager.getInstance().getUserToken();
        assertFalse(fresh.isEmpty());
        assertNotEquals("unknown-token", fresh);
    }

    /**
     * A first launch registers for push before it has a token, answered as a visitor's, and the server's
     * push info sets the topics; a login sets the alias.
     */
    @Test
    public void pushRegistersWithTheServersTopics() {
        Context context = RuntimeEnvironment.getApplication();
        UserManager.getInstance().setUserToken(""); // again: the screens of earlier tests may have fetched one since
        LogoActivity logo = launch();
        waitFor(() -> MiPushClient.getAllTopic(context).containsAll(Arrays.asList("all", "switch:on")));
        List<String> topics = MiPushClient.getAllTopic(context);
        assertTrue(topics.contains("all"));
        assertTrue(topics.contains("switch:on"));
        assertTrue(MiPushClient.getAllAlias(context).isEmpty());

        loginWithPhone(logo, "13800000012");
        waitFor(() -> !MiPushClient.getAllUserAccount(context).isEmpty()); // set after the alias, on the answer's thread
        String userId = UserManager.getInstance().getUserDomain().id;
        assertEquals("u" + userId, MiPushClient.getAllAlias(context).get(0));
        assertEquals(userId, MiPushClient.getAllUserAccount(context).get(0));
    }

    /** A later launch shows the splash with its countdown; "skip" goes to the main tabs, once. */
    @Test
    public void splashSkipGoesToMainTabs() {
        closeIcon(launch()).performClick();
        LogoActivity logo = laterLaunch();
        View skip = logo.findViewById(R.id.rl_skip);
        View image = logo.findViewById(R.id.iv_logo);
        assertTrue(skip.isShown() && skip.getWidth() > 0 && skip.getHeight() > 0);
        assertEquals(((View) image.getParent()).getHeight(), image.getHeight());
        skip.performClick();
        assertEquals(MainTabActivity.class.getName(), nextStarted(logo).getComponent().getClassName());
        assertTrue(logo.isFinishing());
        settle(3000);
        assertNull(nextStarted(logo));
    }

    /** The main tabs store the server's launch ad and save its image; the next launch's splash shows it and taps through to it. */
    @Test
    public void splashAdTapsThroughToItsTarget() {
        closeIcon(launch()).performClick();
        new File(PathConfig.LOGO_PATH).delete();
        Robolectric.buildActivity(MainTabActivity.class).setup();
        waitFor(() -> SharePresHelper.getSharedPreferences(RuntimeEnvironment.getApplication(), "sp_logo", -1) != -1);
        assertTrue(new File(PathConfig.LOGO_PATH).length() > 0);

        LogoActivity logo = laterLaunch();
        waitFor(() -> shownImage(logo) instanceof GlideBitmapDrawable);
        assertTrue(shownImage(logo) instanceof GlideBitmapDrawable);
        logo.findViewById(R.id.iv_logo).performClick();
        Intent ad = nextStarted(logo);
        Intent main = nextStarted(logo);
        assertEquals(WebDetailActivity.class.getName(), ad.getComponent().getClassName());
        assertTrue(ad.getStringExtra("url").endsWith("V30/Activity/page?id=901"));
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(logo.isFinishing());
        settle(3000);
        assertNull(nextStarted(logo));
    }

    /** What the splash shows: crossFade() hands the full-screen view a fade from its placeholder to the saved image. */
    private static Drawable shownImage(LogoActivity logo) {
        Drawable shown = ((ImageView) logo.findViewById(R.id.iv_logo)).getDrawable();
        return shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1) : shown;
    }

    /** A later launch, looked at before its 3 s countdown ends (the screens before it have warmed the classes up). */
    private static LogoActivity laterLaunch() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the screens before started
        }
        assertFalse(SharePresHelper.getSharedPreferences("first_app", true));
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        assertTrue(logo.getSupportFragmentManager().findFragmentById(R.id.fl_root) instanceof AdvertFragment);
        return logo;
    }
}
