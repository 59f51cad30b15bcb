/*
 * Lets the user edit a profile description of up to 200 characters and hands the edited text back
 * to the caller. intentData reads the starting text from the "DESC" extra. initView puts that text
 * in the field with the cursor at its end, opens the keyboard after a delay, and attaches a
 * watcher that trims over-long input and updates the counter. The back and submit buttons both
 * call finish, and the overridden finish returns the current text as the "DESC" result, so the
 * caller gets it whichever of them closes the screen.
 */
package com.valneria.vkan.ui.activitys.profile.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 个人简介
 */
public class DescActivity extends BaseSwipeBackActivity {

    @BindView(R.id.iv_back)                      ImageView          iv_left;
    @BindView(R.id.tv_title_info)                TextView           tv_title_info;
    @BindView(R.id.et_desc)                      EditText           et_desc;
    @BindView(R.id.tv_number)                    TextView           tv_number;
    @BindView(R.id.tv_submit)                    TextView           tvSubmit;

    private static final String TAG =
            DescActivity.class.getSimpleName();
    /**
     * Starting text from the caller; initView copies it into the field only when
     * StringUtils.isEmpty reports it non-empty, otherwise the field keeps its layout content.
     */
    private String descStr;

    @Override
    protected boolean intentData() {
        descStr = this.getIntent().getStringExtra("DESC");
        return true;
    }

    @Override
    protected void setContentView(
            Bundle savedInstanceState) {
        setContentView(R.layout.activity_desc);
    }

    @Override protected void initView() {
        tv_title_info.setText("个人简介");
        if(!StringUtils.isEmpty(descStr)){
            et_desc.setText(descStr);
        }
        // Puts the cursor after the last character, so typing extends the existing description
        // instead of starting at the front.
        et_desc.setSelection(
                et_desc.getText().toString().length());

        // Asks for the soft keyboard for this field once, 300 ms after initView runs, rather than
        // during view setup.
        Observable.just(et_desc).delay(300,
                TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<EditText>() {
                    @Override public void accept(
                            EditText editText)
                            throws Exception {
                        ((InputMethodManager)getSystemService(
                                Context.INPUT_METHOD_SERVICE)).showSoftInput(
                                editText, 0);
                    }
                });

        et_desc.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void
                    beforeTextChanged(
                            CharSequence charSequence,
                            int i, int i1, int i2) {

                    }

                    @Override
                    public void
                    onTextChanged(
                            CharSequence charSequence,
                            int i, int i1, int i2) {
                        // Reads the whole buffer rather than the changed range, so the cap applies
                        // to a pasted block as well as to single keystrokes.
                        Editable edt =
                                et_desc.getText();
                        int len = edt.length();
                        // Over the cap, the text is cut to its first 200 characters. The setText
                        // call re-enters this listener with exactly 200 characters, which takes
                        // the else branch and shows 200/200.
                        if (len > 200) {
                            int selEndIndex = Selection
                                    .getSelectionEnd(edt);
                            String str = edt.toString();
                            String newStr = str.substring(0, 200);
                            et_desc.setText(newStr);
                            // setText puts new content in the field, so the Editable is fetched
                            // again and the selection is set on that fresh buffer.
                            edt = et_desc.getText();
                            int newLen = edt.length();
                            // Keeps the cursor where it was when it still fits, otherwise clamps
                            // it to the end. Pasting up to 250 characters with the cursor at 250
                            // gives selEndIndex 250, which is clamped to 200.
                            if (selEndIndex > newLen) {
                                selEndIndex = edt.length();
                            }
                            // 设置新光标所在的位置
                            Selection.setSelection(edt, selEndIndex);
                            ToastSingle.showToast(getApplicationContext(), "超过可设置长度");

                        }
                        else {
                            // Shows the current length against the cap, e.g. 37/200.
                            tv_number.setText(
                                    len + "/" + 200);
                        }
                    }

                    @Override
                    public void
                    afterTextChanged(
                            Editable editable) {

                    }
                });
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        // Submit does the same as back; both return the text through finish.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadInitData() {

    }

    @Override protected void setUI() {}

    /**
     * Every close that goes through finish reports RESULT_OK with the field's current text, so the
     * result code never distinguishes back from submit.
     */
    @Override
    public void finish() {
        String descStr = et_desc.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("DESC", descStr);
        this.setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void
    handleHttpResult(int status, int what,
            Object ret) {
    }

    @Override protected boolean toggleOverridePendingTransition() { return true; }

    @Override protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() { return BaseFragmentActivity.TransitionMode.RIGHT; }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
