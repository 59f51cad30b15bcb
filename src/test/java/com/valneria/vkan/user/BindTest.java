/*
 * Tests the account-binding screens against the SMS library: BindActivity lists one row per
 * account type, and the tests read each row's state text through state(). The first test binds a
 * new phone number, first with a wrong code and then with the code the SMS library recorded as
 * issued, then starts WeChat binding behind a warning dialog that tick() agrees to. The second
 * test checks that the older bind-phone screen rejects a wrong code with the same toast.
 */
package com.valneria.vkan.user;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.ui.activitys.bind.BindActivity;
import com.valneria.vkan.ui.activitys.profile.setting.bind.BindPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Account binding: the bound accounts, a phone bound with an SMS code, WeChat; the older bind-phone screen. */
@RunWith(RobolectricTestRunner.class)
public class BindTest extends UserTestSupport {

    /**
     * Reads the tv_state text of the row-th child of ll_root; in these tests row 0 is the phone
     * account and row 1 is WeChat.
     */
    private static String state(BindActivity a, int row) {
        LinearLayout root = (LinearLayout) a.findViewById(R.id.ll_root);
        return ((TextView) root.getChildAt(row).findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void bindAnotherPhoneWithItsSmsCodeThenWeChat() {
        login("13800000041");
        BindActivity a = Robolectric.buildActivity(BindActivity.class).setup().get();
        // The rows are filled only once the account data loads, so the wait needs both a second
        // row and the logged-in number in row 0 before anything is read.
        waitFor(() -> ((LinearLayout) a.findViewById(R.id.ll_root)).getChildCount() > 1 && "13800000041".equals(state(a, 0)));
        assertEquals("13800000041", state(a, 0));
        assertEquals("未绑定", state(a, 1));

        ((LinearLayout) a.findViewById(R.id.ll_root)).getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phone = (EditText) dialog.findViewById(R.id.et_phone_num);
        EditText code = (EditText) dialog.findViewById(R.id.et_verify_code);
        phone.setText("13800000042");
        dialog.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> SMSSDK.getIssuedCode("+86", "13800000042") != null);
        String issued = SMSSDK.getIssuedCode("+86", "13800000042");
        assertNotNull(issued);
        // Picks a code that surely differs from the issued one: an issued "0000" gets "1111", and
        // any other code, such as "4821", gets "0000".
        code.setText(issued.equals("0000") ? "1111" : "0000");
        dialog.findViewById(R.id.tv_bind_mobile).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A rejected code must leave the phone row on the old number.
        assertEquals("13800000041", state(a, 0));

        ((LinearLayout) a.findViewById(R.id.ll_root)).getChildAt(0).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_phone_num)).setText("13800000042");
        dialog.findViewById(R.id.tv_get_code).performClick();
        // The lambda compares with the first code, so the wait holds until this second request has
        // recorded a different code for the same number.
        waitFor(() -> !issued.equals(SMSSDK.getIssuedCode("+86", "13800000042")));
        ((EditText) dialog.findViewById(R.id.et_verify_code)).setText(SMSSDK.getIssuedCode("+86", "13800000042"));
        dialog.findViewById(R.id.tv_bind_mobile).performClick();
        waitFor(() -> "13800000042".equals(state(a, 0)));
        assertEquals("13800000042", state(a, 0));

        // WeChat: its row carries a warning; binding starts once the user confirms it. The UMShare
        // stand-in has no WeChat client, so the sign-in fails and the row stays unbound.
        View weChat = ((LinearLayout) a.findViewById(R.id.ll_root)).getChildAt(1);
        // performClick works even on a view that has no layout, so the test first checks that the
        // WeChat row is shown, has a nonzero size and starts at the left edge.
        assertEquals(true, weChat.isShown() && weChat.getWidth() > 0 && weChat.getHeight() > 0 && weChat.getLeft() == 0);
        weChat.performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        // Every check box or switch in the warning dialog is ticked before the confirm button's
        // enabled state is checked.
        tick(warning.getWindow().getDecorView());
        assertEquals(true, warning.findViewById(R.id.btn_pos).isEnabled());
        warning.findViewById(R.id.btn_pos).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("WEIXIN"));
        assertEquals("未绑定", state(a, 1));
        assertEquals(true, ShadowToast.getTextOfLatestToast().toString().contains("WEIXIN"));
    }

    @Test
    public void bindPhoneScreenSaysAWrongCodeIsWrong() {
        // Runs on the single-screen version, with its fields on the activity itself rather than in
        // a dialog; the wrong code is chosen in the same way as in the first test.
        login("13800000043");
        BindPhoneActivity a = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone_num)).setText("13800000044");
        a.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> SMSSDK.getIssuedCode("+86", "13800000044") != null);
        String issued = SMSSDK.getIssuedCode("+86", "13800000044");
        ((EditText) a.findViewById(R.id.et_verify_code)).setText(issued.equals("0000") ? "1111" : "0000");
        a.findViewById(R.id.tv_bind_mobile).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets every CompoundButton in the tree to checked, recursing through each ViewGroup; plain
     * views that are not groups are left alone.
     */
    private static void tick(View v) {
        if (v instanceof android.widget.CompoundButton) {
            ((android.widget.CompoundButton) v).setChecked(true);
        } else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                tick(g.getChildAt(i));
            }
        }
    }
}
