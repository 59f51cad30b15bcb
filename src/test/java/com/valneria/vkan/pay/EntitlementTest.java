/*
 * Robolectric tests showing that whether a day counts as bought depends only on the server's
 * payment record. next reads, and so removes, the next activity started from the application, and
 * the tests call it once first to drop earlier starts. later moves the clock forward a minute
 * before each tap. oldEditions opens the old-edition list through its start method and waits for
 * its data. tapPaidDay lays that list out, checks the badge on row 1, taps the row and returns the
 * started intent. The payment test calls these in order: before an order, after an unpaid order,
 * and after the server marks the order paid.
 */
package com.valneria.vkan.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.valneria.vkan.R;
import com.valneria.vkan.VkanTestBase;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.ui.activitys.tabhost.ThinkBuyDetail;
import com.valneria.vkan.ui.activitys.think.ThinkActivity;
import com.valneria.vkan.ui.activitys.think.ThinkRevisionActivity;
import com.valneria.vkan.ui.activitys.think.ThinkSubscribeActivity;
import com.valneria.vkan.ui.activitys.think.ThinkTankActivity;
import com.valneria.vkan.ui.activitys.think.ThinkTankCalendarActivity;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The is_valid flag decides what shows as bought and where a tap goes; only the server's payment changes it. */
@RunWith(RobolectricTestRunner.class)
public class EntitlementTest extends VkanTestBase {

    /**
     * getNextStartedActivity removes the intent it returns, so a call with the result ignored
     * clears an earlier start.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Past CommonUtils.isFastClick, whose last click outlives the clock of an earlier test. */
    private static void later() {
        // One minute is added before each tap.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
    }

    @Test
    public void calendarOpensOnlyValidOrFreeDays() {
        WebPayTest.login("13800000031");
        ThinkTankCalendarActivity a = Robolectric.buildActivity(ThinkTankCalendarActivity.class).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        // The pager gets an adapter only after the months have arrived from the server.
        waitFor(() -> pager.getAdapter() != null); // the months' answer
        // This clears any start left over from login or setup, so the null check below tests this
        // tap only.
        next();
        GridView grid = null;
        // The first page whose grid has more than one day is used.
        for (int i = 0; i < pager.getChildCount() && grid == null; i++) {
            GridView g = (GridView) pager.getChildAt(i).findViewById(R.id.mCalendarView);
            grid = g != null && g.getAdapter() != null && g.getAdapter().getCount() > 1 ? g : null;
        }
        ListAdapter days = grid.getAdapter();

        // 2024-05-05: not bought, not free: greyed, and a tap opens nothing
        View paid = days.getView(1, null, grid);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.tv_gradient).getVisibility());
        later();
        paid.findViewById(R.id.mCardView).performClick();
        // null means the tap started no activity.
        assertNull(next());

        // 2024-05-06: free: the trial mark, and the reader opens
        View free = days.getView(0, null, grid);
        assertEquals(View.VISIBLE, free.findViewById(R.id.tv_try_read).getVisibility());
        later();
        free.findViewById(R.id.mCardView).performClick();
        // A free day opens the reader directly.
        assertEquals(ThinkActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * Starts the list the way the app does, through ThinkRevisionActivity.start with the GET
     * action for the old-edition path. The intent is then taken from the host activity.
     */
    private static ThinkRevisionActivity oldEditions() {
        // A plain activity is enough to host the start call.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThinkRevisionActivity.start(host, RelConfig.getAction(Method.GET, "V30/Zk/oldList"));
        Intent i = shadowOf(host).getNextStartedActivity();
        ThinkRevisionActivity a = Robolectric.buildActivity(ThinkRevisionActivity.class, i).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        // The list's data is empty until the server answers, so the wait ends at the first answer.
        waitFor(() -> !((BaseQuickAdapter<?>) list.getAdapter()).getData().isEmpty()); // the old editions' answer
        return a;
    }

    /** Row 1 of the old-edition list, 2024-05-05 (not free): its badge, and the screen a tap opens. */
    private static Intent tapPaidDay(ThinkRevisionActivity a, int badge) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        // Exact 1080×4000 specs followed by layout make the RecyclerView bind its rows; without a
        // layout, findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Row 1 is the non-free day.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The caller passes the expected visibility of the badge: VISIBLE before the payment, GONE
        // after it.
        assertEquals(badge, row.findViewById(R.id.iv_think_purchased).getVisibility());
        later();
        row.performClick();
        // The short settle gives the tap's start time to be recorded before next reads it.
        settle(100);
        return next();
    }

    @Test
    public void aDayBoughtOnlyOnceTheServerHasThePayment() {
        // The login goes straight to the API, not through the screens.
        WebPayTest.login("13800000032");
        // This clears any leftover start so tapPaidDay's result comes from its own tap.
        next();
        // Before any order, the day opens ThinkTankActivity rather than the day's page.
        assertEquals(ThinkTankActivity.class.getName(),
                tapPaidDay(oldEditions(), View.VISIBLE).getComponent().getClassName());

        // the shop page orders a subscription; the Alipay stand-in answers cancelled
        ThinkBuyDetail shop = Robolectric.buildActivity(ThinkBuyDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ThinkBuyDetail.class)).setup().get();
        // The shop's control bridge is reached through the real WebView inside VkanWebView.
        VkanWebView web = (VkanWebView) shop.findViewById(R.id.web_view);
        // type 3 asks for an order. Its parameter is a JSON string holding one item (zk_id,
        // attr_id, num), and callBackJSMethod names the function to call back on success.
        WebPayTest.sheetAfter(() -> ((VkanWebView.JavaScriptInterFace) shadowOf(web.getRealWebView()).getJavascriptInterface("control"))
                .call("callOperation", "{\"type\":3,\"parameter\":\"[{\\\"zk_id\\\":\\\"0\\\",\\\"attr_id\\\":\\\"9\\\","
                        + "\\\"num\\\":\\\"1\\\"}]\",\"callBackJSMethod\":\"paid\"}"));
        // Option 0 is Alipay, which answers cancelled unless the next result was set.
        WebPayTest.clickPayItem(0);
        List<String> orders = server.orderIds();
        // The newest order is the last id the server lists.
        String order = orders.get(orders.size() - 1);
        // "0" is the unpaid status.
        assertEquals("0", server.orderStatus(order));
        // An unpaid order leaves the day as it was.
        assertEquals(ThinkTankActivity.class.getName(),
                tapPaidDay(oldEditions(), View.VISIBLE).getComponent().getClassName());

        // the payment reaches the server: the same day now shows as bought and opens its page
        assertTrue(server.markPaid(order));
        // Each call builds a fresh list, so the server's new state is read.
        Intent open = tapPaidDay(oldEditions(), View.GONE);
        assertEquals(ThinkSubscribeActivity.class.getName(), open.getComponent().getClassName());
        // The extra carries the tapped day as a day= query in its url.
        assertTrue(open.getStringExtra("read_day").contains("day=2024-05-05"));
    }
}
