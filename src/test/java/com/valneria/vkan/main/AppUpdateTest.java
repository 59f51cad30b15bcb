/*
 * These tests exercise the update dialog (ApkUpdateDialog) that the main tabs show once the
 * start's update check answers. Each test has the server offer an update once, reports external
 * storage as mounted with space registered, starts the main screen as a visitor and waits for the
 * dialog. The test itself then does the system download service's work through
 * ShadowDownloadManager. It finds the enqueued request with a query cursor, then either fetches
 * the URL into the requested destination and sets the sizes and a success status, sets a failed
 * status, or removes the download. Last, it checks how the dialog reacts. Storage setup must
 * happen before the start, since the check runs during it.
 */
package com.valneria.vkan.main;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.mvp.ui.dialog.ApkUpdateDialog;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadow.api.Shadow.extract;

/**
 * Each test starts a fresh Robolectric sandbox, but the server helper from the base class lasts
 * across them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest extends MainTestBase {

    /**
     * The start's update check finds version 7.2, the dialog shows it, "update now" hands the offered file to
     * the system's download manager; once it has fetched the file the dialog closes.
     */
    @Test
    public void updateDialogDownloadsTheOfferedPackage() throws Exception {
        // The returned URL is what the enqueued download request must name.
        String url = server.offerUpdateOnce();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks for the external storage path, 50000 of them free and available,
        // so the storage reads as having room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        MainTabActivity main = startMainAsVisitor();
        // The update check answers asynchronously, so the dialog appears only after some looper
        // time.
        waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        assertEquals("7.2", ((TextView) dialog.findViewById(R.id.txt_var_name)).getText().toString());
        assertEquals("1. 新闻王者支持搜索\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.txt_content)).getText().toString());

        dialog.findViewById(R.id.txt_sure).performClick();
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager sdm = extract(dm);
        // Exactly one request: one tap enqueues one download.
        assertEquals(1, sdm.getRequestCount());
        Cursor c = dm.query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        // The cursor's id column is the key the shadow uses to hand back the enqueued request.
        DownloadManager.Request request = sdm.getRequest(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
        c.close();
        ShadowDownloadManager.ShadowRequest sr = extract(request);
        assertEquals(url, sr.getUri().toString());

        // The system's download service: fetch the file to the destination the dialog asked for.
        File dest = new File(sr.getDestination().getPath());
        // The bytes really come from the server, so the destination ends up holding what was
        // offered.
        long size = fetch(sr.getUri().toString(), dest);
        sr.setTotalSize(size);
        // Bytes so far equal to the total size mark the download as complete, e.g. 31 of 31.
        sr.setBytesSoFar(size);
        // The status change is what the dialog's download watcher sees; the dialog closes only
        // after this.
        sr.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertEquals("stand-in package of version 7.2", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * "后台下载" hides the dialog while the download goes on; once the file is in, the installer opens.
     */
    @Test
    public void backgroundDownloadOpensTheInstallerWhenDone() throws Exception {
        server.offerUpdateOnce();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        MainTabActivity main = startMainAsVisitor();
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        apk.addDataType("application/vnd.android.package-archive");
        // The package manager gets an activity that handles VIEW with the APK MIME type, so an
        // install intent resolves to a handler.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(installer, apk);
        waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        dialog.findViewById(R.id.txt_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();  // the tap's debounce lets the next tap through
        dialog.findViewById(R.id.txt_backstage).performClick();
        // The tap hides the dialog at once, while the download goes on.
        assertFalse(dialog.isShowing());

        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = dm.query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        DownloadManager.Request request = ((ShadowDownloadManager) extract(dm)).getRequest(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
        c.close();
        ShadowDownloadManager.ShadowRequest sr = extract(request);
        // Same fetch as in the first test, but with the dialog already hidden.
        long size = fetch(sr.getUri().toString(), new File(sr.getDestination().getPath()));
        sr.setTotalSize(size);
        sr.setBytesSoFar(size);
        sr.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Peek leaves the intent queued, so the next line can read it again.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).peekNextStartedActivity();
        // The message shows the started intent, or null, when the check fails.
        assertTrue(String.valueOf(started), started != null && Intent.ACTION_VIEW.equals(started.getAction())
                && "application/vnd.android.package-archive".equals(started.getType()));
    }

    /**
     * A download that fails (the download service gives up, as on a network error) ends the progress: the dialog
     * shows its buttons again, and "update now" hands the file to the download manager anew.
     */
    @Test
    public void failedDownloadGivesTheButtonsBack() throws Exception {
        server.offerUpdateOnce();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        MainTabActivity main = startMainAsVisitor();
        waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        dialog.findViewById(R.id.txt_sure).performClick();
        // Once the download starts, its progress replaces the buttons.
        assertEquals(View.GONE, dialog.findViewById(R.id.ly_button).getVisibility());

        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager sdm = extract(dm);
        Cursor c = dm.query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        ShadowDownloadManager.ShadowRequest sr = extract(sdm.getRequest(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID))));
        c.close();
        // A failed status ends the progress just as a network error would in the download service.
        sr.setStatus(DownloadManager.STATUS_FAILED);
        waitFor(() -> dialog.findViewById(R.id.ly_button).getVisibility() == View.VISIBLE);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ly_button).getVisibility());
        // The progress bar is hidden again along with the buttons' return.
        assertEquals(View.GONE, dialog.findViewById(R.id.pb_loading).getVisibility());

        dialog.findViewById(R.id.txt_sure).performClick();
        // The shadow keeps the failed request, so the new tap makes the count 2.
        assertEquals(2, sdm.getRequestCount());
    }

    /**
     * A download the user removes from the notification while the dialog shows its progress: the dialog shows
     * its buttons again.
     */
    @Test
    public void downloadRemovedFromTheNotificationGivesTheButtonsBack() throws Exception {
        server.offerUpdateOnce();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        MainTabActivity main = startMainAsVisitor();
        waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        dialog.findViewById(R.id.txt_sure).performClick();

        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = dm.query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        c.close();
        // remove returns the number of downloads removed; 1 means the download just enqueued is
        // gone.
        assertEquals(1, dm.remove(id));
        waitFor(() -> dialog.findViewById(R.id.ly_button).getVisibility() == View.VISIBLE);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ly_button).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.pb_loading).getVisibility());
    }

    /** The update dialog the start's update check shows, once its answer has come. */
    private static Dialog updateDialog() {
        // Walks the shown dialogs and returns the first ApkUpdateDialog, or null while the check's
        // answer is still pending.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ApkUpdateDialog) {
                return d;
            }
        }
        return null;
    }

    /**
     * Copies the URL's body into dest in chunks of up to 4096 bytes and returns the byte count.
     * For example, a 10000-byte body is read as 4096, 4096 and 1808 bytes, giving 10000. Parent
     * directories are created first because the destination folder may not exist yet.
     */
    private static long fetch(String url, File dest) throws Exception {
        dest.getParentFile().mkdirs();
        long n = 0;
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(dest)) {
            byte[] b = new byte[4096];
            // read returns -1 at end of stream, which stops the loop; each chunk's count is added
            // after it is written.
            for (int r; (r = in.read(b)) > 0; n += r) {
                out.write(b, 0, r);
            }
        }
        return n;
    }
}
