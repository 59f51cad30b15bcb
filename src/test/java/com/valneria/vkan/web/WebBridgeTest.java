/*
 * Drives a page's JavaScript bridge directly from Java, with no script running. openShop builds a
 * ThinkBuyDetail and lets it settle, web() reaches the real WebView inside its VkanWebView, and
 * control() takes the object registered on that WebView under "control". A test calls control.call
 * or callActivity with the JSON a page would send. It then reads the result from the WebView
 * shadow's last evaluated JavaScript or last loaded URL, from the intent the activity started, or
 * from whether the activity is finishing. PageOpener and WebOperationsTest reuse these helpers.
 */
package com.valneria.vkan.web;

import android.content.Intent;
import android.webkit.WebView;

import com.valneria.vkan.VkanTestBase;
import com.valneria.vkan.R;
import com.valneria.vkan.ui.activitys.profile.SettingActivity;
import com.valneria.vkan.ui.activitys.tabhost.ThinkBuyDetail;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailFullActivity;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K: a page built on BaseWebActivity calls the app through its `control` bridge (Robolectric runs no JavaScript). */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest extends VkanTestBase {

    static ThinkBuyDetail openShop() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ThinkBuyDetail.class);
        // The url extra is empty, yet the screen loads its own shop address (checked as ending in
        // Api/FeePackage/ShopMall in the first test).
        i.putExtra("url", "");
        ThinkBuyDetail a = Robolectric.buildActivity(ThinkBuyDetail.class, i).setup().get();
        // Lets the work the screen posted while starting run, so the page load and the bridge are
        // in place before the caller uses them.
        settle(200);
        return a;
    }

    static WebView web(WebDetailActivity a) {
        return ((VkanWebView) a.findViewById(R.id.web_view)).getRealWebView();
    }

    static VkanWebView.JavaScriptInterFace control(WebDetailActivity a) {
        // The shadow returns whatever was registered under "control" with addJavascriptInterface;
        // a screen that registered nothing gives null here.
        return (VkanWebView.JavaScriptInterFace) shadowOf(web(a)).getJavascriptInterface("control");
    }

    @Test
    public void pageCallsTheAppAndTheAppCallsBack() {
        ThinkBuyDetail a = openShop();
        ShadowWebView sw = shadowOf(web(a));
        assertTrue(sw.getLastLoadedUrl(), sw.getLastLoadedUrl().endsWith("Api/FeePackage/ShopMall"));
        VkanWebView.JavaScriptInterFace control = control(a);

        // 12: login state, sent back to the page's callback ("1": the call was handled)
        assertEquals("1", control.call("callOperation", "{\"type\":12,\"callBackJSMethod\":\"onLogin\"}"));
        // The answer reaches the page as a call to callJsMethod with the callback name and the
        // value quoted as a string.
        assertEquals("callJsMethod('onLogin','0')", sw.getLastEvaluatedJavascript());

        // callActivity: the page names the screen and its extras
        control.callActivity("{\"targetClass\":\"" + SettingActivity.class.getName()
                + "\",\"startKey\":[\"n\"],\"valueKeys\":[\"int\"],\"values\":[\"7\"]}");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        // The value type "int" makes the string "7" arrive as an int extra, not a String.
        assertEquals(7, next.getIntExtra("n", 0));

        // 2: hide the share button; a method no one has answers "0"
        control.call("callOperation", "{\"type\":2,\"parameter\":\"1\"}");
        // A handled call answers "1", an unknown method name "0".
        assertEquals("0", control.call("noSuchMethod", ""));

        // 17: close the page
        control.call("callOperation", "{\"type\":17}");
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSharedValueReachesItsObserverWhole() {
        ThinkBuyDetail a = openShop();
        VkanWebView.JavaScriptInterFace control = control(a);
        control.call("addObserver", "{\"key\":\"pick\",\"method_name\":\"onPick\"}");
        control.call("setValue", "{\"key\":\"pick\",\"value\":\"Tom's pick\"}");
        // The apostrophe in the value arrives escaped, so the JavaScript string literal stays
        // whole; the observer gets the value and an empty third argument.
        assertEquals("callJsMethod('onPick','Tom\\'s pick','')", shadowOf(web(a)).getLastEvaluatedJavascript());
    }

    @Test
    public void fullPageOpensAndItsBackButtonCloses() {
        ThinkBuyDetail shop = openShop();
        // The address is built on the server base URL that the vkan.server system property gives.
        String url = System.getProperty("vkan.server") + "v20/ThinkTank/intro";
        control(shop).callActivity("{\"targetClass\":\"" + WebDetailFullActivity.class.getName()
                + "\",\"startKey\":[\"url\"],\"valueKeys\":[\"String\"],\"values\":[\"" + url + "\"]}");
        WebDetailFullActivity a = Robolectric.buildActivity(WebDetailFullActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        settle(200);
        // The full-screen page loads exactly the String extra passed as url.
        assertEquals(url, shadowOf(web(a)).getLastLoadedUrl());
        a.findViewById(R.id.ivBack).performClick();
        assertTrue(a.isFinishing());
    }
}
