/*
 * Lets the signed-in user edit nickname, gender, email, description, avatar and background, then
 * submit them. intentData takes the current UserDomain from UserManager and closes the screen when
 * there is none; initView fills the fields from it and attaches the click handlers. An avatar
 * change goes through CropUtils cropping and an image upload that stores the returned file id in
 * imageId; a background choice returns from EditPictureActivity through onActivityResult.
 * updateProfile posts the form, with isLoading blocking duplicate submits, and handleHttpResult
 * saves the returned user to UserManager and closes the screen. onResume rereads UserManager to
 * refresh the address and certification text.
 */
package com.valneria.vkan.ui.activitys.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.BeanUtils;
import com.valneria.vkan.common.uitls.CropUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.db.entity.AddressDetail;
import com.valneria.vkan.db.entity.IdMessage;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.profile.ProfileDomain;
import com.valneria.vkan.domain.vkan.HttpUpLoadImgDomain;
import com.valneria.vkan.ui.activitys.profile.setting.DescActivity;
import com.valneria.vkan.ui.activitys.profile.setting.EditPictureActivity;
import com.valneria.vkan.ui.activitys.user.UserAddressActivity;
import com.valneria.vkan.ui.activitys.user.manager.UpUserType;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.valneria.vkan.ui.widgets.CircleImageView;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileActivity extends BaseSwipeBackActivity implements View.OnClickListener, IDataCallBack {

    private static final String TAG = ProfileActivity.class.getSimpleName();

    /**
     * sUpdateUser is the "what" tag passed to doHttp and matched in handleHttpResult; DESC and
     * BACKGROUND are request codes for startActivityForResult and are matched in onActivityResult.
     */
    private static final int sUpdateUser = 18;
    private static final int DESC = 22;
    private static final int BACKGROUND = 23;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.et_nickName)
    EditText etNickName;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.iv_user_bg)
    ImageView ivUserBg;
    @BindView(R.id.tv_my_center)
    TextView tvMyCenter;
    @BindView(R.id.tv_certification)
    TextView tv_certification;


    /**
     * Set when a submit starts. It is cleared when any HTTP result arrives, or at once when the
     * nickname is empty.
     */
    private boolean isLoading;

    /**
     * Avatar source dialog, built on the first avatar tap and reused on later taps.
     */
    private AlertDialog mDialog;

    private UserDomain userDomain;
    /**
     * Background chosen in EditPictureActivity during this session. After a successful update it
     * is copied into the returned user, so the stored user carries it.
     */
    private ImgInfo imgInfo;

    /**
     * User returned by a successful update; only handleHttpResult assigns it, and setUI reads it.
     */
    private UserDomain amendUserDomain;

    private ProfileDomain resultDomain;

    private ActionDomain editAction;

    /**
     * File id sent as head_img. It starts as the current avatar's id and is replaced after each
     * successful upload; it stays 0 if the user has no avatar and none is uploaded.
     */
    private int imageId;

    /**
     * Zero-based index into genderArray; the server value is this plus one. Example: stored sex 1
     * gives mSex 0 and submits "1"; any stored sex other than 1 gives mSex 1 and submits "2".
     */
    private int mSex;

    private String[] genderArray = new String[]{"男", "女"};


    /**
     * File id of the chosen background; it stays 0 until a background is picked and is sent as
     * background_img_id.
     */
    private int backgroundImgId;


    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        // Progress and loading state are cleared before the response code is checked, so a failed
        // request still allows another submit.
        setProgressDismiss();
        dismissDialog();
        isLoading = false;
        // Only response code HTTP_OK is parsed here. Any other code is handed to checkCentreError.
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case sUpdateUser:
                    // The cast matches ProfileDomain.class, which updateProfile passes to doHttp.
                    resultDomain = (ProfileDomain) data;
                    if (resultDomain.api_status == 1) {
                        amendUserDomain = resultDomain.data;
                        if (amendUserDomain != null) {
                            if (imgInfo != null) {
                                try {
                                    // A fresh ImgInfo is filled from imgInfo through BeanUtils, so
                                    // the background picked here is attached to the user that is
                                    // about to be stored.
                                    amendUserDomain.background = new ImgInfo();
                                    BeanUtils.copyObjectValues(imgInfo, amendUserDomain.background);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The returned user is stored as a modification, then the screen
                            // closes; this happens only when api_status is 1 and data is present.
                            UserManager.getInstance().setUserDomain(amendUserDomain, UpUserType.TYPE_MOD);
                            finish();
                        }
                    }
                    // The server's info message is shown for every status, whether the update
                    // succeeded or not.
                    showToast(resultDomain.info);

                    break;
            }
        } else {
            MyViewTool.checkCentreError(ctx, responseCode, data);
        }
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_main);

        // Keeps the keyboard hidden when the screen opens, even though the nickname field holds a
        // selection.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected boolean intentData() {
        // initView dereferences userDomain without null checks, so with no signed-in user this
        // closes the screen and returns false.
        userDomain = UserManager.getInstance().getUserDomain();
        // Built once here and reused by every submit in updateProfile.
        editAction = RelConfig.getAction(Method.POST, RelConfig.ACCOUNT_EDIT);
        if (userDomain != null) {
            if (userDomain.img_info != null) {
                imageId = userDomain.img_info.file_id;
            }
        } else {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void setUI() {

        // Does nothing until amendUserDomain is set by a successful update; the email still comes
        // from the original userDomain.
        if (amendUserDomain != null) {
            etNickName.setText(amendUserDomain.nickname);
            if (amendUserDomain.sex == 1) {
                tvGender.setText("男");
            } else if (amendUserDomain.sex == 2) {
                tvGender.setText("女");
            }
            etEmail.setText(userDomain.email);
            tvDesc.setText(amendUserDomain.description);
        }
    }

    @Override
    protected void loadInitData() {

    }

    @Override
    protected void initView() {
        if (userDomain.sex == 1) {
            mSex = 0;
            tvGender.setText("男");
        } else {
            mSex = 1;
            tvGender.setText("女");
        }
        etNickName.setText(userDomain.nickname);
        // Places the cursor after the last character of the existing nickname.
        if (!TextUtils.isEmpty(userDomain.nickname))
            Selection.setSelection(etNickName.getText(), userDomain.nickname.length());
        etEmail.setText(userDomain.email);
        tvDesc.setText(userDomain.description);
        AddressDetail mAddress = userDomain.address;
        if (mAddress != null) {
            // String concatenation turns a null part into the text "null", so the check leaves the
            // address blank when any part is missing.
            String strAddress = mAddress.province + mAddress.city + mAddress.area + mAddress.detail;
            tvAddress.setText(strAddress.contains("null") ? "" : strAddress);
        }
        if (userDomain.img_info != null) {
            ImgUtils.loadHeadDefBitmap(userDomain.img_info.src, ivHead);
        }
        ImgInfo imageInfo = userDomain.background;
        if (imageInfo != null) {
            ImgUtils.loadBitmap(imageInfo.src, R.drawable.user_default_bg, ivUserBg);
        }
        IdMessage id_message = userDomain.id_message;
        // A verified identity (is_verify "1") makes the certification row inert. An unverified or
        // missing record leaves it clickable to open IDCertificationActivity.
        if (id_message != null) {
            tv_certification.setText(id_message.detail);
            if ("1".equals(id_message.is_verify)) {//是否认证
                tv_certification.setOnClickListener(null);
            } else {
                tv_certification.setOnClickListener(this);
            }
        } else {
            tv_certification.setOnClickListener(this);
        }
        // Called last, after every field has been filled from userDomain.
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        ivBack.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        tvGender.setOnClickListener(this);
        tvDesc.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvMyCenter.setOnClickListener(this);
        ivUserBg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                updateProfile();
                break;
            case R.id.tv_desc:
                Intent intent = new Intent(this, DescActivity.class);
                // Sends the current description; the edited text comes back under the same "DESC"
                // key in onActivityResult.
                intent.putExtra("DESC", userDomain.description);
                startActivityForResult(intent, DESC);
                break;
            case R.id.iv_user_bg:
                intent = new Intent(ctx, EditPictureActivity.class);
                startActivityForResult(intent, BACKGROUND);
                break;
            case R.id.tv_my_center:
                UserDetailActivity.start(ctx, userDomain.id);
                break;
            case R.id.iv_head:
                // The three handlers are, in order, gallery crop, camera crop and cancel; the crop
                // result arrives in onActivityResult.
                if (mDialog == null) {
                    mDialog = AlertDlgHelper.show(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CropUtils.cropFromGallery(ProfileActivity.this);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CropUtils.cropFromCamera(ProfileActivity.this);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                } else {
                    mDialog.show();
                }
                break;
            case R.id.tv_gender:
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
                builder.setTitle("性别");
                builder.setIcon(null);
                // mSex preselects the current choice. Picking an item updates mSex and the label;
                // the server value is computed only at submit.
                builder.setSingleChoiceItems(genderArray, mSex, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                mSex = which;
                                tvGender.setText(genderArray[which]);
                            case 1:
                                mSex = which;
                                tvGender.setText(genderArray[which]);
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();

                break;
            case R.id.tv_address:
                UserAddressActivity.start(this);
                break;
            case R.id.tv_certification:
                IDCertificationActivity.start(this);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so address and certification changes made in
        // screens opened from here show up.
        updateMessage();
    }

    private void updateMessage() {
        // This local shadows the field and reads the latest user from UserManager rather than the
        // copy taken in intentData.
        UserDomain userDomain = UserManager.getInstance().getUserDomain();

        if (userDomain != null) {
            AddressDetail mAddress = userDomain.address;
            if (mAddress != null) {
                String mProvince = mAddress.province;
                String mCity = mAddress.city;
                String mCounty = mAddress.area;
                String strDetail = mAddress.detail;
                // The early return also skips the certification refresh below when any of
                // province, city or county is null.
                if (mProvince == null || mCity == null || mCounty == null) {
                    return;
                }
                tvAddress.setText(mProvince + mCity + mCounty + strDetail);
            }
            IdMessage id_message = userDomain.id_message;
            if (id_message != null) {
                tv_certification.setText(id_message.detail);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is passed to CropUtils first; its handler reacts only to crop
        // outcomes, and the switch below deals with DESC and BACKGROUND.
        CropUtils.onActivityResult(requestCode, resultCode, data, this, new CropUtils.CropHandler() {

            @Override
            public void handleCropResult(Uri uri) {
                // A null uri shows a toast; a uri whose resolved path is empty is ignored
                // silently.
                if (uri != null) {
                    final String imagePath = CropUtils.getPath(ctx,
                            uri);
                    if (!StringUtils.isEmpty(imagePath)) {
                        upLoadImage(imagePath);
                    }
                } else {
                    ToastSingle.showToast(App.context,
                            "无法获取该图像路径!");
                }
            }

            @Override
            public void handleCropError(Intent data) {
                // The crop error message is logged when present, and the failure toast is shown in
                // every case.
                final Throwable cropError = UCrop.getError(data);
                if (cropError != null) {
                    if (!StringUtils.isEmpty(cropError.getMessage())) {
                        LogHelper.e(cropError.getMessage());
                    }
                }
                ToastSingle.showToast(App.context, "无法检索裁剪该图像!");
            }

        });


        // Only RESULT_OK is processed, so a cancelled description or background screen leaves the
        // fields unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case DESC:
                    if (data != null) {
                        String descStr = data.getStringExtra("DESC");
                        if (!StringUtils.isEmpty(descStr)) {
                            // An empty returned description is ignored, so the description cannot
                            // be cleared through this path.
                            userDomain.description = descStr;
                            tvDesc.setText(descStr);
                        }
                    }
                    break;
                case BACKGROUND:
                    if (data != null) {
                        // imgInfo is stored even when its src is null, but the preview and
                        // backgroundImgId change only when src is present.
                        imgInfo = (ImgInfo) data.getSerializableExtra("extra_data_vkan");
                        if (imgInfo != null && imgInfo.src != null) {
                            ImgUtils.loadBitmap(imgInfo.src, R.drawable.user_default_bg, ivUserBg);
                            backgroundImgId = imgInfo.file_id;
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    private void upLoadImage(String path) {
        // The progress dialog is dismissed in both callbacks; a null response only dismisses it.
        showDialog();
        List<String> paths = new ArrayList<>();
        paths.add(path);
        String href = RelConfig.getAction(Method.POST, "v30/Main/uploadImg").href;
        HttpService.uploadImage(HttpUpLoadImgDomain.class, href, paths, new HttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                dismissDialog();
                HttpUpLoadImgDomain httpImage = (HttpUpLoadImgDomain) obj;
                if (httpImage != null) {
                    // The first uploaded image becomes the head_img that the next submit sends.
                    if (httpImage.api_status == 1) {
                        // A status other than 1 shows the server's info message and leaves imageId
                        // unchanged.
                        ImgInfo imageDomain = httpImage.data.imgs.get(0);
                        imageId = imageDomain.file_id;
                        ImgUtils.loadHeadDefBitmap(imageDomain.src, ivHead);
                    } else {
                        showToast(httpImage.info);
                    }
                }
            }

            @Override
            public void onFail(String pMessage) {
                dismissDialog();
                ToastSingle.showToast(getApplicationContext(), pMessage);
            }
        });
    }


    /**
     * 修改用户资料
     */
    private void updateProfile() {

        // Ignores taps while a submit is in flight; the flag is cleared in handleHttpResult.
        if (!isLoading) {
            isLoading = true;
            Map<String, String> params = new HashMap<>();
            String nickName = etNickName.getText().toString();
            // Resetting the flag here lets the user fix the nickname and submit again.
            if (TextUtils.isEmpty(nickName)) {
                showToast("昵称不能为空");
                isLoading = false;
                return;
            }
            String emailStr = etEmail.getText().toString();
            String descStr = tvDesc.getText().toString();


            showDialog();
            // All values are sent as strings: head_img and background_img_id may be 0, and sex is
            // mSex + 1, giving 1 or 2.
            params.put("head_img", String.valueOf(imageId));
            params.put("sex", String.valueOf(mSex + 1));
            params.put("nickname", nickName);
            params.put("email", emailStr);
            params.put("description", descStr);
            params.put("background_img_id", String.valueOf(backgroundImgId));
            // The result arrives in handleHttpResult tagged with sUpdateUser.
            HttpService.doHttp(ProfileDomain.class, editAction, params, this, sUpdateUser);
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Enables the custom transition that getOverridePendingTransitionMode selects.
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        // The screen animates using the RIGHT transition mode.
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }
}
