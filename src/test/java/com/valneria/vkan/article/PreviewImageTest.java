package com.valneria.vkan.article;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.domain.JsImageDomain;
import com.valneria.vkan.ui.activitys.PreviewImageViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** G12 preview an article's images full-screen. */
@RunWith(RobolectricTestRunner.class)
public class PreviewImageTest extends ArticleJobsBase {

    @Test
    public void previewsImagesFullScreen() {
        String base = System.getProperty("vkan.server").replace("index.php/", "");
        JsImageDomain images = new JsImageDomain();
        images.list = new ArrayList<>(Arrays.asList(base + "img/a70003.png", base + "img/a70004.png"));
        images.index = "1";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewImageViewActivity.start(host, images, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PreviewImageViewActivity a = Robolectric.buildActivity(PreviewImageViewActivity.class, intent).setup().get();
        settle(4000);
        assertEquals("2/2", ((TextView) a.findViewById(R.id.tv_index)).getText().toString());
        // Saving (tv_save) is not checked here: it needs Picasso's load callback, which does not
        // arrive under Robolectric in this build (see the G12 note in the report).
    }
}
