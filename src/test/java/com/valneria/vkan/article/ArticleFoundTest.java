/*
 * Checks the article editor in the three ways it is started. It can open an existing article for
 * editing (action com.cn.edit with extra_article_id), open from a text share found through the
 * package manager, or open with a url extra. In the last case the chosen magazine must survive a
 * stop and restart. chooseSecondMagazine is the shared step: it opens the picker, picks row 1,
 * confirms, and hands the result back, so 『旅行笔记』 then shows. The editor fills its title and
 * magazine from server answers, so each test waits on those texts before acting.
 */
package com.valneria.vkan.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.activitys.article.ArticleDetailActivity;
import com.valneria.vkan.ui.activitys.article.ArticleFoundActivity;
import com.valneria.vkan.ui.activitys.article.SelectMagazineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit my article and move it to another of my magazines; write one from a link another app shares. */
@RunWith(RobolectricTestRunner.class)
public class ArticleFoundTest extends ArticleJobsBase {

    @Test
    public void editsAnArticleAndChoosesItsMagazine() {
        login("13800000002");
        // As ArticleManagerActivity's "编辑" starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleFoundActivity.class);
        intent.setAction("com.cn.edit");
        intent.putExtra("extra_article_id", "70007");
        ArticleFoundActivity found = Robolectric.buildActivity(ArticleFoundActivity.class, intent).setup().get();
        EditText title = (EditText) found.findViewById(R.id.et_titleContent);
        // The title comes from the server's answer, so an empty field means it has not arrived
        // yet.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("看懂一份财报", title.getText().toString());

        chooseSecondMagazine(found);

        title.setText("");
        // With the title cleared, release must stop at the prompt toast.
        found.findViewById(R.id.tv_release).performClick();
        settle(100);
        assertEquals("请先输入文章标题", ShadowToast.getTextOfLatestToast());
        title.setText("看懂一份年报");
        found.findViewById(R.id.tv_release).performClick();
        // The editor finishes only once the save is answered, so the wait ends there.
        waitFor(found::isFinishing);
        assertTrue(found.isFinishing());
    }

    /** From the host's share sheet: a link shared by another app opens the screen, and it saves a new article. */
    @Test
    public void aSharedLinkBecomesANewArticleInTheChosenMagazine() {
        login("13800000002");
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The shared text mixes words and a URL; the link line and the derived title below show
        // that the editor picked out the URL.
        share.putExtra(Intent.EXTRA_TEXT, "值得一读 https://example.com/post/42");
        // the host offers the apps whose manifest takes the share, and starts the one picked
        ActivityInfo target = null;
        // queryIntentActivities goes by the app's manifest, so this fails if the editor no longer
        // declares a filter taking this send intent.
        for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(share, 0)) {
            if (r.activityInfo.name.equals(ArticleFoundActivity.class.getName())) {
                target = r.activityInfo;
            }
        }
        assertNotNull("the share sheet offers the article screen", target);
        // The intent is made explicit for the chosen activity, as a host does after the pick.
        share.setClassName(target.packageName, target.name);
        ArticleFoundActivity found = Robolectric.buildActivity(ArticleFoundActivity.class, share).setup().get();
        // two answers: the link's title, and my magazines (the first of them is shown as chosen)
        waitFor(() -> ((EditText) found.findViewById(R.id.et_titleContent)).getText().length() > 0
                && ((TextView) found.findViewById(R.id.tv_magazine)).getText().toString().startsWith("『"));
        assertEquals("原文链接 : https://example.com/post/42", ((TextView) found.findViewById(R.id.tv_link)).getText().toString());
        assertEquals("来自 example.com 的文章", ((EditText) found.findViewById(R.id.et_titleContent)).getText().toString());

        chooseSecondMagazine(found);
        found.findViewById(R.id.tv_release).performClick();
        waitFor(found::isFinishing);
        assertTrue(found.isFinishing());
        // Saving a new article finishes the editor and starts the article screen with the new id,
        // which is reused below.
        Intent detail = shadowOf(found).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());

        // the new article, opened for editing as the manager does, sits in the chosen magazine
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ArticleFoundActivity.class);
        edit.setAction("com.cn.edit");
        edit.putExtra("extra_article_id", detail.getStringExtra("article_id"));
        ArticleFoundActivity again = Robolectric.buildActivity(ArticleFoundActivity.class, edit).setup().get();
        waitFor(() -> ((EditText) again.findViewById(R.id.et_titleContent)).getText().length() > 0);
        assertEquals("来自 example.com 的文章", ((EditText) again.findViewById(R.id.et_titleContent)).getText().toString());
        // Reopening from the server shows the chosen magazine was saved with the article, not only
        // shown.
        assertEquals("『旅行笔记』", ((TextView) again.findViewById(R.id.tv_magazine)).getText().toString());
    }

    /** Back from the picker the screen restarts and asks for my magazines again: the choice stays. */
    @Test
    public void theChosenMagazineOutlivesTheReloadOnReturnFromThePicker() {
        login("13800000002");
        // Built with only a url extra and no action.
        ActivityController<ArticleFoundActivity> c =
                Robolectric.buildActivity(ArticleFoundActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        ArticleFoundActivity.class).putExtra("url", "https://example.com/post/43")).setup();
        ArticleFoundActivity found = c.get();
        TextView magazine = (TextView) found.findViewById(R.id.tv_magazine);
        waitFor(() -> magazine.getText().toString().startsWith("『"));
        // pause and stop put the editor where it sits while the picker is open.
        c.pause().stop();
        chooseSecondMagazine(found);
        // restart and resume trigger the second request for my magazines, shown by the wait
        // dialog.
        c.restart().resume();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue("the restart asks for my magazines again", wait != null && wait.isShowing());
        waitFor(() -> !wait.isShowing());
        assertTrue(!wait.isShowing());
        // After that reload the picked magazine still shows, not the first one the load would show
        // as chosen.
        assertEquals("『旅行笔记』", magazine.getText().toString());
    }

    /** The magazine row opens the picker; the second of my magazines is picked and confirmed. */
    private static void chooseSecondMagazine(ArticleFoundActivity found) {
        later();
        found.findViewById(R.id.rl_magazine).performClick();
        Intent pick = shadowOf(found).getNextStartedActivity();
        assertEquals(SelectMagazineActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is built from the very intent the editor started, so it gets whatever extras
        // the editor passed.
        SelectMagazineActivity select = Robolectric.buildActivity(SelectMagazineActivity.class, pick).setup().get();
        RecyclerView list = (RecyclerView) select.findViewById(R.id.recycler_view);
        // Without a measure and layout there are no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        select.findViewById(R.id.tv_release).performClick();
        // The picker's result intent is delivered to the editor as the answer to the same request
        // intent, with RESULT_OK.
        shadowOf(found).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("『旅行笔记』", ((TextView) found.findViewById(R.id.tv_magazine)).getText().toString());
    }
}
