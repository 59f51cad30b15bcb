/*
 * Shows a paid picture album as a vertical list of segment cards fetched in one request.
 * setContentView finds the views and sets up the title bar; initView attaches the adapter, wires
 * the click handlers and then calls loadInitData. Its success callback turns each server segment
 * into a list item and adds or removes a tip header depending on the permission flag. Failures
 * retry through the inherited mCurrentRetryCount up to Constants.sMaxNumRetries, then an error
 * dialog whose only button closes the screen. Tapping a previewable item opens PaidContentActivity
 * with that segment's time and index plus the whole response data.
 */
package com.valneria.vkan.ui.activitys.paid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.MyViewUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.config.Constants;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.magazine.AlbumItemEntity;
import com.valneria.vkan.domain.magazine.AlbumSegmentEntity;
import com.valneria.vkan.domain.magazine.SimAlbumResEntity;
import com.valneria.vkan.support.titlebar.CustomTitleBar;
import com.valneria.vkan.ui.adapter.PaidStreamlineAdapter;
import com.valneria.vkan.ui.view.ProgressWheel;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.widgets.lovelydialog.LovelyStandardDialog;

import java.util.ArrayList;
import java.util.List;

public class PaidStreamlineActivity extends BaseFragmentActivity {

    private RecyclerView recyclerView;
    private PaidStreamlineAdapter mAdapter;
    private ProgressWheel progressWheel;
    private LinearLayout progressBar;
    private ImageView iv_back;
    private TextView tv_title;
    private LayoutInflater inflater;
    /**
     * Item list handed to the adapter at construction; each successful load appends one entry per
     * non-null segment and passes the list again to setNewData.
     */
    private List<AlbumItemEntity> albums = new ArrayList<>();
    /**
     * Last successful response; item clicks read its data so the whole album reaches the content
     * screen, not just the tapped item.
     */
    private SimAlbumResEntity albumRes;
    /**
     * Held so the same header instance can be removed later when a response no longer carries
     * permission "0".
     */
    private View headerView;

    /**
     * Launches with a bare intent carrying no extras, so there is nothing for intentData to read
     * back.
     */
    public static void start(final Context ctx) {
        Intent intent = new Intent(ctx, PaidStreamlineActivity.class);
        ctx.startActivity(intent);

    }

    @Override
    protected boolean intentData() {
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        // Both window calls come before the layout is set, because Android requires window
        // features to be requested before any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_paid_streamline);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_content);
        inflater = LayoutInflater.from(ctx);

        CustomTitleBar title_bar = (CustomTitleBar) findViewById(R.id.title_bar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Shown only until a response supplies a non-empty title.
        tv_title.setText("中美百年精编版");
        title_bar.setTitleTextView(tv_title);

        title_bar.setTransparentEnabled(true, 100, 600);
        title_bar.setTextShadowColor(ContextCompat.getColor(ctx, R.color.color_black));

    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        // The adapter receives the albums list itself, so items appended there become visible once
        // setNewData runs after a load.
        mAdapter = new PaidStreamlineAdapter(this, R.layout.item_paid_streamline, albums);
        mAdapter.setLoadingView(inflater.inflate(R.layout.layout_load_more,
                (ViewGroup) recyclerView.getParent(), false));
        // Paging stays off and the load-more listener does nothing, since loadInitData fetches the
        // whole album in one request with no parameters.
        mAdapter.openLoadMore(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        });
        mAdapter.openLoadAnimation();
        recyclerView.setAdapter(mAdapter);
        // setListener needs mAdapter and the load callback fills it, so both must run after the
        // adapter is created and attached.
        setListener();
        loadInitData();
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaidStreamlineActivity.this.finish();
            }
        });

        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores rapid repeat taps and positions outside the current data, such as a
                // stale position after the list changed.
                if (!CommonUtils.isFastClick() && position >= 0 && position < mAdapter.getData().size()) {
                    AlbumItemEntity entity = mAdapter.getData().get(position);
                    if (entity != null) {
                        String is_preview = entity.is_preview;
                        // Only items whose is_preview is "1" open anything; taps on other items
                        // are ignored.
                        if ("1".equals(is_preview)) {
                            // entity.index is the segment's position in album_data, counting
                            // skipped null entries, so it follows the server list rather than the
                            // adapter position.
                            PaidContentActivity.start(ctx, entity.time, entity.index, albumRes.data);
                        }
                    }
                }
            }
        });


    }

    @Override
    protected void loadInitData() {
        // Shown again on every attempt, retries included; success hides it.
        ViewUtils.viewVisible(progressBar);
        HttpService.doHttp(SimAlbumResEntity.class, RelConfig.getAction(Method.GET, "Api/PictureAlbum/simplePictureAlbum"), null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                ViewUtils.viewGone(progressBar);
                albumRes = (SimAlbumResEntity) result;

                // Anything other than api_status 1 with non-null data skips list and header
                // building; items from earlier loads are then kept as they are.
                if (albumRes != null && albumRes.api_status == 1 && albumRes.data != null) {
                    String title = albumRes.data.title;
                    if (!StringUtils.isEmpty(title)) {
                        tv_title.setText(title);
                    }
                    List<AlbumSegmentEntity> segments = albumRes.data.album_data;

                    if (!ListUtils.isEmpty(segments)) {
                        for (int i = 0; i < segments.size(); i++) {
                            AlbumSegmentEntity bean = segments.get(i);
                            if (bean != null) {
                                AlbumItemEntity album = new AlbumItemEntity();
                                // Records i before null segments are skipped, so with segments [A,
                                // null, B] the items get indices 0 and 2.
                                album.index = i;
                                album.cover_picture = bean.cover_picture;
                                album.cover_text = bean.cover_text;
                                album.is_preview = bean.is_preview;
                                album.time = bean.time;
                                // A missing or empty detail list counts as 0 pages.
                                album.content_size = !ListUtils.isEmpty(bean.content_detail_list) ? bean.content_detail_list.size() : 0;
                                albums.add(album);
                            }
                        }
                    }

                    String permission = albumRes.data.permission;
                    // Permission "0" means a tip header may be shown; any other value, null
                    // included, removes an existing header.
                    if ("0".equals(permission)) {
                        SimAlbumResEntity.AlbumTip mTip = albumRes.data.tip;
                        if (mTip != null) {
                            // The header-count check keeps a repeated successful load from
                            // stacking a second tip header.
                            if (mAdapter.getHeaderLayoutCount() == 0) {
                                headerView = LayoutInflater.from(ctx).inflate(R.layout.paid_header, null, false);
                                LinearLayout layout_tip = (LinearLayout) headerView.findViewById(R.id.think_tip);
                                ImageView iv_close = (ImageView) headerView.findViewById(R.id.iv_close);
                                TextView tv_alert = (TextView) headerView.findViewById(R.id.tv_alert);
                                TextView tv_thinkPay = (TextView) headerView.findViewById(R.id.tv_thinkPay);
                                String sMessage = mTip.msg;
                                final String content_id = mTip.content_id;
                                final String type = mTip.type;
                                if (!StringUtils.isEmpty(sMessage)) {
                                    tv_alert.setText(sMessage);
                                }

                                tv_thinkPay.setText("查看详情");
                                // The close icon starts hidden, so its removal handler only runs
                                // if something makes it visible again.
                                ViewUtils.viewGone(iv_close);
                                iv_close.setOnClickListener(v -> {
                                    mAdapter.removeHeaderView(headerView);
                                });

                                layout_tip.setOnClickListener(v -> {
                                    if (!CommonUtils.isFastClick()) {
                                        // The tip's type and content_id are copied into finals
                                        // above so the click lambda can use them after this
                                        // callback returns.
                                        MyViewUtils.startBanner(ctx, type, "", content_id);
                                    }
                                });

                                mAdapter.addHeaderView(headerView);
                            }
                        }
                    } else {
                        // headerView is non-null only if this activity added a header earlier;
                        // both checks must hold before removing it.
                        if (mAdapter.getHeaderLayoutCount() > 0 && headerView != null) {
                            mAdapter.removeHeaderView(headerView);
                        }
                    }
                }

                // When no item was built the adapter is left unchanged rather than given an empty
                // list.
                if (!ListUtils.isEmpty(albums)) {
                    mAdapter.setNewData(albums);
                }
            }

            @Override
            public void onFail(String err) {
                // Each failure re-enters loadInitData with the same callback; for example, with a
                // limit of 3 there are up to four requests before the dialog appears.
                if (mCurrentRetryCount < Constants.sMaxNumRetries) {
                    ++mCurrentRetryCount;
                    loadInitData();
                } else {
                    reqError(err);
                }
            }
        });
    }

    @Override
    protected void setUI() {

    }

    private void reqError(String message) {
        // Skips the dialog once the activity is finishing, since showing a dialog on a finishing
        // activity can fail with a bad window token.
        if (!isFinishing()) {
            ViewUtils.viewGone(progressWheel);
            LovelyStandardDialog dialog = new LovelyStandardDialog(this);
            // An empty server message falls back to the generic network-error string; the dialog's
            // only button closes this screen.
            dialog.setTopColorRes(R.color.darkBlueGrey).setIcon(R.drawable.ic_info_outline_white).setSavedInstanceState(null).setTitle("提示:").setMessage(StringUtils.isEmpty(message) ? getResources().getString(R.string.tv_netError) : message).setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaidStreamlineActivity.this.finish();
                }
            }).show();
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Opts into the base class's custom transition, and the next method picks the fade mode.
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.FADE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check lets this run even if the view was never assigned.
        if (recyclerView != null) {
            recyclerView.removeAllViews();
            recyclerView = null;
        }
    }
}
