/*
 * Shows short toasts through one shared Toast, created on the first call and then reused with its
 * text replaced. Every call is moved to the main thread, and empty text is dropped. The oldMsg,
 * oneTime and twoTime fields decide whether a repeat of the last text is shown again.
 */
package com.valneria.vkan.common.uitls;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.valneria.vkan.App;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class ToastSingle {

    /**
     * Text of the last message shown on the reused Toast; it is still null after the first call,
     * which shows its text without storing it.
     */
    private static String oldMsg;
    protected static Toast toast = null;
    private static long oneTime = 0;
    private static long twoTime = 0;

    /**
     * The context argument is ignored; the Toast is always built from App.context, so callers may
     * pass null.
     */
    public static void showToast(Context context, String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // Observing on the main thread lets callers on any thread use this, as MessageLoop does
        // from its reply handler.
        Observable.just(s)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                        if (toast == null) {
                            toast = Toast.makeText(App.context, s, Toast.LENGTH_SHORT);
                            if (!TextUtils.isEmpty(s)) {
                                toast.show();
                            }
                            oneTime = System.currentTimeMillis();
                        } else {
                            twoTime = System.currentTimeMillis();
                            // A repeat of the previous text is shown again only when the clock has
                            // moved since the saved time.
                            if (s.equals(oldMsg)) {
                                if (twoTime - oneTime > 0) {
                                    if (!TextUtils.isEmpty(s)) {
                                        toast.show();
                                    }
                                }
                            } else {
                                oldMsg = s;
                                toast.setText(s);
                                if (!TextUtils.isEmpty(s)) {
                                    toast.show();
                                }
                            }
                        }
                        // At the end of each call the saved time takes the value of twoTime.
                        oneTime = twoTime;
                    }
                });


    }

    /**
     * Unlike the String overload, this one needs a non-null context to resolve the resource.
     */
    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(String msg) {
        showToast(null, msg);
    }
}
