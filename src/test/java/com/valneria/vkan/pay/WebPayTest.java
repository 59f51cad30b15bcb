/*
 * Robolectric tests of paying from web pages and of the think-tank activation code, and shared
 * helpers that the other pay tests use. login signs the phone-login request with the app's own
 * signing and stores the returned token and user, without going through any screen. sheetAfter
 * runs an action and waits until a different dialog is the latest one. clickPayItem then lays out
 * that sheet's list, taps one option and waits for the server to record a new order. A test calls
 * sheetAfter before clickPayItem, because clickPayItem expects the latest dialog to be the pay
 * sheet.
 */
package com.valneria.vkan.pay;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.valneria.vkan.R;
import com.valneria.vkan.web.PageOpener;
import com.valneria.vkan.VkanTestBase;
import com.valneria.vkan.api.LoginApi;
import com.valneria.vkan.common.tool.DeviceInfoManager;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.LoginDomain;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.ui.activitys.login.RegisterActivity;
import com.valneria.vkan.ui.activitys.tabhost.ThinkBuyDetail;
import com.valneria.vkan.ui.activitys.think.ThinkPayActivity;
import com.valneria.vkan.ui.activitys.think.ThinkTankActivity;
import com.valneria.vkan.ui.activitys.user.manager.UpUserType;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.dialog.ThinkPayDialog;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay from a web page, the think-tank activation code. */
@RunWith(RobolectricTestRunner.class)
public class WebPayTest extends VkanTestBase {

    /** The app's phone login call (RegisterPresenter.loginPhone once the SMS code is verified). */
    static void login(String mobile) {
        // The request is built the way the app builds it: type, mobile and the device uuid.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "mobile");
        params.put("mobile", mobile);
        params.put("uuid", DeviceInfoManager.INSTANCE.getDeviceInfo().getUuid());
        // The signature is computed before it is put into the map, so it covers only the other
        // three entries.
        params.put("signature", MyViewTool.calculateSign(params));
        // blockingFirst makes the call finish before the user state is set.
        ResultDomain<LoginDomain.Content> r = RxUtil.createApi(LoginApi.class).login(params).blockingFirst();
        // Token and user are stored in UserManager, which later requests and screens read.
        UserManager.getInstance().setUserToken(r.data.token);
        // The user is stored with login type mobile, as the app does after a phone login.
        UserManager.getInstance().setUserDomain(r.data.user, "mobile", UpUserType.TYPE_LOGIN);
    }

    /** Runs the action and waits for the pay sheet that the server's answer (the pay list) opens. */
    static void sheetAfter(Runnable action) {
        // The dialog is compared by identity, so a new sheet of the same class still ends the
        // wait.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
    }

    /** Picks the sheet's option at this position, and waits until the server has made its order. */
    static void clickPayItem(int position) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog must be the pay sheet, so sheetAfter has to run first.
        assertTrue(d instanceof ThinkPayDialog);
        RecyclerView list = d.findViewById(R.id.recycler_view);
        // measure(0, 0) passes UNSPECIFIED specs; the layout that follows makes the list bind its
        // rows so holders exist.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1)); // past CommonUtils.isFastClick, whose last click outlives the clock of an earlier test
        // The order count is taken just before the tap, so the wait below ends only on an order
        // from this tap.
        int orders = server.orderIds().size();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The wait ends on the order, not on the payment's answer; callers check that answer
        // themselves.
        waitFor(() -> server.orderIds().size() > orders);
    }

    @Test
    public void payFromTheShopPageAnswersUnpaidUnlessTheTestPays() {
        login("13800000021");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ThinkBuyDetail.class);
        ThinkBuyDetail a = Robolectric.buildActivity(ThinkBuyDetail.class, i).setup().get();
        // The bridge is registered on the real WebView, not on the VkanWebView wrapper.
        WebView web = ((VkanWebView) a.findViewById(R.id.web_view)).getRealWebView();
        VkanWebView.JavaScriptInterFace control =
                (VkanWebView.JavaScriptInterFace) shadowOf(web).getJavascriptInterface("control");
        // The order asks for one item of attr_id 9 and names paid as the page function to call
        // back on success.
        String op = "{\"type\":3,\"parameter\":\"[{\\\"zk_id\\\":\\\"0\\\",\\\"attr_id\\\":\\\"9\\\",\\\"num\\\":\\\"1\\\"}]\","
                + "\"callBackJSMethod\":\"paid\"}";

        // Alipay: the order is made, the stand-in answers cancelled, the page hears nothing
        sheetAfter(() -> control.call("callOperation", op));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_payTitle);
        // The sheet title gives the item, the count and the amount due.
        assertEquals("单期购买x1  应付：￥18.00", title.getText().toString());
        // Option 0 is Alipay; with no next result set, it answers cancelled.
        clickPayItem(0);
        // The callback counts as heard only when it is the last JavaScript evaluated.
        assertNotEquals("callJsMethod('paid')", shadowOf(web).getLastEvaluatedJavascript());
        // The new order stays unpaid.
        assertEquals("unpaid", "0", server.orderStatus(server.orderIds().get(server.orderIds().size() - 1)));

        // WeChat: not installed here, so the pay request fails at once
        sheetAfter(() -> control.call("callOperation", op));
        // Option 1 is WeChat, which fails because it is not installed.
        clickPayItem(1);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNotEquals("callJsMethod('paid')", shadowOf(web).getLastEvaluatedJavascript());

        // the test's own call makes Alipay answer paid: the page is called back
        PayTask.setNextResult("9000", "ok", "");
        sheetAfter(() -> control.call("callOperation", op));
        clickPayItem(0);
        // A paid answer makes the screen evaluate the page's callback.
        waitFor(() -> "callJsMethod('paid')".equals(shadowOf(web).getLastEvaluatedJavascript()));
        assertEquals("callJsMethod('paid')", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void activationCodeIsCheckedByTheServer() {
        // The page is loaded before logging out, so the click below is made by a visitor on a
        // loaded page.
        ThinkTankActivity visitor = Robolectric.buildActivity(ThinkTankActivity.class).setup().get();
        waitFor(() -> visitor.findViewById(R.id.progressBar).getVisibility() == View.GONE); // the page's answer
        // The user is cleared after the load, and settle lets the screen notice.
        UserManager.getInstance().clearUserDomain();
        settle(500);
        assertFalse(UserManager.getInstance().isLogin());
        ShadowSystemClock.advanceBy(Duration.ofDays(1)); // past CommonUtils.isFastClick, whose last click outlives the clock of an earlier test
        // A visitor's tap on the activation-code link opens the sign-in screen.
        visitor.findViewById(R.id.tv_thinkPassword).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());

        // A logged-in user gets the code dialog instead.
        login("13800000022");
        ThinkTankActivity a = Robolectric.buildActivity(ThinkTankActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1)); // past CommonUtils.isFastClick, whose last click outlives the clock of an earlier test
        a.findViewById(R.id.tv_thinkPassword).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText input = d.findViewById(R.id.ld_text_input);
        // A two-letter code is refused in the dialog: it stays open and shows the local error
        // text.
        input.setText("ab");
        d.findViewById(R.id.tv_confirm).performClick();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.tv_payErrMessage),
                ((TextView) d.findViewById(R.id.ld_error_message)).getText().toString());

        // A code of the expected form is sent, and the server's answer comes back as the toast.
        input.setText("VK2019A");
        d.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("激活码无效", ShadowToast.getTextOfLatestToast());
        // An invalid code leaves the screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void thinkPlanChosenShowsTotalAndTimelineAndPaymentIsRefused() {
        login("13800000023");
        // The screen is opened the way a web page opens it.
        ThinkPayActivity a = PageOpener.open(ThinkPayActivity.class);
        waitFor(() -> a.findViewById(R.id.progressBar).getVisibility() == View.GONE); // the plans' answer
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        assertEquals("智库周订阅", ((TextView) a.findViewById(R.id.tv_weekTitle)).getText().toString());
        assertEquals("智库全年订阅", ((TextView) a.findViewById(R.id.tv_yearTitle)).getText().toString());
        // The total and timeline area stays hidden until a plan is chosen.
        assertEquals(View.GONE, a.findViewById(R.id.rl_display).getVisibility());

        // one week: the total and the timeline of seven days
        ((ViewGroup) a.findViewById(R.id.weekNumberPicker)).getChildAt(2).performClick();
        // The timeline text comes from the server, so the wait is on its text.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_read_gift)).getText().length() > 0); // the timeline's answer
        // One week costs 6.00.
        assertEquals("6.00", ((TextView) a.findViewById(R.id.tv_payMoney)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_display).getVisibility());
        // One week reads one future issue.
        assertEquals("可阅读未来 1 期政商智库内容", ((TextView) a.findViewById(R.id.tv_can_read)).getText().toString());
        // The timeline covers seven days.
        assertEquals("共7天", ((TextView) a.findViewById(R.id.tv_read_gift)).getText().toString());

        // pay by Alipay: the order is made unpaid, the stand-in refuses, the screen stays
        while (CommonUtils.isFastClick()) { // the guard's last tap may come from an earlier test, whose clock ran further
            // Hour steps move the clock past the guard's last tap, however far an earlier test had
            // run the clock.
            ShadowSystemClock.advanceBy(Duration.ofHours(1));
        }
        // The extra minute puts the tap below after the last isFastClick call made by the loop.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // The pay button asks the server for the pay list, which opens the sheet.
        sheetAfter(() -> a.findViewById(R.id.tv_pay).performClick());
        // The sheet title shows the chosen plan, the count and the 6.00 total.
        assertEquals("智库周订阅x1  应付：￥6.00",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_payTitle)).getText().toString());
        // Option 0, Alipay, makes the order and then refuses the payment.
        clickPayItem(0);
        assertEquals("0", server.orderStatus(server.orderIds().get(server.orderIds().size() - 1)));
        // A refused payment leaves the plan screen open.
        assertFalse(a.isFinishing());
    }
}
