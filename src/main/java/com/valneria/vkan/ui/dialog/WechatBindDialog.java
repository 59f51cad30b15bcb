/*
 * Shows a full-screen prompt that binds a third-party account to the current user. onCreate
 * inflates the layout and reads the message, and whether skipping is allowed, from the current
 * user's bind_wechat data. Tapping bind runs ThirdTools' platform login, and its success data goes
 * to loginThird, which sends a signed form-encoded POST. A success status posts a BindEvent on the
 * EventBus and dismisses the dialog. The host activity's progress dialog and toasts report every
 * other outcome.
 */
package com.valneria.vkan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.rx.VCommonSubscribe;
import com.valneria.vkan.common.tool.DeviceInfoManager;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.domain.BindDomainData;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.profile.LoginInfoDomain;
import com.valneria.vkan.event.BindEvent;
import com.valneria.vkan.ui.activitys.login.LoginListener;
import com.valneria.vkan.ui.activitys.login.ThirdTools;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import io.reactivex.Observable;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class WechatBindDialog extends Dialog implements View.OnClickListener {

    /**
     * The host activity supplies the inflater, the progress dialog and the toasts used throughout
     * the bind flow.
     */
    private BaseActivity acty;

    /**
     * thirdTools is created in onCreate, so the click handlers only work once the dialog has been
     * shown.
     */
    private ThirdTools thirdTools;

    /**
     * onCreate and the click handlers use acty, which is set when the context is a BaseActivity.
     */
    public WechatBindDialog(@NonNull Context context) {
        super(context);
        if (context instanceof BaseActivity) acty = (BaseActivity) context;
    }

    public WechatBindDialog(@NonNull BaseActivity context, int themeResId) {
        super(context, themeResId);
        acty = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dialogView = LayoutInflater.from(acty).inflate(R.layout.dialog_wechat_bind, null);

        setContentView(dialogView);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.alertDialogWindowAnim);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // MATCH_PARENT lets the window follow its parent's size instead of fixed pixel values.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }

        thirdTools = new ThirdTools();

        TextView tv_desc = (TextView) dialogView.findViewById(R.id.tv_desc);
        TextView tv_bind_wechat = (TextView) dialogView.findViewById(R.id.tv_bind_wechat);
        TextView tv_skip = (TextView) dialogView.findViewById(R.id.tv_skip);

        // This fixed default text is replaced below when the user's bind data carries a non-empty
        // message.
        tv_desc.setText("在微信公众号购买的智库订单，为了\n打通两个账号，请点击微信授权");

        UserDomain mUser = UserManager.getInstance().getUserDomain();
        if (mUser!=null){
            UserDomain.BindWechat wechat=mUser.bind_wechat;
            if (wechat != null){
                String message=wechat.msg;
                String enforcement=wechat.enforcement;

                if (!StringUtils.isEmpty(message))tv_desc.setText(message);
                // An enforcement value of "1" hides skip, so the user can only bind; any other
                // value, including null, shows it. When the user or bind_wechat is null, skip
                // keeps its layout visibility.
                if ("1".equals(enforcement)){
                    ViewUtils.viewInvisible(tv_skip);
                }else {
                    ViewUtils.viewVisible(tv_skip);
                }
            }
        }



        tv_bind_wechat.setOnClickListener(this);
        tv_skip.setOnClickListener(this);


        // Stores false under the "bind_" preference key each time the dialog is created.
        SharePresHelper.setEditor("bind_", false);
        // Outside taps never close this dialog, so skip, the back key or a successful bind are the
        // ways out.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind_wechat:
                // onPrepare shows the host's progress dialog and onFailure hides it with a toast.
                // onSuccess leaves the progress dialog up until the bind request below finishes.
                thirdTools.dealThirdPlatform(acty, new LoginListener() {
                    @Override
                    public void onSuccess(LoginInfoDomain domain) {
                        loginThird(domain);
                    }

                    @Override
                    public void onPrepare() {
                        acty.showDialog();
                    }

                    @Override
                    public void onFailure(String msg) {
                        acty.dismissDialog();
                        acty.showToast(msg);
                    }
                });
                break;
            case R.id.tv_skip:

                dismiss();
                break;
            default:
                break;
        }
    }

    private void loginThird(LoginInfoDomain domain) {

        HashMap<String, String> params = new HashMap<>();
        params.put("img_url", domain.img_url);
        params.put("nickname", domain.nickname);
        params.put("openid", domain.openid);
        params.put("type", "open");
        params.put("unionid", domain.unionid);
        params.put("uuid", DeviceInfoManager.INSTANCE.getDeviceInfo().getUuid());
        // The signature is computed last, over a map that already holds the other six entries, so
        // any parameter added after this line is not covered by it.
        params.put("signature", MyViewTool.calculateSign(params));

        RxUtil.request(RxUtil.createApi(BindPhone.class).bindThird(params))
                .subscribe(new VCommonSubscribe<ResultDomain<BindDomainData>>(acty) {
                    @Override
                    public void onNext(ResultDomain<BindDomainData> result) {
                        // The progress dialog is hidden before the result is checked; a null
                        // result does nothing more and leaves the dialog open.
                        acty.dismissDialog();
                        if (result != null) {
                            // Only api_status 1 counts as success. Any other status shows the
                            // server's info text and keeps the dialog open for another try.
                            if (result.api_status == 1) {
                                acty.showToast("绑定成功！");
                                BindEvent event = new BindEvent(35);
                                // Subscribers on the default EventBus hear about the bind before
                                // the dialog closes.
                                EventBus.getDefault().post(event);
                                WechatBindDialog.this.dismiss();
                            } else {
                                acty.showToast(result.info);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Request errors show the shared HttpService failure message and keep the
                        // dialog open.
                        acty.dismissDialog();
                        acty.showToast(HttpService.sReqFail);
                    }

                });
    }

    /**
     * RxUtil.createApi builds this Retrofit interface, and the field map is sent form-encoded as
     * the body of the POST to the relative path.
     */
    interface BindPhone {
        @POST("V30/User/visitorBindAccount")
        @FormUrlEncoded
        Observable<ResultDomain<BindDomainData>> bindThird(@FieldMap HashMap<String, String> params);
    }
}
