package com.valneria.vkan.ui.acitivty.login;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 16:
                // Message 16 needs userDomain to be set already; otherwise a toast is shown.
                // Falling into the empty default has no effect.
                if (this.activity.userDomain != null) {
                    this.activity.loginThird(this.activity.userDomain.source, this.activity.userDomain.tokenkey,
                            this.activity.userDomain.username, "0", this.activity.userDomain.head_url);
                } else {
                    this.activity.showTost("第三方验证失败");
                }
            default:
        }
    }
}
