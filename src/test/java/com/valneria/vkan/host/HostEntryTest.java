/*
 * Checks the entry points the host calls into. A Mi push click is routed by its JSON "rel" to a
 * screen, WeChat requests reach WXEntryActivity, and the main screen registers a network-state
 * receiver while it lives and logs a disconnect. Push clicks are read back as the next Intent the
 * application started; receivers and logs are read from Robolectric's shadows.
 */
package com.valneria.vkan.host;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valneria.vkan.VkanTestBase;
import com.valneria.vkan.receiver.NetStateReceiver;
import com.valneria.vkan.ui.activitys.article.ArticleDetailActivity;
import com.valneria.vkan.ui.activitys.logo.LogoActivity;
import com.valneria.vkan.ui.activitys.message.MessageCenterActivity;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;
import com.valneria.vkan.ui.activitys.think.ThinkActivity;
import com.valneria.vkan.ui.activitys.think.ThinkSubscribeActivity;
import com.valneria.vkan.wxapi.WXEntryActivity;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M: the entry points offered to the host (push receiver, WeChat entry, network state). */
@RunWith(RobolectricTestRunner.class)
public class HostEntryTest extends VkanTestBase {

    /**
     * Sends one push message with the given JSON content, lets the app handle it, and returns the
     * screen it started, or null if it started none.
     */
    private static Intent click(String content) {
        Application app = RuntimeEnvironment.getApplication();
        MiPushMessage m = new MiPushMessage();
        m.setMessageId("xm1");
        m.setContent(content);
        MiPushClient.pushMessage(app, m, true);
        settle(100);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushClickOpensTheScreenOfItsRel() {
        // redirect.url opens the web screen, with href passed on as the url extra.
        Intent i = click("{\"rel\":\"redirect.url\",\"href\":\"http://h/p\",\"message_id\":\"9\"}");
        assertEquals(WebDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://h/p", i.getStringExtra("url"));
        assertEquals(ArticleDetailActivity.class.getName(),
                click("{\"rel\":\"article.detail\",\"id\":\"3\"}").getComponent().getClassName());
        // The date field is passed on as read_day.
        i = click("{\"rel\":\"ThinkTank.Detail\",\"date\":\"2019-01-02\"}");
        assertEquals(ThinkSubscribeActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2019-01-02", i.getStringExtra("read_day"));
        // url holds a JSON string nested inside the content; its thinktank_id arrives as the
        // think_id extra.
        i = click("{\"rel\":\"Thinktank.newDetail\",\"url\":\"{\\\"thinktank_id\\\":\\\"5\\\",\\\"type\\\":\\\"1\\\"}\"}");
        assertEquals(ThinkActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("5", i.getStringExtra("think_id"));
        assertEquals(MessageCenterActivity.class.getName(),
                click("{\"rel\":\"message.system\"}").getComponent().getClassName());
        assertEquals(LogoActivity.class.getName(), click("{\"rel\":\"home.home\"}").getComponent().getClassName());
        // a rel this version does not know: the upgrade toast, no screen
        assertNull(click("{\"rel\":\"new.kind\"}"));
        assertEquals("当强版本不支持此消息，请升级至最新的版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatMessagesReachTheEntryActivity() {
        // Only create() runs; the handlers are then called directly.
        WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        WXMediaMessage msg = new WXMediaMessage();
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "来自微信";
        msg.mediaObject = ext;
        // A shown message displays its extInfo as a toast, while a received message starts
        // LogoActivity.
        a.onShowMessageFromWXReq(msg);
        assertEquals("来自微信", ShadowToast.getTextOfLatestToast());
        a.onGetMessageFromWXReq(msg);
        assertEquals(LogoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenFollowsTheNetworkState() throws Exception {
        // statics outlive a test: an earlier test's main screen left its receiver, registered with that test's application
        java.lang.reflect.Field kept = NetStateReceiver.class.getDeclaredField("sReceiver");
        kept.setAccessible(true);
        // Setting the static to null lets this test's main screen register a receiver with this
        // test's application.
        kept.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
        assertTrue(hasNetReceiver(app));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // Reports Wi-Fi as disconnected before the connectivity broadcast, so the receiver sees no
        // network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver's reaction is read back from the log text it writes.
        waitFor(() -> logged("网络已断开"));
        assertTrue(logged("网络已断开"));
        // Destroying the screen must unregister its receiver.
        c.pause().stop().destroy();
        assertFalse(hasNetReceiver(app));
    }

    private static boolean hasNetReceiver(Application app) {
        // Matches on the receiver's class, whichever instance is registered.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver() instanceof NetStateReceiver) {
                return true;
            }
        }
        return false;
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
            // Log items with a null message are skipped; a match anywhere in a message counts.
            if (l.msg != null && l.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
