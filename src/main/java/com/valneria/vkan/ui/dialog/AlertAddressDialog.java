/*
 * Shows an editable shipping-address form prefilled from the current user's stored address, checks
 * the input and passes it to a listener as a string map. onCreate builds the views and reads the
 * user domain from UserManager. Tapping the area row opens an AddressInitTask picker, whose
 * callback writes mProvince, mCity and mCounty. Confirm runs checkStr, which reads the text
 * fields, checks them in order and rebuilds params before the listener gets it. Prefill, picker
 * and validation all share the m-fields, so the region that is submitted is the picker's last
 * choice, not the area label's text.
 */
package com.valneria.vkan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.SystemUtils;
import com.valneria.vkan.db.entity.AddressDetail;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.support.wheelPicker.AddressInitTask;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AlertAddressDialog extends Dialog{


    public AlertAddressDialog(Context context) {
        super(context);
        if (context instanceof BaseFragmentActivity) this.acty=(BaseFragmentActivity) context;
    }

    public AlertAddressDialog(Context context, boolean cancelable,
                              OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        if (context instanceof BaseFragmentActivity) this.acty=(BaseFragmentActivity) context;
    }

    /**
     * This constructor always sets acty. onCreate and checkStr use acty to inflate, size the window
     * and show toasts.
     */
    public AlertAddressDialog(BaseFragmentActivity context, int theme) {
        super(context, theme);
        this.acty=context;
    }

    private BaseFragmentActivity acty;
    private EditText et_nickName,et_mobile,et_address;
    private TextView tv_area;
    /**
     * Current form values. The stored address fills them first, the picker overwrites the three
     * area parts, and checkStr overwrites name, mobile and detail from the text fields.
     */
    private String mName,mMobile,mProvince,mCity,mCounty,mDetail;
    /**
     * checkStr replaces this with a fresh map on each successful run, so a map already handed to
     * the listener is not changed by a later confirm.
     */
    private Map<String,String> params=new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View dialogView = LayoutInflater.from(acty).inflate(R.layout.dialog_address, null);
        setContentView(dialogView);

        Window dialogWindow = getWindow();
        if (dialogWindow!=null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Only the width is set, to the full screen width; the height stays as the layout and
            // theme give it.
            lp.width = SystemUtils.getScreenWidth(acty);
            dialogWindow.setAttributes(lp);
        }

        et_nickName= (EditText) dialogView.findViewById(R.id.et_nickName);
        et_mobile= (EditText) dialogView.findViewById(R.id.et_mobile);
        et_address= (EditText) dialogView.findViewById(R.id.et_address);

        tv_area= (TextView) dialogView.findViewById(R.id.tv_area);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);

        UserDomain userDomain = UserManager.getInstance().getUserDomain();
        // With no user domain or no stored address, prefill is skipped and the form starts empty
        // with mProvince null.
        if (userDomain!=null) {
            AddressDetail mAddress = userDomain.address;
            if (mAddress!=null) {

                mName=mAddress.name;
                mMobile=mAddress.mobile;
                mProvince=mAddress.province;
                mCity=mAddress.city;
                mCounty=mAddress.area;
                mDetail=mAddress.detail;

                if (!StringUtils.isEmpty(mName)){
                    et_nickName.setText(mName);
                    et_nickName.setSelection(mName.length());
                }
                if (!StringUtils.isEmpty(mMobile)){
                    et_mobile.setText(mMobile);
                }
                if (!StringUtils.isEmpty(mProvince)){
                    // Only the province is tested; city and county are joined as they are, e.g.
                    // province A, city B and county C give the label "A B C".
                    tv_area.setText(mProvince + " " + mCity + " " + mCounty);
                }
                if (!StringUtils.isEmpty(mDetail)){
                    et_address.setText(mDetail);
                }
            }
        }

        tv_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AddressInitTask addressInitTask = new AddressInitTask(acty);
                addressInitTask.setOnChooseitemListener(new AddressInitTask.OnChooseItem() {
                    @Override
                    public void onclick(String province, String city, String county) {

                        mProvince=province;
                        mCity=city;
                        mCounty=county;

                        tv_area.setText(province+" "+city+" "+county);
                    }
                });

                // The picker opens at the currently chosen region, or at a fixed default region
                // when none is chosen yet.
                if (!StringUtils.isEmpty(mProvince)){
                    addressInitTask.execute(mProvince,mCity,mCounty);
                }else{
                    addressInitTask.execute("北京", "北京", "东城区");
                }

            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirm does not dismiss the dialog. On success only the listener is called, so
                // closing is up to it; on failure checkStr has already shown a toast.
                if (checkStr()) {
                    if (listener!=null) {
                        listener.address(params);
                    }
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

            }
        });

        showSoftInput();

        setCanceledOnTouchOutside(true);
    }

    /**
     * Checks name, mobile, region and detail in that order and stops at the first failure with a
     * toast and false. Only when all pass does it build params and return true. Name, mobile and
     * detail are trimmed first, so whitespace-only input counts as empty.
     */
    private boolean checkStr() {

        mName = et_nickName.getText().toString().trim();

        if (TextUtils.isEmpty(mName)){
            acty.showToast("请填写您的姓名");
            return false;
        }else if (mName.length()> 20){
            acty.showToast("用户名字长度为1-20");
            return false;
        }

        mMobile = et_mobile.getText().toString().trim();

        if (TextUtils.isEmpty(mMobile)) {
            acty.showToast("请填写您的手机号码");
            return false;
        }
        // Eleven digits: a 1, then one of 3, 5, 7 or 8, then nine more. "13912345678" matches;
        // "12912345678" fails at the second digit, and "1391234567" has only ten digits.
        String telRegex = "[1][3578]\\d{9}";
        if (!mMobile.matches(telRegex)) {
            acty.showToast("请输入正确的手机格式");
            return false;
        }

        // The region comes from prefill or the picker, not from a text field, and only the
        // province is required.
        if (StringUtils.isEmpty(mProvince)){
            acty.showToast("请选择地区");
            return false;
        }

        mDetail = et_address.getText().toString().trim();
        if (TextUtils.isEmpty(mDetail)){
            acty.showToast("请填写您的详细地址");
            return false;
        }else if (mDetail.length()>100){
            acty.showToast("详细地址长度不能超过100个字");
            return false;
        }

        params=new HashMap<>();
        params.put("name",mName);
        params.put("mobile",mMobile);
        params.put("province",mProvince);
        params.put("city",mCity);
        // The county goes under the key "area", the same name the stored address uses.
        params.put("area",mCounty);
        params.put("detail",mDetail);


        return true;
    }

    public AddressListener listener;

    public void setActivationListener(AddressListener listener){

        this.listener = listener;
    }

    public interface AddressListener{

        void address(Map<String,String> params);

    }

    /**
     * 弹出软键盘
     */
    public void showSoftInput() {

        // Emits the name field after 100 ms and asks the input method service to show the keyboard
        // for it, so the request is not made during onCreate itself.
        Observable.just(et_nickName)
                .delay(100, TimeUnit.MILLISECONDS)
                .subscribe(editText -> {

                    InputMethodManager imm = (InputMethodManager) acty.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, 0);

                });

    }



}
