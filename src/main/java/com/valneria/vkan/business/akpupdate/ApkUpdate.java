/*
 * Checks the server for a newer app version and offers it in an ApkUpdateDialog, or takes update
 * details the caller already holds in the older domain form. Both paths ask FileUtils for a
 * download id for the link: a non-zero id shows an in-progress toast instead of a dialog, and any
 * earlier dialog from this instance is dismissed before a new one is shown. destroy drops the
 * context and disposes the pending check.
 */
package com.valneria.vkan.business.akpupdate;

import android.content.Context;
import android.text.TextUtils;

import com.valneria.vkan.api.LogoApi;
import com.valneria.vkan.api.RxService;
import com.valneria.vkan.common.uitls.FileUtils;
import com.valneria.vkan.common.uitls.ToastUtils;
import com.valneria.vkan.domain.LogoUpdateDomain;
import com.valneria.vkan.domain.UpdateAPPDomain;
import com.valneria.vkan.mvp.ui.dialog.ApkUpdateDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ApkUpdate {

    private Context ctx;
    private ApkUpdateDialog apkUpdateDialog;
    private Disposable subscribe;

    public ApkUpdate(Context context) {
        this.ctx = context;
    }

    /**
     * upNotify makes the check also toast when there is nothing to install; without it the check
     * stays silent. The request runs on the io scheduler and its result is handled on the main
     * thread.
     */
    public void checkUpdate(final boolean upNotify, String from) {
        subscribe = RxService.createApi(LogoApi.class)
                .checkUpdate(Math.random(), from)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LogoUpdateDomain>() {
                    @Override
                    public void accept(LogoUpdateDomain logoUpdateDomain) {
                        if (logoUpdateDomain == null || logoUpdateDomain.data == null) {
                            if (upNotify) {
                                ToastUtils.showMessage("未检测到更新");
                            }
                            return;
                        }
                        UpdateAPPDomain data = logoUpdateDomain.data;
                        // Example: notifyUpdate true with ver_number "80" passes the test below
                        // and shows the dialog when no download id exists; "71" or an empty number
                        // shows nothing, even with upNotify. A non-numeric number makes
                        // Integer.valueOf throw, which RxJava hands to the error consumer.
                        if (data.notifyUpdate()) {
                            //有新版本
                            String number = data.ver_number;
                            if (!TextUtils.isEmpty(number) && Integer.valueOf(number) > 71) {
                                long downloadId = FileUtils.getApkDownId(ctx, data.download_url);
                                if (downloadId == 0) {
                                    if (apkUpdateDialog != null) {
                                        apkUpdateDialog.dismiss();
                                    }
                                    apkUpdateDialog = new ApkUpdateDialog(ctx, data);
                                    apkUpdateDialog.show();
                                } else {
                                    ToastUtils.showCenterMessage("正在更新中！！");
                                }
                            }
                        } else {
                            if (upNotify) {
                                ToastUtils.showMessage("已是最新版本");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures are only printed; no toast is shown, even with upNotify.
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * The older screens' form: offers the update they already fetched, described in the older
     * domain (is_force 1 = forced update).
     */
    public void UpdateApk(com.valneria.vkan.domain.base.UpdateAPPDomain old) {
        // Example: version 80 with is_force 1 becomes ver_number "80" and level "2"; any other
        // is_force gives level "1". No version threshold is applied on this path.
        UpdateAPPDomain data = new UpdateAPPDomain();
        data.download_url = old.link;
        data.ver_name = old.version_string;
        data.ver_number = String.valueOf(old.version);
        data.update_info = old.update_description;
        data.level = old.is_force == 1 ? "2" : "1";
        if (FileUtils.getApkDownId(ctx, data.download_url) != 0) {
            ToastUtils.showCenterMessage("正在更新中！！");
            return;
        }
        if (apkUpdateDialog != null) {
            apkUpdateDialog.dismiss();
        }
        apkUpdateDialog = new ApkUpdateDialog(ctx, data);
        apkUpdateDialog.show();
    }

    public void destroy() {
        // Disposing the subscription keeps the result callback from running against the cleared
        // context.
        ctx = null;
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }
}
