/*
 * Shows the saved download records in a list and lets the user pick more on another screen. It
 * also runs an edit mode for checking records and deleting them together with their files. Records
 * load once from RxDownload in loadInitData. Those with flag 9995 and no JSON data go to
 * checkDownload, which unzips the archive on an IO thread, reads info.txt into the record and
 * posts DownloadCenter events. onEventMainThread receives those events and redraws the matching
 * row, adding one to the position while the header row is shown. Records picked on the other
 * screen arrive through the static downloadArray and are merged and sorted by save date in
 * onActivityResult.
 */
package com.valneria.vkan.ui.activitys.think.download;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.common.rxTool.RxFileUtils;
import com.valneria.vkan.common.tool.Zipper;
import com.valneria.vkan.common.uitls.DateUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.db.DownloadRecordHelper;
import com.valneria.vkan.db.entity.DownloadRecord;
import com.valneria.vkan.event.DownloadCenter;
import com.valneria.vkan.ui.adapter.ThinkDownloadAdapter;
import com.valneria.vkan.ui.widgets.rxdownload.RxDownload;
import com.valneria.vkan.ui.widgets.rxdownload.function.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ThinkDownloadActivity extends BaseFragmentActivity{

    private ImageView iv_back;
    private RecyclerView recyclerView;
    private LinearLayout layout_operate;
    private TextView tv_edit;
    private TextView tv_title;
    private ImageView fakeShadow;
    private TextView tv_check_all;
    private TextView tv_delete;
    private View headerView;
    /**
     * True while edit mode is on. displayLayout reads it to show the check-all and delete bar,
     * hide the back button and remove the header row.
     */
    private boolean operate;
    private List<DownloadRecord> mRecords = new ArrayList<>();
    private ThinkDownloadAdapter mAdapter;
    /**
     * A public static set that nothing in this class adds to; it is only read in onActivityResult
     * for request code sDownload. It is cleared after every such result, so each entry is merged
     * at most once.
     */
    public static HashSet<DownloadRecord> downloadArray = new HashSet<>();
    private RxDownload rxDownload;

    /**
     * The check-all click handler compares the current label with sAll to choose between checking
     * and unchecking every record. The text shown must therefore match these constants exactly.
     */
    public static final String sAll = "全选";
    public static final String sCancel = "取消全选";
    /**
     * Request code used both to open the picker screen and to recognise its result in
     * onActivityResult.
     */
    public static final int sDownload = 49;

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, ThinkDownloadActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected boolean intentData() {
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_think_download);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_title = (TextView) findViewById(R.id.tv_title);
        layout_operate = (LinearLayout) findViewById(R.id.layout_operate);
        fakeShadow = (ImageView) findViewById(R.id.fakeShadow);
        tv_check_all = (TextView) findViewById(R.id.tv_check_all);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
    }

    @Override
    protected void initView() {
        rxDownload = RxDownload.getInstance(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        // Adds a 15dp gap below every row, the header row included.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = UIUtils.dp2px(ThinkDownloadActivity.this.ctx, 15);
            }
        });
        mAdapter = new ThinkDownloadAdapter(this, R.layout.item_setting_download, mRecords);
        // the header (the add row) shows beside the empty view: with no downloads it is the way to the first
        mAdapter.setEmptyView(true, false, LayoutInflater.from(ctx)
                .inflate(R.layout.list_empty_view, (ViewGroup) recyclerView.getParent(), false));
        mAdapter.openLoadMore(false);
        mAdapter.openLoadAnimation();
        recyclerView.setAdapter(mAdapter);
        // The guard matters because EventBus throws if the same subscriber registers twice.
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before setListener, which attaches the add-row click listener to the headerView
        // created here.
        addRecyclerHeader();
        tv_edit.setText("编辑");
        tv_title.setText("下载智库");
        tv_check_all.setText("全选");
        setListener();
        loadInitData();
    }

    private void setListener() {
        iv_back.setOnClickListener(v -> finish());
        tv_edit.setOnClickListener(v -> {
            // Leaving edit mode resets the check-all label and colour. Entering it clears every
            // record's check, so a new session starts with nothing selected.
            if (operate) {
                tv_edit.setText("编辑");
                operate = false;
                tv_check_all.setText("全选");
                tv_check_all.setTextColor(ContextCompat.getColor(ctx, R.color.color_grey_66));
            } else {
                tv_edit.setText("完成");
                operate = true;
                List<DownloadRecord> records = mAdapter.getData();
                if (!ListUtils.isEmpty(records)) {
                    for (int i = 0; i < records.size(); i++) {
                        DownloadRecord record = records.get(i);
                        record.isCheck = false;
                    }
                }
            }
            // The adapter gets the new mode and is redrawn before displayLayout animates the
            // bottom bar.
            mAdapter.setOperate(operate);
            mAdapter.notifyDataSetChanged();
            displayLayout();
        });

        //添加集合
        headerView.setOnClickListener(v -> ThinkDownloadCalendarActivity.start(this, sDownload));
        //全选
        tv_check_all.setOnClickListener(v -> {
            List<DownloadRecord> records = mAdapter.getData();
            if (!ListUtils.isEmpty(records)) {
                // The label decides the action. While it reads sAll, every record is checked and
                // the label switches to sCancel; otherwise every record is unchecked and the label
                // goes back to sAll. With an empty list nothing changes.
                if (sAll.equals(tv_check_all.getText().toString())) {
                    tv_check_all.setText(sCancel);
                    tv_check_all.setTextColor(ContextCompat.getColor(ctx, R.color.yellow_fca));
                    for (int i = 0; i < records.size(); i++) {
                        DownloadRecord record = records.get(i);
                        record.isCheck = true;
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    tv_check_all.setText(sAll);
                    tv_check_all.setTextColor(ContextCompat.getColor(ctx, R.color.color_grey_66));
                    for (int i = 0; i < records.size(); i++) {
                        DownloadRecord record = records.get(i);
                        record.isCheck = false;
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        //删除所有选中
        tv_delete.setOnClickListener(v -> {
            List<DownloadRecord> records = mAdapter.getData();
            if (!ListUtils.isEmpty(records)) {
                // The loading dialog wraps a loop that runs on the main thread. For each checked
                // record it removes the record from the adapter and from the list, then deletes
                // its unzipped folder and its downloaded files.
                showDialog();
                Iterator<DownloadRecord> iterator = records.iterator();
                while (iterator.hasNext()) {
                    DownloadRecord record = iterator.next();
                    if (record.isCheck) {
                        mAdapter.delete(record);
                        // Removing through the iterator drops the element without invalidating the
                        // iteration still in progress.
                        iterator.remove();
                        String zipFolder = record.getZipFolder();
                        if (!StringUtils.isEmpty(zipFolder)) {
                            RxFileUtils.delAllFile(zipFolder);
                        }
                        // When Utils.getFiles returns null, nothing more is deleted for this
                        // record.
                        File[] files = Utils.getFiles(record.getSave_name(), record.getSave_path());
                        if (files != null) {
                            Utils.deleteFiles(files);
                        }
                    }
                }
                // Event state 37 is posted once after the whole loop, not once per deleted record.
                DownloadCenter event = new DownloadCenter(37);
                EventBus.getDefault().post(event);
                dismissDialog();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void loadInitData() {
        // Appends every stored record to mRecords. Only a non-empty result is handed to the
        // adapter and scanned for pending unzips.
        RxDownload.getInstance(this)
                .getTotalDownloadRecords()
                .subscribe(new Consumer<List<DownloadRecord>>() {
                    @Override
                    public void accept(List<DownloadRecord> records) throws Exception {
                        mRecords.addAll(records);
                        if (!ListUtils.isEmpty(mRecords)) {
                            mAdapter.setNewData(mRecords);
                            unzipStatus(mRecords);
                        }
                    }
                });
    }

    /**
     * Starts checkDownload for records with flag 9995 and no JSON data. Records already marked as
     * unzipping are skipped, so the same archive is not started twice.
     */
    private void unzipStatus(List<DownloadRecord> records) {
        for (int i = 0; i < records.size(); i++) {
            DownloadRecord record = records.get(i);
            if (!record.getIs_unzip()) {
                if (record.getFlag() == 9995 && StringUtils.isEmpty(record.getJsonData())) {
                    checkDownload(record);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and Intent are not read. Any return with request code sDownload merges
        // whatever downloadArray holds.
        switch (requestCode) {
            case sDownload:
                if (downloadArray.size() > 0) {
                    List<DownloadRecord> datas = new ArrayList<>();
                    Iterator<DownloadRecord> iterator = downloadArray.iterator();
                    while (iterator.hasNext()) {
                        DownloadRecord record = iterator.next();
                        // contains relies on DownloadRecord.equals, so records already listed are
                        // skipped. New ones with flag 9995 and no JSON data also start unzipping.
                        if (!mRecords.contains(record)) {
                            datas.add(record);
                            if (record.getFlag() == 9995 && StringUtils.isEmpty(record.getJsonData())) {
                                checkDownload(record);
                            }
                        }
                    }
                    if (!ListUtils.isEmpty(datas)) {
                        mAdapter.getData().addAll(datas);
                        // New rows are appended, then the whole adapter list is re-sorted by save
                        // date through DateUtils.formatCompare. Added items therefore take their
                        // place in date order instead of staying at the end.
                        Collections.sort(mAdapter.getData(), new Comparator<DownloadRecord>() {
                            @Override
                            public int compare(DownloadRecord o1, DownloadRecord o2) {
                                return DateUtils.formatCompare(o1.getSave_date(), o2.getSave_date());
                            }
                        });
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Cleared even when nothing new was added, so earlier picks never carry into the
                // next result.
                downloadArray.clear();
                break;
        }
    }

    /**
     * Work runs on an IO thread. If the first file from Utils.getFiles exists, the record is
     * marked as unzipping and event 38 is posted. The archive is then extracted into a folder
     * named after save_name up to its first dot, the archive files are deleted, and info.txt is
     * read as JSON data. Finally the unzipping mark is cleared and saved, and event 37 redraws the
     * row. Example: save_path /d and save_name a.b.zip give folder /d/a.
     */
    private void checkDownload(final DownloadRecord record) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) throws Exception {
                File[] files = Utils.getFiles(record.getSave_name(), record.getSave_path());
                if (files != null) {
                    // Only files[0] is treated as the archive. If it is absent, the record is left
                    // untouched and the stream just completes.
                    if (RxFileUtils.isFileExists(files[0])) {
                        // The mark and event 38 come before extraction, so onEventMainThread can
                        // schedule its three-minute check while unzipping is under way.
                        DownloadRecordHelper.isUnzip(record, true);
                        DownloadCenter center = new DownloadCenter(38);
                        center.setId(record.getId());
                        EventBus.getDefault().post(center);
                        String toFile = TextUtils.concat(
                                record.getSave_path(),
                                File.separator,
                                (record.getSave_name().split("\\."))[0]).toString();
                        try {
                            Zipper.unzip(files[0].toString(), toFile);
                        } catch (Exception e1) {
                            // On extraction failure the stream ends with an error that the
                            // subscriber only logs. The record is not updated further, and no
                            // event 37 is posted.
                            e.onError(new Throwable("Decompression Failed."));
                            return;
                        }
                        Utils.deleteFiles(files);
                        record.setZipFolder(toFile);
                        //尝试从新构建json数据
                        String jsonData = RxFileUtils.getFileUTF8(
                                TextUtils.concat(toFile, File.separator, "info.txt").toString());
                        // jsonData stays empty when info.txt yields nothing, so the record still
                        // matches the flag-9995, empty-JSON test used by unzipStatus and the state
                        // 38 handler.
                        if (!StringUtils.isEmpty(jsonData)) {
                            record.setJsonData(jsonData);
                        }
                        // Clears the unzipping mark on the record and saves it asynchronously,
                        // before event 37 asks the list to redraw this row.
                        record.setIs_unzip(false);
                        DownloadRecordHelper.updateAsync(record);
                        DownloadCenter event = new DownloadCenter(37);
                        event.setId(record.getId());
                        EventBus.getDefault().post(event);
                    }
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                }, throwable -> Utils.log(throwable));
    }

    /**
     * Entering edit mode hides the back button and the header row, so the add row cannot be
     * tapped. It then shows the shadow and grows the operate bar from 0 to 49dp over 500ms.
     * Leaving reverses this and sets the bar gone only when the shrink animation ends, so the bar
     * stays visible while it collapses.
     */
    private void displayLayout() {
        if (operate) {
            ViewUtils.viewGone(iv_back);
            removeRecyclerHeader();
            ViewUtils.viewVisible(fakeShadow);
            ViewUtils.viewVisible(layout_operate);
            ValueAnimator animator = createAnimator(layout_operate, 0, UIUtils.dp2px(ctx, 49));
            animator.setDuration(500);
            animator.start();
        } else {
            ViewUtils.viewVisible(iv_back);
            addRecyclerHeader();
            ViewUtils.viewGone(fakeShadow);
            ValueAnimator animator = createAnimator(layout_operate, UIUtils.dp2px(ctx, 49), 0);
            animator.setDuration(500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewUtils.viewGone(layout_operate);
                }
            });
            animator.start();
        }
    }

    /**
     * Restarts, through the download service, each record whose flag is 9990, 9991 or 9993.
     * Emitted values are ignored and errors are only logged.
     */
    public void allStart() {
        List<DownloadRecord> records = mAdapter.getData();
        if (!ListUtils.isEmpty(records)) {
            for (int i = 0; i < records.size(); i++) {
                DownloadRecord each = records.get(i);
                if (each.getFlag() == 9990 ||
                        each.getFlag() == 9991 ||
                        each.getFlag() == 9993) {
                    rxDownload.serviceDownload(each)
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Utils.log(throwable);
                                }
                            });
                }
            }
        }
    }

    /**
     * Asks the service to pause each record by URL unless its flag is 9995. As in allStart,
     * results are ignored and errors are only logged.
     */
    public void allPause() {
        List<DownloadRecord> records = mAdapter.getData();
        if (!ListUtils.isEmpty(records)) {
            for (int i = 0; i < records.size(); i++) {
                DownloadRecord each = records.get(i);
                if (each.getFlag() != 9995) {
                    rxDownload.pauseServiceDownload(each.getUrl())
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Utils.log(throwable);
                                }
                            });
                }
            }
        }
    }

    /**
     * Shows sCancel only when every record is checked, and sAll otherwise, so the next tap on
     * check-all does the opposite. With an empty list the label is left as it is.
     */
    public void setCheckText() {
        List<DownloadRecord> records = mAdapter.getData();
        if (!ListUtils.isEmpty(records)) {
            boolean isCheck = true;
            for (int i = 0; i < records.size(); i++) {
                DownloadRecord record = records.get(i);
                if (!record.isCheck) {
                    isCheck = false;
                }
            }
            if (isCheck) {
                tv_check_all.setText(sCancel);
                tv_check_all.setTextColor(ContextCompat.getColor(ctx, R.color.yellow_fca));
            } else {
                tv_check_all.setText(sAll);
                tv_check_all.setTextColor(ContextCompat.getColor(ctx, R.color.color_grey_66));
            }
        }

    }

    /**
     * The header view is inflated lazily, once, and the same instance is reused. This keeps the
     * click listener set in setListener across removal and re-adding.
     */
    private void addRecyclerHeader() {
        if (mAdapter.getHeaderLayoutCount() == 0) {
            if (headerView == null) {
                headerView = LayoutInflater.from(ctx).inflate(R.layout.layout_down_header, null, false);
            }
        }
        mAdapter.addHeaderView(headerView);
    }

    /**
     * Removes the header only when one is present, and keeps headerView for the next
     * addRecyclerHeader.
     */
    private void removeRecyclerHeader() {
        if (mAdapter.getHeaderLayoutCount() > 0) {
            if (headerView != null) {
                mAdapter.removeHeaderView(headerView);
            }
        }
    }

    /**
     * The parameters are pixel heights. Each frame writes the animated int into the view's layout
     * height and requests a layout. Example: 0 to dp2px(49) grows the bar from collapsed to full
     * height.
     */
    private ValueAnimator createAnimator(final View view, int startDp, int endDp) {
        ValueAnimator va = ValueAnimator.ofInt(startDp, endDp);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                view.getLayoutParams().height = value;
                view.requestLayout();
            }
        });
        return va;
    }

    /**
     * EventBus's default thread mode delivers on the posting thread, and checkDownload posts from
     * an IO thread. Adapter updates are therefore routed to the main thread with observeOn.
     */
    @Subscribe
    public void onEventMainThread(DownloadCenter event) {
        if (event != null) {
            // State 37 with an id redraws only the matching row. Positions shift by one while the
            // header is shown: record index 2 becomes adapter position 3.
            if (event.getViewState() == 37) {
                if (event.getId() != null && mAdapter!=null && !ListUtils.isEmpty(mAdapter.getData())) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        if (event.getId().equals(mAdapter.getData().get(i).getId())) {
                            Observable.just(i)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Integer>() {
                                        @Override
                                        public void accept(Integer position) {
                                            if (mAdapter.getHeaderLayoutCount() == 0) {
                                                mAdapter.notifyItemChanged(position);
                                            } else {
                                                mAdapter.notifyItemChanged(position + 1);
                                            }
                                        }
                                    });
                            // Stops at the first match, so a repeated id refreshes only one row.
                            break;
                        }
                    }
                }
            } else if (event.getViewState() == 38) {
                // State 38 waits three minutes. If the record then still has flag 9995 and no JSON
                // data, any remaining unzipping mark is cleared and saved synchronously. The row
                // is then redrawn with the same header offset.
                if (event.getId() != null && mAdapter!=null) {
                    Observable.just(event.getId())
                            .delay(3, TimeUnit.MINUTES)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long id) {
                                    // The list is re-read after the delay because rows may have
                                    // been added, sorted or deleted meanwhile. The index is
                                    // therefore looked up again by id.
                                    if (!ListUtils.isEmpty(mAdapter.getData())) {
                                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                                            DownloadRecord record = mAdapter.getData().get(i);
                                            if (id.equals(record.getId())) {
                                                if (record.getFlag() == 9995 && StringUtils.isEmpty(record.getJsonData())) {
                                                    if (record.getIs_unzip()) {
                                                        record.setIs_unzip(false);
                                                        DownloadRecordHelper.update(record);
                                                    }
                                                    if (mAdapter.getHeaderLayoutCount() == 0) {
                                                        mAdapter.notifyItemChanged(i);
                                                    } else {
                                                        mAdapter.notifyItemChanged(i + 1);
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            });
                }
            }
        }
    }


    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the guarded register call in initView, so a destroyed activity stops receiving
        // DownloadCenter events.
        EventBus.getDefault().unregister(this);
    }
}
