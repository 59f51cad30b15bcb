/*
 * Opens the full-screen image preview from a JsImageDomain list, either online or from a
 * downloaded issue's stored files. It checks the position label and saving an image. Each preview
 * is built from the Intent that PreviewImageViewActivity.start gives a plain host Activity.
 */
package com.valneria.vkan.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.FileUtils;
import com.valneria.vkan.domain.JsImageDomain;
import com.valneria.vkan.domain.thinktank.ThinkLocalDomain;
import com.valneria.vkan.ui.activitys.PreviewImageViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Preview an article's images full-screen and save one. */
@RunWith(RobolectricTestRunner.class)
public class PreviewImageTest extends ArticleJobsBase {

    @Test
    public void previewsImagesFullScreenAndSavesOne() {
        // Image URLs are built from the test server's base, with the index.php/ part removed.
        String base = System.getProperty("vkan.server").replace("index.php/", "");
        JsImageDomain images = new JsImageDomain();
        images.list = new ArrayList<>(Arrays.asList(base + "img/a70003.png", base + "img/a70004.png"));
        // index is zero-based: "1" with two images opens the second, so the label reads "2/2".
        images.index = "1";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewImageViewActivity.start(host, images, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PreviewImageViewActivity a = Robolectric.buildActivity(PreviewImageViewActivity.class, intent).setup().get();
        assertEquals("2/2", ((TextView) a.findViewById(R.id.tv_index)).getText().toString());

        // Picasso hands finished loads on in batches, with a 200 ms delayed message on its dispatcher
        // thread; under the paused looper that fires only when the clock moves, so each look moves it.
        ViewGroup pager = (ViewGroup) a.findViewById(R.id.view_pager);
        // Each check moves the clock 300 ms, more than the 200 ms batch delay, so every pass lets
        // a finished load through.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return loaded(pager);
        });
        a.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The save must leave at least one non-empty .jpg in the app's image folder.
        File[] saved = FileUtils.getImageDir().listFiles((dir, name) -> name.endsWith(".jpg"));
        assertTrue(saved != null && saved.length > 0 && saved[0].length() > 0);
    }

    /** A downloaded issue whose second picture has no stored copy: tapping the third opens the third. */
    @Test
    public void offlineIssueOpensTheTappedPictureWhenAnEarlierOneIsNotStored() {
        JsImageDomain images = new JsImageDomain();
        images.list = new ArrayList<>(Arrays.asList("http://h/a.png", "http://h/b.png", "http://h/c.png", "http://h/d.png"));
        // Index 2 is c.png. b.png has no stored copy, so only a, c and d are shown, and c is the
        // second of those three, so the label reads "2/3".
        images.index = "2";
        ThinkLocalDomain local = new ThinkLocalDomain();
        local.path = "/offline";
        local.mapData = new HashMap<>();
        local.mapData.put("http://h/a.png", "a.png");
        local.mapData.put("http://h/c.png", "c.png");
        local.mapData.put("http://h/d.png", "d.png");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewImageViewActivity.start(host, images, local);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PreviewImageViewActivity a = Robolectric.buildActivity(PreviewImageViewActivity.class, intent).setup().get();
        assertEquals("2/3", ((TextView) a.findViewById(R.id.tv_index)).getText().toString());
    }

    /** The pager's pages show their pictures: the screen tags a picture once its load has finished. */
    private static boolean loaded(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The screen sets this tag on the image view once its load has finished.
            if (!"PhotoView".equals(pager.getChildAt(i).findViewById(R.id.iv_image).getTag())) {
                return false;
            }
        }
        // An empty pager does not count as loaded.
        return pager.getChildCount() > 0;
    }
}
