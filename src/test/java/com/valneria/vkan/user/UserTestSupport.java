package com.valneria.vkan.user;

import android.os.Looper;
import android.widget.EditText;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.VkanTestBase;
import com.valneria.vkan.ui.activitys.login.RegisterActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.smssdk.SMSSDK;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logs in through the app's own login screen (phone number and the SMS code it was sent). */
abstract class UserTestSupport extends VkanTestBase {

    /** The app's clock starts again with each test; the last click time kept from another test is let go. */
    @Before
    public void forgetLastClick() throws Exception {
        Field f = CommonUtils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0L);
    }

    /** Lets the app's clock pass (CommonUtils.isFastClick reads it) and runs what falls due. */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void login(String phone) {
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity a = c.get();
        ((EditText) a.findViewById(R.id.et_phone_num)).setText(phone);
        String before = SMSSDK.getIssuedCode("+86", phone);
        a.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> SMSSDK.getIssuedCode("+86", phone) != null && !SMSSDK.getIssuedCode("+86", phone).equals(before));
        ((EditText) a.findViewById(R.id.et_verify_code)).setText(SMSSDK.getIssuedCode("+86", phone));
        a.findViewById(R.id.tv_login).performClick();
        waitFor(a::isFinishing); // the login answer closes the screen (a user of an earlier test may still be logged in)
        assertTrue(UserManager.getInstance().isLogin());
        c.pause().stop().destroy();
    }
}
