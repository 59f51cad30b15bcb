/*
 * Robolectric tests for the phone binding screen and for the login options the market checks
 * leave. phoneRow reads the state text of the first row in the bindings list, and "" while the
 * list is still empty, so the tests can wait on it for the server's answer. The binding test logs
 * in through the launcher, changes the phone number in the row's dialog with an SMS code, and
 * expects the row to show the new number. The market test enters as a visitor, waits for the
 * stored Huawei-login switch, and checks that the sign-in screen hides that option.
 */
package com.valneria.vkan.pay;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.login.LoginTestBase;
import com.valneria.vkan.ui.activitys.bind.BindActivity;
import com.valneria.vkan.ui.activitys.login.RegisterActivity;
import com.valneria.vkan.ui.activitys.logo.LogoActivity;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.smssdk.SMSSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The signed bind requests, the market checks. */
@RunWith(RobolectricTestRunner.class)
public class ChecksTest extends LoginTestBase {

    /**
     * An empty string means the bindings have not arrived yet; after that, row 0 is the phone row.
     */
    private static String phoneRow(BindActivity a) {
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.ll_root);
        return rows.getChildCount() == 0 ? "" : ((TextView) rows.getChildAt(0).findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void aPhoneBindIsSignedAndTakes() {
        // The login goes through the launcher, so the binding screen below sees this phone as the
        // user.
        LogoActivity logo = launch();
        loginWithPhone(logo, "13800000033");
        BindActivity a = Robolectric.buildActivity(BindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindActivity.class)).setup().get();
        // The screen is built with a plain intent and fills its rows only once the server has
        // answered.
        waitFor(() -> !phoneRow(a).isEmpty()); // the bindings' answer
        assertEquals("13800000033", phoneRow(a));

        // the phone row: a new number, its SMS code, and the signed bind
        ((ViewGroup) a.findViewById(R.id.ll_root)).getChildAt(0).performClick();
        // The dialog opened by the row click is the latest one ShadowDialog recorded.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_phone_num)).setText("13800000034");
        d.findViewById(R.id.tv_get_code).performClick();
        // The code is read from SMSSDK for the number with the +86 prefix, and only once one has
        // been issued.
        waitFor(() -> SMSSDK.getIssuedCode("+86", "13800000034") != null);
        ((EditText) d.findViewById(R.id.et_verify_code)).setText(SMSSDK.getIssuedCode("+86", "13800000034"));
        // Binding uses the number and code typed into the dialog's two fields.
        d.findViewById(R.id.tv_bind_mobile).performClick();
        waitFor(() -> "13800000034".equals(phoneRow(a)));
        // The dialog closes once the bind succeeds, and the row then shows the new number.
        assertFalse(d.isShowing());
        assertEquals("13800000034", phoneRow(a));
    }

    /** Not the Huawei market: no HMS; the server's androidSwitch turns Huawei login off, and the sign-in screen has none. */
    @Test
    public void marketChecksLeaveOnlyTheOrdinaryOptions() {
        LogoActivity logo = launch();
        // The close icon dismisses the registration screen as a visitor and starts the main tabs.
        closeIcon(logo).performClick();
        // Building the main tabs is what requests the switch; the activity itself is not kept.
        Robolectric.buildActivity(MainTabActivity.class, nextStarted(logo)).setup();
        // The default "" stands for "not stored yet", so the wait ends once any answer is saved.
        waitFor(() -> !SharePresHelper.getSharedPreferences("key_login_huawei", "").isEmpty()); // androidSwitch's answer
        // The stored "0" is the value under which the sign-in screen below hides the option.
        assertEquals("0", SharePresHelper.getSharedPreferences("key_login_huawei", ""));

        // The sign-in screen is built without an intent and reads the stored switch.
        RegisterActivity login = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        settle(300);
        // The Huawei login icon is GONE, not just invisible.
        assertEquals(View.GONE, login.findViewById(R.id.iv_login_hw).getVisibility());
    }
}
