/*
 * Edits an email address: the screen is filled from the EMAIL extra, the keyboard is raised, and
 * the back arrow returns the text under the same EMAIL key with RESULT_OK. A blank entry is
 * refused with a toast and the screen stays open; no request is sent, so handleHttpResult has
 * nothing to do.
 */
package com.valneria.vkan.ui.acitivty.profile.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;

public class EmailActivity extends BaseSwipeBackActivity {

    private static final String TAG = EmailActivity.class.getSimpleName();

    private ImageView iv_left;

    private TextView tv_title_info;

    private EditText et_email;

    private String mEmail;

    @Override
    protected boolean intentData() {

        mEmail = getIntent().getStringExtra("EMAIL");
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_email);
    }

    @Override
    protected void initView() {

        iv_left = (ImageView) findViewById(R.id.iv_back);
        tv_title_info = (TextView) findViewById(R.id.tv_title_info);
        et_email = (EditText) findViewById(R.id.et_email);

        tv_title_info.setText("更改邮箱");

        if (!StringUtils.isEmpty(mEmail)) {
            et_email.setText(mEmail);
        }

        // Moves the caret to the end of the prefilled text; with no extra the text is empty and
        // the caret goes to 0.
        et_email.setSelection(et_email.getText().toString().length());

        // The keyboard request is posted 500 ms later through a new Handler rather than made at
        // once.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_email, 0);
            }

        }, 500);

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The back arrow doubles as save. Only blankness is checked, so the text goes back
                // untrimmed and in any format; RESULT_OK here is Activity's own value.
                String emailStr = et_email.getText().toString();

                if (!StringUtils.isBlank(emailStr)) {

                    Intent intent = new Intent();
                    intent.putExtra("EMAIL", emailStr);
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    ToastSingle.showToast(EmailActivity.this, "邮箱不能为空");
                }

            }
        });
    }

    @Override
    protected void loadInitData() {

    }

    @Override
    protected void setUI() {

    }
    /**
     * Empty because this screen makes no HTTP requests.
     */
    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {

    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
