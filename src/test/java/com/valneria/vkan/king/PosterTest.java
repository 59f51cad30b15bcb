/*
 * Opens the invitation poster screen for a logged-in user and checks several things: its title,
 * the two poster cards from the server, the user's name and QR code on the first card, and that
 * back finishes the screen.
 */
package com.valneria.vkan.king;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.main.MainTestBase;
import com.valneria.vkan.mvp.ui.activity.MyPosterActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.web.PageOpener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invitation poster (MyPosterActivity) that a server page opens through `control.callActivity`. */
@RunWith(RobolectricTestRunner.class)
public class PosterTest extends MainTestBase {

    @Test
    public void showsThePostersWithMyNameAndQrCode() {
        startMainLoggedIn("13900008804");
        MyPosterActivity a = PageOpener.open(MyPosterActivity.class);
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null); // the posters' answer, then their QR code
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the next frame lays the cards out
        assertEquals("邀请好友", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(2, pager.getAdapter().getCount()); // the server's two poster images
        // Child 0 of the pager is the first card laid out.
        View card = pager.getChildAt(0);
        assertEquals("我是" + UserManager.getInstance().getUserDomain().nickname,
                ((TextView) card.findViewById(R.id.txt_name)).getText().toString());
        ImageView qr = (ImageView) card.findViewById(R.id.iv_two_code);
        assertNotNull(qr.getDrawable());
        // The QR code must begin below the card's top edge and end within its height. On failure
        // the message prints both bottom and height, for example "812 > 800".
        assertTrue(qr.getBottom() + " > " + card.getHeight(), qr.getTop() > 0 && qr.getBottom() <= card.getHeight());

        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }
}
