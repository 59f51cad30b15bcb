/*
 * Changes the signed-in user's phone number in two rounds of code verification. intentData loads
 * the action for the final request and the current user; with a stored number, the field is locked
 * to it and submit verifies the old number. Once the server accepts that code, setNewPhoneNumMode
 * clears the form for a new number. The get-code button requests a code for the number in the
 * field and, on success, starts a 60-step countdown driven by mHandler. Each request shows a
 * dialog and reports back through handleHttpResult, keyed by the HANDLER_HTTP_* value it was sent
 * with; on the last success the stored user gets the new number and RESULT_OK is returned.
 */
package com.valneria.vkan.ui.acitivty.profile.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.DES3Tool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.StringTool;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.logo.UserDomain;

import java.util.HashMap;
import java.util.Map;

public class EditPhoneNumActivity extends BaseSwipeBackActivity {

    @Bind(R.id.btn_get_code)Button btn_get_code;
    @Bind(R.id.iv_submit)Button btn_submit;
    @Bind(R.id.et_phoneNumber)EditText et_phonenumber;
    @Bind(R.id.et_code)EditText et_code;

    /**
     * Values 21 to 23 go to HttpService.doHttp with each request and come back as what in
     * handleHttpResult; 24 is used only for mHandler's countdown ticks.
     */
    public static final int HANDLER_HTTP_GET_CODE = 21;
    public static final int HANDLER_HTTP_VERIFY_OLD_CODE = 22;
    public static final int HANDLER_HTTP_VERIFY_NEW_CODE = 23;
    public static final int HANDLER_UPDATE_TIME = 24;

    /**
     * The action from the launching intent; only verifyNewCode sends to it, while the other
     * requests look up ACCOUNT_GET_CODE.
     */
    private ActionDomain actionDomain;
    private String old_phonenumber;
    /**
     * Number read from the field by the latest button click; the request methods send it, and a
     * final success stores it on the user.
     */
    private String phoneNumber = null;
    /**
     * False while the old number is being verified. It is set only by setNewPhoneNumMode and never
     * reset, and it makes submit call verifyNewCode.
     */
    private boolean setNewPhoneNumMode = false;
    private HttpResultDomain resultDomain = null;
    private UserDomain userDomain;

    /**
     * Switches the form to entering the new number. The field is emptied and unlocked, the
     * get-code button is re-enabled with its label even if a countdown was running, and the code
     * field and title are reset. A countdown tick still queued then parses the label, gets 0, and
     * leaves the button enabled.
     */
    protected void setNewPhoneNumMode(){
        setNewPhoneNumMode = true;
        et_phonenumber.setText("");
        et_phonenumber.setEnabled(true);
        et_phonenumber.setHint("请输入新的手机号码");
        btn_get_code.setEnabled(true);
        btn_get_code.setText("获取验证码");
        et_code.setText("");
        MyViewTool.setTitleInfo(EditPhoneNumActivity.this, "更换手机号码", null);
        btn_submit.setText("提交");
    }

    @Override
    protected boolean intentData(){
        Intent intent = getIntent();
        actionDomain = (ActionDomain)intent.getSerializableExtra(Constants.sExtraActionDomain);
        if(actionDomain == null){
            finish();
            return false;
        }
        else{
            userDomain = UserDao.getUserDao().getCurrUser();
            if(userDomain != null){
                old_phonenumber = userDomain.mobile;
            }
            if(TextUtils.isEmpty(old_phonenumber)){
               setNewPhoneNumMode();
            }else {
                et_phonenumber.setText(old_phonenumber);
                et_phonenumber.setEnabled(false);
            }
            return true;
        }
    }

    /**
     * Shows 60 and schedules the first tick one second later; each tick reads the number back from
     * the button text, so the text itself is the counter.
     */
    protected void startCodeTime(){
        btn_get_code.setText("60");
        mHandler.sendEmptyMessageDelayed(HANDLER_UPDATE_TIME ,1000);
    }

    private void initTitle(){
        MyViewTool.setTitleInfo(EditPhoneNumActivity.this, "安全验证", null);
        btn_submit.setText("提交");
    }

    @Override
    protected void initView() {
        initTitle();

        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the text as typed, without trimming, and asks for a code only if
                // StringTool.matePhoneNumber accepts it.
                phoneNumber = et_phonenumber.getText().toString();
                if(StringTool.matePhoneNumber(phoneNumber)){
                    getVerifyCode();
                }else {
                    ToastSingle.showToast(ctx, "您的手机号好像有误哦~");
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code is reported before the number is checked; which verify call runs
                // depends only on setNewPhoneNumMode.
                phoneNumber = et_phonenumber.getText().toString().trim();
                String verifyCode = et_code.getText().toString().trim();
                if(TextUtils.isEmpty(verifyCode)){
                    ToastSingle.showToast(ctx, "验证码不能为空");
                }else{
                    if(StringTool.matePhoneNumber(phoneNumber) && !TextUtils.isEmpty(verifyCode)){
                        if(setNewPhoneNumMode){
                            verifyNewCode(verifyCode);
                        }else {
                            verifyOldCode(verifyCode);
                        }
                    }else {
                        ToastSingle.showToast(ctx, "您的手机号好像有误哦~");
                    }
                }
            }
        });
    }

    @Override
    protected void loadInitData() {
    }

    /**
     * Sends the number through DES3Tool.encode, with the change-phone type, to ACCOUNT_GET_CODE;
     * if that action can't be found the screen closes. showDialog comes after the parameters are
     * built, so an encode failure is only logged and leaves no dialog open.
     */
    private void getVerifyCode(){
        ActionDomain tempActionDomain = RelConstants.getAction(Method.POST, RelConstants.ACCOUNT_GET_CODE);
        if(tempActionDomain == null){
            showToast("没有找到服务器接口");
            finish();
        }else{
            try{
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", DES3Tool.encode(phoneNumber));
                params.put("type", RelConstants.USER_VERFY_PHONE_CHANGE_PHONE);
                showDialog(false);
                HttpService.doHttp(HttpResultDomain.class, tempActionDomain, params, this, HANDLER_HTTP_GET_CODE);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    // Counts the button text down once per second until the code can be requested again
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case HANDLER_UPDATE_TIME:
                    // Example: text 60 becomes 59 and another tick is queued; at text 1 the count
                    // hits 0, so the button is re-enabled and relabelled. Text that isn't a number
                    // parses as 0 and goes straight to that reset.
                    String remind_time = btn_get_code.getText().toString();
                    int int_time = 0;
                    try{
                        int_time = Integer.valueOf(remind_time);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    if(--int_time > 0){
                        btn_get_code.setText(""+int_time);
                        mHandler.sendEmptyMessageDelayed(HANDLER_UPDATE_TIME ,1000);
                    }else {
                        btn_get_code.setEnabled(true);
                        btn_get_code.setText("获取验证码");
                    }
                break;
                default:break;
            }
        }
    };

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_change_phonenum);
    }

    @Override
    protected void setUI() {
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        // Dismissed first because every request path shows a dialog before sending.
        dismissDialog();
        // Only code HTTP_OK is treated as a result; every other code goes to
        // MyViewTool.checkCentreError.
        if(responseCode==HttpService.HTTP_OK){
            switch (what){
                case HANDLER_HTTP_GET_CODE:
                    resultDomain = (HttpResultDomain)data;
                    // api_status 1 means success; only then is the button disabled and the
                    // countdown started, otherwise the server's info text is shown.
                    if(resultDomain.api_status == 1){
                        showToast(resultDomain.info);
                        btn_get_code.setEnabled(false);
                        startCodeTime();
                    }else {
                        showToast(resultDomain.info);
                    }
                break;
                case HANDLER_HTTP_VERIFY_OLD_CODE:
                    resultDomain = (HttpResultDomain)data;
                    // Accepting the old number's code moves the form to the new-number step;
                    // nothing is stored yet.
                    if(resultDomain.api_status == 1){
                        setNewPhoneNumMode();
                    }else {
                        showToast(resultDomain.info);
                    }
                break;
                case HANDLER_HTTP_VERIFY_NEW_CODE:
                    resultDomain = (HttpResultDomain)data;
                    if(resultDomain.api_status == 1){
                        // The stored user, if any, is updated with the new number before the result
                        // is returned and the screen closes.
                        if(userDomain != null){
                            userDomain.mobile = phoneNumber;
                            UserDao.getUserDao().addUser(userDomain);
                        }
                        setResult(RESULT_OK);
                        finish();
                    }else {
                        showToast(resultDomain.info);
                    }
                break;
            }

        }else {
            MyViewTool.checkCentreError(ctx, responseCode, data);
        }
    }

    /**
     * Sends the encoded number, the code and the change-phone type to the same ACCOUNT_GET_CODE
     * action as getVerifyCode, with HANDLER_HTTP_VERIFY_OLD_CODE as the result value.
     */
    protected void verifyOldCode(String code){
        ActionDomain tempActionDomain = RelConstants.getAction(Method.POST, RelConstants.ACCOUNT_GET_CODE);
        if(tempActionDomain == null){
            showToast("没有找到服务器接口");
            finish();
        }else{
            try{
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", DES3Tool.encode(phoneNumber));
                params.put("code", code);
                params.put("type", RelConstants.USER_VERFY_PHONE_CHANGE_PHONE);
                showDialog(false);
                HttpService.doHttp(HttpResultDomain.class, tempActionDomain, params, this, HANDLER_HTTP_VERIFY_OLD_CODE);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other two requests, this one posts to the action from the launching intent and
     * sends no type; its success is what finally stores the number.
     */
    protected void verifyNewCode(String code){
        try{
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", DES3Tool.encode(phoneNumber));
            params.put("code", code);
            showDialog(false);
            HttpService.doHttp(HttpResultDomain.class, actionDomain, params, this, HANDLER_HTTP_VERIFY_NEW_CODE);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the RIGHT transition mode for the base class's screen transition.
     */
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
