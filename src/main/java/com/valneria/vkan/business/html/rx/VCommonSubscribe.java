package com.valneria.vkan.business.html.rx;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.valneria.vkan.base.view.BaseView;
import com.valneria.vkan.business.exception.VkanException;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.log.LogHelper;

import java.io.IOException;

import io.reactivex.disposables.Disposable;

/**
 * Observer for a request the user waits for: the view's progress dialog is shown while it runs
 * and closed when it completes or fails. A transport or parse failure is toasted; a
 * VkanException is left to the subclass, which knows whether its message is for the user.
 */
public abstract class VCommonSubscribe<T> extends VSimpleSubscribe<T> {

    private final BaseView dialogView;

    public VCommonSubscribe(BaseView view) {
        super(view);
        this.dialogView = view;
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        if (dialogView != null) {
            dialogView.showDialog();
        }
    }

    @Override
    public void onComplete() {
        if (dialogView != null) {
            dialogView.dismissDialog();
        }
    }

    @Override
    public void onFailed(Throwable e) {
        LogHelper.e(e.getClass().getSimpleName() + ": " + e.getMessage());
        if (dialogView == null) {
            return;
        }
        dialogView.dismissDialog();
        if (e instanceof VkanException) {
            return;
        }
        if (e instanceof IOException) {
            dialogView.showToast(HttpService.sReqFail);
        } else if (e instanceof JsonParseException) {
            dialogView.showToast(HttpService.sReqError);
        } else if (e instanceof IllegalArgumentException && !TextUtils.isEmpty(e.getMessage())) {
            // RxUtil.requestData: api_status != 1, the message is the server's info
            dialogView.showToast(e.getMessage());
        }
    }
}
