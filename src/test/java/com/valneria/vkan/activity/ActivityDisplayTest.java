/*
 * Checks the activity page screen, which is opened with a URL extra and an optional title. The
 * title bar shows the title. The screen's web view loads exactly that URL and sends the logged-in
 * user's token in a Token header. Back finishes the screen, and with no title extra the bar stays
 * empty.
 */
package com.valneria.vkan.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.main.MainTestBase;
import com.valneria.vkan.ui.activitys.doings.ActivityDisplayActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.web.PageOpener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activity page screen (ActivityDisplayActivity) that a server page opens through `control.callActivity`. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDisplayTest extends MainTestBase {

    @Test
    public void showsTheActivityPageUnderItsTitle() {
        startMainLoggedIn("13900008803");
        // Built from the same vkan.server property the base class sets, so the URL points at the
        // local test server and can be compared verbatim with what the web view loaded.
        String url = System.getProperty("vkan.server") + "V30/Activity/page?id=901";
        // Extras go as name, type, value triples: the URL under extra_data_vkan and the title,
        // both as String.
        ActivityDisplayActivity a = PageOpener.open(ActivityDisplayActivity.class,
                "extra_data_vkan", "String", url, "title", "String", "读书打卡挑战");
        assertEquals("读书打卡挑战", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // The web view is reached as the first child of viewParent rather than by an id of its
        // own.
        ShadowWebView web = shadowOf((android.webkit.WebView) ((ViewGroup) a.findViewById(R.id.viewParent)).getChildAt(0));
        assertEquals(url, web.getLastLoadedUrl());
        // The header must equal the token the user manager holds after login, so the page request
        // carries the session.
        assertEquals(UserManager.getInstance().getUserToken(), web.getLastAdditionalHttpHeaders().get("Token"));
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());

        // a page that sends no title leaves the title empty
        ActivityDisplayActivity untitled = PageOpener.open(ActivityDisplayActivity.class, "extra_data_vkan", "String", url);
        assertEquals("", ((TextView) untitled.findViewById(R.id.tv_title)).getText().toString());
    }
}
