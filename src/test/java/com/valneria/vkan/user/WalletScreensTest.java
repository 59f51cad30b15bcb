/*
 * Checks the wallet and points screens against the test server's data. Each test logs in, then
 * opens its screen with openFromPage, which goes through a web page's bridge as a real page would.
 * It waits for the asynchronous load to show on screen, then reads the visible text by walking the
 * view tree with texts(). A tap's next screen is checked through the intent the activity started:
 * follow() builds that screen from the intent, while the shorter checks only compare its class
 * name.
 */
package com.valneria.vkan.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.web.PageOpener;
import com.valneria.vkan.api.PayApi;
import com.valneria.vkan.api.VkanApi;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.PayContent;
import com.valneria.vkan.ui.activitys.profile.BalanceActivity;
import com.valneria.vkan.ui.activitys.profile.ThinkReadActivity;
import com.valneria.vkan.ui.activitys.profile.TradingDetailActivity;
import com.valneria.vkan.ui.activitys.profile.TradingRecordActivity;
import com.valneria.vkan.ui.activitys.score.ScoreDetailActivity;
import com.valneria.vkan.ui.activitys.score.ScoreGetActivity;
import com.valneria.vkan.ui.activitys.user.CouponHistoryActivity;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet and points screens that a server page opens through the page bridge (control.callActivity). */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest extends UserTestSupport {

    /** A page asks the app for the screen, as VkanWebView's control.callActivity does; the screen opens. */
    static <T extends Activity> T openFromPage(Class<T> cls) {
        // Passes no extras, so the screen gets only what the bridge's callActivity puts in its
        // intent.
        return PageOpener.open(cls);
    }

    /**
     * Takes (and removes) the last intent that from started, checks that it names cls, and builds
     * cls from that same intent so the new screen sees the extras the tapped screen set; if
     * nothing was started, next is null and the assertion line fails with a NullPointerException.
     */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The texts shown under a view, one a line. */
    static String texts(View view) {
        // Only this view's own visibility is checked, but the recursion reaches children only
        // through a visible parent, so anything under an INVISIBLE or GONE view is left out, as it
        // is for the user.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        // Empty TextViews add no blank line, and a parent's text comes before its children's,
        // depth first: a row with TextViews "30" then "天" gives "30\n天\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            b.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /**
     * Fails with a ClassCastException if id is not a TextView, or a NullPointerException if this
     * layout has no such view.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void couponListShowsTheUsersCodesAndARefusedActivationsMessage() {
        login("13800000001");
        CouponHistoryActivity a = openFromPage(CouponHistoryActivity.class);
        assertEquals("口令激活列表", text(a, R.id.tv_title_info));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        // Waits for the second code, so both rows are bound before the list is read.
        waitFor(() -> texts(list).contains("VK3D9W5R"));
        String shown = texts(list);
        // Each row reads in layout order: code, deadline, count, unit, source label, button text.
        assertTrue(shown, shown.contains("VK8M2Q7T\n限2024-12-31前激活使用\n30\n天\n赠送\n激活\n"));
        assertTrue(shown, shown.contains("VK3D9W5R\n限2024-11-30前激活使用\n7\n天\n周航\n激活\n"));

        // Taps the button of the row at adapter position 0, then confirms the dialog that opens;
        // the server refuses the code, and the screen says so in a toast.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_use).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The activation answer comes back asynchronously, so the toast is polled for before it is
        // asserted.
        waitFor(() -> "兑换码无效，激活失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("兑换码无效，激活失败", ShadowToast.getTextOfLatestToast());
    }

    /** In a window tall enough that every row of the list is on screen at once. */
    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void tradingRecordGroupsAPaidOrderByMonthAndOpensItsDetail() {
        login("13800000062");
        // four paid orders: the server pages them by 3, so the fourth comes on the second page
        PayContent[] orders = new PayContent[4];
        // Each order is requested with a different attr_id, so the four are separate orders;
        // markPaid must accept every one, or the test stops there.
        String[] attrs = {"7", "9", "11", "12"};
        for (int i = 0; i < 4; i++) {
            orders[i] = RxUtil.createApi(PayApi.class)
                    .requestThinkPayInfo("[{\"zk_id\":\"0\",\"attr_id\":\"" + attrs[i] + "\",\"num\":\"1\"}]", "1").blockingFirst().data;
            assertTrue(server.markPaid(orders[i].id));
        }
        // BigDecimal adds the money strings exactly; setScale(2) then pads to two decimals, e.g.
        // "10" + "5.5" gives 15.5, shown as "15.50". A sum with more than two decimals would make
        // setScale(2) throw an ArithmeticException, as no rounding mode is given.
        java.math.BigDecimal month = java.math.BigDecimal.ZERO;
        for (PayContent o : orders) {
            month = month.add(new java.math.BigDecimal(o.money));
        }
        TradingRecordActivity a = openFromPage(TradingRecordActivity.class);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        // Waits until a month header with its expense label has been bound.
        waitFor(() -> texts(list).contains("支出 "));
        String shown = texts(list);
        // the month's header shows the month's expense that the server sends with its records: the four orders
        assertTrue(shown, shown.contains("支出 " + month.setScale(2)));

        // scrolled to its end, the list loads the second page: the fourth record
        waitFor(() -> {
            // Each poll scrolls to the current last item again, since the item count grows once
            // the second page has arrived.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Arrays.stream(orders).allMatch(o -> texts(list).contains(o.goods_name));
        });
        // at its end again, the list says that there is no more, and has not loaded the second page twice
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // A second pass to the end must end in the no-more footer rather than in another
            // request.
            return texts(list).contains("没有更多了");
        });
        String end = texts(list);
        assertTrue(end, end.contains("没有更多了"));
        for (PayContent o : orders) {
            // A record shows its amount with a leading minus, as money spent.
            assertTrue(end, end.contains(o.goods_name) && end.contains("-" + o.money));
            // The first and last index are equal only if the name appears once, so a second page
            // loaded twice would fail here; this relies on no order's goods_name containing
            // another's.
            assertEquals(end, end.indexOf(o.goods_name), end.lastIndexOf(o.goods_name));
        }

        list.scrollToPosition(0);
        // Idling the main looper lays out the rows at the top again; without it
        // findViewHolderForAdapterPosition can return null for a row that is not yet laid out.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TradingDetailActivity.class.getName(), next.getComponent().getClassName());
        // the detail asked for is the tapped row's order
        String id = next.getStringExtra("content_id");
        String tapped = texts(row);
        // The detail's content_id is the order id followed by ",0", e.g. id "123" gives "123,0",
        // and it must belong to the order whose name the tapped row shows.
        assertTrue(tapped + id, Arrays.stream(orders).anyMatch(o -> (o.id + ",0").equals(id) && tapped.contains(o.goods_name)));
    }

    @Test
    public void scoreDetailShowsPointsAndTasksAndItsRecordOneEntryPerScoring() {
        login("13800000063");
        VkanApi api = RxUtil.createApi(VkanApi.class);
        // Two scoring actions are made through the API before the screen opens, so its first load
        // already includes them.
        api.getReply("1001", "B").blockingFirst();
        api.getNKShare("1001").blockingFirst();
        ScoreDetailActivity a = openFromPage(ScoreDetailActivity.class);
        waitFor(() -> texts(a.findViewById(R.id.scroll_view)).contains("答对王者题  + 10分"));
        String shown = texts(a.findViewById(R.id.scroll_view));
        // 12 is the sum of the +10 and +2 the record lists; contains is a substring check, so a
        // total such as "112" would also pass.
        assertTrue(shown, shown.contains("12\n"));
        assertTrue(shown, shown.contains("每日阅读  + 5分") && shown.contains("答对王者题  + 10分"));

        a.findViewById(R.id.ll_detail).performClick();
        // Tapping ll_detail must start ScoreGetActivity, which follow() then builds from the
        // intent that tap started.
        ScoreGetActivity record = follow(a, ScoreGetActivity.class);
        waitFor(() -> texts(record.findViewById(R.id.fl_content)).contains("+10"));
        String rows = texts(record.findViewById(R.id.fl_content));
        // One row for each of the two actions, each with its own points.
        assertTrue(rows, rows.contains("分享王者题") && rows.contains("+2") && rows.contains("答对王者题") && rows.contains("+10"));
    }

    @Test
    public void thinkReadShowsTheDaysOfReadingAndOpensTheBalance() {
        login("13800000001");
        ThinkReadActivity a = openFromPage(ThinkReadActivity.class);
        assertEquals("阅读奖励", text(a, R.id.tv_title));
        // Waits for the last row, so the whole list is bound before it is read.
        waitFor(() -> texts(a.findViewById(R.id.recycler_view)).contains("阅读智库 12 分钟"));
        String shown = texts(a.findViewById(R.id.recycler_view));
        // The reading entries and the consecutive-days line appear in this order, one text each.
        assertTrue(shown, shown.contains("阅读智库 35 分钟\n连续阅读 3 天\n阅读智库 12 分钟\n"));
        assertTrue(shown, !shown.contains("暂无数据"));
        // the whole list came in one answer: no load-more row stays at its end
        assertTrue(shown, !shown.contains("正在加载"));

        a.findViewById(R.id.rl_total_balance).performClick();
        // Only the started intent is checked; the balance screen itself is not built here.
        assertEquals(BalanceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void balanceShowsTheServersAmountsAndOpensTheRecord() {
        login("13800000001");
        BalanceActivity a = openFromPage(BalanceActivity.class);
        // The balance text changes only when the server's answer arrives, so it is polled first;
        // the progress bar must be hidden by then.
        waitFor(() -> "0.30".equals(text(a, R.id.tv_balance)));
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        assertEquals("0.30", text(a, R.id.tv_balance));
        assertEquals("0.00", text(a, R.id.tv_carry));
        assertEquals("余额不足10元，暂不可提现", text(a, R.id.tv_state_desc));
        // With this balance the withdrawal message is shown and the bind layout stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.bind_layout).getVisibility());

        a.findViewById(R.id.iv_trading_record).performClick();
        // The record icon must start TradingRecordActivity; only the intent is checked.
        assertEquals(TradingRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
