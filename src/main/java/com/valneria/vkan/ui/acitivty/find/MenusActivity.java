/*
 * Builds the whole publish menu in code: a full-screen frame that closes the activity when tapped,
 * holding a row of three equal-width text entries near the bottom. Each entry opens the activity
 * at the same index in TARGETS and then finishes this one. Each entry starts its own rise
 * animation as soon as it is created.
 */
package com.valneria.vkan.ui.acitivty.find;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.ui.acitivty.article.ArticleFoundActivity;
import com.valneria.vkan.ui.acitivty.home.CreateTopicActivity;
import com.valneria.vkan.ui.acitivty.vkan.CreateVkanActivity;
import com.valneria.vkan.ui.activitys.find.KickBackAnimator;

/**
 * The publish menu the main tab's centre button opens over the blurred screen: collect an article,
 * create a vkan or create a topic. The entries rise from below; a tap outside them closes the menu.
 */
public class MenusActivity extends Activity {

    /**
     * TITLES and TARGETS are paired by index, so the two arrays must keep the same length and
     * order.
     */
    private static final String[] TITLES = {"收录文章", "创建微刊", "创建专题"};
    private static final Class<?>[] TARGETS = {ArticleFoundActivity.class, CreateVkanActivity.class,
            CreateTopicActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entries have their own click listeners, so only taps outside them reach this
                // handler.
                finish();
            }
        });
        LinearLayout menu = new LinearLayout(this);
        menu.setOrientation(LinearLayout.HORIZONTAL);
        // This is 24 dp in pixels. It serves as the entry padding and, times three, as the menu's
        // bottom margin: at density 3.0 that is 72 px of padding and a 216 px margin.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        for (int i = 0; i < TITLES.length; i++) {
            // Held in a final local so each click listener keeps its own entry's target.
            final Class<?> target = TARGETS[i];
            TextView item = new TextView(this);
            item.setText(TITLES[i]);
            item.setTextColor(Color.BLACK);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad / 2, pad, pad / 2, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MenusActivity.this, target));
                    finish();
                }
            });
            // Zero width with weight 1 gives each of the three entries an equal third of the row.
            menu.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            rise(item, i);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.bottomMargin = pad * 3;
        root.addView(menu, lp);
        setContentView(root);
    }

    /**
     * Each entry rises from 600 px below in 500 ms, a little after the one before it.
     */
    private void rise(View item, int index) {
        // The entry starts 600 px below its place and ends at 0. The KickBackAnimator set below as
        // the evaluator computes the values in between.
        ValueAnimator anim = ObjectAnimator.ofFloat(item, "translationY", 600, 0);
        anim.setDuration(500);
        // Entries 0, 1 and 2 start after 0, 50 and 100 ms.
        anim.setStartDelay(index * 50L);
        KickBackAnimator kickAnimator = new KickBackAnimator();
        kickAnimator.setDuration(500);
        anim.setEvaluator(kickAnimator);
        anim.start();
    }
}
