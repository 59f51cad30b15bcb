/*
 * Robolectric tests for the think-tank reading screens: the subscription page, the native article
 * page with its font, share, record and comment actions, and recording from the magazine picker
 * before the page data arrives. Most steps drive the app's "control" JavaScript bridge through js,
 * which finds the bridge on the shadow WebView and calls the bridge method with the matching name
 * and argument count. webIn finds the WebView inside a screen's decor view. pageData reads the
 * article page's HTML from its URL and extracts the string the page's script would pass to
 * ObjcCallback, so a test can hand that data to the bridge itself.
 */
package com.valneria.vkan.think;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.share.ShareDialog;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.ui.activitys.think.ThinkActivity;
import com.valneria.vkan.ui.activitys.think.ThinkArticleActivity;
import com.valneria.vkan.ui.activitys.think.ThinkPlayActivity;
import com.valneria.vkan.ui.activitys.think.ThinkSubscribeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share, add to my magazine, the subscription page and its audio, the native article page. */
@RunWith(RobolectricTestRunner.class)
public class ThinkReadingTest extends ThinkJobsBase {

    /** Calls the app's JS bridge "control" of a WebView the way the page's script does. */
    static void js(WebView web, String method, String... args) throws Exception {
        // The object registered under the name "control" on this WebView; the assert fails at once
        // when the screen never added that interface.
        Object bridge = shadowOf(web).getJavascriptInterface("control");
        assertNotNull("bridge control", bridge);
        // getMethods lists only public methods, inherited ones included, and the first match on
        // both name and parameter count wins. Every argument is a String, so a matching method
        // with other parameter types would make invoke throw.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                // The cast to Object[] spreads the strings over the method's parameters instead of
                // passing the array as one argument.
                m.invoke(bridge, (Object[]) args);
                // The bridge's effects reach the UI through settle before the helper returns, so
                // the caller can assert on them directly.
                settle(300);
                return;
            }
        }
        // Reached only when no public method matched both the name and the number of arguments.
        throw new AssertionError("no bridge method " + method);
    }

    /**
     * Depth-first search in child order. It returns the root itself when that is a WebView, the
     * first WebView found below it, or null when there is none.
     */
    static WebView webIn(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView w = webIn(((ViewGroup) root).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** The argument the server's article page passes to control.ObjcCallback from its getData(). */
    static String pageData(String url) throws Exception {
        // The "\A" delimiter makes next() return the whole stream as a single token.
        // Try-with-resources closes both the scanner and the stream.
        try (InputStream in = new URL(url).openStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            String html = sc.next();
            int i = html.indexOf("ObjcCallback('") + "ObjcCallback('".length();
            // The argument runs up to the first "');}}" after the opening quote. The JavaScript
            // escapes are then undone, so it\'s becomes it's and a doubled backslash becomes one.
            return html.substring(i, html.indexOf("');}}", i)).replace("\\'", "'").replace("\\\\", "\\");
        }
    }

    @Test
    public void subscriptionPageOpensItsArticleAndAudio() throws Exception {
        login("13800000001");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ThinkSubscribeActivity.startActivity(host, "2024-05-06");
        ThinkSubscribeActivity page = follow(host, ThinkSubscribeActivity.class);
        WebView web = webIn(page.getWindow().getDecorView());
        // The page URL carries the day as its query, and the load has to send a non-empty Token
        // header once the user is signed in.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("v20/ThinkTank/detailNew?day=2024-05-06"));
        assertFalse(shadowOf(web).getLastAdditionalHttpHeaders().get("Token").isEmpty());

        // The page's showSource call sets the native title bar, so the title shows exactly the
        // string passed in.
        js(web, "showSource", "智库 2024-05-06");
        assertEquals("智库 2024-05-06", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        later();
        js(web, "articleDetail", "40001");
        ThinkArticleActivity article = follow(page, ThinkArticleActivity.class);
        assertTrue(shadowOf(webIn(article.getWindow().getDecorView())).getLastLoadedUrl().endsWith("articleDetail?id=40001"));

        String audio = System.getProperty("vkan.server") + "files/zk_3006.mp3";
        // The shadow media player only plays sources registered with MediaInfo: here a 60000 ms
        // duration and no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        js(web, "play", audio);
        // The condition waits for the play button to become enabled, which it checks again just
        // below.
        ThinkPlayActivity play = follow(page, ThinkPlayActivity.class, p -> p.findViewById(R.id.tv_play).isEnabled());
        assertEquals(audio, ((TextView) play.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(play.findViewById(R.id.tv_play).isEnabled());
    }

    @Test
    public void nativeArticleFontSizeShareAndRecord() throws Exception {
        login("13800000001");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ThinkArticleActivity.startActivity(host, "40002");
        ThinkArticleActivity a = follow(host, ThinkArticleActivity.class);
        WebView web = webIn(a.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        // Hands the page data to ObjcCallback just as the page's getData() would, so the native
        // actions have the article's details.
        js(web, "ObjcCallback", pageData(url));

        // font size: the dialog's bar saves the level and sets the page's zoom
        later();
        a.findViewById(R.id.rl_setFont).performClick();
        Dialog font = ShadowDialog.getLatestDialog();
        assertTrue(font.isShowing());
        com.valneria.vkan.ui.view.RangeBar bar = (com.valneria.vkan.ui.view.RangeBar) font.findViewById(R.id.rangeBar);
        // The bar gets a fixed 1000 by 60 size and a layout so that touch coordinates map onto its
        // levels.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 60);
        // A down and an up at x 995, next to the right end, pick the top level. The assertions
        // expect text zoom 130 and level 3 saved under "think_text_zoom", whose read default is 1.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 995, 30, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 995, 30, 0));
        assertEquals(130, web.getSettings().getTextZoom());
        assertEquals(3, SharePresHelper.getSharedPreferences(RuntimeEnvironment.getApplication(), "think_text_zoom", 1));
        font.dismiss();

        // share: the four platforms; the stand-in finds no client
        later();
        a.findViewById(R.id.rl_payTour).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        String platforms = texts(share.getWindow().getDecorView());
        // The share dialog's text has to name the Weibo and Moments platforms.
        assertTrue(platforms, platforms.contains("微博") && platforms.contains("朋友圈"));

        // record into my magazine (the user has one: straight in)
        later();
        a.findViewById(R.id.rl_record).performClick();
        // Recording needs no picker here, because this user already has a collecting magazine; the
        // success toast is the signal.
        waitFor(() -> "文章收录成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("文章收录成功~", ShadowToast.getTextOfLatestToast());

        // comment
        later();
        a.findViewById(R.id.rl_comment).performClick();
        // The comment screen is started for a result, so its intent is read from the activity's
        // started-for-result queue.
        Intent comment = shadowOf(a).getNextStartedActivityForResult().intent;
        assertTrue(comment.getComponent().getClassName().endsWith("ArticleCommentActivity"));
    }

    @Test
    public void recordFromThePickerBeforeThePageDataCame() {
        // 陈默 makes his first magazine; his signed-in data still names no collecting magazine, so
        // recording asks in which one
        login("13800000003");
        HashMap<String, String> params = new HashMap<>();
        params.put("title", "我的收藏");
        params.put("img_id", "1");
        // A one-slot array lets the anonymous callback store its outcome. It stays null until
        // either callback runs, so waitFor ends on success and on failure alike.
        String[] made = {null};
        HttpService.doHttp(HttpResultDomain.class, RelConfig.getAction(com.valneria.vkan.config.Method.POST, "Api/Magazine/addWk"),
                params, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        made[0] = ((HttpResultDomain) result).info;
                    }

                    @Override
                    public void onFail(String err) {
                        // The error text is stored too, so a failure shows up in the assertEquals
                        // message instead of as a wait that never ends.
                        made[0] = err;
                    }
                });
        waitFor(() -> made[0] != null);
        assertEquals("创建成功", made[0]);

        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ThinkArticleActivity.startActivity(host, "40002");
        ThinkArticleActivity a = follow(host, ThinkArticleActivity.class);
        // the page's script has not handed over its data (no ObjcCallback): the picker still records
        a.findViewById(R.id.rl_record).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView list = picker.findViewById(R.id.recycler_view);
        // The picker should list exactly one magazine: the one just created.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        picker.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "文章收录成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("文章收录成功~", ShadowToast.getTextOfLatestToast());
        // Confirming both records the article and closes the picker.
        assertFalse(picker.isShowing());
    }
}
