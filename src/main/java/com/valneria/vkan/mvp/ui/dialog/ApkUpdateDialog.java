/*
 * Shows an app update prompt built from an UpdateAPPDomain and, on confirm, downloads the APK
 * through the system DownloadManager and installs it. The constructor makes the dialog
 * non-cancelable and fills in the notes, version name and buttons; forced updates hide the cancel
 * and background options. Confirming checks storage, the target path, an existing local file and
 * the network before startDownLoad enqueues the download. A one-second poll then updates the
 * progress bar until the task succeeds, fails or disappears. After that the dialog either installs
 * the file or restores the buttons for another try.
 */
package com.valneria.vkan.mvp.ui.dialog;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valneria.vkan.R;
import com.valneria.vkan.base.dialog.BaseAnimDialog;
import com.valneria.vkan.common.tool.NetworkTool;
import com.valneria.vkan.common.uitls.FileUtils;
import com.valneria.vkan.common.uitls.ToastUtils;
import com.valneria.vkan.domain.UpdateAPPDomain;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * describe:版本更新Dialog
 */

public class ApkUpdateDialog extends BaseAnimDialog {
    @BindView(R.id.ly_apk_update)
    LinearLayout ly_apk_update;

    @BindView(R.id.txt_content)
    TextView txt_content;

    @BindView(R.id.pb_loading)
    ProgressBar pb_loading;
    @BindView(R.id.ly_button)
    LinearLayout ly_button;
    @BindView(R.id.txt_cancel)
    TextView txt_cancel;
    @BindView(R.id.view_line)
    View view_line;
    @BindView(R.id.txt_backstage)
    TextView txt_backstage;
    @BindView(R.id.txt_var_name)
    TextView txt_var_name;

    /**
     * Supplied by the caller; when it is null, initData returns early and every view keeps its
     * layout default.
     */
    private UpdateAPPDomain updateAPPDomain;
    /**
     * Local APK target derived from the download URL and version number; it stays null if either
     * is empty, which updateApk reports as a path failure.
     */
    private String filePath;

    /**
     * 0 means no task is recorded; it is reset to 0 after a failed or cancelled download so the
     * next confirm enqueues a new one.
     */
    private long enqueue;   //下载任务的标识
    private int downStatus;   //下载任务最后的状态

    public ApkUpdateDialog(@NonNull Context context, UpdateAPPDomain mUpdateAPPDomain) {
        super(context, R.style.AlertDialogStyle);
        this.updateAPPDomain = mUpdateAPPDomain;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Runs after super(...), so the bound view fields must already be set when the base
        // constructor returns.
        initData();
    }

    private void initData() {
        if (updateAPPDomain == null)
            return;
        if (!TextUtils.isEmpty(updateAPPDomain.download_url) &&
                !TextUtils.isEmpty(updateAPPDomain.ver_number)) {
            filePath = FileUtils.getApkFilePath(updateAPPDomain.download_url,
                    updateAPPDomain.ver_number);
        }
        pb_loading.setVisibility(View.GONE);
        txt_backstage.setVisibility(View.GONE);
        String strContent = updateAPPDomain.update_info;
        if (!TextUtils.isEmpty(strContent)) {
            StringBuilder sBuilder = new StringBuilder();
            // Turns literal backslash-n pairs in the server text into real line breaks.
            strContent = strContent.replace("\\n", "\n");
            sBuilder.append(strContent);
            txt_content.setText(sBuilder);
        }
        if (!TextUtils.isEmpty(updateAPPDomain.ver_name)) {
            txt_var_name.setVisibility(View.VISIBLE);
            txt_var_name.setText(updateAPPDomain.ver_name);
        } else {
            txt_var_name.setVisibility(View.GONE);
        }
        ly_button.setVisibility(View.VISIBLE);
        // A forced update removes both the cancel button and its divider, leaving only the confirm
        // path.
        if (updateAPPDomain.isForce()) {
            txt_cancel.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else {
            txt_cancel.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initDialogView() {
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_apk_update;
    }

    @Override
    protected View getAnimView() {
        return ly_apk_update;
    }


    @OnClick({R.id.txt_cancel, R.id.txt_backstage, R.id.txt_sure})
    public void OnItemClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cancel:
                //取消
                dismiss();
                break;
            // Only the dialog closes; the enqueued DownloadManager task and its poll keep running,
            // so the install still starts on success.
            case R.id.txt_backstage:   //后台下载
                dismiss();
                break;
            case R.id.txt_sure:
                //马上更新
                updateApk();
                break;
        }
    }

    //升级
    private void updateApk() {
        if (!FileUtils.isSDMounted()) {
            ToastUtils.showMessage("SD卡不存在，请检查SD卡");
            dismiss();
            return;
        }
        // Each failed precondition shows a message and closes the dialog instead of attempting the
        // download.
        if (FileUtils.getSDAvailaleSpace() < 10) {   //SD卡剩余空间不足
            ToastUtils.showMessage("SD卡剩余存储空间不足");
            dismiss();
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showMessage("获取下载路径失败，请重试！！");
            dismiss();
            return;
        }
        // A file already at filePath is installed directly, skipping the download.
        if (FileUtils.checkApkExist(mActivity, filePath)) { //存在安装
            FileUtils.installApk(mActivity, filePath);
        } else {
            if (!NetworkTool.NetworkAvailable(mActivity)) {
                ToastUtils.showMessage("当前无网络无法下载");
            } else {
                startDownLoad(filePath, updateAPPDomain);
            }
        }
    }

    private void startDownLoad(String filePath, UpdateAPPDomain mDomain) {
        DownloadManager manager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mDomain.download_url));
        // The action buttons are hidden while downloading; only the background option may show,
        // and only for a non-forced update.
        ly_button.setVisibility(View.GONE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        if (mDomain.isForce()) {
            txt_backstage.setVisibility(View.GONE);
        } else {
            txt_backstage.setVisibility(View.VISIBLE);
        }
        request.setTitle("微刊");
        request.setDescription("升级中,请稍后..");
        File saveFile = new File(filePath);
        request.setDestinationUri(Uri.fromFile(saveFile));
        // Keeps a second tap from enqueuing another task while one is recorded.
        if (enqueue == 0)
            enqueue = manager.enqueue(request);

        pb_loading.setVisibility(View.VISIBLE);
        pb_loading.setMax(100);
        pb_loading.setProgress(0);
        // The interval runs on RxJava's computation scheduler, so the takeUntil check below
        // executes off the main thread each second; only doOnComplete is moved to the main thread.
        Observable.interval(1, TimeUnit.SECONDS)
                .takeUntil(new Predicate<Long>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(enqueue);
                        Cursor c = manager.query(query);
                        // An empty cursor means DownloadManager no longer knows the id, which is
                        // treated as a failure.
                        if (!c.moveToFirst()) {   //任务已从通知栏取消或删除
                            c.close();
                            downStatus = DownloadManager.STATUS_FAILED;
                            return true;
                        }


                        long total = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        long current = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        // Example: 3,000,000 of 12,000,000 bytes gives 25. Before the size is
                        // known, DownloadManager reports -1 as the total, giving 0 or a negative
                        // value, which the ProgressBar clamps to 0.
                        int schedule = (int) (current * 100d / total);
                        pb_loading.setProgress(schedule);

                        c.close();

                        downStatus = status;
                        // takeUntil passes this tick on and then completes on a final status;
                        // pending, running or paused tasks keep the poll going.
                        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                            return true;
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (downStatus != DownloadManager.STATUS_SUCCESSFUL) {   //下载失败或被取消：回到按钮，可重新下载
                            enqueue = 0;
                            pb_loading.setVisibility(View.GONE);
                            txt_backstage.setVisibility(View.GONE);
                            ly_button.setVisibility(View.VISIBLE);
                            return;
                        }
                        // On success the dialog closes and the saved file is handed to the
                        // installer.
                        Log.e("下载", "accept: 下载完成");
                        dismiss();
                        FileUtils.installApk(mActivity, filePath);
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        Log.e("下载", "accept: 下载ing");

                    }
                });
    }

}
