/*
 * Robolectric tests for the membership screens that the shop page opens through its control
 * bridge. openFromPage goes through PageOpener, with or without a url extra. The first test reads
 * the rights from the server into the member home screen and follows the earnings row to a web
 * page. The second calls the page's buy function on the WebView's control object, which opens a
 * pay sheet. Choosing Alipay there should create one unpaid order and end with the failure toast.
 */
package com.valneria.vkan.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.web.PageOpener;
import com.valneria.vkan.VkanTestBase;
import com.valneria.vkan.ui.activitys.profile.ThinkMemberActivity;
import com.valneria.vkan.ui.activitys.profile.WebMemberActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The membership screens that a server page opens (control.callActivity). */
@RunWith(RobolectricTestRunner.class)
public class MemberTest extends VkanTestBase {

    /** The shop page opens the screen, with its url extra when one is given. */
    private static <T extends Activity> T openFromPage(Class<T> cls, String url) {
        // The extra is given by name, type name and value, the way the page's callActivity passes
        // it.
        return url == null ? PageOpener.open(cls) : PageOpener.open(cls, "url", "String", url);
    }

    @Test
    public void memberHomeShowsTheRightsTheServerSends() {
        // Login is done by the API helper before the screen opens.
        WebPayTest.login("13800002871");
        ThinkMemberActivity a = openFromPage(ThinkMemberActivity.class, null);
        // The progress bar goes away once the rights have arrived, so the wait tracks the server's
        // answer.
        waitFor(() -> a.findViewById(R.id.progressBar).getVisibility() == View.GONE); // the rights' answer
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        assertEquals("阅读收益", ((TextView) a.findViewById(R.id.tv_earn_title)).getText().toString());
        assertEquals("即将开放", ((TextView) a.findViewById(R.id.tv_forum_desc)).getText().toString());
        // The arrow is GONE on the row that the server marks as not open yet.
        assertEquals(View.GONE, a.findViewById(R.id.iv_arrow).getVisibility());

        // The earnings row opens a web detail screen with the member page url.
        a.findViewById(R.id.rl_earns).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("v30/Member/page"));
    }

    @Test
    public void buyingMembershipMakesAnUnpaidOrderThatAlipayRefuses() throws Exception {
        WebPayTest.login("13800002872");
        // The server's base url comes from the vkan.server system property.
        String url = System.getProperty("vkan.server") + "v30/Member/page";
        WebMemberActivity a = openFromPage(WebMemberActivity.class, url);
        // The WebView is the first child that the screen places in viewParent.
        WebView web = (WebView) ((FrameLayout) a.findViewById(R.id.viewParent)).getChildAt(0);
        // The url extra is loaded as given.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // the page's 开通 link: control.buy with the member option
        Object control = shadowOf(web).getJavascriptInterface("control");
        // getDeclaredMethod finds buy on the control object's own class, and setAccessible lets
        // the test call it whatever its access.
        Method buy = control.getClass().getDeclaredMethod("buy", String.class);
        buy.setAccessible(true);
        // attr_id selects the option, and desc becomes the sheet's title word for word.
        buy.invoke(control, "{\"attr_id\":\"31\",\"desc\":\"年度会员  应付：￥98.00\"}");
        settle(300);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("年度会员  应付：￥98.00", ((TextView) pay.findViewById(R.id.tv_payTitle)).getText().toString());
        // The WeChat option is hidden on this sheet.
        assertEquals(View.GONE, pay.findViewById(R.id.pay_weChat).getVisibility());

        // The order count before the tap lets the test check that exactly one order is added.
        List<String> before = server.orderIds();
        // One minute is added before the tap on the Alipay option.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        pay.findViewById(R.id.pay_aliPay).performClick();
        // The toast comes only after the order is made and Alipay has answered.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())); // the order, then Alipay's refusal
        List<String> orders = server.orderIds();
        // Exactly one new order per tap.
        assertEquals(before.size() + 1, orders.size());
        // "unpaid" is only the message shown if the status is not "0".
        assertEquals("unpaid", "0", server.orderStatus(orders.get(orders.size() - 1)));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // After a refused payment, no screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
