package com.valneria.vkan.think;

import android.app.Activity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.valneria.vkan.common.tool.SharePresHelper;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.valneria.vkan.common.uitls.GsonUtils;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.vkan.CommentsDomain;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.ui.activitys.article.ArticleCommentActivity;
import com.valneria.vkan.db.DownloadRecordHelper;
import com.valneria.vkan.db.entity.DownloadRecord;
import com.valneria.vkan.domain.thinktank.ThinkDataEntity;

import com.valneria.vkan.R;
import com.valneria.vkan.VkanTestBase;
import com.valneria.vkan.ui.activitys.logo.LogoActivity;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;
import com.valneria.vkan.ui.activitys.think.ThinkActivity;
import com.valneria.vkan.ui.activitys.think.ThinkFigureSaidActivity;
import com.valneria.vkan.ui.activitys.think.ThinkFragment;
import com.valneria.vkan.common.uitls.FileUtils;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import com.valneria.vkan.ui.activitys.think.activity.ThinkDetailActivity;
import com.valneria.vkan.ui.activitys.user.manager.WebViewDataManager;
import com.valneria.vkan.ui.adapter.ThinkAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.smssdk.SMSSDK;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The think-tank feed (tab 0) and the day's issue reader. */
@RunWith(RobolectricTestRunner.class)
public class ThinkTest extends VkanTestBase {

    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    static <A extends Activity> A open(Class<A> cls, Intent intent) {
        ActivityController<A> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        opened.add(c);
        return c.setup().get();
    }

    /** Statics outlive a test while its clock starts anew: the fast-click guard's last click of another test is let go. */
    @Before
    public void freshClickGuard() throws Exception {
        Field lastClick = CommonUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    /** Closes this test's screens, as the app would, so their listeners leave the app's singletons. */
    @After
    public void closeScreens() {
        waitFor(VkanTestBase::httpIdle); // answers still on their way land on the screens that asked
        settle(100);
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        opened.clear();
    }

    /**
     * Logs in through the registration screen (phone + SMS code) and opens the main tabs it starts. Each test
     * logs in with its own number: the app's timer of an earlier test in the same JVM would otherwise be told
     * that its user logged in elsewhere, and log that user out.
     */
    static MainTabActivity loginAndOpenTabs(String phone) {
        LogoActivity logo = ThinkJobsBase.launch(() -> open(LogoActivity.class, null));
        ((EditText) logo.findViewById(R.id.et_phone_num)).setText(phone);
        String before = SMSSDK.getIssuedCode("+86", phone);
        logo.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> SMSSDK.getIssuedCode("+86", phone) != null && !SMSSDK.getIssuedCode("+86", phone).equals(before));
        ((EditText) logo.findViewById(R.id.et_verify_code)).setText(SMSSDK.getIssuedCode("+86", phone));
        logo.findViewById(R.id.tv_login).performClick();
        waitFor(() -> shadowOf(logo).peekNextStartedActivity() != null);
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertNotNull("login opens the main tabs", next);
        MainTabActivity main = open(MainTabActivity.class, next);
        waitFor(() -> !feed(thinkFragment(main)).getData().isEmpty()); // the feed's first page
        waitFor(() -> feed(thinkFragment(main)).getHeaderLayoutCount() > 0); // and the header added by the tips fetched after it
        return main;
    }

    static ThinkFragment thinkFragment(MainTabActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThinkFragment) {
                return (ThinkFragment) f;
            }
        }
        throw new AssertionError("no ThinkFragment");
    }

    static ThinkAdapter feed(ThinkFragment fragment) {
        return (ThinkAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.recycler_view)).getAdapter();
    }

    @Test
    public void feedLoadsPullsToRefreshAndLoadsMore() throws Exception {
        MainTabActivity main = loginAndOpenTabs("13800000002");
        ThinkFragment fragment = thinkFragment(main);
        ThinkAdapter adapter = feed(fragment);
        // daily feed: five days paged by three
        assertEquals(3, adapter.getData().size());
        assertEquals("3006", adapter.getData().get(0).id);

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
        // a day of three articles: the first in layout_normal, the others in layout_desc
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View card = list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView;
        assertTrue(card.findViewById(R.id.layout_normal).isShown() && card.findViewById(R.id.layout_desc).isShown());
        assertEquals("五月经济数据前瞻", ((TextView) card.findViewById(R.id.tv_think_title)).getText().toString());
        assertEquals("城市更新的下一步", ((TextView) card.findViewById(R.id.tv_desc1)).getText().toString());

        list.scrollToPosition(adapter.getItemCount() - 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        waitFor(() -> adapter.getData().size() == 5);
        assertEquals(5, adapter.getData().size());
        assertEquals("2930", adapter.getData().get(4).id);

        SwipeRefreshLayout swipe = pullToRefresh(fragment);
        assertEquals(3, adapter.getData().size());
        assertEquals(false, swipe.isRefreshing());
    }

    /**
     * The list reuses the row of a day of three articles for a day of two: the third line is left empty and
     * opens nothing, rather than keeping the earlier day's article.
     */
    @Test
    public void aRowReusedForADayOfTwoArticlesShowsNoThirdArticle() {
        MainTabActivity main = loginAndOpenTabs("13900000018");
        ThinkFragment fragment = thinkFragment(main);
        ThinkAdapter adapter = feed(fragment);
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // 3006, three articles; the next day, 3003, has two
        BaseViewHolder row = (BaseViewHolder) list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount());
        assertEquals("一张图看懂新能源出口", ((TextView) row.itemView.findViewById(R.id.tv_desc2)).getText().toString());
        assertEquals("3003", adapter.getData().get(1).id);

        adapter.bindViewHolder(row, adapter.getHeaderLayoutCount() + 1);
        assertEquals("假期消费观察", ((TextView) row.itemView.findViewById(R.id.tv_think_title)).getText().toString());
        assertEquals("县域商业的变化", ((TextView) row.itemView.findViewById(R.id.tv_desc1)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_desc2)).getText().toString());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens opened before
        }
        row.itemView.findViewById(R.id.tv_desc2).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /** Pulls the feed down as the user refreshes it, and waits until the refresh has ended. */
    SwipeRefreshLayout pullToRefresh(ThinkFragment fragment) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipe_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        return swipe;
    }

    /** Opens the feed-type popup from the title and checks the type at this index. */
    static void switchFeed(ThinkFragment fragment, int index) {
        fragment.getView().findViewById(R.id.layout_title).performClick();
        settle(200);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the type popup shows", popup);
        RadioGroup group = (RadioGroup) popup.getContentView().findViewById(R.id.think_group);
        List<ThinkDataEntity> before = feed(fragment).getData();
        group.findViewById(index).performClick();
        waitFor(() -> feed(fragment).getData() != before); // the type's list has come (from the server or the database)
    }

    @Test
    public void switchFeedTypeIncludingTheDownloadedList() {
        MainTabActivity main = loginAndOpenTabs("13900000012");
        ThinkFragment fragment = thinkFragment(main);
        ThinkAdapter adapter = feed(fragment);
        ThinkDataEntity first = adapter.getData().get(0);

        switchFeed(fragment, 1);
        assertEquals(2, adapter.getData().size());
        assertEquals("3005", adapter.getData().get(0).id);
        assertFalse(fragment.isDownload());

        // an issue downloaded earlier: a completed record holding the day's json
        DownloadRecord record = new DownloadRecord();
        record.setThink_id(first.id);
        record.setSave_date(first.day);
        record.setJsonData(GsonUtils.toJson(first));
        DownloadRecordHelper.insertRecord(record, 9995);
        try {
            switchFeed(fragment, 2);
            assertTrue(fragment.isDownload());
            assertEquals(1, adapter.getData().size());
            assertEquals(first.id, adapter.getData().get(0).id);
            assertEquals("0", adapter.getData().get(0).is_read);
        } finally {
            DownloadRecordHelper.delete(record); // the app's database outlives the test
        }
    }

    @Test
    public void aVisitorWhoDoesNotLogInForTheDownloadedListKeepsTheDailyFeed() throws Exception {
        // a visitor: the registration screen closed without logging in
        com.valneria.vkan.ui.activitys.user.manager.UserManager.getInstance().setUserToken("");
        com.valneria.vkan.ui.activitys.user.manager.UserManager.getInstance().clearUserDomain();
        LogoActivity logo = ThinkJobsBase.launch(() -> open(LogoActivity.class, null));
        ViewGroup root = (ViewGroup) logo.findViewById(R.id.rl_root);
        root.getChildAt(root.getChildCount() - 1).performClick();
        settle(300);
        MainTabActivity main = open(MainTabActivity.class, shadowOf(logo).getNextStartedActivity());
        ThinkFragment fragment = thinkFragment(main);
        ThinkAdapter adapter = feed(fragment);
        waitFor(() -> adapter.getData().size() == 3);

        // the downloaded list asks for a login, which the visitor leaves
        fragment.getView().findViewById(R.id.layout_title).performClick();
        settle(200);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioGroup) popup.getContentView().findViewById(R.id.think_group)).findViewById(2).performClick();
        settle(200);
        assertFalse(fragment.isDownload());

        // a pull refreshes the daily feed, not the (empty) downloaded list
        pullToRefresh(fragment);
        settle(200);
        assertEquals(3, adapter.getData().size());
        assertEquals("3006", adapter.getData().get(0).id);
    }

    /** Clicks the first article title of the feed row at this data position, as the user opens a day's issue. */
    static Intent openDay(ThinkFragment fragment, int position) {
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
        ThinkAdapter adapter = feed(fragment);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(position + adapter.getHeaderLayoutCount());
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position + adapter.getHeaderLayoutCount());
        assertNotNull(row);
        row.itemView.findViewById(R.id.tv_think_title).performClick();
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertNotNull("the row opens the reader", next);
        return next;
    }

    @Test
    public void openADaysIssueWithItsColumnsCommentCountsAndReadingTime() {
        MainTabActivity main = loginAndOpenTabs("13800000003");
        ThinkFragment fragment = thinkFragment(main);
        Intent intent = openDay(fragment, 0);
        assertEquals(ThinkActivity.class.getName(), intent.getComponent().getClassName());

        ThinkActivity reader = open(ThinkActivity.class, intent);
        waitFor(() -> ThinkJobsBase.dayShown(reader) && "1".equals(WebViewDataManager.INSTANCE.getCommentCount("40001"))
                && "1".equals(feed(fragment).getData().get(0).is_read));
        ViewPager pager = (ViewPager) reader.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // getInfoPool: the comment count of each article of the day
        assertEquals("1", WebViewDataManager.INSTANCE.getCommentCount("40001"));
        // the day was read: the feed marks it
        assertEquals("1", feed(fragment).getData().get(0).is_read);
        // reading time: the timer carries read_time while the reader is in front
        waitFor(() -> server.readSecondsOf("103") > 0);
        assertTrue(server.readSecondsOf("103") > 0);
    }

    /** Logs in, opens the first day of the feed in the reader. */
    static ThinkActivity openReader(String phone) {
        MainTabActivity main = loginAndOpenTabs(phone);
        Intent intent = openDay(thinkFragment(main), 0);
        ThinkActivity reader = open(ThinkActivity.class, intent);
        waitFor(() -> ThinkJobsBase.dayShown(reader));
        return reader;
    }

    static WebView innerWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView w = innerWebView(((ViewGroup) view).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void catalogueNightModeAndBackToTop() {
        ThinkActivity reader = openReader("13900000014");
        ViewPager pager = (ViewPager) reader.findViewById(R.id.view_pager);

        // the catalogue: one row per column; a row turns to its column
        reader.findViewById(R.id.title_view).performClick();
        RecyclerView catalogue = (RecyclerView) reader.findViewById(R.id.rl_root).findViewById(R.id.recycler_view);
        catalogue.measure(0, 0);
        catalogue.layout(0, 0, 1080, 1920);
        assertEquals(3, catalogue.getAdapter().getItemCount());
        View row = catalogue.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("数据图说", ((TextView) row.findViewById(R.id.tv_catalogue_name)).getText().toString());
        row.performClick();
        settle(300);
        assertEquals(2, pager.getCurrentItem());

        // night mode from the plus menu: the page is asked, and on its answer the mode is kept
        reader.findViewById(R.id.flow_button).performClick();
        ViewGroup content = (ViewGroup) reader.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0).performClick();
        WebView web = innerWebView(reader.getWebView());
        assertEquals("callJsMethod('setNight','1')", shadowOf(web).getLastEvaluatedJavascript());
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"1\"");
        assertTrue(reader.getCurrentMode());
        assertTrue(SharePresHelper.getSharedPreferences("night_mode", false));

        // back to top asks the page to scroll up
        reader.findViewById(R.id.iv_back_top).performClick();
        assertEquals("callJsMethod('toTop')", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void aColumnPageOpensAThinkArticleInDetail() throws Exception {
        ThinkActivity reader = openReader("13900000015");
        WebView column = innerWebView(reader.getWebView());
        // the column page's link, as the stand-in's page calls the bridge
        String link = "{\"article_id\":\"40001\",\"url\":\"" + server.url()
                + "index.php/v20/ThinkTank/articleDetail?id=40001&from=zk\",\"is_current\":\"0\"}";
        Object bridge = shadowOf(column).getJavascriptInterface("control");
        bridge.getClass().getMethod("call", String.class, String.class).invoke(bridge, "articleDetail", link);
        settle(300);
        Intent intent = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(ThinkDetailActivity.class.getName(), intent.getComponent().getClassName());

        ThinkDetailActivity detail = open(ThinkDetailActivity.class, intent);
        settle(500);
        WebView page = innerWebView(detail.getWebView());
        assertEquals(server.url() + "index.php/v20/ThinkTank/articleDetail?id=40001&from=zk?is_night=0",
                shadowOf(page).getLastLoadedUrl());
        assertEquals("40001", detail.getCurrentArticleId());
    }

    @Test
    public void aPictureSetOpensAndAPictureIsSaved() throws Exception {
        ThinkActivity reader = openReader("13900000016");
        ViewPager pager = (ViewPager) reader.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        settle(300);
        WebView column = innerWebView(reader.getWebView());
        String pics = "{\"article_id\":\"40003\",\"index\":0,\"list\":["
                + "{\"imageSRC\":\"" + server.url() + "img/fig40003_1.png\",\"info\":\"图一\"},"
                + "{\"imageSRC\":\"" + server.url() + "img/fig40003_2.png\",\"info\":\"图二\"}]}";
        Object bridge = shadowOf(column).getJavascriptInterface("control");
        bridge.getClass().getMethod("call", String.class, String.class).invoke(bridge, "showPhotoArticleNew", pics);
        settle(300);
        Intent intent = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(ThinkFigureSaidActivity.class.getName(), intent.getComponent().getClassName());

        ThinkFigureSaidActivity figures = open(ThinkFigureSaidActivity.class, intent);
        ViewPager photos = (ViewPager) figures.findViewById(R.id.view_pager);
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals("图一", ((TextView) figures.findViewById(R.id.tv_desc)).getText().toString());

        // save: the first button of the plus menu
        figures.findViewById(R.id.flow_button).performClick();
        ViewGroup content = (ViewGroup) figures.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(content.getChildCount() - 4)).getChildAt(0).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, FileUtils.getImageDir().listFiles().length);
    }

    /** The picture set's mode button sets the app's default night mode to the mode it stores. */
    @Test
    public void pictureSetModeButtonSetsTheNightModeItStores() throws Exception {
        int before = AppCompatDelegate.getDefaultNightMode();
        try {
            ThinkFigureSaidActivity figures = openPictureSet("13900000019");
            assertFalse(SharePresHelper.getSharedPreferences("night_mode", false));

            // the mode button: the last button of the plus menu
            figures.findViewById(R.id.flow_button).performClick();
            ViewGroup content = (ViewGroup) figures.findViewById(android.R.id.content);
            ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0).performClick();
            assertTrue(SharePresHelper.getSharedPreferences("night_mode", false));
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        } finally {
            SharePresHelper.setEditor("night_mode", false);
            AppCompatDelegate.setDefaultNightMode(before);
        }
    }

    /** Back from the comment screen where a comment was added, the picture set holds the article's new total. */
    @Test
    public void pictureSetCountsACommentAddedOnTheCommentScreen() throws Exception {
        VBaseRecycleAdapter<CommentsDomain> added = null;
        try {
            ThinkFigureSaidActivity figures = openPictureSet("13900000020");
            assertEquals("0", WebViewDataManager.INSTANCE.getCommentCount("40003"));

            // the comment button: the third button of the plus menu
            figures.findViewById(R.id.flow_button).performClick();
            ViewGroup content = (ViewGroup) figures.findViewById(android.R.id.content);
            ((ViewGroup) content.getChildAt(content.getChildCount() - 2)).getChildAt(0).performClick();
            ShadowActivity.IntentForResult started = shadowOf(figures).getNextStartedActivityForResult();
            assertEquals(ArticleCommentActivity.class.getName(), started.intent.getComponent().getClassName());
            ArticleCommentActivity comments = open(ArticleCommentActivity.class, started.intent);
            waitFor(VkanTestBase::httpIdle); // the list's answer, with the article's count
            @SuppressWarnings("unchecked")
            VBaseRecycleAdapter<CommentsDomain> rows = (VBaseRecycleAdapter<CommentsDomain>)
                    ((RecyclerView) comments.findViewById(R.id.recycler_view)).getAdapter();
            added = rows;
            ThinkJobsBase.later();
            comments.findViewById(R.id.tv_comment).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.et_comment)).setText("一图看懂");
            d.findViewById(R.id.tv_publish).performClick();
            waitFor(() -> !rows.getData().isEmpty());
            comments.findViewById(R.id.iv_back).performClick();
            shadowOf(figures).receiveResult(started.intent, shadowOf(comments).getResultCode(),
                    shadowOf(comments).getResultIntent());
            assertEquals("1", WebViewDataManager.INSTANCE.getCommentCount("40003"));
            figures.findViewById(R.id.flow_button).performClick(); // the plus menu shows the count on its badge
            TextView badge = (TextView) content.getChildAt(content.getChildCount() - 2).findViewById(R.id.bv_msgCount);
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertEquals("1", badge.getText().toString());
        } finally {
            for (CommentsDomain c : added == null ? new ArrayList<CommentsDomain>() : added.getData()) {
                // the server keeps the comment (the article had none) for the later tests
                RxUtil.createApi(DeleteCommentApi.class)
                        .delComment(RelConfig.getAction(Method.GET, RelConfig.COMMENT_DELETE).href, c.id).blockingFirst();
            }
        }
    }

    /** Article 40003's picture set, one picture, as the reader's column page opens it through the page bridge. */
    private ThinkFigureSaidActivity openPictureSet(String phone) throws Exception {
        ThinkActivity reader = openReader(phone);
        ViewPager pager = (ViewPager) reader.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        settle(300);
        WebView column = innerWebView(reader.getWebView());
        String pics = "{\"article_id\":\"40003\",\"index\":0,\"list\":["
                + "{\"imageSRC\":\"" + server.url() + "img/fig40003_1.png\",\"info\":\"图一\"}]}";
        Object bridge = shadowOf(column).getJavascriptInterface("control");
        bridge.getClass().getMethod("call", String.class, String.class).invoke(bridge, "showPhotoArticleNew", pics);
        settle(300);
        Intent intent = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(ThinkFigureSaidActivity.class.getName(), intent.getComponent().getClassName());
        return open(ThinkFigureSaidActivity.class, intent);
    }

    /** The comment screen's delete call (V20/ArticleComment/delComment). */
    interface DeleteCommentApi {
        @GET
        Observable<ResultDomain<Object>> delComment(@Url String url, @Query("id") String id);
    }

    /** A downloaded day whose two adjacent columns are videos opens with both of them left out. */
    @Test
    public void aDownloadedDayLeavesOutItsAdjacentVideoColumns() throws Exception {
        MainTabActivity main = loginAndOpenTabs("13900000017");
        ThinkFragment fragment = thinkFragment(main);
        ThinkDataEntity day = feed(fragment).getData().get(0);
        String colour = "\"color_start\":\"#336699\",\"color_end\":\"#6699CC\"";
        String cols = "[{\"column_name\":\"要闻\",\"url\":\"col1.html\",\"is_video\":0," + colour + "},"
                + "{\"column_name\":\"视频一\",\"video\":\"v1.mp4\",\"is_video\":1," + colour + "},"
                + "{\"column_name\":\"视频二\",\"video\":\"v2.mp4\",\"is_video\":1," + colour + "},"
                + "{\"column_name\":\"观点\",\"url\":\"col4.html\",\"is_video\":0," + colour + "}]";
        String json = GsonUtils.toJson(day);
        // the day's unpacked package: its folder with the mapping file, and the json with its columns
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "zk" + day.id);
        folder.mkdirs();
        Files.write(new File(folder, "mapping.txt").toPath(), "{}".getBytes("UTF-8"));
        DownloadRecord record = new DownloadRecord();
        record.setThink_id(day.id);
        record.setSave_date(day.day);
        record.setZipFolder(folder.getAbsolutePath());
        record.setJsonData(json.substring(0, json.length() - 1) + ",\"column_list\":" + cols + "}");
        DownloadRecordHelper.insertRecord(record, 9995);
        try {
            ThinkActivity reader = open(ThinkActivity.class, openDay(fragment, 0));
            waitFor(() -> ThinkJobsBase.dayShown(reader));
            ViewPager pager = (ViewPager) reader.findViewById(R.id.view_pager);
            assertEquals(2, pager.getAdapter().getCount());
        } finally {
            DownloadRecordHelper.delete(record);
        }
    }
}
