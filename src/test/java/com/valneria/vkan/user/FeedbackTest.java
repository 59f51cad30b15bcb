/*
 * Tests the help and feedback screen, HelpAndAdviceActivity, by sending to its chat list. An empty
 * send must raise a toast. A text message must clear the input and add a row that has no picture.
 * A camera photo, written to the path CropUtils computes and then answered with RESULT_OK, must
 * make a row show its image. showsAPicture forces a layout of the RecyclerView so that its row
 * views exist, and the title's right button must open the help article.
 */
package com.valneria.vkan.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.CropUtils;
import com.valneria.vkan.ui.activitys.article.ArticleDetailActivity;
import com.valneria.vkan.ui.activitys.profile.setting.HelpAndAdviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help and feedback chat: a text, a picture, the help article. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends UserTestSupport {

    /**
     * A RecyclerView creates row views only during layout, so the list is measured and laid out at
     * an exact 1080 by 5000 first; rows that fall below that height are not inspected.
     */
    private static boolean showsAPicture(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View image = list.getChildAt(i).findViewById(R.id.iv_advice_image);
            if (image != null && image.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sendTextAndPictureAndReadTheHelpArticle() throws Exception {
        login("13800000051");
        HelpAndAdviceActivity a = Robolectric.buildActivity(HelpAndAdviceActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        // The list must hold at least one item before the test records the count it compares
        // against later.
        waitFor(() -> list.getAdapter().getItemCount() >= 1);
        int before = list.getAdapter().getItemCount();
        assertTrue(before >= 1);

        a.findViewById(R.id.tv_send).performClick();
        waitFor(() -> "不能发送空消息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());

        EditText message = (EditText) a.findViewById(R.id.et_message);
        message.setText("夜间模式下字太暗");
        a.findViewById(R.id.tv_send).performClick();
        // The send is done only when the list has grown and the input is empty, so both conditions
        // must hold together.
        waitFor(() -> list.getAdapter().getItemCount() > before && message.getText().length() == 0);
        assertEquals("", message.getText().toString());
        assertTrue(list.getAdapter().getItemCount() > before);
        // A text-only message must not make any row's image visible.
        assertFalse(showsAPicture(list));

        // A picture from the camera: the app names the file, the camera writes it.
        a.findViewById(R.id.iv_choose_img).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        // This is the same path the app derives through CropUtils, so the app's result handler
        // finds the file that the test writes here.
        File photo = new File(CropUtils.getPath(a, CropUtils.getUri()));
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries a null intent, as a camera that was given an output location can
        // return, so the app must read the picture from the file.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> showsAPicture(list));
        assertTrue(showsAPicture(list));

        a.getTitleView().findViewById(R.id.tv_right).performClick();
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), help.getComponent().getClassName());
        // The help article is identified only by the extras' text holding the id 251103; the
        // extra's key is not checked.
        assertTrue(help.getExtras().toString().contains("251103"));
    }
}
