/*
 * Shows the user's cash balance and withdraws an entered amount to WeChat. initView wires the
 * listeners and calls loadInitData. loadInitData fetches the balance, stores the response in
 * fields, and calls setUI to render it. A tap on the extract button validates the amount against
 * can_withdraw and then requires identity certification. If WeChat is already bound, the amount is
 * posted through extractWechat. If not, bindWeChat first runs a third-party login, and success()
 * builds bindParams and posts the withdrawal. bindParams is kept, so later taps reuse it without
 * another login. A withdrawal with status "1" reloads the balance, which renders the screen again.
 */
package com.valneria.vkan.ui.activitys.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.config.Constants;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.profile.BalanceEntity;
import com.valneria.vkan.domain.profile.BalanceResult;
import com.valneria.vkan.domain.profile.LoginInfoDomain;
import com.valneria.vkan.domain.thinktank.WechatExtractResult;
import com.valneria.vkan.ui.activitys.login.LoginListener;
import com.valneria.vkan.ui.activitys.login.ThirdTools;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.view.ProgressWheel;
import com.valneria.vkan.ui.widgets.lovelydialog.LovelyStandardDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * title: 余额
 */
public class BalanceActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tv_balance;
    private TextView tv_state_desc;
    private TextView tv_state;
    private TextView tv_may_carry;

    private ImageView iv_back;
    private EditText et_extract;
    private LinearLayout layout_extract;
    private LinearLayout progressBar;//加载进度
    private ProgressWheel progressWheel;//加载进度
    private TextView iv_tradingRecord;

    private TextView tv_carry;//多少可提现
    private LinearLayout layout_desc;//提示
    /**
     * Withdrawable amount as the server sends it. It is shown in tv_carry, copied into the input
     * when the status text is tapped, and parsed as the upper bound in verifyExtract.
     */
    private String can_withdraw;
    private String status_explain;

    private LinearLayout bind_layout;
    /**
     * "1" means a WeChat account is already bound, so onClick posts the withdrawal directly
     * instead of starting bindWeChat.
     */
    private String has_wechat;
    private String head_img_url;
    private String nickname;
    private ImageView iv_wechat;
    private TextView tv_nickname;

    /**
     * Request body for a withdrawal to an already bound account. onClick rebuilds it on every tap,
     * holding only type and money.
     */
    private HashMap<String, String> params;
    /**
     * Stays null until a WeChat login succeeds in success(). It then holds the login identity
     * fields, so onClick only has to replace "money" on later taps.
     */
    private HashMap<String, String> bindParams;

    private BalanceEntity mBalance;
    /**
     * "1" enables the amount input in setUI. Any other value, including null, hides the input and
     * shows withdraw_desc as plain text.
     */
    private String status;
    /**
     * Tip text whose lines become separate bullet rows in setTextLineSpace. When it is null or
     * empty, no rows are added.
     */
    private String instruction = null;
    /**
     * Last entered amount, trimmed. It is set before validation, and success() reads it again
     * after the asynchronous WeChat login.
     */
    private String strMoney;

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, BalanceActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected boolean intentData() {
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_balance);
    }

    @Override
    protected void initView() {
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_may_carry = (TextView) findViewById(R.id.tv_may_carry);
        et_extract = (EditText) findViewById(R.id.et_extract);
        tv_state_desc = (TextView) findViewById(R.id.tv_state_desc);
        tv_state = (TextView) findViewById(R.id.tv_state);
        layout_extract = (LinearLayout) findViewById(R.id.layout_extract);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        tv_carry = (TextView) findViewById(R.id.tv_carry);
        layout_desc = (LinearLayout) findViewById(R.id.layout_desc);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_tradingRecord = (TextView) findViewById(R.id.iv_trading_record);

        bind_layout = (LinearLayout) findViewById(R.id.bind_layout);
        iv_wechat = (ImageView) findViewById(R.id.iv_wechat);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);

        // The button starts disabled with the idle background. The text watcher enables it only
        // once the input holds at least one character.
        layout_extract.setEnabled(false);
        layout_extract.setBackgroundResource(R.drawable.bg_have_balance);
        setListener();
        // Runs after setListener, so the watcher already exists when setUI later sets or clears
        // the input text.
        loadInitData();
    }

    private void setListener() {
        layout_extract.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_tradingRecord.setOnClickListener(this);

        et_extract.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables the button, even text that verifyExtract will reject.
                // Numeric checks happen only on the click.
                if (s.length() > 0) {
                    layout_extract.setEnabled(true);
                    layout_extract.setBackgroundResource(R.drawable.bg_corner_balance);
                } else {
                    layout_extract.setEnabled(false);
                    layout_extract.setBackgroundResource(R.drawable.bg_have_balance);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 最多保留两位小数
                String temp = s.toString();
                // Caps the fraction at two digits by deleting the third digit after the dot. For
                // "12.345": posDot = 2, length 6, 6 - 2 - 1 = 3 > 2, so index 5 is removed, giving
                // "12.34". Each delete re-enters this callback, so a longer pasted fraction is cut
                // down one digit per pass.
                int posDot = temp.indexOf(".");
                // A missing dot (-1) or a leading dot (0) skips the trim, so ".123" stays as
                // typed.
                if (posDot <= 0) {
                } else {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
    }

    @Override
    protected void loadInitData() {
        // The progress row is hidden only in onSuccess. Retries and the final error dialog do not
        // hide it.
        ViewUtils.viewVisible(progressBar);
        // GET with no parameters. The result is cast to BalanceResult.
        HttpService.doHttp(BalanceResult.class, RelConfig.getAction(Method.GET, RelConfig.CASH_BALANCE), null, new HttpCallBack() {

            @Override
            public void onSuccess(Object result) {
                ViewUtils.viewGone(progressBar);
                BalanceResult bean = (BalanceResult) result;
                // Fields are copied and setUI runs only when api_status is 1 and data is present.
                // Otherwise the screen stays as it was, with the spinner gone.
                if (bean != null && bean.api_status == 1) {
                    if (bean.data != null) {
                        mBalance = bean.data.balance;
                        status = bean.data.status;
                        instruction = bean.data.instruction;
                        status_explain = bean.data.status_explain;
                        has_wechat = bean.data.has_wechat;
                        head_img_url = bean.data.head_img_url;
                        nickname = bean.data.nickname;
                        setUI();
                    }
                }
            }

            @Override
            public void onFail(String err) {
                // Each failure calls this method again until mCurrentRetryCount reaches
                // Constants.sMaxNumRetries. The next failure after that shows reqError, whose OK
                // button closes the screen.
                if ( mCurrentRetryCount < Constants.sMaxNumRetries ) {
                    mCurrentRetryCount++;
                    loadInitData();
                } else {
                    reqError(err);
                }
            }
        });
    }


    @Override
    protected void setUI() {
        // Reads mBalance without a null check, so setUI relies on loadInitData having stored a
        // non-null balance first.
        can_withdraw = mBalance.can_withdraw;
        String withdraw_desc = mBalance.withdraw_desc;

        // 是否绑定微信
        if ( "1".equals(has_wechat) ) {
            ViewUtils.viewVisible(bind_layout);
            if ( !StringUtils.isEmpty(nickname) ) {
                tv_nickname.setText(String.format("%s的微信零钱", nickname));
            }
            if ( !StringUtils.isEmpty(head_img_url) ) {
                ImgUtils.loadBitmap(head_img_url, R.drawable.ic_tab_mine_f, R.drawable.ic_tab_mine_f, iv_wechat);
            }
        }
        // 状态
        if ("1".equals(status)) {
            // Withdrawal allowed: the input shows withdraw_desc as its hint, and the status text
            // is tinted as a tappable link.
            ViewUtils.viewVisible(et_extract);
            ViewUtils.viewGone(tv_state_desc);
            et_extract.setHint(withdraw_desc);
            tv_balance.setText(mBalance.total);
            tv_carry.setText(can_withdraw);
            tv_state.setText(status_explain);
            tv_may_carry.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rec_black_28));
            tv_state.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_yellow));

            // Tapping the status text fills the input with the full withdrawable amount and puts
            // the cursor at its end. isFastClick drops rapid repeat taps.
            tv_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( !CommonUtils.isFastClick() ) {
                        et_extract.setText(can_withdraw);
                        et_extract.setSelection(can_withdraw.length());
                    }
                }
            });

        } else {
            // Withdrawal not allowed: clearing the text makes the watcher disable the button
            // before the input is hidden, and withdraw_desc moves into tv_state_desc.
            et_extract.setText("");
            ViewUtils.viewGone(et_extract);
            ViewUtils.viewVisible(tv_state_desc);
            tv_balance.setText(mBalance.total);
            tv_carry.setText(can_withdraw);
            tv_state_desc.setText(withdraw_desc);
            tv_state.setText(status_explain);
            tv_may_carry.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.rec_black_be));
            tv_state.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_red_ff19));
        }

        // setUI runs again after every successful withdrawal reload. This check builds the tip
        // rows only once, so they are not appended twice.
        if ( layout_desc.getChildCount() == 0 )
            setTextLineSpace();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_trading_record:
                TradingRecordActivity.start(ctx);
                break;

            case R.id.layout_extract:
                // Both the amount check and the certification check run only when the click is not
                // a rapid repeat.
                if ( !CommonUtils.isFastClick() ) {
                    strMoney = et_extract.getText().toString().trim();
                    if ( verifyExtract(strMoney) ) {

                        // Certification comes before any WeChat step. An uncertified user only
                        // gets the dialog, and no request is sent.
                        if( !UserManager.getInstance().isCertification() ) {
                            doCertification();

                        } else {
                            if ("1".equals(has_wechat)) {
                                params = new HashMap<>();
                                params.put("type", "weChat");
                                params.put("money", strMoney);
                                extractWechat(params);
                            } else {
                                // No binding and no cached login yet: bindWeChat sends the
                                // withdrawal itself after login, using strMoney as set above.
                                if (bindParams == null) {
                                    bindWeChat();
                                } else {
                                    // Reuses the identity from an earlier login in this screen and
                                    // replaces only the amount.
                                    bindParams.put("money", strMoney);
                                    extractWechat(bindParams);
                                }
                            }
                        }

                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 验证参数
     *
     * @param money 输入金额
     * @return 提现金额是否合法
     */
    private boolean verifyExtract(String money) {

        // Returns false and shows exactly one toast for any rejected input. It returns true only
        // for a parsable amount in the range (0, can_withdraw].
        boolean isVerify = false;

        if ( StringUtils.isEmpty(money) ) {
            showToast("请输入要提现的金额 !");

        } else {
            try {
                // Both strings go through Double.parseDouble. Any exception from either parse,
                // such as the input "abc", ends in the format-error toast.
                Double dExtract = Double.parseDouble(can_withdraw);
                Double dMoney = Double.parseDouble(money);

                // A zero or negative amount, or nothing withdrawable, gives the limit toast. For
                // example, "0" with can_withdraw "50" is rejected here.
                if ( dMoney <= 0 || dExtract <= 0 ) {
                    showToast("提现金额超限 !");
                } else {
                    // Example: can_withdraw "50.00" and input "60" gives 60 > 50, so the message
                    // names "50.00". The input "50" passes.
                    if (dMoney > dExtract) {
                        showToast(String.format("提现的金额不能超过%s !", can_withdraw));
                    } else {
                        isVerify = true;
                    }
                }
            } catch (Exception e) {
                showToast("提现金额输入格式错误,请重新输入 !");
            }
        }

        return isVerify;
    }


    private void extractWechat(Map<String, String> params) {
        // The progress dialog is dismissed in both callbacks, so each call shows exactly one
        // dialog.
        showDialog();
        HttpService.doHttp(WechatExtractResult.class, RelConfig.getAction(Method.POST, RelConfig.EXTRACT_WECHAT), params, new HttpCallBack() {

            @Override
            public void onSuccess(Object result) {
                dismissDialog();
                WechatExtractResult bean = (WechatExtractResult) result;
                if ( bean != null ) {
                    // Only status "1" reloads the balance. The server's desc is shown for any
                    // status, and info is shown when api_status is not 1. A null result shows
                    // nothing.
                    if ( bean.api_status == 1 && bean.data != null ) {
                        String status = bean.data.status;
                        if ("1".equals(status))
                            loadInitData();
                        showToast(bean.data.desc);
                    } else {
                        showToast(bean.info);
                    }
                }
            }

            @Override
            public void onFail(String err) {
                dismissDialog();
                showToast(err);
            }
        });
    }

    /**
     * Cancelable prompt whose positive button opens IDCertificationActivity through the Context
     * launcher, so no result comes back to this screen.
     */
    private void doCertification() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(true);
        builder.title("温馨提示");
        builder.content("提现需要实名认证，请先完善身份信息");

        builder.contentColor(ContextCompat.getColor(ctx, R.color.rec_black_28));
        builder.positiveText("去设置");
        builder.negativeText("取消");
        builder.positiveColorRes(R.color.wechat_green);
        builder.negativeColorRes(R.color.rec_black_99);
        builder.onPositive((dialog, which) -> {
            dialog.dismiss();
            IDCertificationActivity.start(ctx);
        });
        builder.onNegative((dialog, which) -> dialog.dismiss());
        builder.show();
    }


    /*
    第三方登录
     */
    private void bindWeChat() {
        // The dialog shown here stays up until failure() or success() dismisses it. onPrepare
        // forwards to prepare(), which does nothing.
        showDialog();
        ThirdTools thirdTools = new ThirdTools();
        thirdTools.dealThirdPlatform(this, new LoginListener() {

            @Override
            public void onSuccess(LoginInfoDomain domain) {
                BalanceActivity.this.success(domain);
            }

            @Override
            public void onPrepare() {
                BalanceActivity.this.prepare();
            }

            @Override
            public void onFailure(String msg) {
                BalanceActivity.this.failure(msg);
            }
        });
    }

    public void prepare() {

    }

    public void failure(String msg) {
        dismissDialog();
        // The login's own message is dropped, and a fixed retry text is shown instead.
        showToast("微信绑定失败, 请重试");
    }

    public void success(LoginInfoDomain domain) {
        // Re-dispatches through observeOn so that the views and the following request run on the
        // main thread, whatever thread the login callback used.
        Observable.just(domain)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginInfoDomain>() {
                    @Override
                    public void accept(LoginInfoDomain domain) {
                        dismissDialog();
                        String openid = domain.openid;
                        String unionid = domain.unionid;//unionid
                        String nickname = domain.nickname;
                        String img_url = domain.img_url;
                        String sex = domain.sex;
                        // Shows the freshly bound account straight away, without waiting for the
                        // balance to reload.
                        ViewUtils.viewVisible(bind_layout);
                        if ( !StringUtils.isEmpty(nickname) ) {
                            tv_nickname.setText(String.format("%s的微信零钱", nickname));
                        }

                        if ( !StringUtils.isEmpty(img_url) ) {
                            ImgUtils.loadBitmap(img_url, R.drawable.ic_tab_mine_f, R.drawable.ic_tab_mine_f, iv_wechat);
                        }

                        // These parameters go with this first withdrawal and are kept in the
                        // field, so later taps skip the login. has_wechat is not changed here.
                        bindParams = new HashMap<>();
                        bindParams.put("type","weChat");
                        bindParams.put("money", strMoney);
                        bindParams.put("nickname", nickname);
                        bindParams.put("head_img_url", img_url);
                        bindParams.put("openid", openid);
                        bindParams.put("unionid", unionid);

                        extractWechat(bindParams);
                    }
                });
    }


    private void setTextLineSpace() {

        if ( !StringUtils.isEmpty(instruction) ) {

            // The regex "\\n" splits on newline characters. For example, "A\nB" gives two rows,
            // "A" and "B".
            String[] textArray = instruction.split("\\n");

            for (String text : textArray) {

                LinearLayout layout = new LinearLayout(ctx);
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                layout.setOrientation(LinearLayout.HORIZONTAL);
                // The row is added right after it gets explicit LinearLayout params. The cast
                // below relies on those params, and its 5dp top margin spaces the rows.
                layout_desc.addView(layout);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
                params.setMargins(0, UIUtils.dp2px(ctx, 5f), 0, 0);//上下间隔
                layout.setLayoutParams(params);

                ImageView icon = new ImageView(ctx);
                // The icon is added before its params are read. addView gives it default
                // LinearLayout params, so the cast below works, and the 7dp top margin is set on
                // that same object.
                layout.addView(icon);
                icon.setImageResource(R.drawable.shape_think_code_tips);

                LinearLayout.LayoutParams tileParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
                tileParams.setMargins(0, UIUtils.dp2px(ctx, 7f), 0, 0);//上下间隔

                TextView textView = new TextView(ctx);
                layout.addView(textView);

                // 10dp left padding separates the text from the bullet. The 5dp extra line spacing
                // applies within wrapped lines of one tip.
                textView.setPadding(UIUtils.dp2px(ctx, 10f), 0, 0, 0);
                textView.setTextColor(ContextCompat.getColor(ctx, R.color.rec_black_99));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);//子项文本大小
                textView.setLineSpacing(UIUtils.dp2px(ctx, 5f), 1f);//间距
                textView.setText(text);

            }
        }
    }


    private void reqError(String message) {
        // Skipped while the activity is finishing, so no dialog is attached to a closing window.
        // Pressing OK closes the screen.
        if (!isFinishing()) {
            ViewUtils.viewGone(progressWheel);
            new LovelyStandardDialog(this)
                    .setTopColorRes(R.color.darkBlueGrey)
                    .setIcon(R.drawable.ic_info_outline_white)
                    .setSavedInstanceState(null)
                    .setTitle("提示:")
                    .setMessage(StringUtils.isEmpty(message) ? getResources().getString(R.string.tv_netError) : message)
                    .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .show();
        }
    }


    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Empties and drops both request maps. A reopened screen starts without a cached WeChat login.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if ( params != null ) {
            params.clear();
            params = null;
        }
        if ( bindParams != null ) {
            bindParams.clear();
            bindParams = null;
        }
    }

}
