package com.valneria.vkan.user;

import android.app.Activity;
import android.content.Intent;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet and points screens that a server page opens through the page bridge (control.callActivity). */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest extends UserTestSupport {

    /** A page asks the app for the screen, as VkanWebView's control.callActivity does; the screen opens. */
    static <T extends Activity> T openFromPage(Class<T> cls) {
        T a = PageOpener.open(cls);
        settle(1500);
        return a;
    }

    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, next).setup().get();
        settle(1500);
        return a;
    }

    /** The texts shown under a view, one a line. */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder b = new StringBuilder();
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

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void couponHistoryListsTheServersCodesAndGoesBack() {
        login("13800000061");
        CouponHistoryActivity a = openFromPage(CouponHistoryActivity.class);
        assertEquals("口令激活列表", text(a, R.id.tv_title_info));
        // the stand-in makes no codes: its list is empty, and the screen says so
        assertTrue(texts(a.findViewById(R.id.recycler_view)).contains("暂无数据"));
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tradingRecordGroupsAPaidOrderByMonthAndOpensItsDetail() {
        login("13800000062");
        PayContent order = RxUtil.createApi(PayApi.class)
                .requestThinkPayInfo("[{\"zk_id\":\"0\",\"attr_id\":\"7\",\"num\":\"1\"}]", "1").blockingFirst().data;
        assertTrue(server.markPaid(order.id));
        TradingRecordActivity a = openFromPage(TradingRecordActivity.class);
        String shown = texts(a.findViewById(R.id.recycler_view));
        assertTrue(shown, shown.contains("支出 " + order.money));
        assertTrue(shown, shown.contains(order.goods_name));
        assertTrue(shown, shown.contains("-" + order.money));

        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) a.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TradingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.id + ",0", next.getStringExtra("content_id"));
    }

    @Test
    public void scoreDetailShowsPointsAndTasksAndItsRecordOneEntryPerScoring() {
        login("13800000063");
        VkanApi api = RxUtil.createApi(VkanApi.class);
        api.getReply("1001", "B").blockingFirst();
        api.getNKShare("1001").blockingFirst();
        ScoreDetailActivity a = openFromPage(ScoreDetailActivity.class);
        String shown = texts(a.findViewById(R.id.scroll_view));
        assertTrue(shown, shown.contains("12\n"));
        assertTrue(shown, shown.contains("每日阅读  + 5分") && shown.contains("答对王者题  + 10分"));

        a.findViewById(R.id.ll_detail).performClick();
        ScoreGetActivity record = follow(a, ScoreGetActivity.class);
        String rows = texts(record.findViewById(R.id.fl_content));
        assertTrue(rows, rows.contains("分享王者题") && rows.contains("+2") && rows.contains("答对王者题") && rows.contains("+10"));
    }

    @Test
    public void thinkReadShowsTheDaysOfReadingAndOpensTheBalance() {
        login("13800000001");
        ThinkReadActivity a = openFromPage(ThinkReadActivity.class);
        assertEquals("阅读奖励", text(a, R.id.tv_title));
        String shown = texts(a.findViewById(R.id.recycler_view));
        assertTrue(shown, shown.contains("阅读智库 35 分钟\n连续阅读 3 天\n阅读智库 12 分钟\n"));
        assertTrue(shown, !shown.contains("暂无数据"));

        a.findViewById(R.id.rl_total_balance).performClick();
        assertEquals(BalanceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void balanceShowsTheServersAmountsAndOpensTheRecord() {
        login("13800000001");
        BalanceActivity a = openFromPage(BalanceActivity.class);
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        assertEquals("0.30", text(a, R.id.tv_balance));
        assertEquals("0.00", text(a, R.id.tv_carry));
        assertEquals("余额不足10元，暂不可提现", text(a, R.id.tv_state_desc));
        assertEquals(View.GONE, a.findViewById(R.id.bind_layout).getVisibility());

        a.findViewById(R.id.iv_trading_record).performClick();
        assertEquals(TradingRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
