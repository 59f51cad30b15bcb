package com.valneria.vkan.magazine;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.VkanTestBase;
import com.valneria.vkan.api.LoginApi;
import com.valneria.vkan.api.PayApi;
import com.valneria.vkan.common.tool.DeviceInfoManager;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.LoginDomain;
import com.valneria.vkan.login.LoginTestBase;
import com.valneria.vkan.domain.PayContent;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.business.share.ShareDialog;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.support.tablayout.SegmentTabLayout;
import com.valneria.vkan.ui.activitys.article.ArticleCommentActivity;
import com.valneria.vkan.ui.activitys.doings.VkanDetailActivity;
import com.valneria.vkan.ui.activitys.login.RegisterActivity;
import com.valneria.vkan.ui.activitys.magezine.WebMagazineActivity;
import com.valneria.vkan.ui.activitys.paid.PaidContentActivity;
import com.valneria.vkan.ui.activitys.paid.PaidMagazineActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;
import com.valneria.vkan.ui.activitys.magezine.AllMagazineFragment;
import com.valneria.vkan.ui.activitys.magezine.HaveMagazineFragment;
import com.valneria.vkan.ui.activitys.magezine.MagazineRemitFragment;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;
import com.valneria.vkan.ui.activitys.user.manager.UpUserType;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The magazines tab, the magazine web home, carousel articles and the paid album. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MagazineTest extends VkanTestBase {

    @Before
    public void freshClickClock() throws Exception {
        // Statics outlive a test in Robolectric's sandbox while its clock starts anew: the fast-click
        // guard's last time goes back to a fresh process's value,
        Field f = CommonUtils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0L);
        // and the user singleton starts anew (cached user, token, login listeners of earlier tests' screens)
        Constructor<UserManager> c = UserManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        Field m = UserManager.class.getDeclaredField("manager");
        m.setAccessible(true);
        m.set(null, c.newInstance());
    }

    /** Tab 1 "all" lists cards and the carousel row, then pages on through next_page. */
    @Test
    public void allMagazinesShowCardsAndCarouselAndPageOn() {
        MainTabActivity main = startMagazineTab();
        AllMagazineFragment all = child(main, AllMagazineFragment.class);
        View list = all.recyclerView;
        waitFor(() -> all.mAdapter.getData().size() == 4 && findText(list, "没有更多了") != null);
        assertNotNull(findText(list, "财经周刊"));
        assertNotNull(findText(list, "编辑精选"));
        assertNotNull(findText(list, "查看全部"));
        assertNotNull(findText(list, "利率变化对普通人的影响"));
        assertNotNull(findText(list, "1/3"));
        // page 1 holds three magazines; the fourth came from next_page, then the end footer
        assertEquals(4, all.mAdapter.getData().size());
        assertNotNull(findText(list, "科技月刊"));
        assertNotNull(findText(list, "没有更多了"));
    }

    /** "bought" asks a visitor to log in; after login it lists what the user bought. */
    @Test
    public void boughtMagazinesAskForLoginThenListWhatWasBought() throws Exception {
        MainTabActivity main = startMagazineTab();
        HaveMagazineFragment have = child(main, HaveMagazineFragment.class);
        View root = have.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_login).getVisibility());
        root.findViewById(R.id.tv_login).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login("13800000021");
        buyJournal("604");
        waitFor(() -> root.findViewById(R.id.rl_login).getVisibility() == View.GONE);
        assertEquals(View.GONE, root.findViewById(R.id.rl_login).getVisibility());
        pull(have.swipeRefresh);
        waitFor(() -> have.mAdapter.getData().size() == 1);
        later();
        assertEquals(1, have.mAdapter.getData().size());
        assertNotNull(findText(have.recyclerView, "科技月刊"));
    }

    /** A magazine card opens its web home page with the card's header. */
    @Test
    public void magazineCardOpensItsWebHome() {
        MainTabActivity main = startMagazineTab();
        AllMagazineFragment all = child(main, AllMagazineFragment.class);
        all.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebMagazineActivity.class.getName(), next.getComponent().getClassName());

        WebMagazineActivity web = Robolectric.buildActivity(WebMagazineActivity.class, next).setup().get();
        settle(500);
        assertEquals("财经周刊", ((TextView) web.findViewById(R.id.mTitle)).getText().toString());
        assertEquals("免费阅读", ((TextView) web.findViewById(R.id.mInfo)).getText().toString());
        String url = shadowOf(web.getWebView().getRealWebView()).getLastLoadedUrl();
        assertTrue(url, url.endsWith("V30/Magazine/home?id=601"));
    }

    /** A carousel slide opens the article: font size, comment (login gated), share, comment list. */
    @Test
    public void carouselArticleTakesFontCommentShareAndCommentList() {
        MainTabActivity main = startMagazineTab();
        AllMagazineFragment all = child(main, AllMagazineFragment.class);
        clickOn(findText(all.recyclerView, "利率变化对普通人的影响"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VkanDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("70001", next.getStringExtra(VkanDetailActivity.CONTENT_ID));

        VkanDetailActivity detail = Robolectric.buildActivity(VkanDetailActivity.class, next).setup().get();
        WebView page = detail.getWebView().getRealWebView();
        waitFor(() -> detail.findViewById(R.id.iv_share).isEnabled() && shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("Api/Magazine/articlePage?id=70001"));
        assertEquals(View.GONE, detail.findViewById(R.id.bv_msgCount).getVisibility());

        // font: "大" sets 110% and is kept for the next article
        detail.findViewById(R.id.iv_setFont).performClick();
        SegmentTabLayout tabs = ShadowDialog.getLatestDialog().findViewById(R.id.tl_segment);
        tabs.getChildAt(2).performClick();
        assertEquals(110, page.getSettings().getTextZoom());
        assertEquals(2, SharePresHelper.getSharedPreferences(detail, "think_text_zoom", 1));

        // share: enabled by the article info, opens the share sheet
        assertTrue(detail.findViewById(R.id.iv_share).isEnabled());
        detail.findViewById(R.id.iv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // comment: a visitor is sent to log in; a logged-in user's comment reaches the server
        detail.findViewById(R.id.tv_comment).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("写得清楚");
        comment.findViewById(R.id.tv_publish).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        login("13800000022");
        comment.findViewById(R.id.tv_publish).performClick();
        waitFor(() -> "1".equals(((TextView) detail.findViewById(R.id.bv_msgCount)).getText().toString()));
        assertEquals("1", ((TextView) detail.findViewById(R.id.bv_msgCount)).getText().toString());

        // comment list of this article
        detail.findViewById(R.id.fl_comment).performClick();
        Intent list = shadowOf(detail).getNextStartedActivity();
        assertEquals(ArticleCommentActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("70001", list.getStringExtra("article_id"));
        assertEquals("1", list.getStringExtra("comment_type"));
        ArticleCommentActivity comments = Robolectric.buildActivity(ArticleCommentActivity.class, list).setup().get();
        waitFor(() -> findText(comments.getWindow().getDecorView(), "写得清楚") != null);
        assertNotNull(findText(comments.getWindow().getDecorView(), "写得清楚"));
    }

    /** The carousel's "see all" opens its link in the web detail screen. */
    @Test
    public void carouselSeeAllOpensWebDetail() {
        MainTabActivity main = startMagazineTab();
        AllMagazineFragment all = child(main, AllMagazineFragment.class);
        clickOn(findText(all.recyclerView, "查看全部"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());

        WebDetailActivity web = Robolectric.buildActivity(WebDetailActivity.class, next).setup().get();
        waitFor(() -> findText(web.getWindow().getDecorView(), "编辑精选") != null);
        assertNotNull(findText(web.getWindow().getDecorView(), "编辑精选"));
        String url = shadowOf(web.getWebView().getRealWebView()).getLastLoadedUrl();
        assertTrue(url, url.endsWith("V30/Magazine/home?id=602"));
    }

    /** The paid album card opens the web home while unpaid; bought, it opens the album and pages through. */
    @Test
    public void paidAlbumOpensOnlyWhenBoughtAndPagesThrough() throws Exception {
        MainTabActivity main = startMagazineTab();
        AllMagazineFragment all = child(main, AllMagazineFragment.class);
        loginAndWaitForTheList(all, "13800000023");
        clickOn(findText(all.recyclerView, "城市画册"));
        assertEquals(WebMagazineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // bought, the tab opened again (the card's shared-element exit, never finished here, holds the old list's layout)
        buyJournal("603");
        main = startMagazineTab();
        all = child(main, AllMagazineFragment.class);
        clickOn(findText(all.recyclerView, "城市画册"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PaidMagazineActivity.class.getName(), next.getComponent().getClassName());

        PaidMagazineActivity album = Robolectric.buildActivity(PaidMagazineActivity.class, next).setup().get();
        View albumRoot = album.getWindow().getDecorView();
        waitFor(() -> findText(albumRoot, "2024 城市") != null && findText(albumRoot, "夏") != null);
        assertNotNull(findText(albumRoot, "城市画册"));
        assertNotNull(findText(albumRoot, "2024 城市"));
        clickOn(findText(albumRoot, "夏"));
        Intent content = shadowOf(album).getNextStartedActivity();
        assertEquals(PaidContentActivity.class.getName(), content.getComponent().getClassName());

        PaidContentActivity pages = Robolectric.buildActivity(PaidContentActivity.class, content).setup().get();
        TextView index = pages.findViewById(R.id.tv_center_index);
        waitFor(() -> "1/2".equals(index.getText().toString()));
        assertEquals("1/2", index.getText().toString());
        ViewPager pager = pages.findViewById(R.id.view_pager);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        settle(0);
        assertEquals("2/2", index.getText().toString());
    }

    /** Unpaid: the album reached from a magazine page's bridge (albumDetail) opens its preview section only. */
    @Test
    public void unpaidAlbumOpensOnlyItsPreview() {
        MainTabActivity main = startMagazineTab();
        AllMagazineFragment all = child(main, AllMagazineFragment.class);
        loginAndWaitForTheList(all, "13800000024");
        clickOn(findText(all.recyclerView, "城市画册"));
        WebMagazineActivity web = Robolectric.buildActivity(WebMagazineActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settle(500);
        later();
        web.getJavaScript().albumDetail();
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(PaidMagazineActivity.class.getName(), next.getComponent().getClassName());

        PaidMagazineActivity album = Robolectric.buildActivity(PaidMagazineActivity.class, next).setup().get();
        View albumRoot = album.getWindow().getDecorView();
        waitFor(() -> findText(albumRoot, "夏") != null && findText(albumRoot, "春") != null);
        clickOn(findText(albumRoot, "夏"));
        assertNull(shadowOf(album).getNextStartedActivity());
        later();
        clickOn(findText(albumRoot, "春"));
        Intent content = shadowOf(album).getNextStartedActivity();
        assertEquals(PaidContentActivity.class.getName(), content.getComponent().getClassName());
    }

    /** Time goes on: the next frames are drawn and the fast-click guard (CommonUtils.isFastClick) lets a tap pass. */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    // ---------------------------------------------------------------- helpers

    /** The program's way in: the launcher gets the device token, then the main tabs, tab 1. */
    static MainTabActivity startMagazineTab() {
        LoginTestBase.launch();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent().putExtra("extra_data_vkan", 0)).setup().get();
        settle(1000);
        main.findViewById(R.id.tab_find).performClick();
        settle(500);
        View list = child(main, AllMagazineFragment.class).recyclerView;
        waitFor(() -> findText(list, "城市画册") != null && findText(list, "查看全部") != null);
        // the screens started so far (a visitor is offered the login screen) are not this job's
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drained
        }
        return main;
    }

    /** A login tells the "all" list, which loads itself again: until that answer has come. */
    static void loginAndWaitForTheList(AllMagazineFragment all, String mobile) {
        java.util.List<?> shown = all.mAdapter.getData();
        login(mobile);
        waitFor(() -> all.mAdapter.getData() != shown);
    }

    static MagazineRemitFragment remit(MainTabActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MagazineRemitFragment) {
                return (MagazineRemitFragment) f;
            }
        }
        throw new AssertionError("no magazine tab");
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T child(MainTabActivity main, Class<T> cls) {
        for (Fragment c : remit(main).getChildFragmentManager().getFragments()) {
            if (cls.isInstance(c)) {
                return (T) c;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The app's own login call (as RegisterPresenter makes it), then the app's own user store. */
    static void login(String mobile) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "mobile");
        params.put("mobile", mobile);
        params.put("uuid", DeviceInfoManager.INSTANCE.getDeviceInfo().getUuid());
        params.put("signature", MyViewTool.calculateSign(params));
        ResultDomain<LoginDomain.Content> r = RxUtil.createApi(LoginApi.class).login(params).blockingFirst();
        assertEquals(r.info, 1, r.api_status);
        UserManager.getInstance().setUserToken(r.data.token);
        UserManager.getInstance().setUserDomain(r.data.user, "mobile", UpUserType.TYPE_LOGIN);
    }

    /** Orders a journal through the app's pay call (unpaid), then the server's test hook pays it. */
    static void buyJournal(String journalId) {
        ResultDomain<PayContent> r = RxUtil.createApi(PayApi.class)
                .requestInfo("{\"type\":5,\"data\":{\"id\":\"" + journalId + "\"}}", "1").blockingFirst();
        assertEquals(r.info, 1, r.api_status);
        assertEquals("0", server.orderStatus(r.data.order_id));
        assertTrue(server.markPaid(r.data.order_id));
    }

    /** A tap on a text lands on the nearest view that takes clicks. */
    static void clickOn(View v) {
        assertNotNull(v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * The user's pull-to-refresh: the layout hands the refresh to its listener once its spinner
     * animation has run, which the host does not draw; the listener is called as that end does.
     */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    /** The shown view with this text (a shared element left behind by a transition counts as shown). */
    static View findText(View v, String text) {
        if (v.getVisibility() == View.GONE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
