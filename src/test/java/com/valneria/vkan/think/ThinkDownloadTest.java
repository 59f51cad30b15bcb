package com.valneria.vkan.think;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.valneria.vkan.R;
import com.valneria.vkan.web.PageOpener;
import com.valneria.vkan.config.PathConfig;
import com.valneria.vkan.domain.thinktank.ThinkDataEntity;
import com.valneria.vkan.db.DownloadRecordHelper;
import com.valneria.vkan.db.entity.DownloadRecord;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;
import com.valneria.vkan.ui.activitys.think.ThinkActivity;
import com.valneria.vkan.ui.activitys.think.ThinkFragment;
import com.valneria.vkan.ui.activitys.think.download.ThinkDownloadActivity;
import com.valneria.vkan.ui.activitys.think.download.ThinkDownloadCalendarActivity;
import com.valneria.vkan.ui.adapter.DownloadDayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job C2/C7 downloads: a server page opens the download list, two days download, unpack and are read offline. */
@RunWith(RobolectricTestRunner.class)
public class ThinkDownloadTest extends ThinkJobsBase {

    static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    @Test
    public void twoDaysDownloadUnpackAndAreListedAsDownloaded() throws Exception {
        login("13800000003");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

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
        settle(800);

        // the calendar opens on the newest month; two days are tapped
        ViewPager pager = (ViewPager) calendar.findViewById(R.id.viewpager);
        layOut(calendar.getWindow().getDecorView());
        assertTrue(pager.getHeight() > 0);
        GridView grid = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView g = (GridView) pager.getChildAt(i).findViewById(R.id.mDownloadView);
            if (((DownloadDayAdapter) g.getAdapter()).downloads.get(0).day.startsWith("2024-05")) {
                grid = g;
            }
        }
        assertNotNull(grid);
        for (int pos : new int[]{0, 5}) { // 2024-05-01 and 2024-05-06, the free days
            grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, 0);
        }
        for (int i = 0; i < 100 && !(finished("3001") && finished("3006")); i++) {
            settle(100);
        }
        calendar.findViewById(R.id.tv_confirm).performClick();
        shadowOf(list).receiveResult(calendar.getIntent(), 0, null);

        // back on the list both rows unpack and show finished
        for (int i = 0; i < 100 && !(unpacked("3001") && unpacked("3006")); i++) {
            settle(100);
        }
        settle(300);
        layOut(list.getWindow().getDecorView());
        String shown = texts(rows);
        assertTrue(shown, shown.contains("2024-05-06期") && shown.contains("2024-05-01期") && !shown.contains("正在解压"));

        // the think tab's 已下载 type lists them; a tap opens the day from its unpacked files
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        settle(1500);
        ThinkFragment think = ThinkTest.thinkFragment(main);
        ThinkTest.switchFeed(think, 2);
        List<ThinkDataEntity> listed = ThinkTest.feed(think).getData();
        int at = -1;
        for (int i = 0; i < listed.size(); i++) {
            at = "3006".equals(listed.get(i).id) ? i : at;
        }
        assertTrue(at >= 0 && listed.stream().anyMatch(d -> "3001".equals(d.id)));
        ThinkActivity reader = Robolectric.buildActivity(ThinkActivity.class, ThinkTest.openDay(think, at)).setup().get();
        settle(1500);
        String url = shadowOf(ThinkReadingTest.webIn(reader.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://" + PathConfig.DOWNLOAD + "/zk_3006/column_"));
        assertTrue(url, new File(android.net.Uri.parse(url).getPath()).isFile());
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
