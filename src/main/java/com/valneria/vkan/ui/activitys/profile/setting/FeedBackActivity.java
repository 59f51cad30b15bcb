/*
 * Screen for sending feedback text with an optional contact. intentData looks up the POST feedback
 * action and closes the screen if none is configured. initView wires the views, shows the keyboard
 * after 300 ms and caps the feedback field at 200 characters while updating a counter. Submit
 * stores the trimmed fields in content and address and rejects blank content. feedback() then
 * sends a request tagged HANDLER_HTTP_RESULT, and handleHttpResult closes the screen when
 * api_status is 1.
 */
package com.valneria.vkan.ui.activitys.profile.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FeedBackActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    /**
     * Request tag passed to HttpService.doHttp and matched in handleHttpResult to route the
     * feedback response.
     */
    public static final int HANDLER_HTTP_RESULT = 10;
    private ActionDomain actionDomain;
    private ImageView iv_left;
    private TextView tv_title_info, tv_number, tv_submit;
    private EditText et_feedback, et_contact;
    private HttpResultDomain resultDomain;

    private String content;
    private String address;


    @Override
    protected boolean intentData() {
        // Without an action for this POST there is nothing to submit to, so the screen finishes
        // and returns false.
        actionDomain = RelConfig.getAction(Method.POST, RelConfig.MAIN_FEEDBACK);
        if (actionDomain == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_feedback);
    }

    @Override
    protected void loadInitData() {

    }

    @Override
    protected void initView() {

        iv_left = (ImageView) findViewById(R.id.iv_back);
        tv_title_info = (TextView) findViewById(R.id.tv_title_info);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        et_contact = (EditText) findViewById(R.id.et_contact);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        tv_title_info.setText("意见反馈");

        // 设置光标
        et_feedback.setSelection(et_feedback.getText().toString().length());

        // 显示输入框
        Observable.just(et_feedback).delay(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<EditText>() {
            @Override
            public void accept(EditText editText) throws Exception {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);

            }
        });

        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's own Editable rather than s, so the length covers the whole
                // current text.
                Editable editable = et_feedback.getText();
                int len = editable.length();


                // For example, pasting text that brings the length to 205 trims it to the first
                // 200 characters. That setText fires this listener again with length 200, which
                // takes the else branch and shows "200/200".
                if (len > 200) {
                    // The cursor end is captured before setText, which replaces the text and its
                    // selection.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 200);
                    et_feedback.setText(newStr);
                    // Fetched again because setText installs a new Editable; the old reference no
                    // longer reflects the field.
                    editable = et_feedback.getText();

                    //新字符串的长度  
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度  
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置  
                    Selection.setSelection(editable, selEndIndex);

                    ToastSingle.showToast(getApplicationContext(), "超过可设置长度");

                } else {
                    // Counter shows current length against the cap, e.g. "37/200".
                    tv_number.setText(len + "/200");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_left.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void setUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Both values are stored in fields because feedback() reads them from there rather
                // than taking parameters.
                content = et_feedback.getText().toString().trim();
                address = et_contact.getText().toString().trim();

                // Whitespace-only input trims to empty and is rejected here, so no request is
                // sent.
                if (StringUtils.isEmpty(content)) {
                    showToast("请输入反馈内容...");
                    return;
                } else {
                    feedback();
                }
                break;
        }
    }

    /**
     * Depends on onClick having set content and address first; the result arrives later in
     * handleHttpResult.
     */
    protected void feedback() {
        showDialog();

        Map<String, String> params = new HashMap<>();
        params.put("content", content);

        // The contact key is sent in both branches, as an empty string when none was entered.
        if (!StringUtils.isEmpty(address)) {
            params.put("contact", address);
        } else {
            params.put("contact", "");
        }

        HttpService.doHttp(HttpResultDomain.class, actionDomain, params, this, HANDLER_HTTP_RESULT);
    }

    @Override
    public void handleHttpResult(int statusCode, int method, Object msg) {
        // Dismissed before the status is checked, so the loading dialog from feedback() closes on
        // success and on error alike.
        dismissDialog();
        setProgressDismiss();

        if (statusCode == HttpService.HTTP_OK) {
            switch (method) {
                case HANDLER_HTTP_RESULT:
                    resultDomain = (HttpResultDomain) msg;
                    // Status 1 closes the screen after showing the server's message. Any other
                    // status shows the message and leaves the input in place for another try.
                    if (resultDomain.api_status == 1) {
                        showToast(resultDomain.info);

                        finish();

                    } else {
                        showToast(resultDomain.info);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // A non-OK HTTP status is handed to MyViewTool.checkCentreError with the raw msg, and
            // the screen stays open.
            MyViewTool.checkCentreError(ctx, statusCode, msg);
        }
    }


    @Override
    protected boolean toggleOverridePendingTransition() {
        // Turns on the custom screen transition, and getOverridePendingTransitionMode picks RIGHT
        // as its mode.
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
