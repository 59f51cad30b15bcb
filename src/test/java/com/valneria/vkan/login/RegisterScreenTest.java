/*
 * These tests drive the first-launch registration screen (LogoActivity) under Robolectric. Each
 * one launches it through the base class, types into or clicks its views, then checks what
 * followed: the UserManager login state, the "first_app" preference, the latest toast and the next
 * started activity. Answers come back asynchronously, so waitFor, waitForToast and settle poll or
 * advance the main looper before any assertion runs. The agreement test follows the started intent
 * into WebDetailActivity and also reads the same URL over the network.
 */
package com.valneria.vkan.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.valneria.vkan.R;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.ui.activitys.logo.LogoActivity;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-launch registration screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterScreenTest extends LoginTestBase {

    /** Number, SMS code, login: the user is logged in and the main tabs open. */
    @Test
    public void phoneAndSmsCodeLogIn() {
        LogoActivity logo = launch();
        loginWithPhone(logo, "13800000001");
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("13800000001", UserManager.getInstance().getUserDomain().mobile);
        // The default passed here is true, so reading false proves the flow wrote the flag itself.
        assertFalse(SharePresHelper.getSharedPreferences("first_app", true));
        assertEquals(MainTabActivity.class.getName(), nextStarted(logo).getComponent().getClassName());
        // The screen hands off to the main tabs and closes itself, so back does not return to
        // registration.
        assertTrue(logo.isFinishing());
    }

    /** The checks on the way: a wrong number, an empty code, a wrong code. */
    @Test
    public void wrongInputsGetTheCodesAnswers() {
        LogoActivity logo = launch();
        EditText phone = (EditText) logo.findViewById(R.id.et_phone_num);
        EditText code = (EditText) logo.findViewById(R.id.et_verify_code);

        // Five digits fail the number check on the get-code tap, before any code request is made.
        phone.setText("12345");
        logo.findViewById(R.id.tv_get_code).performClick();
        waitForToast("请输入正确的手机号");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // A well-formed number with the code field still empty is refused at login.
        phone.setText("13800000002");
        logo.findViewById(R.id.tv_login).performClick();
        waitForToast("验证码不能为空");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        logo.findViewById(R.id.tv_get_code).performClick();
        // The code request answers asynchronously; poll until a code has been issued for this
        // number under +86.
        waitFor(() -> cn.smssdk.SMSSDK.getIssuedCode("+86", "13800000002") != null);
        String issued = cn.smssdk.SMSSDK.getIssuedCode("+86", "13800000002");
        // Pick a code that cannot match: an issued "0000" gets "1111", and any other code, e.g.
        // "4821", gets "0000".
        code.setText(issued.equals("0000") ? "1111" : "0000");
        logo.findViewById(R.id.tv_login).performClick();
        waitForToast("验证码错误");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code must leave the user logged out and the screen open.
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(logo.isFinishing());
    }

    /** WeChat login: the sign-in service finds no WeChat client; the screen says so and stays. */
    @Test
    public void weChatLoginWithoutClientShowsTheFailure() {
        LogoActivity logo = launch();
        logo.findViewById(R.id.tv_we_chat_login).performClick();
        // The null check comes first because no toast may have been shown yet when polling starts.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("WEIXIN"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("WEIXIN"));
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(logo.isFinishing());
    }

    /** The Huawei ID button stays hidden, even with the server's switch on. */
    @Test
    public void huaweiLoginButtonIsHidden() {
        // The switch must be stored before launch, since the screen reads it while it is created.
        SharePresHelper.setEditor("key_login_huawei", "1");
        LogoActivity logo = launch();
        // GONE rather than INVISIBLE: the button takes no room in the layout.
        assertEquals(View.GONE, logo.findViewById(R.id.iv_login_hw).getVisibility());
    }

    /** The agreement opens in the web screen, on the stand-in's agreement page. */
    @Test
    public void agreementOpensTheAgreementPage() throws Exception {
        LogoActivity logo = launch();
        logo.findViewById(R.id.tv_agreement).performClick();
        Intent intent = nextStarted(logo);
        assertEquals(WebDetailActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url.endsWith("v30/User/agreement"));

        // The web screen is built from the very intent the click produced; setup runs create,
        // start and resume.
        WebDetailActivity web = Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
        settle(300);
        // The WebView is searched for from the window's root, so the test does not depend on its
        // id.
        android.webkit.WebView view = findWebView(web.getWindow().getDecorView());
        assertNotNull(view);
        // The shadow records the last URL passed to loadUrl; it must be the one the intent
        // carried.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter makes Scanner return the whole stream as one token, so the check
            // covers the full page.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("用户协议"));
        }
    }

    /** The close icon goes on to the main tabs as a visitor, and later launches skip registration. */
    @Test
    public void closeGoesOnAsVisitor() {
        LogoActivity logo = launch();
        closeIcon(logo).performClick();
        assertEquals(MainTabActivity.class.getName(), nextStarted(logo).getComponent().getClassName());
        assertTrue(logo.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
        // Closing also writes the first-launch flag, just as a login does.
        assertFalse(SharePresHelper.getSharedPreferences("first_app", true));
    }

    /**
     * Depth-first search that returns the first WebView in child order, counting the root itself,
     * or null when the tree has none.
     */
    private static android.webkit.WebView findWebView(View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.webkit.WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
