/*
 * Collects a real name and an ID number, prefills them from the cached user identity, and posts
 * them for identity verification. checkStr validates both inputs and fills the shared params map,
 * and commitNumber sends that map. On success, commitNumber stores the returned identity in
 * UserManager and closes the screen. finish always sets RESULT_OK, so a caller that used
 * start(Activity) gets RESULT_OK on request code 102 whether or not verification succeeded.
 */
package com.valneria.vkan.ui.activitys.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.db.entity.IdMessage;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.profile.IdentityEntity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * title: 身份认证
 */
public class IDCertificationActivity extends BaseFragmentActivity{

    private TextView tv_edit;
    private EditText et_actual_name;
    private EditText et_id_card;

    /** 网络请求 */
    private HashMap<String, String> params = new HashMap<>();


    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, IDCertificationActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * Starts the screen for a result with request code 102. start(Context) gives no result to its
     * caller.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, IDCertificationActivity.class);
        activity.startActivityForResult(intent, 102);
    }

    @Override
    public void finish() {
        // Runs on every finish() call, including the title back action, so RESULT_OK alone does
        // not mean verification succeeded.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected boolean intentData() {
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_certification);

        // Views are bound here, before initView runs, and the header action is relabelled as save.
        et_actual_name = (EditText) findViewById(R.id.et_actual_name);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setText("保存");
    }

    @Override
    protected void initView() {
        MyViewTool.setTitleInfo(this, "身份认证", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Prefills both fields when a cached identity exists. Otherwise the fields start empty.
        UserDomain userDomain = UserManager.getInstance().getUserDomain();
        if ( userDomain != null ) {

            IdMessage id_message = userDomain.id_message;
            if ( id_message != null ) {
                et_actual_name.setText(id_message.realname);
                et_id_card.setText(id_message.id_card);
            }
        }

        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitNumber();
            }
        });

    }


    @Override
    protected void loadInitData() {

    }

    @Override
    protected void setUI() {
    }


    private void commitNumber() {
        // Nothing is sent when checkStr fails, and its toast explains why.
        if ( checkStr() ) {
            showDialog();
            HttpService.doHttp(IdentityEntity.class, RelConfig.getAction(Method.POST, "Api/My/verifyIdentity"), params, new HttpCallBack() {

                @Override
                public void onSuccess(Object result) {
                    dismissDialog();
                    IdentityEntity bean = (IdentityEntity) result;
                    if ( bean != null ) {
                        // On success the cached identity is updated only if data is present. The
                        // server's info is shown and the screen then closes. On any other
                        // api_status only the info is shown, and the user stays on the screen.
                        if ( bean.api_status == 1 ) {
                            IdentityEntity.Content mContent = bean.data;
                            if ( mContent != null ) {
                                UserManager.getInstance().updateIdentity(mContent.id_message);
                            }

                            showToast(bean.info);
                            finish();
                        } else
                            showToast(bean.info);
                    }
                }

                @Override
                public void onFail(String err) {
                    dismissDialog();
                    showToast(err);
                }
            });

        }
    }

    private boolean checkStr() {
        boolean isCheck = false;
        // Checks the name, then the number, and stops at the first failure with its own toast.
        // Both texts are used untrimmed.
        String strName = et_actual_name.getText().toString();
        if ( StringUtils.isEmpty(strName) ) {
            showToast("真实姓名不能为空");
            return isCheck;

        } else {
            String strNumber = et_id_card.getText().toString();
            if ( StringUtils.isEmpty(strNumber) ) {
                showToast("身份证号不能为空");
                return isCheck;

            } else {
                // 只校验长度为18位或15位
                if ( Pattern.matches("(^\\S{18}$)|(^\\S{15}$)", strNumber) ) {
                    isCheck = true;
                    params.clear();
                    params.put("realname", strName);
                    params.put("id_card", strNumber);
                } else {
                    showToast("请输入正确的身份证号码");
                }
            }
        }

        return isCheck;
    }


    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }


}
