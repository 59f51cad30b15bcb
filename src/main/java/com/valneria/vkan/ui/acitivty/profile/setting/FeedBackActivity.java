/*
 * Collects feedback text and an optional contact string, then posts them through HttpService using
 * the ActionDomain passed in the launching intent. intentData turns away launches without that
 * action, and initView builds the form. A TextWatcher caps the feedback at 200 characters and
 * keeps a counter in step. Submitting trims both fields, blocks empty feedback, shows a dialog and
 * sends the request tagged HANDLER_HTTP_RESULT. handleHttpResult closes the dialog and finishes
 * the screen only when the server reports api_status 1.
 */
package com.valneria.vkan.ui.acitivty.profile.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * FileName: FeedBackActivity.java
 * <p/>
 * Description: 意见反馈
 */
public class FeedBackActivity extends BaseSwipeBackActivity implements
        View.OnClickListener {
    /**
     * Request tag passed to HttpService.doHttp and matched in handleHttpResult, so the reply is
     * routed to the feedback branch.
     */
    public static final int HANDLER_HTTP_RESULT = 10;

    private static final String TAG = FeedBackActivity.class.getSimpleName();

    private ImageView iv_left;

    private TextView tv_title_info;

    private EditText et_feedback;

    private EditText et_contact;

    private TextView tv_number;

    private TextView tv_submit;

    /**
     * Trimmed feedback text, captured on submit and read by feedback() when it builds the request.
     */
    private String content;

    /**
     * Trimmed contact text, sent as the contact parameter, or as an empty string when blank.
     */
    private String address;

    /**
     * Endpoint description taken from the intent; feedback() sends the request with it, so it must
     * be present.
     */
    ActionDomain actionDomain;

    HttpResultDomain resultDomain;

    @Override
    protected boolean intentData() {
        actionDomain = (ActionDomain) getIntent().getSerializableExtra(
                Constants.sExtraActionDomain);
        // Without the action extra there is nothing to submit to, so the screen finishes and false
        // is returned.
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
    protected void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_back);
        tv_title_info = (TextView) findViewById(R.id.tv_title_info);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        et_contact = (EditText) findViewById(R.id.et_contact);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_title_info.setText("意见反馈");
        // Puts the cursor at the end of whatever text the field already holds.
        et_feedback.setSelection(et_feedback.getText().toString().length());
        // The keyboard request is posted with a 500 ms delay, so showSoftInput runs after the
        // current setup has finished.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_feedback, 0);
            }
        }, 500);
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // The 200-character limit; the counter text below repeats 200 as a literal, so
                // both must change together.
                int MAX = 200;
                Editable editable = et_feedback.getText();
                int len = editable.length();
                // Over the limit, the text is cut to its first 200 characters and the cursor is
                // restored. For example, pasting up to 230 characters with the cursor at 215
                // leaves 200 characters with the cursor clamped to 200. setText re-enters this
                // watcher, but the new length is within the limit, so that pass only updates the
                // counter.
                if (len > MAX) {
                    // 这个返回的已输入的光标位置
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    // 截取前 MAX 个字符
                    String newStr = editable.toString().substring(0, MAX);
                    et_feedback.setText(newStr);

                    // The text is read again after setText, so the length and selection refer to
                    // the shortened content.
                    editable = et_feedback.getText();
                    // 新字符的长度(可能是超出后过滤后的)
                    int newLen = editable.length();
                    // 旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    // 设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                    ToastSingle.showToast(FeedBackActivity.this, "超过可设置长度");
                    return;
                }
                // The counter shows the current length against the cap, e.g. "37/200".
                tv_number.setText(len + "/" + 200);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        iv_left.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void loadInitData() {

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
            // Both fields are trimmed, so feedback made only of spaces counts as empty and is
            // rejected before any request.
            content = et_feedback.getText().toString().trim();
            address = et_contact.getText().toString().trim();
            if (StringUtils.isEmpty(content)) {
                showToast("请输入反馈内容...");
                return;
            }
            feedback();
            break;
        default:
            break;
        }
    }

    /**
     * Shows a progress dialog, then sends content and contact. The contact key is always present
     * in the map and is empty when the user left it blank. The reply is delivered to
     * handleHttpResult with the HANDLER_HTTP_RESULT tag.
     */
    protected void feedback() {
        showDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        if (!StringUtils.isEmpty(address)) {
            params.put("contact", address);
        } else {
            params.put("contact", "");
        }
        HttpService.doHttp(HttpResultDomain.class, actionDomain, params, this,
                HANDLER_HTTP_RESULT);
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        // Both progress indicators are cleared first, so neither stays up after success, server
        // rejection or a transport error.
        dismissDialog();
        setProgressDismiss();
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
            case HANDLER_HTTP_RESULT:
                resultDomain = (HttpResultDomain) data;
                // api_status 1 shows the server's message and closes the screen. Any other status
                // shows the message and keeps the form open for another try.
                if (resultDomain.api_status == 1) {
                    showToast(resultDomain.info);
                    finish();
                } else {
                    showToast(resultDomain.info);
                }
                break;
            }
        } else {
            // Non-OK responses are passed to MyViewTool.checkCentreError together with the raw
            // data.
            MyViewTool.checkCentreError(ctx, responseCode, data);
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    /**
     * Used together with the true returned above; the screen animates in the RIGHT mode.
     */
    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
