package com.valneria.vkan.article;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.web.PageOpener;
import com.valneria.vkan.ui.activitys.contribute.ContributeArticleActivity;
import com.valneria.vkan.ui.activitys.contribute.domain.ArticleListDomain;
import com.valneria.vkan.ui.adapter.ContributeArticleAdapter;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Q: contributing one of my articles to a column, the screen opened by a server page (control.callActivity). */
@RunWith(RobolectricTestRunner.class)
public class ContributeTest extends ArticleJobsBase {

    /** A server page opens the contribute screen at step 1. */
    private static ContributeArticleActivity openFromPage() {
        return PageOpener.open(ContributeArticleActivity.class, "type", "int", "1");
    }

    /** The step's screen once it shows; steps 1 and 2 once their list's answer has come. */
    private static View step(ContributeArticleActivity a, int step) {
        waitFor(() -> shown(a, step) != null);
        return shown(a, step);
    }

    private static View shown(ContributeArticleActivity a, int step) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(String.valueOf(step));
        View v = f == null ? null : f.getView();
        if (v == null || step == 3) {
            return v;
        }
        RecyclerView list = listIn(v);
        return ((BaseQuickAdapter<?>) list.getAdapter()).getData().isEmpty() ? null : v;
    }

    /** The step's list (step 2 builds its own, with no id), laid out for its rows. */
    private static RecyclerView laidOut(View step) {
        RecyclerView list = listIn(step);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static RecyclerView listIn(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = listIn(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Step 1 my first article, step 2 the first column, step 3 confirm; returns the article's title. */
    private static String contribute(ContributeArticleActivity a) {
        View step1 = step(a, 1);
        RecyclerView articles = laidOut(step1);
        ArticleListDomain first = ((ContributeArticleAdapter) articles.getAdapter()).getItem(0);
        articles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_icon).performClick();
        TextView next = (TextView) step1.findViewById(R.id.tv_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals("下一步", next.getText().toString());
        next.performClick();

        laidOut(step(a, 2)).findViewHolderForAdapterPosition(0).itemView.performClick();

        View step3 = step(a, 3);
        assertEquals("今日要闻", ((TextView) step3.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(first.title, ((TextView) step3.findViewById(R.id.tv_article_title)).getText().toString());
        int toasts = ShadowToast.shownToastCount();
        step3.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts); // the server's answer is shown
        return first.title;
    }

    @Test
    public void contributesMyArticleToAColumnOnce() {
        login("13800000001");
        ContributeArticleActivity a = openFromPage();
        step(a, 1).findViewById(R.id.tv_next).performClick();
        settle(200);
        assertEquals("您还未选择任何文章", ShadowToast.getTextOfLatestToast());

        contribute(a);
        assertEquals("投稿成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        // the same article to the same column again: the server refuses, the screen stays
        ContributeArticleActivity again = openFromPage();
        contribute(again);
        assertEquals("已投稿过该栏目", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }
}
