/*
 * Checks that further callOperation types sent through a page's control bridge have their effect
 * in the app. Each test opens the shop page with WebBridgeTest's helpers and sends operations
 * through op(), which also lets the resulting work run. Each effect is then read back as the next
 * started intent (by class name or action), a view of the page, a dialog, an EventBus event or the
 * last evaluated JavaScript. A parameter that is itself JSON travels as an escaped string inside
 * "parameter".
 */
package com.valneria.vkan.web;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.valneria.vkan.R;
import com.valneria.vkan.VkanTestBase;
import com.valneria.vkan.event.BindEvent;
import com.valneria.vkan.ui.activitys.article.ArticleCommentActivity;
import com.valneria.vkan.ui.activitys.profile.InviteActivity;
import com.valneria.vkan.ui.activitys.profile.SettingActivity;
import com.valneria.vkan.ui.activitys.tabhost.ThinkBuyDetail;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K: the remaining callOperation types a page sends through the `control` bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebOperationsTest extends VkanTestBase {

    private static void op(VkanWebView.JavaScriptInterFace control, String json) {
        control.call("callOperation", json);
        // Settling after each call lets a screen start, a dialog show or a callback be evaluated
        // before the test checks for it.
        settle(100);
    }

    private static String started(WebDetailActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // An explicit intent gives its class name, an implicit one (such as ACTION_VIEW) gives its
        // action, and no started activity gives null; each call removes the intent it reads, so
        // the next check sees only later starts.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void operationsOpenTheirScreens() {
        ThinkBuyDetail a = WebBridgeTest.openShop();
        VkanWebView.JavaScriptInterFace control = WebBridgeTest.control(a);

        // Type 1 with "1" hides the page's back button.
        op(control, "{\"type\":1,\"parameter\":\"1\"}");
        assertEquals(View.GONE, a.findViewById(R.id.iv_back).getVisibility());

        // A parameter with type "3" and content_id "7" opens the article detail, and the id
        // arrives as the article_id extra.
        op(control, "{\"type\":5,\"parameter\":\"{\\\"type\\\":\\\"3\\\",\\\"content_id\\\":\\\"7\\\"}\"}");
        Intent banner = shadowOf(a).getNextStartedActivity();
        assertEquals("com.valneria.vkan.ui.activitys.article.ArticleDetailActivity", banner.getComponent().getClassName());
        assertEquals("7", banner.getStringExtra("article_id"));

        // Type 6 opens the address in a browser through an implicit ACTION_VIEW intent that
        // carries it as data.
        op(control, "{\"type\":6,\"parameter\":\"https://example.com/a\"}");
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/a", browser.getDataString());

        // A list of images with an index opens the image preview screen.
        op(control, "{\"type\":9,\"parameter\":\"{\\\"list\\\":[\\\"a.png\\\",\\\"b.png\\\"],\\\"index\\\":\\\"1\\\"}\"}");
        assertEquals("com.valneria.vkan.ui.activitys.PreviewImageViewActivity", started(a));

        op(control, "{\"type\":11}");
        assertEquals(SettingActivity.class.getName(), started(a));

        // The id in the parameter arrives as the article_id extra of the comment screen.
        op(control, "{\"type\":14,\"parameter\":\"{\\\"type\\\":\\\"1\\\",\\\"id\\\":\\\"42\\\"}\"}");
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("42", comments.getStringExtra("article_id"));

        // A path as parameter opens another ThinkBuyDetail.
        op(control, "{\"type\":18,\"parameter\":\"V30/Order/myOrder\"}");
        assertEquals(ThinkBuyDetail.class.getName(), started(a));

        op(control, "{\"type\":19,\"parameter\":\"{\\\"invite_code\\\":\\\"K1\\\",\\\"inviter_nickname\\\":\\\"甲\\\","
                + "\\\"max_count\\\":\\\"3\\\",\\\"explain\\\":[\\\"规则\\\"]}\",\"callBackJSMethod\":\"invited\"}");
        Intent invite = shadowOf(a).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        // max_count is sent as the string "3" and arrives as the int extra count.
        assertEquals(3, invite.getIntExtra("count", 0));

        // 22: WeChat is not installed here, so the mini-program request goes nowhere
        op(control, "{\"type\":22,\"parameter\":\"pages/index\"}");
        // Null here means no activity at all was started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    public static final class Bound {
        int type = -1;

        @Subscribe
        public void on(BindEvent e) {
            type = e.getViewState();
        }
    }

    @Test
    public void operationsWithDialogsAndCallbacks() {
        ThinkBuyDetail a = WebBridgeTest.openShop();
        VkanWebView.JavaScriptInterFace control = WebBridgeTest.control(a);
        android.webkit.WebView web = WebBridgeTest.web(a);

        // 13: two buttons, each calling the page back with its own method
        op(control, "{\"type\":13,\"parameter\":\"{\\\"title\\\":\\\"提示\\\",\\\"subtitle\\\":\\\"确定退出？\\\","
                + "\\\"items\\\":[{\\\"title\\\":\\\"取消\\\",\\\"jsMethodName\\\":\\\"no\\\"},"
                + "{\\\"title\\\":\\\"确定\\\",\\\"jsMethodName\\\":\\\"yes\\\"}]}\"}");
        Dialog d = ShadowDialog.getLatestDialog();
        // The second item goes on the positive button and the first on the negative one.
        assertEquals("确定", ((TextView) d.findViewById(R.id.btn_pos)).getText().toString());
        assertEquals("取消", ((TextView) d.findViewById(R.id.btn_neg)).getText().toString());
        d.findViewById(R.id.btn_pos).performClick();
        assertFalse(d.isShowing());
        // The tapped button's jsMethodName is called with no arguments, and the dialog is
        // dismissed.
        assertEquals("callJsMethod('yes')", shadowOf(web).getLastEvaluatedJavascript());

        // 10: the page's bind notice reaches the app's subscribers
        Bound bound = new Bound();
        // Registered only around the operation: op settles before returning, so the event has been
        // delivered by the time unregister runs, and no test is left with this subscriber
        // registered.
        EventBus.getDefault().register(bound);
        op(control, "{\"type\":10}");
        EventBus.getDefault().unregister(bound);
        // The event type 10 posts carries the view state 35.
        assertEquals(35, bound.type);

        // 20: title-bar scenery
        op(control, "{\"type\":20,\"parameter\":\"{\\\"scenery\\\":\\\"0\\\",\\\"color\\\":\\\"#102030\\\"}\"}");
        View title = a.findViewById(R.id.rl_title);
        // The colour "#102030" becomes the opaque ARGB value 0xff102030, and with scenery "0" the
        // title text turns white.
        assertEquals(0xff102030, ((ColorDrawable) title.getBackground()).getColor());
        assertEquals(a.getResources().getColor(R.color.color_white),
                ((TextView) title.findViewById(R.id.tv_title_info)).getCurrentTextColor());

        // 21: WeChat user info: the sign-in fails unless it is given a profile
        op(control, "{\"type\":21,\"callBackJSMethod\":\"wx\"}");
        settle(300);
        // Without a profile the sign-in fails and no wx callback is evaluated; String.valueOf
        // allows for no JavaScript having been evaluated at all.
        assertFalse(String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("callJsMethod('wx'"));
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "wx-open-k21");
        profile.put("unionid", "wx-union-k21");
        profile.put("name", "网页读者");
        profile.put("iconurl", "");
        profile.put("gender", "女");
        // Gives the next WeChat sign-in this profile, so the repeated request can succeed.
        UMShareAPI.setNextProfile(profile);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        op(control, "{\"type\":21,\"callBackJSMethod\":\"wx\"}");
        // The callback arrives asynchronously, so it is polled for; it must carry the profile's
        // openid and name.
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("callJsMethod('wx',"));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("callJsMethod('wx',") && js.contains("wx-open-k21") && js.contains("网页读者"));
    }
}
