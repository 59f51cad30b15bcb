/*
 * Shows a paid album as two linked lists: a timeline of year labels and a content list of section
 * headers, each followed by its items. The album is fetched once over HTTP, with retries, then
 * flattened on a pool thread into years and paragraphs, which are handed back through handler and
 * bound to the two adapters. Tapping a year scrolls the content to that year's header. Scrolling
 * the content by hand moves the timeline selection. The isScroll flag keeps the two directions
 * from feeding back into each other. Tapping an entry the user may open starts PaidContentActivity
 * for a result, and the returned text scrolls the list back to the matching entry.
 */
package com.valneria.vkan.ui.activitys.paid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.tool.DeviceInfoManager;
import com.valneria.vkan.common.uitls.CheckHelper;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ThreadPoolUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.common.uitls.WeakHandler;
import com.valneria.vkan.config.Constants;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.magazine.AlbumEntity;
import com.valneria.vkan.domain.magazine.AlbumItemEntity;
import com.valneria.vkan.domain.magazine.AlbumResEntity;
import com.valneria.vkan.domain.magazine.AlbumSection;
import com.valneria.vkan.domain.magazine.AlbumSegmentEntity;
import com.valneria.vkan.support.titlebar.CustomTitleBar;
import com.valneria.vkan.ui.adapter.PaidMagazineAdapter;
import com.valneria.vkan.ui.adapter.PaidTimelineAdapter;
import com.valneria.vkan.ui.view.ProgressWheel;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.widgets.lovelydialog.LovelyStandardDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：付费专辑
 */
public class PaidMagazineActivity extends BaseFragmentActivity {

    /**
     * Request code passed to PaidContentActivity.startForResult and matched again in
     * onActivityResult.
     */
    public static final int CONTENT = 35;
    private LayoutInflater inflater;
    private RecyclerView recyTimeline;
    private RecyclerView recyContent;
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_launch;
    private LinearLayout progressBar;
    private ProgressWheel progressWheel;
    private ImageView iv_layer;
    private FrameLayout frameLayer;

    private AlbumResEntity albumRes;
    private String permission;
    private PaidTimelineAdapter timeAdapter;
    private PaidMagazineAdapter mAdapter;
    /**
     * Flattened content rows: each album entry contributes one header section followed by its item
     * sections. The same list instance is handed to mAdapter and later to setNewData.
     */
    private List<AlbumSection> paragraphs = new ArrayList<AlbumSection>();
    /**
     * Year labels in album order; an index here is also the index into the timeline adapter's
     * selection flags.
     */
    private List<String> years = new ArrayList<String>();
    private WeakHandler handler = new WeakHandler();
    /**
     * Set when smoothMoveToPosition or backToPosition scrolls toward a row below the visible
     * range, so that the idle scroll state can finish aligning that row to the top.
     */
    private boolean isSmooth;//联动控制
    /**
     * Adapter position of that pending target row, read when the scroll goes idle.
     */
    private int position;//跳转下标
    /**
     * True only after the user has touched the content list; timeline clicks clear it so that
     * their own scrolling does not move the timeline selection.
     */
    private boolean isScroll;
    private LinearLayoutManager layoutManager;
    /**
     * Text of the entry last opened, compared with the text PaidContentActivity returns to decide
     * whether the list must scroll.
     */
    private String curItem;

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, PaidMagazineActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected boolean intentData() {
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        // The no-title and fullscreen flags are set before setContentView, because window features
        // must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_paid_magazine);
        recyTimeline = (RecyclerView) findViewById(R.id.recycler_view);
        recyContent = (RecyclerView) findViewById(R.id.recycler_content);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_launch = (ImageView) findViewById(R.id.iv_launch);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        inflater = LayoutInflater.from(ctx);
        CustomTitleBar title_bar = (CustomTitleBar) findViewById(R.id.title_bar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("中美百年");
        title_bar.setTitleTextView(tv_title);
        // The tv_title text set above is shown until renderInterface replaces it with the title
        // from the album response.
        title_bar.setTransparentEnabled(true, 100, 600);
        title_bar.setTextShadowColor(ContextCompat.getColor(ctx, R.color.color_black));
    }

    @Override
    public void onContentChanged() {
        // The system calls this when the content view is set, so these views exist by the time
        // setContentView above returns.
        iv_layer = (ImageView) findViewById(R.id.iv_layer);
        frameLayer = (FrameLayout) findViewById(R.id.frame_layer);
        final ViewPropertyAnimator animate = iv_layer.animate();
        // Slides the layer left by 20% of screen width over two seconds; this equals the extra 0.2
        // width given to the image below.
        animate.translationX((float) -(DeviceInfoManager.INSTANCE.getScreenWidth() * 0.2)).setDuration(2000);
        animate.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animate.cancel();
                // Once the slide ends, the whole overlay frame is detached from its LinearLayout
                // parent, so it no longer covers the lists.
                LinearLayout parent = (LinearLayout) frameLayer.getParent();
                parent.removeView(frameLayer);
            }
        });
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_layer.getLayoutParams();
        // The image is made 1.2 times screen width, and its height keeps a 900:824 ratio. For
        // example, a 1080 px wide screen gives a width of 1296 and a height of 1296 / 900 * 824,
        // which truncates to 1186.
        layoutParams.width = ((int) (DeviceInfoManager.INSTANCE.getScreenWidth() * 1.2));
        layoutParams.height = (int) (layoutParams.width / 900.0 * 824.0);
        iv_layer.setLayoutParams(layoutParams);
        animate.start();
    }

    @Override
    protected void initView() {
        recyTimeline.setLayoutManager(new LinearLayoutManager(ctx));
        timeAdapter = new PaidTimelineAdapter(this, R.layout.item_paid_timeline, years);
        timeAdapter.setLoadingView(inflater.inflate(R.layout.layout_load_more, (ViewGroup) recyTimeline.getParent(), false));
        // Load-more is switched off for both lists, so the empty listeners are not expected to
        // fire; the whole album arrives in one request.
        timeAdapter.openLoadMore(false);
        timeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

            }
        });
        timeAdapter.openLoadAnimation();  //添加动画
        recyTimeline.setAdapter(timeAdapter);

        layoutManager = new LinearLayoutManager(ctx);
        recyContent.setLayoutManager(layoutManager);
        // Two layouts are passed: one for item rows and one for section header rows.
        mAdapter = new PaidMagazineAdapter(this, R.layout.item_paid_magazine, R.layout.item_paid_section, paragraphs);
        mAdapter.setLoadingView(inflater.inflate(R.layout.layout_load_more, (ViewGroup) recyTimeline.getParent(), false));
        mAdapter.openLoadMore(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

            }
        });
        mAdapter.openLoadAnimation(3);  //添加动画
        recyContent.setAdapter(mAdapter);

        // Listeners are attached before the data request starts, so clicks and scrolls work as
        // soon as the adapters receive rows.
        setListener();
        loadInitData();
    }


    @Override
    protected void loadInitData() {
        // Shows the loading view; it is hidden only on success.
        ViewUtils.viewVisible(progressBar);
        HttpService.doHttp(AlbumResEntity.class, RelConfig.getAction(Method.GET, "Api/PictureAlbum/PictureAlbum"), null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                ViewUtils.viewGone(progressBar);
                albumRes = (AlbumResEntity) result;
                renderInterface();
            }

            @Override
            public void onFail(String err) {
                // mCurrentRetryCount persists across calls, so a failing request is re-sent until
                // it reaches Constants.sMaxNumRetries, and only then is the error dialog shown.
                if (mCurrentRetryCount < Constants.sMaxNumRetries) {
                    mCurrentRetryCount++;
                    loadInitData();
                } else {
                    reqError(err);
                }
            }
        });

    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //触摸事件
        recyContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isScroll) {
                    // The first touch on the content list marks scrolling as user-driven.
                    isScroll = true;
                }
                // Returning false leaves the touch to the RecyclerView, so scrolling and item
                // clicks still work.
                return false;
            }
        });
        //滑动监听
        recyContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isScroll) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int pos;
                    String year;
                    AlbumSection segment;
                    if (dy > 0) {//下滑
                        // If the last visible row is a header, its year is entering view at the
                        // bottom, so that year becomes the timeline selection.
                        pos = manager.findLastVisibleItemPosition();
                        segment = paragraphs.get(pos);
                        if (segment.isHeader) {
                            year = segment.time;
                            if (!StringUtils.isEmpty(year)) {
                                int num = years.indexOf(year);
                                if (num >= 0) {
                                    notifyTimelineData(num);
                                }
                            }
                        }
                    } else if (dy < 0) {//上滑
                        // When scrolling up with a header as the last visible row, that year's
                        // header is leaving the bottom, so the previous year is selected. For
                        // example, with years [1900, 1910] and header 1910 at the bottom, num
                        // becomes 0 and 1900 is selected; for the first year, num drops to -1 and
                        // nothing changes.
                        pos = manager.findLastVisibleItemPosition();
                        segment = paragraphs.get(pos);
                        if (segment.isHeader) {
                            year = segment.time;
                            if (!StringUtils.isEmpty(year)) {
                                int num = years.indexOf(year);
                                if ((--num) >= 0) {
                                    notifyTimelineData(num);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (isSmooth) {
                            isSmooth = false;
                            // Converts the pending adapter position into a child index. For
                            // example, if the target is position 20 and the first visible row is
                            // 15, the target is child 5, and scrolling by its top aligns it to the
                            // top edge.
                            int n = position - ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                            // If the target is not among the attached children, the alignment step
                            // is skipped.
                            if (0 <= n && n < recyclerView.getChildCount()) {
                                int top = recyclerView.getChildAt(n).getTop();
                                recyclerView.smoothScrollBy(0, top);
                            }
                        }
                        break;

                }
            }
        });
        //时间线监听
        timeAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String year = timeAdapter.getData().get(position);
                // The content list scrolls only when notifyTimelineData reports a change, so
                // tapping the year that is already selected does nothing.
                if (!StringUtils.isEmpty(year) && notifyTimelineData(position) && !StringUtils.isEmpty(year)) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        AlbumSection segment = mAdapter.getData().get(i);
                        if (segment.isHeader) {
                            String time = segment.time;
                            // Scrolls to the first header whose time equals the tapped year.
                            // isScroll is cleared first so the resulting scroll does not reselect
                            // a year.
                            if (year.equals(time)) {
                                isScroll = false;
                                smoothMoveToPosition(i);
                                break;
                            }
                        }
                    }
                }
            }
        });

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rapid repeat taps are ignored, and the position is checked against the data size
                // before it is read.
                if (!CommonUtils.isFastClick()) {
                    if (position<mAdapter.getData().size()){
                    AlbumSection section = mAdapter.getData().get(position);
                    if (section.isHeader) { //是否为头部
                        // A header opens the content screen with index -1, and an item passes its
                        // own index. Either one opens only if the album permission or that entry's
                        // is_preview is "1".
                        if ("1".equals(permission) || "1".equals(section.is_preview)) {
                            curItem=section.desc;
                            PaidContentActivity.startForResult(PaidMagazineActivity.this, section.time, -1,albumRes.data, CONTENT);
                        }

                    } else {
                        AlbumItemEntity t = section.t;
                        if ("1".equals(permission) || "1".equals(t.is_preview)) {
                            curItem=t.cover_text;
                            PaidContentActivity.startForResult(PaidMagazineActivity.this, t.time, t.index,albumRes.data, CONTENT);
                        }

                    }}
                }
            }
        });
    }

    private void renderInterface() {
        // Rendering goes ahead only when api_status is 1 and data is present; otherwise the lists
        // stay empty.
        if (albumRes != null && albumRes.api_status == 1) {
            if (albumRes.data == null) {
                return;
            }
            permission = albumRes.data.permission;
            String title = albumRes.data.title;
            if (!StringUtils.isEmpty(title)) {
                tv_title.setText(title);
            }
            // The adapter receives the permission string as well, so each row can be drawn to
            // match the access check used on click.
            mAdapter.setPermission(permission);
            final List<AlbumEntity> entities = albumRes.data.album_data;
            if (!ListUtils.isEmpty(entities)) {
                // Sections are built on the thread pool into fresh lists, and the shared years and
                // paragraphs lists are changed only inside the runnable posted to handler.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        final List<String> newYears = new ArrayList<String>();
                        final List<AlbumSection> newParagraphs = new ArrayList<AlbumSection>();
                        for (int i = 0; i < entities.size(); i++) {
                            AlbumEntity entity = entities.get(i);
                            if (entity != null) {
                                String time = entity.time;
                                if (!StringUtils.isEmpty(time)) {
                                    // A year is added to the timeline only when the entry's time
                                    // is non-empty. The header section is still created in either
                                    // case, so years and headers can differ in count.
                                    newYears.add(time);
                                }
                                newParagraphs.add(new AlbumSection(true, entity.year, entity.title, time,entity.preface.is_preview));
                                ArrayList<AlbumSegmentEntity> segments = entity.list;
                                if (!ListUtils.isEmpty(segments)) {
                                    for (int y = 0; y < segments.size(); y++) {
                                        AlbumSegmentEntity bean = segments.get(y);
                                        if (bean != null) {
                                            AlbumItemEntity item = new AlbumItemEntity();
                                            // index is the segment's position in the original
                                            // list, counting skipped null segments, so it matches
                                            // what PaidContentActivity receives for that entry's
                                            // time.
                                            item.index = y;
                                            item.cover_picture = bean.cover_picture;
                                            item.cover_text = bean.cover_text;
                                            item.is_preview = bean.is_preview;
                                            // An item whose detail list is empty or null gets a
                                            // content_size of 0.
                                            item.content_size = ListUtils.isEmpty(bean.content_detail_list) ? 0 : bean.content_detail_list.size();
                                            // Each item carries its header's time, which is also
                                            // the key passed to PaidContentActivity.
                                            item.time = time;
                                            newParagraphs.add(new AlbumSection(item));
                                        }
                                    }
                                }

                            }
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The new rows are appended to the existing lists, which start
                                // empty, and a successful load runs this only once.
                                years.addAll(newYears);
                                paragraphs.addAll(newParagraphs);
                                if (!ListUtils.isEmpty(years)) {
                                    timeAdapter.setNewData(years);
                                }
                                if (!ListUtils.isEmpty(paragraphs)) {
                                    mAdapter.setNewData(paragraphs);
                                }

                            }
                        });

                    }
                });
            }
        }
    }

    /**
     * Selects the timeline row at curIndex and returns true only when that changes the selection.
     * The result is false if the index is out of range or the row is already selected.
     */
    private boolean notifyTimelineData(int curIndex) {
        if (0 <= curIndex && curIndex < timeAdapter.getData().size()) {
            ArrayList<Boolean> isSelected = timeAdapter.getIsSelected();
            if (!isSelected.get(curIndex)) {
                isSelected.set(curIndex, true);
                // Clears the first other selected flag found and stops there, which keeps at most
                // one year selected as long as that already holds.
                for (int i = 0; i < isSelected.size(); i++) {
                    if (isSelected.get(i) && i != curIndex) {
                        isSelected.set(i, false);
                        break;
                    }
                }
                timeAdapter.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void setUI() {

    }

    /**
     * 滑动到指定位置
     *
     * @param mIndex
     */
    private void smoothMoveToPosition(int mIndex) {
        // Picks a strategy from the target's place relative to the visible rows.
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (mIndex <= firstItem) {
            // A target at or above the first visible row is scrolled into view at the top edge.
            recyContent.smoothScrollToPosition(mIndex);
        } else if (mIndex <= lastItem) {
            // A target that is already visible is aligned by scrolling its child offset. For
            // example, target 12 with first visible 10 uses child 2's top.
            int top = recyContent.getChildAt(mIndex - firstItem).getTop();
            recyContent.smoothScrollBy(0, top);
        } else {
            // smoothScrollToPosition stops once a row below the view is just visible at the
            // bottom, so the final alignment is left to onScrollStateChanged through isSmooth and
            // position.
            recyContent.smoothScrollToPosition(mIndex);
            isSmooth = true;
            position = mIndex;
        }
    }

    private void reqError(String message) {
        // No dialog is shown if the activity is already finishing. Pressing OK closes the screen,
        // because there is nothing to display without the data.
        if (!isFinishing()) {
            ViewUtils.viewGone(progressWheel);
            new LovelyStandardDialog(this)
                    .setTopColorRes(R.color.darkBlueGrey)
                    .setIcon(R.drawable.ic_info_outline_white)
                    .setSavedInstanceState(null)
                    .setTitle("提示:")
                    .setMessage(StringUtils.isEmpty(message) ? getResources().getString(R.string.tv_netError) : message)
                    .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .show();
        }
    }


    /**
     * Turns off load-more on the content adapter and adds a no-more-data footer at index 0. The
     * work is posted to recyTimeline so it runs on that view's thread.
     */
    public void noMoreData() {
        if (recyTimeline != null) {
            recyTimeline.post(new Runnable() {
                @Override
                public void run() {
                    if (!CheckHelper.isNull(mAdapter)) {
                        mAdapter.notifyDataChangedAfterLoadMore(false);
                        View footView = getLayoutInflater().inflate(R.layout.nomore_data, (ViewGroup) recyTimeline.getParent(), false);
                        mAdapter.addFooterView(footView, 0);
                    }
                }
            });
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.FADE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CONTENT:
                if (data!=null){
                String str = data.getStringExtra("extra_data_vkan");
                // Scrolling happens only when the returned text is non-empty, differs from the
                // entry that was opened, and the content list has rows.
                if (!StringUtils.isEmpty(str) && !str.equals(curItem)&&mAdapter!=null&&!ListUtils.isEmpty(mAdapter.getData())) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                    AlbumSection section = mAdapter.getData().get(i);
                    if (section.isHeader){
                        // Headers are matched by desc and items by cover_text, the same fields
                        // stored in curItem when the entry was opened. The first match wins.
                        if (str.equals(section.desc)) {
                            backToPosition(i);
                            break;
                        }
                    }else {
                        AlbumItemEntity entity = section.t;
                        if (entity!=null&&str.equals(entity.cover_text)) {
                            backToPosition(i);
                            break;
                        }
                    }
                    }
                }
                }
                break;
        }
    }

    /**
     * Like smoothMoveToPosition, except that a target already inside the visible range is left
     * where it is instead of being aligned.
     */
    private void backToPosition(int mIndex) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (mIndex <= firstItem) {
            recyContent.smoothScrollToPosition(mIndex);
        } else if (mIndex > lastItem) {
            recyContent.smoothScrollToPosition(mIndex);
            isSmooth = true;
            position = mIndex;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Image bitmaps are released and view references cleared after the base class has handled
        // destruction.
        if (iv_launch != null) {
            iv_launch.setImageBitmap(null);
            iv_launch = null;
        }
        if (iv_layer != null) {
            iv_layer.setImageBitmap(null);
            iv_layer = null;
        }
        if (recyTimeline != null) {
            recyTimeline.removeAllViews();
            recyTimeline = null;
        }
        if (recyContent != null) {
            recyContent.removeAllViews();
            recyContent = null;
        }

    }
}
