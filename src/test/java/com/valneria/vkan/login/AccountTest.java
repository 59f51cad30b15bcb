/*
 * Robolectric tests for two account flows. In the first, a visitor binds a social login from the
 * main tabs' dialog: a BindEvent raises the dialog, a queued profile answers the next
 * authorization, and a relaunch checks the account is kept. In the second, a phone user is logged
 * in through the registration screen, and the same phone then logs in as another device by sending
 * the app's signed login request straight to the test server. The main tabs' polling must then end
 * this device's session, show a toast and restart the main tabs.
 */
package com.valneria.vkan.login;

import android.app.Dialog;
import android.content.Intent;

import com.valneria.vkan.R;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.event.BindEvent;
import com.valneria.vkan.ui.activitys.logo.LogoActivity;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a visitor to WeChat, and the forced logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends LoginTestBase {

    /** A visitor binds WeChat from the main tabs' dialog; the signed request makes the account, kept at the next launch. */
    @Test
    public void visitorBindsWeChat() {
        LogoActivity logo = launch();
        // Closing the registration screen continues as a visitor; the intent it starts is the main
        // tabs, which are then built so the screen that raises the bind dialog exists.
        closeIcon(logo).performClick();
        Intent main = nextStarted(logo);
        Robolectric.buildActivity(MainTabActivity.class, main).setup();
        settle(500);

        EventBus.getDefault().post(new BindEvent(36));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The queued profile answers the next authorization; its name is the nickname that must
        // survive the relaunch below.
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "wx-open-a9");
        profile.put("unionid", "wx-union-a9");
        profile.put("name", "微信读者");
        profile.put("iconurl", "");
        profile.put("gender", "男");
        UMShareAPI.setNextProfile(profile);
        dialog.findViewById(R.id.tv_bind_wechat).performClick();
        waitForToast("绑定成功！");
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        // The dialog closes once the bind succeeds.
        assertFalse(dialog.isShowing());

        // launch() waits for the token check, so the login state read after it is the one restored
        // from the stored token.
        launch();
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("微信读者", UserManager.getInstance().getUserDomain().nickname);
    }

    /** The same user logs in on another device; the next timer poll logs this one out. */
    @Test
    public void loginElsewhereForcesLogout() throws Exception {
        LogoActivity logo = launch();
        loginWithPhone(logo, "13800000021");
        assertTrue(UserManager.getInstance().isLogin());
        Robolectric.buildActivity(MainTabActivity.class, nextStarted(logo)).setup();
        settle(500);

        loginOnAnotherDevice("13800000021");
        // the main tabs' message loop polls every five seconds; the logout answer starts the main tabs again
        waitFor(() -> shadowOf(logo).peekNextStartedActivity() != null);
        assertTrue(ShadowToast.showedToast("账号在其他地方登录"));
        assertFalse(UserManager.getInstance().isLogin());
        Intent again = nextStarted(logo);
        assertEquals(MainTabActivity.class.getName(), again.getComponent().getClassName());
        // The default of -1 tells an absent extra apart from the 0 the logout must pass.
        assertEquals(0, again.getIntExtra("extra_data_vkan", -1));
    }

    /** The app's login call, as another device makes it (its own uuid, no token). */
    private static void loginOnAnotherDevice(String mobile) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("type", "mobile");
        params.put("mobile", mobile);
        params.put("uuid", "another-device");
        // The signature is computed while the map holds only type, mobile and uuid; adding it
        // before calling calculateSign would include the signature in its own input.
        params.put("signature", MyViewTool.calculateSign(params));
        StringBuilder body = new StringBuilder();
        // The first pair gets no leading "&". HashMap order is not fixed, so the body can read,
        // for example, "uuid=another-device&type=mobile&...".
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // The base URL comes from the vkan.server system property, and no token is sent, as a
        // fresh device would do.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("vkan.server")
                + "v30/UserAccount/login").openConnection();
        // Writing to the output stream turns the request into a POST carrying the form body.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            // The "\A" delimiter makes Scanner return the whole response as one token, which must
            // contain "api_status":1 for the login to count as accepted.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"api_status\":1"));
        }
    }
}
