/*
 * Binds each DownloadRecord to one row of a download list, showing its cover, issue date,
 * description, size and a status area chosen by the record's flag. For records not yet finished or
 * invalid, it subscribes to RxDownload status events for the record's URL and updates progress,
 * speed and status label on the main thread. When a finished event arrives, it extracts the
 * downloaded archive on an IO thread, reads info.txt into the record and persists it. Row clicks
 * start, pause or open a record depending on its flag, or toggle its selection in operate mode; a
 * long press offers to delete the record and its files. Every download start passes through
 * downloadStart, which checks the network type, and then start, which asks the download service
 * and refreshes the row.
 */
package com.valneria.vkan.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valneria.vkan.R;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.rxTool.RxFileUtils;
import com.valneria.vkan.common.tool.Zipper;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.DateUtils;
import com.valneria.vkan.common.uitls.FileUtils;
import com.valneria.vkan.common.uitls.GsonUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.config.Constants;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.db.DownloadRecordHelper;
import com.valneria.vkan.db.entity.DownloadRecord;
import com.valneria.vkan.domain.thinktank.ThinkArticle;
import com.valneria.vkan.domain.thinktank.ThinkDataEntity;
import com.valneria.vkan.domain.thinktank.ThinkDownloadEntity;
import com.valneria.vkan.domain.thinktank.ThinkDownloadResult;
import com.valneria.vkan.event.DownloadCenter;
import com.valneria.vkan.support.roundedimageview.RoundedImageView;
import com.valneria.vkan.ui.activitys.think.ThinkActivity;
import com.valneria.vkan.ui.activitys.think.download.ThinkDownloadActivity;
import com.valneria.vkan.ui.dialog.CommAlertDialog;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.utils.NetworkUtils;
import com.valneria.vkan.ui.widgets.rxdownload.RxDownload;
import com.valneria.vkan.ui.widgets.rxdownload.entity.DownloadEvent;
import com.valneria.vkan.ui.widgets.rxdownload.entity.DownloadStatus;
import com.valneria.vkan.ui.widgets.rxdownload.function.Utils;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Row state is kept in two places: the rl_download view's tag holds the URL currently bound to
 * that row, and each DownloadRecord holds its own status subscription in record.disposable.
 * Asynchronous callbacks compare their captured URL with the tag, so a recycled row that now shows
 * another record ignores them.
 */
public class ThinkDownloadAdapter extends BaseQuickAdapter<DownloadRecord> {

    /**
     * Set only by the three-argument constructor, as is mRxDownload; convert and the click
     * handlers use both.
     */
    private ThinkDownloadActivity acty;
    private RxDownload mRxDownload;
    /**
     * Last non-negative speed computed by any row, shared adapter-wide; it is shown when a row's
     * first progress event cannot give a difference of its own.
     */
    private long speedRxBytes = 0;
    /**
     * Status label texts; besides being displayed, the current label text is compared with them in
     * the status callback to decide whether the row layout must be switched.
     */
    public static final String sFail = "已失效";
    public static final String sWaiting = "等待中";
    public static final String sDownload = "正在下载";
    public static final String sPause = "已暂停";
    public static final String sUnzip = "正在解压";
    public static final String sFailure = "下载失败";

    public ThinkDownloadAdapter(View contentView, List<DownloadRecord> data) {
        super(contentView, data);
    }

    /**
     * The only constructor that sets the activity and the RxDownload instance, obtained from
     * mContext after super has run.
     */
    public ThinkDownloadAdapter(ThinkDownloadActivity acty, int layoutId, List<DownloadRecord> data) {
        super(layoutId, data);
        this.acty = acty;
        mRxDownload = RxDownload.getInstance(mContext);
    }

    public ThinkDownloadAdapter(List<DownloadRecord> datas) {
        super(datas);
    }

    @Override
    public void setNewData(List<DownloadRecord> data) {
        super.setNewData(data);
    }

    /**
     * Builds the static parts of the row first, then lays out the status area from the stored
     * flag, then (for records still in progress) attaches a live status subscription, and finally
     * installs the click handlers. Views are captured as finals because the callbacks below update
     * them later.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final DownloadRecord record) {
        final RoundedImageView iv_cover = helper.getView(R.id.iv_cover);
        final TextView tv_desc = helper.getView(R.id.tv_desc);
        final TextView tv_size = helper.getView(R.id.tv_size);
        final FrameLayout frame_operate = helper.getView(R.id.frame_operate);
        final ImageView iv_check = helper.getView(R.id.iv_check);
        final RelativeLayout rl_download = helper.getView(R.id.rl_download);
        final TextView tv_title = helper.getView(R.id.tv_title);
        final RoundedImageView iv_shadow = helper.getView(R.id.iv_shadow);
        final TextView tv_download_status = helper.getView(R.id.tv_download_status);
        final FrameLayout frame_status = helper.getView(R.id.frame_status);
        final TextView tv_status = helper.getView(R.id.tv_status);
        final TextView tv_download_speed = helper.getView(R.id.tv_download_speed);
        final TextView tv_download_progress = helper.getView(R.id.tv_download_progress);
        final ProgressBar mProgress = helper.getView(R.id.progress);
        final LinearLayout layout_down = helper.getView(R.id.layout_down);
        final LinearLayout layout_finish = helper.getView(R.id.layout_finish);
        final ImageView iv_has_read = helper.getView(R.id.iv_has_read);

        // Data index of the record: the layout position minus the header count, e.g. layout
        // position 3 with one header gives 2. Click and start handlers add the header back when
        // notifying the row.
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        String imageUrl = record.getImageUrl();
        if (!StringUtils.isEmpty(imageUrl)) {
            // Online, the cover is loaded from its remote URL; offline, it is looked up among the
            // files extracted from the record's archive.
            if (NetworkUtils.isConnected(acty)) {
                ImgUtils.loadBitmap(imageUrl, iv_cover);
            } else {
                String zipFolder = record.getZipFolder();
                String fileUrl = null;
                if (!StringUtils.isEmpty(zipFolder)) {
                    // mapping.txt in the extracted folder is read as a JSON map from remote image
                    // URL to a relative file name. For a folder "/d/a" whose map gives "img/1.jpg"
                    // for this cover URL, fileUrl becomes "/d/a/img/1.jpg".
                    byte[] bytes = FileUtils.getBytes(zipFolder + "/" + "mapping.txt");
                    if (bytes != null) {
                        HashMap<String, String> mapData = GsonUtils.getGson().fromJson(new String(bytes), new TypeToken<HashMap<String, String>>() {
                        }.getType());
                        if (mapData != null && !mapData.isEmpty()) {
                            String mUrl = mapData.get(imageUrl);
                            if (!StringUtils.isEmpty(mUrl)) {
                                fileUrl = TextUtils.concat(zipFolder, File.separator, mUrl).toString();
                            }
                        }
                    }
                }

                // fileUrl stays null when there is no folder, no mapping file, or no entry for
                // this URL; in those cases the placeholder drawable is used.
                if (RxFileUtils.isFileExists(fileUrl)) {
                    ImgUtils.loadFileUrl(iv_cover, fileUrl);
                } else {
                    iv_cover.setImageResource(R.drawable.iv_replace);
                }
            }
        } else {
            iv_cover.setImageResource(R.drawable.iv_replace);
        }

        // The save date is shown with a suffix and in dark text; flags 9995-failed and 9997 below
        // switch the title to a grey color.
        String date = record.getSave_date();
        if (!StringUtils.isEmpty(date)) {
            tv_title.setText(String.format("%s期", date));
            tv_title.setTextColor(ContextCompat.getColor(acty, R.color.rec_black_28));
        }

        String describe = record.getDescribe();
        if (!StringUtils.isEmpty(describe)) {
            // Line breaks are replaced by spaces so the description stays on one visual line of
            // text.
            tv_desc.setText(describe.replace("\n", " "));
        }

        tv_size.setText(Utils.formatSize(record.getSize()));

        final String download_url = record.getUrl();

        // In operate (selection) mode the check-box frame is shown and the left padding removed;
        // otherwise a 15dp padding takes its place.
        if (operate) {
            rl_download.setPadding(0, 0, 0, 0);
            ViewUtils.viewVisible(frame_operate);
        } else {
            rl_download.setPadding(UIUtils.dp2px(acty, 15f), 0, 0, 0);
            ViewUtils.viewGone(frame_operate);
        }

        if (record.isCheck) {
            iv_check.setImageResource(R.drawable.iv_contribute_article_sel);
        } else {
            iv_check.setImageResource(R.drawable.iv_contribute_article_normal);
        }

        // Defaults for a recycled row: the download layout shown and the status, retry, finished
        // and unread views hidden, before the flag-specific branches adjust them.
        ViewUtils.viewVisible(layout_down);
        ViewUtils.viewGone(frame_status);
        ViewUtils.viewGone(tv_download_status);
        ViewUtils.viewGone(layout_finish);
        ViewUtils.viewGone(iv_has_read);
        // Previous downloaded size for the speed calculation, held in a one-element array so the
        // anonymous callback can update it; it starts at 0 for every bind.
        final long[] lastTotalRxBytes = {0};
        // 9991 waiting, 9992 downloading, 9990/9993/9996 paused, 9995 finished, 9997 invalid
        final int download_status = record.getFlag();
        if (download_status == 9995) {
            // A finished record with no jsonData has not been extracted yet. If
            // DateUtils.unzipFailed reports true for the record's date, the row shows the failure
            // label with the retry view; otherwise it shows the unzipping state with the last
            // known progress.
            if (StringUtils.isEmpty(record.getJsonData())) {
                // 解压失败
                if (record.getDate() > 0 && DateUtils.unzipFailed(record.getDate())) {
                    ViewUtils.viewVisible(frame_status);
                    ViewUtils.viewVisible(tv_download_status);
                    ViewUtils.viewVisible(layout_finish);
                    ViewUtils.viewGone(layout_down);
                    ViewUtils.viewGone(iv_has_read);
                    tv_status.setText(sFailure);
                    iv_shadow.setBackgroundColor(ContextCompat.getColor(acty, R.color.alpha_70_white));
                    tv_status.setTextColor(ContextCompat.getColor(acty, R.color.color_red_ff19));
                    tv_title.setTextColor(ContextCompat.getColor(acty, R.color.rec_black_99));
                    // The failed record's downloaded size is reset to 0 and saved, and any archive
                    // files on disk are deleted so a retry starts over.
                    record.setDownload_size(0);
                    DownloadRecordHelper.update(record);

                    File[] files = Utils.getFiles(record.getSave_name(), record.getSave_path());
                    if (files != null) {
                        Utils.deleteFiles(files);
                    }
                } else {
                    ViewUtils.viewVisible(frame_status);
                    ViewUtils.viewVisible(layout_down);
                    ViewUtils.viewGone(tv_download_status);
                    ViewUtils.viewGone(layout_finish);
                    ViewUtils.viewGone(iv_has_read);
                    // Indeterminate when the record is chunked; otherwise progress is downloaded
                    // bytes out of total bytes.
                    mProgress.setIndeterminate(record.getIs_chunk());
                    mProgress.setMax((int) record.getSize());
                    mProgress.setProgress((int) record.getDownload_size());
                    tv_download_speed.setText(String.format("%s/S", Utils.formatSize(0)));
                    tv_download_progress.setText(String.format("%s/%s", Utils.formatSize(record.getDownload_size()), Utils.formatSize(record.getSize())));

                    tv_status.setText(sUnzip);
                    iv_shadow.setBackgroundColor(ContextCompat.getColor(acty, R.color.alpha_35_black));
                    tv_status.setTextColor(ContextCompat.getColor(acty, R.color.yellow_fca));
                }
            } else {
                // Extracted record: only the finished layout is shown, plus the unread marker when
                // is_read is false.
                ViewUtils.viewGone(frame_status);
                ViewUtils.viewGone(layout_down);
                ViewUtils.viewGone(tv_download_status);
                ViewUtils.viewVisible(layout_finish);

                boolean is_read = record.getIs_read();
                if (is_read) {
                    ViewUtils.viewGone(iv_has_read);
                } else {
                    ViewUtils.viewVisible(iv_has_read);
                }
            }
        } else if (download_status == 9997) {
            ViewUtils.viewVisible(frame_status);
            ViewUtils.viewVisible(tv_download_status);
            ViewUtils.viewVisible(layout_finish);
            ViewUtils.viewGone(layout_down);
            ViewUtils.viewGone(iv_has_read);

            tv_status.setText(sFail);
            iv_shadow.setBackgroundColor(ContextCompat.getColor(acty, R.color.alpha_70_white));
            tv_status.setTextColor(ContextCompat.getColor(acty, R.color.color_grey_66));
            tv_title.setTextColor(ContextCompat.getColor(acty, R.color.rec_black_99));
        } else {
            ViewUtils.viewVisible(frame_status);
            ViewUtils.viewVisible(layout_down);
            ViewUtils.viewGone(tv_download_status);
            ViewUtils.viewGone(layout_finish);
            ViewUtils.viewGone(iv_has_read);

            iv_shadow.setBackgroundColor(ContextCompat.getColor(acty, R.color.alpha_35_black));
            tv_status.setTextColor(ContextCompat.getColor(acty, R.color.yellow_fca));
            // Flags outside 9990 to 9993 and 9996 leave the label text from the row's previous
            // binding.
            if (download_status == 9991) {
                tv_status.setText(sWaiting);
            } else if (download_status == 9992) {
                tv_status.setText(sDownload);
            } else if (download_status == 9990 || download_status == 9993 || download_status == 9996) {
                tv_status.setText(sPause);
            }

            tv_download_progress.setText(String.format("%s/%s", Utils.formatSize(record.getDownload_size()), Utils.formatSize(record.getSize())));
            mProgress.setIndeterminate(record.getIs_chunk());
            mProgress.setMax((int) record.getSize());
            mProgress.setProgress((int) record.getDownload_size());
            // While downloading, the speed text is left for the status callback to fill.
            if (download_status != 9992) {
                tv_download_speed.setText(String.format("%s/S", Utils.formatSize(0)));
            }
        }

        // Tags the row with the URL bound now; every later callback compares against this tag
        // before touching the views.
        rl_download.setTag(download_url);

        if (download_status != 9995 && download_status != 9997) {
            // publish().refCount(2) lets the two filtered branches below share one status
            // subscription. It connects only once both branches have subscribed, so none miss
            // an event, and disconnects once both are disposed.
            Utils.dispose(record.disposable);
            // Any earlier subscription for this record is disposed first, so rebinding the same
            // record does not leave two subscriptions updating views.
            Observable<DownloadEvent> replayDownloadStatus = mRxDownload.receiveDownloadStatus(download_url).publish().refCount(2);
            // Progress events (flag 9992) are thinned to the first one in each 1000 ms window, so
            // consecutive progress events are roughly a second apart and their size difference
            // serves as bytes per second.
            Observable<DownloadEvent> sampled = replayDownloadStatus.filter(new Predicate<DownloadEvent>() {
                @Override
                public boolean test(@io.reactivex.annotations.NonNull DownloadEvent downloadEvent) throws Exception {
                    return downloadEvent.getFlag() == 9992;
                }
            }).throttleFirst(1000, TimeUnit.MILLISECONDS);

            // All other events pass unthrottled so no state change (pause, waiting, finished) is
            // dropped.
            Observable<DownloadEvent> noProgress = replayDownloadStatus.filter(new Predicate<DownloadEvent>() {
                @Override
                public boolean test(@io.reactivex.annotations.NonNull DownloadEvent downloadEvent) throws Exception {
                    return downloadEvent.getFlag() != 9992;
                }
            });

            // The merged stream is observed on the main thread, since the consumer changes views
            // directly.
            record.disposable = Observable.merge(sampled, noProgress).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DownloadEvent>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull DownloadEvent downloadEvent) throws Exception {
                    if (download_url.equals(rl_download.getTag())) {
                        final int downloadFlag = downloadEvent.getFlag();
                        final DownloadStatus status = downloadEvent.getDownloadStatus();

                        // When the event has no total size (0), the progress bar and text fall
                        // back to the sizes stored on the record.
                        mProgress.setIndeterminate(status.isChunk);
                        if (status.getTotalSize() == 0) {
                            mProgress.setMax((int) record.getSize());
                            mProgress.setProgress((int) record.getDownload_size());
                            tv_download_progress.setText(String.format("%s/%s", Utils.formatSize(record.getDownload_size()), Utils.formatSize(record.getSize())));
                        } else {
                            mProgress.setMax((int) status.getTotalSize());
                            mProgress.setProgress((int) status.getDownloadSize());
                            tv_download_progress.setText(status.getFormatStatusString());
                        }

                        // Paused events always show a speed of 0.
                        if (downloadFlag == 9993 || downloadFlag == 9996) {
                            tv_download_speed.setText(String.format("%s/S", Utils.formatSize(0)));
                        } else {
                            // Speed is the size gained since the previous event: with 2,000,000
                            // bytes before and 2,500,000 now, speed is 500,000 and is shown as
                            // formatSize(500000) per second.
                            final long downSize = status.getDownloadSize();
                            long speed = downSize - lastTotalRxBytes[0];
                            lastTotalRxBytes[0] = downSize;
                            if (downSize == 0) {
                                tv_download_speed.setText(String.format("%s/S", Utils.formatSize(0)));
                            } else {
                                // speed equals downSize only when the previous size was 0, i.e. on
                                // the first event after binding; the full downloaded size would
                                // look like a huge speed, so the adapter's last stored speed is
                                // shown instead.
                                if (downSize == speed) {
                                    tv_download_speed.setText(String.format("%s/S", Utils.formatSize(speedRxBytes)));
                                } else {
                                    // A download that has reached its total size shows 0 speed.
                                    if (downSize == status.getTotalSize()) {
                                        tv_download_speed.setText(String.format("%s/S", Utils.formatSize(0)));
                                    } else {
                                        // A negative difference (size went backwards) leaves the
                                        // speed text and speedRxBytes unchanged.
                                        if (speed >= 0) {
                                            speedRxBytes = speed;
                                            tv_download_speed.setText(String.format("%s/S", Utils.formatSize(speed)));
                                        }
                                    }
                                }
                            }
                        }

                        // The label text acts as the row's displayed state: each branch below
                        // switches the layout only when the label differs, so repeated events with
                        // the same flag cost nothing and extraction is not started twice for one
                        // row.
                        String mStatus = tv_status.getText().toString();
                        if (downloadFlag == 9995) {
                            if (!sUnzip.equals(mStatus)) {
                                // The record's flag is updated in memory here so later clicks act
                                // on the new state.
                                record.setFlag(9995);

                                tv_status.setText(sUnzip);
                                tv_download_speed.setText(String.format("%s/S", Utils.formatSize(0)));
                                iv_shadow.setBackgroundColor(ContextCompat.getColor(acty, R.color.alpha_35_black));
                                tv_status.setTextColor(ContextCompat.getColor(acty, R.color.yellow_fca));

                                // Extraction runs on an IO thread and reports back on the main
                                // thread; the row is switched to the finished layout only if it
                                // still shows this URL.
                                Observable.create(new ObservableOnSubscribe<Integer>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                                        File[] files = Utils.getFiles(record.getSave_name(), record.getSave_path());
                                        // Extraction happens only when the first archive file
                                        // exists; otherwise the steps are skipped and the stream
                                        // still emits 1.
                                        if (files != null && RxFileUtils.isFileExists(files[0])) {
                                            // The record is marked as unzipping and a
                                            // DownloadCenter event with code 38 and the record id
                                            // is posted before extraction starts.
                                            DownloadRecordHelper.isUnzip(record, true);
                                            DownloadCenter center = new DownloadCenter(38);
                                            center.setId(record.getId());
                                            EventBus.getDefault().post(center);
                                            // Target folder is the save path plus the save name up
                                            // to its first dot, e.g. save name "abc.zip" under
                                            // "/d" gives "/d/abc".
                                            String folder = TextUtils.concat(record.getSave_path(), File.separator, record.getSave_name().split("\\.")[0]).toString();
                                            try {
                                                // If extraction throws, the stream ends with an
                                                // error that the error consumer only logs; the
                                                // record keeps its flag and its archive files.
                                                Zipper.unzip(files[0].toString(), folder);
                                            } catch (Exception ex) {
                                                e.onError(new Throwable("Decompression Failed."));
                                                return;
                                            }
                                            // The archive files are deleted once extraction has
                                            // succeeded.
                                            Utils.deleteFiles(files);
                                            // The record now points at the extracted folder, which
                                            // the offline cover lookup uses.
                                            record.setZipFolder(folder);
                                            // info.txt in the extracted folder supplies the
                                            // record's jsonData; an empty result leaves jsonData
                                            // unset, which later binds treat as not yet extracted.
                                            String jsonData = RxFileUtils.getFileUTF8(TextUtils.concat(folder, File.separator, "info.txt").toString());
                                            if (!StringUtils.isEmpty(jsonData)) {
                                                record.setJsonData(jsonData);
                                            }
                                            // The unzipping mark is cleared, the record saved
                                            // asynchronously, and a DownloadCenter event with code
                                            // 37 and the record id posted.
                                            record.setIs_unzip(false);
                                            DownloadRecordHelper.updateAsync(record);
                                            DownloadCenter event = new DownloadCenter(37);
                                            event.setId(record.getId());
                                            EventBus.getDefault().post(event);
                                        }
                                        // Emitted whether or not extraction ran, so the finished
                                        // layout appears in both cases if the row still shows this
                                        // URL.
                                        e.onNext(1);
                                        e.onComplete();
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {

                                    @Override
                                    public void accept(@io.reactivex.annotations.NonNull Integer integer) throws Exception {
                                        if (download_url.equals(rl_download.getTag())) {
                                            ViewUtils.viewGone(frame_status);
                                            ViewUtils.viewGone(layout_down);
                                            ViewUtils.viewGone(tv_download_status);
                                            ViewUtils.viewVisible(layout_finish);
                                            ViewUtils.viewVisible(iv_has_read);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                        Utils.log(throwable);
                                    }
                                });
                            }
                        } else if (downloadFlag == 9990 || downloadFlag == 9993 || downloadFlag == 9996) {
                            if (!sPause.equals(mStatus)) {
                                record.setFlag(9993);

                                ViewUtils.viewVisible(frame_status);
                                ViewUtils.viewVisible(layout_down);
                                ViewUtils.viewGone(tv_download_status);
                                ViewUtils.viewGone(layout_finish);
                                ViewUtils.viewGone(iv_has_read);
                                tv_status.setText(sPause);
                                tv_download_speed.setText(String.format("%s/S", Utils.formatSize(0)));
                                iv_shadow.setBackgroundColor(ContextCompat.getColor(acty, R.color.alpha_35_black));
                                tv_status.setTextColor(ContextCompat.getColor(acty, R.color.yellow_fca));
                            }
                        } else if (downloadFlag == 9991) {
                            if (!sWaiting.equals(mStatus)) {
                                record.setFlag(9991);

                                ViewUtils.viewVisible(frame_status);
                                ViewUtils.viewVisible(layout_down);
                                ViewUtils.viewGone(tv_download_status);
                                ViewUtils.viewGone(layout_finish);
                                ViewUtils.viewGone(iv_has_read);
                                tv_status.setText(sWaiting);
                                iv_shadow.setBackgroundColor(ContextCompat.getColor(acty, R.color.alpha_35_black));
                                tv_status.setTextColor(ContextCompat.getColor(acty, R.color.yellow_fca));
                            }
                        } else if (downloadFlag == 9992) {
                            if (!sDownload.equals(mStatus)) {
                                record.setFlag(9992);

                                ViewUtils.viewVisible(frame_status);
                                ViewUtils.viewVisible(layout_down);
                                ViewUtils.viewGone(tv_download_status);
                                ViewUtils.viewGone(layout_finish);
                                ViewUtils.viewGone(iv_has_read);
                                tv_status.setText(sDownload);
                                iv_shadow.setBackgroundColor(ContextCompat.getColor(acty, R.color.alpha_35_black));
                                tv_status.setTextColor(ContextCompat.getColor(acty, R.color.yellow_fca));
                            }
                        }
                    }
                }
            });
        }

        // Retry view shown for invalid or failed records: fetches the download list for the
        // record's think_id again and takes a fresh URL from it. isFastClick guards against double
        // taps.
        tv_download_status.setOnClickListener(v -> {
            if (!CommonUtils.isFastClick()) {

                acty.showDialog();

                HashMap<String, String> params = new HashMap<>();
                params.put("id", record.getThink_id());
                HttpService.doHttp(ThinkDownloadResult.class, RelConfig.getAction(Method.POST, "Api/DownLoad/downLoadLists"), params, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        acty.dismissDialog();

                        ThinkDownloadResult bean = (ThinkDownloadResult) result;
                        // Only a response with api_status 1 and data is used; other successful
                        // responses close the progress dialog and do nothing else.
                        if (bean != null && bean.api_status == 1 && bean.data != null) {
                            List<ThinkDownloadEntity> mList = bean.data.list;
                            if (!ListUtils.isEmpty(mList)) {
                                final ThinkDownloadEntity entity = mList.get(0);
                                if (entity != null && !ListUtils.isEmpty(entity.list)) {
                                    // The first item of the first entity supplies the new URL; the
                                    // record is updated, the download started, and the record
                                    // saved.
                                    String downloadUrl = entity.list.get(0).download_url;
                                    if (!StringUtils.isEmpty(downloadUrl)) {
                                        record.setUrl(downloadUrl);
                                        downloadStart(record, position);
                                        DownloadRecordHelper.update(record);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String err) {
                        acty.dismissDialog();
                        acty.showToast(err);
                    }
                });
            }
        });

        // On Wi-Fi, binding a record with flag 9990 or 9996 starts its download automatically,
        // with no click needed.
        if (NetworkUtils.isWifiConnected(acty) && (record.getFlag() == 9990 || record.getFlag() == 9996)) {
            downloadStart(record, position);
        }

        // Long press opens the delete confirmation; returning true consumes the event so the click
        // handler does not also fire.
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                doCertification(record);
                return true;
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    // In operate mode a tap only toggles the record's check mark and redraws the
                    // row, adding 1 for the header when there is one.
                    if (operate) {
                        if (record.isCheck) {
                            record.isCheck = false;
                        } else {
                            record.isCheck = true;
                        }
                        if (getHeaderLayoutCount() == 0) {
                            notifyItemChanged(position);
                        } else {
                            notifyItemChanged(position + 1);
                        }
                    } else {
                        // Outside operate mode the stored flag chooses the action: 9990, 9993 and
                        // 9996 start, 9991 and 9992 pause, 9995 opens the content; other flags are
                        // ignored.
                        int flag = record.getFlag();
                        switch (flag) {
                            case 9990:
                                downloadStart(record, position);
                                break;
                            case 9991:
                                pause(record.getUrl());
                                break;
                            case 9992:
                                pause(record.getUrl());
                                break;
                            case 9993:
                                downloadStart(record, position);
                                break;
                            // Opening needs jsonData; a finished record without it does nothing on
                            // tap.
                            case 9995: {
                                String json = record.getJsonData();
                                if (!StringUtils.isEmpty(json)) {
                                    // The first open marks the record as read and saves it, which
                                    // hides the unread marker on the redraw below.
                                    if (!record.getIs_read()) {
                                        record.setIs_read(true);
                                        DownloadRecordHelper.update(record);
                                    }
                                    ThinkDataEntity bean = GsonUtils.toDomain(json, ThinkDataEntity.class);
                                    if (bean != null && !ListUtils.isEmpty(bean.article_list)) {
                                        ThinkArticle entity = bean.article_list.get(0);
                                        if (entity != null) {
                                            // Issue-level fields from the parsed data are copied
                                            // onto the first article before it is passed with the
                                            // column list to ThinkActivity, which starts only when
                                            // the article has a thinktank id.
                                            entity.day = bean.day;
                                            entity.is_cross = bean.is_cross;
                                            entity.isWeekend = bean.is_weekend;
                                            entity.is_valid = bean.is_valid;
                                            String thinkId = entity.thinktank_id;
                                            if (!StringUtils.isEmpty(thinkId)) {
                                                ThinkActivity.start(acty, entity, bean.column_list);
                                            }
                                        }
                                    }
                                    if (getHeaderLayoutCount() == 0) {
                                        notifyItemChanged(position);
                                    } else {
                                        notifyItemChanged(position + 1);
                                    }
                                }
                                break;
                            }
                            case 9996:
                                downloadStart(record, position);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Long-press confirmation dialog; cancelling only dismisses it.
     */
    private void doCertification(final DownloadRecord record) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(acty);
        builder.cancelable(true);
        builder.content("是否删除该智库 ?");
        builder.contentColor(ContextCompat.getColor(acty, R.color.rec_black_28));
        builder.positiveText("删除");
        builder.negativeText("取消");
        builder.positiveColorRes(R.color.yellow_fca);
        builder.negativeColorRes(R.color.rec_black_99);
        // Confirming stops and removes the service download, drops the record from the adapter's
        // list, deletes the extracted folder and the archive files, then redraws the whole list.
        builder.onPositive((dialog1, which) -> {
            delete(record);
            getData().remove(record);
            String zipFolder = record.getZipFolder();
            if (!StringUtils.isEmpty(zipFolder)) {
                RxFileUtils.delAllFile(zipFolder);
            }
            File[] files = Utils.getFiles(record.getSave_name(), record.getSave_path());
            Utils.deleteFiles(files);
            notifyDataSetChanged();
            dialog1.dismiss();
        });

        builder.onNegative((dialog1, which) -> dialog1.dismiss());

        builder.show();
    }

    /**
     * Starts a download only after checking the connection: Wi-Fi starts at once, mobile data may
     * ask first, and no connection or another type shows a toast.
     */
    private void downloadStart(final DownloadRecord record, final int position) {
        if (!NetworkUtils.isConnected(acty)) {
            acty.showToast("请连接Wifi环境下载 !");
            return;
        }
        if (NetworkUtils.isWifiConnected(acty)) {
            start(record, position);
        } else if (NetworkUtils.isMobileConnected(acty)) {
            // While Constants.download_alert is true, a mobile-data start asks for confirmation;
            // confirming starts the download and sets it to false, so later mobile starts skip the
            // dialog.
            if (Constants.download_alert) {
                CommAlertDialog mDialog = new CommAlertDialog(acty);
                mDialog.builder().setMsg("当前处于3G/4G网络环境，继续下载会耗费流量\n是否仍要继续下载？").setPositiveButton("继续下载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        start(record, position);
                        Constants.download_alert = false;
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            } else {
                start(record, position);
            }
        } else {
            acty.showToast("请连接Wifi环境下载 !");
        }
    }

    /**
     * Asks the download service to start the record, then redraws its row on success. A negative
     * position skips the redraw; one is added for the header when there is one.
     */
    public void start(final DownloadRecord record, final int position) {
        mRxDownload.serviceDownload(record).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (position >= 0) {
                    if (getHeaderLayoutCount() == 0) {
                        notifyItemChanged(position);
                    } else {
                        notifyItemChanged(position + 1);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Utils.log(throwable);
            }
        });
    }

    /**
     * Asks the download service to pause the given URL; the result is ignored and errors are only
     * logged.
     */
    public void pause(String url) {
        mRxDownload.pauseServiceDownload(url).subscribe(new Consumer<Object>() {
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

    /**
     * Null records are ignored. The record's status subscription is disposed before the service
     * deletion, so no further events update a row for it.
     */
    public void delete(final DownloadRecord record) {
        if (record != null) {
            Utils.dispose(record.disposable);
            // Subscribed with no consumers, so neither the result nor any error is handled here.
            mRxDownload.deleteServiceDownload(record.getUrl(), true).doFinally(new Action() {
                @Override
                public void run() throws Exception {

                }
            }).subscribe();
        }
    }

    public boolean isOperate() {
        return operate;
    }

    /**
     * Leaving operate mode clears every record's check mark and redraws the list; entering it only
     * stores the flag, and the next bind shows the check boxes.
     */
    public void setOperate(boolean operate) {
        this.operate = operate;
        if (!operate) {
            List<DownloadRecord> records = getData();
            if (!ListUtils.isEmpty(records)) {
                for (int i = 0; i < records.size(); i++) {
                    records.get(i).isCheck = false;
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Footer views are removed only when a footer layout exists, followed by a full redraw.
     */
    public void removeFooter() {
        if (getFooterLayout() != null) {
            removeAllFooterView();
            notifyDataSetChanged();
        }
    }

    /**
     * Operate (selection) mode flag read by convert and the item click handler.
     */
    private boolean operate;
}
