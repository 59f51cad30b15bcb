/*
 * Drives operation 7 of a web page from start to finish inside Robolectric: the page activity runs
 * the operation, the test taps the camera entry of the picker sheet, writes a small picture where
 * the camera would, answers the camera and then the crop request, and finally reads the JavaScript
 * the page's WebView was asked to run. Each step takes the intent started by the step before, so
 * the order of results must match the order of launches. writePicture makes the files, and webView
 * finds the page's WebView under the decor view.
 */
package com.valneria.vkan.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.CropUtils;
import com.valneria.vkan.base.OperationDomain;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page's operation 7: take a picture, crop it, upload it, hand its id back to the page. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest extends UserTestSupport {

    @Test
    public void pictureIsCroppedUploadedAndItsIdGoesBackToThePage() throws Exception {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebDetailActivity.class);
        page.putExtra("url", System.getProperty("vkan.server") + "v30/User/agreement");
        WebDetailActivity a = Robolectric.buildActivity(WebDetailActivity.class, page).setup().get();
        settle(500);

        // The third argument is the JavaScript callback name; the final assertion expects the
        // result to come back through callJsMethod under that same name.
        a.operation(new OperationDomain(7, "", "onAvatar"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        // The test writes a real JPEG at the path CropUtils derives, because the camera result
        // carries no data: it is delivered with a null intent, so a picture can only be found on
        // disk.
        writePicture(new File(CropUtils.getPath(a, CropUtils.getUri())));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);

        // Answering the camera starts a crop request, and the EXTRA_OUTPUT uri in that intent says
        // where the cropped picture must land.
        Intent crop = shadowOf(a).getNextStartedActivity();
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(output.getPath()));
        // The crop result echoes the same output uri back, and a picture already sits at that
        // path.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        WebView web = webView(a.getWindow().getDecorView());
        // The id comes back only after the upload finishes, so the wait watches the last script
        // the WebView evaluated until it begins with the callback call.
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("callJsMethod('onAvatar'"));

        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The pattern accepts only a non-empty run of digits in quotes:
        // callJsMethod('onAvatar','42') passes, while an empty id or a non-numeric one fails.
        assertTrue(js, js != null && js.matches("callJsMethod\\('onAvatar','\\d+'\\)"));
    }

    /**
     * Encodes an 8 by 8 bitmap as JPEG at quality 90. mkdirs runs first because FileOutputStream
     * throws FileNotFoundException when the parent directory is missing.
     */
    static void writePicture(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Depth-first search that returns the first WebView met in child order, or null when the tree
     * holds none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
