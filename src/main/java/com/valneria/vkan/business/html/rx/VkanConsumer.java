package com.valneria.vkan.business.html.rx;

import com.valneria.vkan.business.log.LogHelper;

/**
 * Observer for calls whose failure the user does not see: the failure is only logged.
 */
public abstract class VkanConsumer<T> extends VkanSubscribe<T> {

    @Override
    public void onFailed(Throwable e) {
        LogHelper.e(e.getClass().getSimpleName() + ": " + e.getMessage());
    }
}
