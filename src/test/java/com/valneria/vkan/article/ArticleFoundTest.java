package com.valneria.vkan.article;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.activitys.article.ArticleFoundActivity;
import com.valneria.vkan.ui.activitys.article.SelectMagazineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G11 edit my article and move it to another of my magazines. */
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
        settle(1500);
        EditText title = (EditText) found.findViewById(R.id.et_titleContent);
        assertEquals("看懂一份财报", title.getText().toString());

        later();
        found.findViewById(R.id.rl_magazine).performClick();
        Intent pick = shadowOf(found).getNextStartedActivity();
        assertEquals(SelectMagazineActivity.class.getName(), pick.getComponent().getClassName());
        SelectMagazineActivity select = Robolectric.buildActivity(SelectMagazineActivity.class, pick).setup().get();
        RecyclerView list = (RecyclerView) select.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        select.findViewById(R.id.tv_release).performClick();
        shadowOf(found).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("『旅行笔记』", ((TextView) found.findViewById(R.id.tv_magazine)).getText().toString());

        title.setText("");
        found.findViewById(R.id.tv_release).performClick();
        settle(100);
        assertEquals("请先输入文章标题", ShadowToast.getTextOfLatestToast());
        title.setText("看懂一份年报");
        found.findViewById(R.id.tv_release).performClick();
        settle(1500);
        assertTrue(found.isFinishing());
    }
}
