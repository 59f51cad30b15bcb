package com.valneria.vkan.think;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.valneria.vkan.R;
import com.valneria.vkan.web.PageOpener;
import com.valneria.vkan.config.PathConfig;
import com.valneria.vkan.domain.find.ImageInfoEntity;
import com.valneria.vkan.domain.thinktank.DownloadEntity;
import com.valneria.vkan.domain.thinktank.ThinkDataEntity;
import com.valneria.vkan.db.DownloadRecordHelper;
import com.valneria.vkan.db.GreenDaoManager;
import com.valneria.vkan.db.entity.DownloadRecord;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;
import com.valneria.vkan.ui.activitys.think.ThinkActivity;
import com.valneria.vkan.ui.activitys.think.ThinkFragment;
import com.valneria.vkan.ui.activitys.think.download.ThinkDownloadActivity;
import com.valneria.vkan.ui.activitys.think.download.ThinkDownloadCalendarActivity;
import com.valneria.vkan.ui.adapter.DownloadDayAdapter;
import com.valneria.vkan.ui.widgets.rxdownload.RxDownload;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads: a server page opens the download list, two days download, unpack and are read offline. */
@RunWith(RobolectricTestRunner.class)
public class ThinkDownloadTest extends ThinkJobsBase {

    static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * A test leaves no downloads to the next: the database and the downloader (whose status this test's
     * rows still follow) outlive a test in the sandbox, so the next start of the app makes them anew.
     */
    @After
    public void forgetDownloads() throws Exception {
        for (Class<?> c : new Class<?>[]{GreenDaoManager.class, RxDownload.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void twoDaysDownloadUnpackAndAreListedAsDownloaded() throws Exception {
        login("13800000003");
        onWifi();

        // a server page opens the download list through the bridge
        ThinkDownloadActivity list = PageOpener.open(ThinkDownloadActivity.class);
        settle(1000);

        // no downloads yet: the add row shows beside the empty view and opens the calendar
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        layOut(list.getWindow().getDecorView());
        View add = ((ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        assertTrue(texts(add).contains("添加"));
        add.performClick();
        ThinkDownloadCalendarActivity calendar = Robolectric.buildActivity(ThinkDownloadCalendarActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();

        // the calendar opens on the newest month; two days are tapped
        waitFor(() -> monthGrid(calendar, "2024-05") != null);
        ViewPager pager = (ViewPager) calendar.findViewById(R.id.viewpager);
        assertTrue(pager.getHeight() > 0);
        GridView grid = monthGrid(calendar, "2024-05");
        assertNotNull(grid);
        for (int pos : new int[]{0, 5}) { // 2024-05-01 and 2024-05-06, the free days
            grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, 0);
        }
        waitFor(() -> finished("3001") && finished("3006"));
        calendar.findViewById(R.id.tv_confirm).performClick();
        shadowOf(list).receiveResult(calendar.getIntent(), 0, null);

        // back on the list both rows unpack and show finished
        waitFor(() -> unpacked("3001") && unpacked("3006") && listShowsFinished(list, rows));
        String shown = texts(rows);
        assertTrue(shown, listShowsFinished(list, rows));

        // the think tab's 已下载 type lists them; a tap opens the day from its unpacked files
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ThinkFragment think = ThinkTest.thinkFragment(main);
        waitFor(() -> !ThinkTest.feed(think).getData().isEmpty());
        ThinkTest.switchFeed(think, 2);
        waitFor(() -> ThinkTest.feed(think).getData().stream().anyMatch(d -> "3001".equals(d.id)));
        List<ThinkDataEntity> listed = ThinkTest.feed(think).getData();
        int at = -1;
        for (int i = 0; i < listed.size(); i++) {
            at = "3006".equals(listed.get(i).id) ? i : at;
        }
        assertTrue(at >= 0 && listed.stream().anyMatch(d -> "3001".equals(d.id)));
        ThinkActivity reader = Robolectric.buildActivity(ThinkActivity.class, ThinkTest.openDay(think, at)).setup().get();
        waitFor(() -> ThinkReadingTest.webIn(reader.getWindow().getDecorView()) != null
                && shadowOf(ThinkReadingTest.webIn(reader.getWindow().getDecorView())).getLastLoadedUrl() != null);
        String url = shadowOf(ThinkReadingTest.webIn(reader.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://" + PathConfig.DOWNLOAD + "/zk_3006/column_"));
        assertTrue(url, new File(android.net.Uri.parse(url).getPath()).isFile());
    }

    /**
     * A day paused earlier is resumed with a tap on its row while both download threads are taken, so it waits
     * for its turn; paused and tapped again before its turn comes, then deleted from the list and picked again in
     * the calendar, it is fetched once, into the new record, and unpacked and finished on the list, where its
     * result reaches the row on the main thread.
     */
    @Test
    public void aPausedDayResumedFromTheListFinishesThere() throws Exception {
        login("13800000003");
        onWifi();
        ThinkDownloadActivity list = openListWithPausedDay();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        assertTrue(rowTexts(list, rows, 1).contains("已暂停"));

        // the threads that change the list's rows
        List<Thread> changedOn = new CopyOnWriteArrayList<>();
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changedOn.add(Thread.currentThread());
            }
        });
        AtomicInteger fetched = new AtomicInteger();
        // other work holds the downloader's two threads (App.maxThread); drained runs once what was queued has run
        Method threads = RxDownload.class.getDeclaredMethod("scheduler");
        threads.setAccessible(true);
        Scheduler pool = (Scheduler) threads.invoke(RxDownload.getInstance(list));
        CountDownLatch first = new CountDownLatch(1);
        CountDownLatch second = new CountDownLatch(1);
        CountDownLatch drained = new CountDownLatch(1);
        pool.scheduleDirect(() -> await(first));
        pool.scheduleDirect(() -> await(second));
        // the package arrives once the row shows the transfer going, as a real one takes a while
        CountDownLatch arriving = new CountDownLatch(1);
        Field client = RxDownload.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(RxDownload.getInstance(list), ((OkHttpClient) client.get(RxDownload.getInstance(list))).newBuilder()
                .addInterceptor(chain -> {
                    await(arriving);
                    return chain.proceed(chain.request());
                }).build());
        try {
            tapRow(rows, 1);
            waitFor(() -> rowTexts(list, rows, 1).contains("等待中"));
            assertTrue(rowTexts(list, rows, 1).contains("等待中"));
            tapRow(rows, 1);
            waitFor(() -> rowTexts(list, rows, 1).contains("已暂停"));
            assertTrue(rowTexts(list, rows, 1).contains("已暂停"));
            tapRow(rows, 1);
            waitFor(() -> rowTexts(list, rows, 1).contains("等待中"));
            assertTrue(rowTexts(list, rows, 1).contains("等待中"));

            // still waiting, it is deleted in the list's edit mode (the add row is gone meanwhile) and picked again
            list.findViewById(R.id.tv_edit).performClick();
            waitFor(() -> rowTexts(list, rows, 0).contains("2024-05-01期"));
            tapRow(rows, 0);
            list.findViewById(R.id.tv_delete).performClick();
            list.findViewById(R.id.tv_edit).performClick();
            waitFor(() -> DownloadRecordHelper.queryByThink("3001") == null && rowTexts(list, rows, 0).contains("添加"));
            assertTrue(rowTexts(list, rows, 1).contains("暂无数据"));
            ((ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();
            ThinkDownloadCalendarActivity calendar = Robolectric.buildActivity(ThinkDownloadCalendarActivity.class,
                    shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
            waitFor(() -> monthGrid(calendar, "2024-05") != null);
            GridView grid = monthGrid(calendar, "2024-05");
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            calendar.findViewById(R.id.tv_confirm).performClick();
            shadowOf(list).receiveResult(calendar.getIntent(), 0, null);
            waitFor(() -> rowTexts(list, rows, 1).contains("等待中"));
            assertTrue(rowTexts(list, rows, 1).contains("等待中"));
            // the day's transfers that end complete, and the threads that change the rows, from here on
            RxDownload.getInstance(list).receiveDownloadStatus(server.url() + "files/zk_3001.zip").subscribe(e -> {
                if (e.getFlag() == 9995) {
                    fetched.incrementAndGet();
                }
            });
            changedOn.clear();
            pool.scheduleDirect(drained::countDown);
            first.countDown(); // one thread is free: the day's turn comes, then what was queued after it
            waitFor(() -> rowTexts(list, rows, 1).contains("正在下载"));
            arriving.countDown();
            waitFor(() -> drained.getCount() == 0 && !changedOn.isEmpty() && unpacked("3001") && rowFinished(list, rows, 1));
        } finally {
            first.countDown();
            second.countDown();
            arriving.countDown();
        }
        String shown = rowTexts(list, rows, 1);
        assertTrue(shown, rowFinished(list, rows, 1) && shown.contains("2024-05-01期") && shown.contains("智库 2024-05-01"));
        assertTrue(unpacked("3001"));
        assertFalse(new File(PathConfig.DOWNLOAD, "zk_3001.zip").exists());
        assertEquals(1, fetched.get());
        assertFalse(changedOn.isEmpty());
        for (Thread t : changedOn) {
            assertEquals(Looper.getMainLooper().getThread(), t);
        }
        assertFalse(ShadowLog.getLogsForTag("RxDownload").toString(), ShadowLog.getLogsForTag("RxDownload").stream()
                .anyMatch(l -> l.throwable != null));
    }

    /**
     * A day whose package arrives cut short, resumed from the list: unpacking it fails without an error left
     * unhandled (which ends the app), and its package is kept rather than deleted as if it had been unpacked.
     */
    @Test
    public void aPackageThatFailsToUnpackOnTheListLeavesNoUnhandledError() throws Exception {
        login("13800000003");
        onWifi();
        ThinkDownloadActivity list = openListWithPausedDay();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // the connection drops halfway: the package that arrives holds only its first half
        Field client = RxDownload.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(RxDownload.getInstance(list), ((OkHttpClient) client.get(RxDownload.getInstance(list))).newBuilder()
                .addInterceptor(chain -> {
                    Response whole = chain.proceed(chain.request());
                    byte[] bytes = whole.body().bytes();
                    return whole.newBuilder().body(ResponseBody.create(whole.body().contentType(),
                            Arrays.copyOf(bytes, bytes.length / 2))).build();
                }).build());
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            tapRow(rows, 1);
            waitFor(() -> !unhandled.isEmpty() || ShadowLog.getLogsForTag("RxDownload").stream()
                    .anyMatch(l -> l.throwable != null && "Decompression Failed.".equals(l.throwable.getMessage())));
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        assertTrue(unhandled.toString(), unhandled.isEmpty());
        assertTrue(finished("3001"));
        assertTrue(new File(PathConfig.DOWNLOAD, "zk_3001.zip").isFile());
    }

    /** Saves 2024-05-01 as the calendar saves it, then paused, and opens the list once its row shows 已暂停. */
    ThinkDownloadActivity openListWithPausedDay() {
        DownloadEntity day = new DownloadEntity();
        day.id = "3001";
        day.day = "2024-05-01";
        day.describe = "智库 2024-05-01";
        day.download_url = server.url() + "files/zk_3001.zip";
        day.img_info = new ImageInfoEntity();
        day.img_info.src = server.url() + "img/zk3001.png";
        DownloadRecordHelper.updateRecord(DownloadRecordHelper.insert(day), 9993);

        ThinkDownloadActivity list = PageOpener.open(ThinkDownloadActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        waitFor(() -> rowTexts(list, rows, 1).contains("已暂停"));
        return list;
    }

    static void await(CountDownLatch latch) {
        try {
            latch.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A tap on the list's row at the adapter position, later than a fast double click. */
    static void tapRow(RecyclerView rows, int at) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        rows.findViewHolderForAdapterPosition(at).itemView.performClick();
    }

    /** The row at the adapter position shows a finished day: its description and size, no status or progress. */
    static boolean rowFinished(Activity list, RecyclerView rows, int at) {
        layOut(list.getWindow().getDecorView());
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(at);
        return row != null && row.itemView.findViewById(R.id.layout_finish).getVisibility() == View.VISIBLE
                && row.itemView.findViewById(R.id.frame_status).getVisibility() != View.VISIBLE
                && row.itemView.findViewById(R.id.layout_down).getVisibility() != View.VISIBLE;
    }

    /** The calendar's page of the month ("2024-05"), laid out on a phone's screen; null while its days have not come. */
    static GridView monthGrid(Activity calendar, String month) {
        layOut(calendar.getWindow().getDecorView());
        ViewPager pager = (ViewPager) calendar.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView g = (GridView) pager.getChildAt(i).findViewById(R.id.mDownloadView);
            if (((DownloadDayAdapter) g.getAdapter()).downloads.get(0).day.startsWith(month)) {
                return g;
            }
        }
        return null;
    }

    static boolean listShowsFinished(Activity list, RecyclerView rows) {
        layOut(list.getWindow().getDecorView());
        String shown = texts(rows);
        return shown.contains("2024-05-06期") && shown.contains("2024-05-01期") && !shown.contains("正在解压");
    }

    /** The texts of the list's row at the adapter position, laid out on a phone's screen; empty while there is none. */
    static String rowTexts(Activity list, RecyclerView rows, int at) {
        layOut(list.getWindow().getDecorView());
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(at);
        return row == null ? "" : texts(row.itemView);
    }

    static void onWifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static boolean finished(String thinkId) {
        DownloadRecord r = DownloadRecordHelper.queryByThink(thinkId);
        return r != null && r.getFlag() == 9995;
    }

    /** Finished, unpacked under the download folder, with the day's json read from the package. */
    static boolean unpacked(String thinkId) {
        DownloadRecord r = DownloadRecordHelper.queryByThink(thinkId);
        return finished(thinkId) && r.getJsonData() != null && new File(r.getZipFolder(), "info.txt").isFile();
    }
}
