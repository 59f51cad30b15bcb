/*
 * Lets the user edit a nickname received as the NICKNAME intent extra and returns it to the caller
 * through setResult. initView pre-fills and focuses the field, then opens the keyboard after a
 * short delay. The back icon doubles as the confirm action. No network calls are made, so
 * handleHttpResult and the data hooks stay empty.
 */
package com.valneria.vkan.ui.acitivty.profile.setting;

import android.app.Activity;
import android.content.Context;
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

/***
 * 
 * FileName: RenameActivity.java
 * <p/>
 * Description:昵称设置
 */
public class RenameActivity extends BaseSwipeBackActivity {

    private static final String TAG = RenameActivity.class.getSimpleName();

    private TextView tv_title_info;

    private ImageView iv_left;

    private EditText et_rename;

    private String nickName;

    @Override
    protected boolean intentData() {
        // May be null when the caller sends no extra; setup still goes on and the field simply
        // starts empty.
        nickName = getIntent().getStringExtra("NICKNAME");
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rename);
    }

    @Override
    protected void initView() {
        tv_title_info = (TextView) findViewById(R.id.tv_title_info);
        iv_left = (ImageView) findViewById(R.id.iv_back);
        et_rename = (EditText) findViewById(R.id.et_rename);
        tv_title_info.setText("更改名字");
        if (!StringUtils.isEmpty(nickName)) {
            et_rename.setText(nickName);
        }
        // Cursor goes to the end of the pre-filled name; after "abc" it sits at index 3.
        et_rename.setSelection(et_rename.getText().toString().length());
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_rename, 0);
            }
        }, 500);

        // Tapping the back icon returns the edited name with RESULT_OK and closes the screen. A
        // blank name shows a toast and keeps the screen open, so this path yields a result only
        // for a non-blank name.
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw field text is returned without trimming.
                String nickName = et_rename.getText().toString();
                if (!StringUtils.isBlank(nickName)) {
                    Intent intent = new Intent();
                    intent.putExtra("NICKNAME", nickName);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastSingle.showToast(RenameActivity.this, "昵称不能为空");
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
     * No requests are issued here, so responses are ignored.
     */
    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
