/*
 * Edits the user's shipping address. initView prefills the fields from the cached user profile,
 * and a wheel picker task supplies province, city and county. Saving runs checkStr, which
 * validates input in a fixed order and builds the request params. The form is then posted. On
 * success the cached address is updated. Depending on the hasGift extra, the screen either closes
 * or shows a confirmation dialog first. finish always reports RESULT_OK to a caller that started
 * it for a result.
 */
package com.valneria.vkan.ui.activitys.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.CheckHelper;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.db.entity.AddressDetail;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.user.AddressDomain;
import com.valneria.vkan.support.wheelPicker.AddressInitTask;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.dialog.AlertThinkSaveDialog;

import java.util.HashMap;

public class UserAddressActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Intent extra key. Only the value "1" switches a successful save to the gift dialog path.
     */
    public static final String sHasGift = "hasGift";
    private TextView tv_area;
    private EditText tv_name;
    private TextView tv_save;
    private EditText tv_mobile;
    private EditText tv_area_detail;
    private String mName;
    private String mMobile;
    private String mProvince;
    private String mCounty;
    private String mCity;
    private String mDetail;
    private HashMap<String, String> params;
    private String hasGift;
    private Dialog mDialog;

    /**
     * Java picks the Activity overload for an Activity argument, so this plain-start version is
     * used only for other Context types.
     */
    public static void start(Context activity) {
        Intent starter = new Intent(activity, UserAddressActivity.class);
        activity.startActivity(starter);
    }

    public static void start(Activity activity) {
        Intent starter = new Intent(activity, UserAddressActivity.class);
        // Request code 102 identifies this screen's result in the caller's onActivityResult.
        activity.startActivityForResult(starter, 102);
    }

    @Override
    public void finish() {
        // Set on every exit, including the title back button, so the caller cannot tell a save
        // from a cancel by result code.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected boolean intentData() {
        hasGift = getIntent().getStringExtra(sHasGift);
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_address);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_name = (EditText) findViewById(R.id.tv_name);
        // The save button reuses the R.id.tv_edit view, which is why onClick maps tv_edit to
        // commitAddress.
        tv_save = (TextView) findViewById(R.id.tv_edit);
        tv_mobile = (EditText) findViewById(R.id.tv_phone);
        tv_area_detail = (EditText) findViewById(R.id.tv_area_detail);
        tv_save.setText("保存");
        tv_save.setOnClickListener(this);
        tv_area.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        MyViewTool.setTitleInfo(this, "添加地址", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        UserDomain userDomain = UserManager.getInstance().getUserDomain();
        if (userDomain != null) {
            AddressDetail mAddress = userDomain.address;
            if (mAddress != null) {
                mName = mAddress.name;
                mMobile = mAddress.mobile;
                mProvince = mAddress.province;
                mCity = mAddress.city;
                // The server's area field maps to mCounty, and checkStr sends it back under the
                // same "area" key.
                mCounty = mAddress.area;
                mDetail = mAddress.detail;
                if (!StringUtils.isEmpty(mName)) {
                    tv_name.setText(mName);
                }
                if (!StringUtils.isEmpty(mMobile)) {
                    tv_mobile.setText(mMobile);
                }
                // The area text is filled only when a province is cached. Province also serves as
                // the only check that an area was chosen.
                if (!StringUtils.isEmpty(mProvince)) {
                    tv_area.setText(mProvince + " " + mCity + " " + mCounty);
                }
                if (!StringUtils.isEmpty(mDetail)) {
                    tv_area_detail.setText(mDetail);
                }


            }
        }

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
            case R.id.tv_area:
                chooseArea();
                break;
            case R.id.tv_edit:
                commitAddress();
                break;
        }
    }

    private void chooseArea() {
        AddressInitTask addressInitTask = new AddressInitTask(this);
        addressInitTask.setOnChooseitemListener(new AddressInitTask.OnChooseItem() {
            @Override
            public void onclick(String province, String city, String county) {
                mProvince = province;
                mCity = city;
                mCounty = county;
                tv_area.setText(province + " " + city + " " + county);
            }
        });
        // The picker opens at the current selection if there is one, otherwise at a fixed default
        // region.
        if (!StringUtils.isEmpty(mProvince)) {
            addressInitTask.execute(mProvince, mCity, mCounty);
        } else {
            addressInitTask.execute("北京", "北京", "东城区");
        }
    }

    private void commitAddress() {
        // Nothing is sent unless every check passes, since checkStr is also what rebuilds params.
        if (checkStr()) {
            showDialog();
            final ActionDomain mAction = RelConfig.getAction(Method.POST, RelConfig.COMMINT_ADDRESS);
            HttpService.doHttp(AddressDomain.class, mAction, params, this, HttpService.HTTP_LOAD_INIT);
        }
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        dismissDialog();
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    AddressDomain mResult = (AddressDomain) data;
                    if (mResult != null) {
                        if (mResult.api_status == 1) {
                            AddressDomain.Data mContent = mResult.data;
                            if (mContent != null) {
                                // Updating the cached profile makes the next visit prefill with
                                // the saved address.
                                UserManager.getInstance().updateUserAddress(mContent.address);
                            }
                            // For example, with hasGift "1" the screen stays open behind the
                            // dialog. With the extra absent, the server's message is toasted and
                            // the screen closes.
                            if ("1".equals(hasGift)) {
                                doAddress();
                            } else {
                                showToast(mResult.info);
                                finish();
                            }
                        } else {
                            showToast(mResult.info);
                        }
                    }
                    break;
            }
        } else {
            // Non-OK responses go to the shared error handler, and the form stays as entered.
            MyViewTool.checkCentreError(ctx, responseCode, data);
        }
    }

    private boolean checkStr() {
        // Checks run in this order and stop at the first failure, so only one toast appears per
        // attempt. Fields are trimmed before checks, so a name of only spaces counts as empty.
        mName = tv_name.getText().toString().trim();
        if (TextUtils.isEmpty(mName)) {
            showToast("请填写您的姓名");
            return false;
        }
        if (mName.length() > 20) {
            showToast("用户名字长度为1-20");
            return false;
        }
        mMobile = tv_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mMobile)) {
            showToast("请填写您的手机号码");
            return false;
        }
        // The pattern requires 11 digits: a 1, then 3, 5, 7 or 8, then nine more. For example,
        // 13812345678 passes and 12812345678 fails.
        String telRegex = "[1][3578]\\d{9}";
        if (!mMobile.matches(telRegex)) {
            showToast("请输入正确的手机格式");
            return false;
        }
        if (StringUtils.isEmpty(mProvince)) {
            showToast("请选择地区");
            return false;
        }
        mDetail = tv_area_detail.getText().toString().trim();
        if (TextUtils.isEmpty(mDetail)) {
            showToast("请填写您的详细地址");
            return false;
        }
        if (mDetail.length() > 100) {
            showToast("详细地址长度不能超过100个字");
            return false;
        }

        // A new map on each successful check, so values from an earlier attempt cannot linger.
        params = new HashMap<>();
        params.put("name", mName);
        params.put("mobile", mMobile);
        params.put("province", mProvince);
        params.put("city", mCity);
        params.put("area", mCounty);
        params.put("detail", mDetail);
        return true;
    }

    private void doAddress() {
        // The dialog is built once and reused. Later calls only re-show it if hidden.
        if (CheckHelper.isNull(mDialog)) {
            mDialog = new AlertThinkSaveDialog.Builder(this)
                    .setAddressListener(view -> mDialog.dismiss())
                    .setConfirmListener(view -> {
                        mDialog.dismiss();
                        finish();
                    })
                    .create();
            mDialog.show();
        } else if (!mDialog.isShowing()) {
            mDialog.show();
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


}
