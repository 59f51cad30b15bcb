/*
 * Shows the user's point score and a list of earning tasks on a pull-to-zoom screen. initView
 * builds the zoom header, the content area and a fixed top bar, then loadInitData fetches the task
 * list. Its onNext stores the score, the image source and the tasks in fields and calls setUI.
 * setUI fills in the score text, blurs a downloaded background image into the zoom view and
 * inflates one card per task. Scrolling fades the top bar's white background in as the content
 * moves up, and the downloaded bitmap stays in a field so onDestroy can recycle it.
 */
package com.valneria.vkan.ui.activitys.score;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseActivity;
import com.valneria.vkan.business.html.rx.VCommonSubscribe;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.BitmapUtils;
import com.valneria.vkan.common.uitls.GaussianBlur;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.common.uitls.WeakHandler;
import com.valneria.vkan.common.uitls.ZhuGeUtils;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.ui.activitys.article.ArticleDetailActivity;
import com.valneria.vkan.ui.widgets.pulltozoomview.PullToZoomScrollViewEx;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.http.GET;

public class ScoreDetailActivity extends BaseActivity {
    private ImageView imageView, iv_question, iv_back;
    private PullToZoomScrollViewEx mScrollView;
    private LinearLayout content;
    private RelativeLayout rl_root;
    /**
     * Top bar inflated in initView; the scroll listener sets its background alpha from the scroll
     * offset.
     */
    private View view;
    /**
     * Takes the blur step posted from the loader thread started in setUI.
     */
    private WeakHandler handler = new WeakHandler();
    private List<ScoreDetailDomain.TaskList> task_list;
    /**
     * Written by the loader thread in setUI, read by the posted blur runnable, and recycled in
     * onDestroy.
     */
    private Bitmap bitmap;
    private String score, src;
    private LinearLayout ll_detail;
    private LayoutInflater inflater;

    public static void start(Context context) {
        Intent starter = new Intent(context, ScoreDetailActivity.class);
        context.startActivity(starter);
    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_score, null);
    }

    @Override
    public void initView() {
        mScrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);

        inflater = LayoutInflater.from(this);
        // This must run before the scroll listener below can fire, because the listener divides by
        // imageView's height and imageView is only assigned here.
        loadViewForPullToZoomScrollView(mScrollView);
        setPullToZoomViewLayoutParams(mScrollView);
        mScrollView.scrollView.setOnScrollViewChangedListener(
                new PullToZoomScrollViewEx.OnScrollViewChangedListener() {
                    @Override
                    public void onInternalScrollChanged(int l, int t, int oldL, int oldT) {
                        // Maps the scroll offset onto 0..255 across one image height. For example,
                        // with an image 400 px tall and t = 200, floor(255.0 / 400 * 200) =
                        // floor(127.5) = 127, so the bar is about half opaque.
                        double percent = Math.floor(255.0 / imageView.getMeasuredHeight() * t);
                        int alpy = (int) percent;
                        // Offsets past the image height give values above 255, so the alpha is
                        // clamped to the range that setAlpha accepts.
                        if (alpy < 0) alpy = 0;
                        if (alpy > 255) alpy = 255;
                        if (alpy >= 0 && alpy <= 255) {
                            Drawable background = view.getBackground();
                            // The first call gives the bar a white background so there is a
                            // drawable to fade; later calls only change its alpha.
                            if (background == null) {
                                view.setBackgroundColor(ContextCompat.getColor(ScoreDetailActivity.this, R.color.color_white));
                            }
                            view.getBackground().setAlpha(alpy);
                        }
                    }
                });
        // The bar is added only while rl_root has exactly one child, which keeps a second copy
        // from being stacked on top.
        if (rl_root.getChildCount() == 1) {
            view = LayoutInflater.from(this).inflate(R.layout.activity_score_head, rl_root, false);
            iv_question = (ImageView) view.findViewById(R.id.iv_question);
            iv_back = (ImageView) view.findViewById(R.id.iv_back);
            rl_root.addView(view);
        }
        // If the bar was not inflated above, iv_back and iv_question stay null and initListener
        // skips both listeners.
        initListener();
        loadInitData();
    }

    private void initListener() {
        if (iv_back != null) {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (iv_question != null) {
            iv_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleDetailActivity.startActivity(ScoreDetailActivity.this, "83443");
                }
            });
        }
    }

    /**
     * Builds the three parts the zoom view needs and keeps imageView, content and ll_detail in
     * fields for the scroll listener, setUI and the detail click.
     */
    private void loadViewForPullToZoomScrollView(PullToZoomScrollViewEx scrollView) {
        // 1. Set the header view
        View headView = inflater.inflate(R.layout.head_view, null);

        // 2. Set the zoom view
        View zoomView = inflater.inflate(R.layout.head_zoom_view, mScrollView, false);
        imageView = (ImageView) zoomView.findViewById(R.id.imageView);

        // 3. Set the content view
        View contentView = inflater.inflate(R.layout.activity_score_content_view, null);
        content = (LinearLayout) contentView.findViewById(R.id.ll_score_content);
        ll_detail = (LinearLayout) contentView.findViewById(R.id.ll_detail);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);

        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDetail();
            }
        });
    }

    /**
     * Records an analytics event, then opens the points history list.
     */
    private void toDetail() {
        ZhuGeUtils.setEvent(R.string.score_get, null);
        ScoreGetActivity.start(this);
    }

    private void setPullToZoomViewLayoutParams(PullToZoomScrollViewEx scrollView) {
        // 获取屏幕信息类
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // 设置 Header 的 LayoutParams
        int mScreenWidth = displayMetrics.widthPixels;
        // Gives the header a 16:9 shape at full screen width. For example, width 1080 gives 9 *
        // (1080 / 16.0) = 607.5, which the cast truncates to 607 px.
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
        scrollView.setHeaderLayoutParams(localObject);
    }

    /**
     * Starts with an empty task list. A response whose api_status is not 1 is ignored, so the list
     * stays empty and setUI is never called.
     */
    protected void loadInitData() {
        task_list = new ArrayList<>();
        RxUtil.request(RxUtil.createApi(ScoreDetailApi.class).loadData())
                .subscribe(new VCommonSubscribe<ResultDomain<ScoreDetailDomain.Data>>(this) {
                    @Override
                    public void onNext(ResultDomain<ScoreDetailDomain.Data> dataResultDomain) {
                        if (dataResultDomain.api_status == 1) {
                            // A missing user or img_info drops into the catch, which keeps a score
                            // already read and falls back to "0" only when none was read.
                            String userScore = null;
                            try {
                                userScore = dataResultDomain.data.user.score;
                                score = userScore;
                                src = dataResultDomain.data.user.img_info.src;
                            } catch (Exception e) {
                                score = userScore != null ? userScore : "0";
                                src = "";
                            }
                            task_list = dataResultDomain.data.task_list;
                            setUI();
                        }
                    }
                });
    }

    /**
     * Cards are appended to content without removing earlier ones, and the loop uses inflater and
     * content, which initView sets up.
     */
    protected void setUI() {
        TextView tvScore = (TextView) mScrollView.getPullRootView().findViewById(R.id.tv_score);
        tvScore.setText(score);

        // 加载背景图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decodes the image off the UI thread, bounded by 480 by 800. The result is posted
                // back to handler, and the blur is skipped when bitmap is null.
                bitmap = BitmapUtils.loadImage(src, 480, 800);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            GaussianBlur.with(ScoreDetailActivity.this).put(bitmap, imageView);
                        }
                    }
                });
            }
        }).start();

        if (ListUtils.isEmpty(task_list)) return;
        for (int m = 0; m < task_list.size(); m++) {
            final ScoreDetailDomain.TaskList task = task_list.get(m);
            CardView view = (CardView) inflater.inflate(R.layout.score_task_item, content, false);
            TextView tv_score_valid = (TextView) view.findViewById(R.id.tv_score_valid);
            TextView tv_score_desc = (TextView) view.findViewById(R.id.tv_score_desc);
            TextView tv_score_title = (TextView) view.findViewById(R.id.tv_score_title);
            ImageView tv_task = (ImageView) view.findViewById(R.id.tv_task);
            // The server sends the color without a leading "#", so "ff8800" becomes "#ff8800".
            // Color.parseColor throws on a string it cannot parse.
            view.setCardBackgroundColor(Color.parseColor("#" + task.color));
            if ("1".equals(task.status)) {
                view.setAlpha(0.5f);
                tv_task.setBackgroundResource(R.drawable.iv_task_todo);
                view.setCardElevation(0f);
            } else {
                tv_task.setBackgroundResource(R.drawable.iv_task_nodo);
            }
            if (!TextUtils.isEmpty(task.desc2)) {
                tv_score_desc.setVisibility(View.VISIBLE);
                tv_score_desc.setText(task.desc2);
            } else {
                tv_score_desc.setVisibility(View.GONE);
            }
            tv_score_valid.setText(task.desc1);
            // A task titled "Share" worth 5 shows as "Share  + 5分".
            tv_score_title.setText(task.title + "  + " + task.score + "分");
            content.addView(view);
            // The loop index is copied into a final variable so the click listener can report it,
            // zero-based, as the location in the analytics event.
            final int finalM = m;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<Integer, String> map = new HashMap<>();
                    map.put(R.string.location, finalM + "");
                    ZhuGeUtils.setEvent(R.string.score_position, map);
                    // Opens the task's own URL through MyViewTool.
                    MyViewTool.startActivity(ScoreDetailActivity.this, Uri.parse(task.url));
                }
            });
        }
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the bitmap only once and clears the field, so the recycled bitmap is not used
        // again.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    // ----------------------网络请求相关架构--------------------------
    interface ScoreDetailApi {
        /**
         * Relative path resolved against the Retrofit instance that RxUtil.createApi builds.
         */
        @GET("v20/Task/getTaskList")
        Observable<ResultDomain<ScoreDetailDomain.Data>> loadData();
    }
}
