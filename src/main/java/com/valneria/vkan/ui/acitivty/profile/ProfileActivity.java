/*
 * Edits a user's profile, taking the UserDomain from EXTRA_USER_INFO and sending the update to the
 * action in Constants.sExtraActionDomain. Nickname, email and description are edited in child
 * screens and come back through onActivityResult into userDomain. Gender is chosen in a dialog
 * into mSex, and a new head image is uploaded at once so that its file id lands in imageId. Submit
 * sends all of these in one request. The reply saves the user through UserDao and returns it to
 * the caller as "USERDOMAIN" before closing, or shows the server's message.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.FileTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.PhotoTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.photo.PhotoInfo;
import com.valneria.vkan.domain.profile.ProfileDomain;
import com.valneria.vkan.domain.vkan.HttpUpLoadImgDomain;
import com.soundcloud.android.crop.Crop;
import com.valneria.vkan.ui.acitivty.profile.setting.DescActivity;
import com.valneria.vkan.ui.acitivty.profile.setting.EmailActivity;
import com.valneria.vkan.ui.acitivty.profile.setting.RenameActivity;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑资料
 */
public class ProfileActivity extends BaseSwipeBackActivity implements View.OnClickListener, IDataCallBack {
    private ImageView iv_left, iv_round_head;
    private TextView tv_title, tv_nickName, tv_gender, tv_email, tv_desc, tv_submit;
    private RelativeLayout rl_portrait, rl_nickName, rl_gender, rl_email, rl_desc;
    /**
     * Set only from a successful update reply; setUI shows it when it is present.
     */
    private UserDomain amendUserDomain;
    private ProfileDomain resultDomain;
    private HttpUpLoadImgDomain resultHeadDomain;
    /**
     * Stops updateProfile from sending a second request while one is pending; handleHttpResult
     * clears it on every reply.
     */
    private boolean isLoading;
    /**
     * Indexes 0 and 1 match mSex, and the server value is mSex + 1.
     */
    private String[] genderArray = { "男", "女" };
    private byte[] photoData;
    private ActionDomain headAction,editAction;
    private static final String TAG = ProfileActivity.class.getSimpleName();
    AlertDialog mDialog;
    /**
     * 18 and 19 are the HTTP "what" codes that handleHttpResult switches on; 20 to 22 are request
     * codes for the child screens and share one switch in onActivityResult with the PhotoTool and
     * Crop codes.
     */
    private static final int UPDATE_USERINFO = 18;
    private static final int UPLOAD_RESULT = 19;
    private static final int RENAME = 20;
    private static final int EMAIL = 21;
    private static final int DESC = 22;
    private PhotoInfo photoInfo;
    /**
     * Zero-based index into genderArray, not the server's sex value.
     */
    private int mSex;
    /**
     * Starts as the existing head image file id, or stays 0 when the user has no image info; it is
     * replaced after an upload and sent as head_img.
     */
    private int imageId;
    public static final String EXTRA_USER_INFO = "extra_user";
    private UserDomain userDomain;

    @Override
    protected boolean intentData() {
        userDomain = (UserDomain) getIntent().getSerializableExtra(EXTRA_USER_INFO);
        editAction = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        if (!CheckHelper.isNull(userDomain)) {
            if (!CheckHelper.isNull(userDomain.img_info)) {
                imageId = userDomain.img_info.file_id;
            }
            return true;
        } else {
            // Without a user there is nothing to edit, so the screen closes and false is returned.
            finish();
        }
        return false;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_main);
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        // Progress, dialog and isLoading are cleared before the code is checked, so a failed
        // submit can be tried again.
        setProgressDismiss();
        dismissDialog();
        isLoading = false;
        // Only responseCode HTTP_OK goes into the result handling; any other code is passed to
        // checkCentreError.
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case UPDATE_USERINFO:
                    resultDomain = (ProfileDomain) data;
                    // The user is stored and returned only when api_status is 1 and data is
                    // present; the toast below is shown for every successful-code update reply,
                    // including just before finish.
                    if (resultDomain.api_status == 1) {
                        if (resultDomain.data != null) {
                            amendUserDomain = resultDomain.data;
                            UserDao.getUserDao().addUser(amendUserDomain);
                            Intent intent = new Intent();
                            intent.putExtra("USERDOMAIN", amendUserDomain);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    showToast(resultDomain.info);
                    break;
                case UPLOAD_RESULT:
                    resultHeadDomain = (HttpUpLoadImgDomain) data;
                    if (resultHeadDomain.api_status == 1) {
                        // The first returned image becomes the new head, but the server's profile
                        // only changes when tv_submit later sends imageId.
                        ImgInfo imageDomain = resultHeadDomain.data.imgs.get(0);
                        imageId = imageDomain.file_id;
                        ImgUtils.loadBitmap(imageDomain.src, R.drawable.img_head_default, R.drawable.img_head_default, iv_round_head);
                    } else {
                        showToast(resultHeadDomain.info);
                    }
                    break;
            }
        } else {
            MyViewTool.checkCentreError(ctx, responseCode, data);
        }
    }

    @Override
    protected void setUI() {
        if (amendUserDomain != null) {
            tv_nickName.setText(amendUserDomain.nickname);
            // A sex value other than 1 or 2 leaves the gender text as initView set it.
            if (amendUserDomain.sex == 1) {
                tv_gender.setText("男");
            } else if (amendUserDomain.sex == 2) {
                tv_gender.setText("女");
            }
            tv_email.setText(userDomain.email);
            tv_desc.setText(amendUserDomain.description);
        }
    }

    @Override
    protected void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title_info);
        rl_portrait = (RelativeLayout) findViewById(R.id.rl_portrait);
        rl_nickName = (RelativeLayout) findViewById(R.id.rl_nickName);
        rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);
        rl_email = (RelativeLayout) findViewById(R.id.rl_email);
        rl_desc = (RelativeLayout) findViewById(R.id.rl_desc);
        tv_nickName = (TextView) findViewById(R.id.tv_nickName);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        iv_round_head = (ImageView) findViewById(R.id.iv_head);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        headAction = RelConstants.getAction(Method.POST, RelConstants.UPLOAD_FILE);
        // Maps the server's sex to mSex, for example 1 gives index 0 and 男, while 2, 0 or any
        // other value gives index 1 and 女.
        if (userDomain.sex == 1) {
            mSex = 0;
            tv_gender.setText("男");
        } else {
            mSex = 1;
            tv_gender.setText("女");
        }
        tv_title.setText("编辑资料");
        tv_nickName.setText(userDomain.nickname);
        tv_email.setText(userDomain.email);
        tv_desc.setText(userDomain.description);
        // 头像信息可能为空
        if (!CheckHelper.isNull(userDomain.img_info)) {
            ImgUtils.loadHeadDefBitmap(userDomain.img_info.src, iv_round_head);
        }
        iv_left.setOnClickListener(this);
        rl_portrait.setOnClickListener(this);
        rl_nickName.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_email.setOnClickListener(this);
        rl_desc.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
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
            case R.id.rl_portrait:
                // The photo dialog is built once through AlertDlgHelper.show and kept, so later
                // clicks only show it again; the gallery, camera and cancel listeners go with it.
                if (mDialog == null) {
                    mDialog = AlertDlgHelper.show(this, new View.OnClickListener() { // 从相册选择
                        @Override
                        public void onClick(View v) {
                            PhotoTool.doPickPhotoFromGallery(ProfileActivity.this);
                        }
                    }, new View.OnClickListener() {// 拍照
                                @Override
                                public void onClick(View v) {
                                    PhotoTool.doTakePhoto(ProfileActivity.this);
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
            case R.id.rl_nickName:
                Intent intent = new Intent(this, RenameActivity.class);
                // Each child screen gets the current value and must return its result under the
                // same extra key, which onActivityResult reads.
                intent.putExtra("NICKNAME", userDomain.nickname);
                startActivityForResult(intent, RENAME);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            case R.id.rl_gender:
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
                builder.setTitle("性别");
                builder.setIcon(null);
                // Passing mSex preselects the current gender in the list.
                builder.setSingleChoiceItems(genderArray, mSex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Either choice stores which as mSex and shows the matching label; for
                        // example, tapping the second item sets mSex to 1 and shows 女, which
                        // updateProfile later sends as sex 2.
                        switch (which) {
                            case 0:
                                mSex = which;
                                tv_gender.setText(genderArray[which]);
                            case 1:
                                mSex = which;
                                tv_gender.setText(genderArray[which]);
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.rl_email:
                Intent intentEmail = new Intent(this, EmailActivity.class);
                intentEmail.putExtra("EMAIL", userDomain.email);
                startActivityForResult(intentEmail, EMAIL);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            case R.id.rl_desc:
                Intent intentDesc = new Intent(this, DescActivity.class);
                intentDesc.putExtra("DESC", userDomain.description);
                startActivityForResult(intentDesc, DESC);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped, and super.onActivityResult is reached only on
        // RESULT_OK as well.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoTool.REQUEST_TAKE_PHOTO:// 拍照后的回调
                    PhotoTool.doCropPhoto(PhotoTool.mAvatarFile, this, ViewTool.getWidth(this), 1, 1);
                    break;
                case PhotoTool.REQUEST_CROP_PHOTO:
                    // Uploads PhotoTool.mAvatarFile only when PhotoTool.imageUri is set, and only
                    // if headAction exists; the reply arrives as UPLOAD_RESULT.
                    if (PhotoTool.imageUri != null) {
                        photoInfo = new PhotoInfo();
                        photoInfo.path_absolute = PhotoTool.mAvatarFile.getAbsolutePath();
                        photoInfo.path_file = PhotoTool.mAvatarFile.getAbsolutePath();
                        if (headAction != null) {
                            showDialog();
                            List<String> paths = new ArrayList<String>();
                            paths.add(photoInfo.path_absolute);
                            HttpService.uploadImage(HttpUpLoadImgDomain.class, headAction.href, paths, this, UPLOAD_RESULT);
                        }
                    }
                    break;
                case RENAME:
                    // Null or empty strings from a child screen are ignored, so a field cannot be
                    // cleared this way.
                    if (data != null) {
                        String nickName = data.getStringExtra("NICKNAME");
                        if (!StringUtils.isEmpty(nickName)) {
                            userDomain.nickname = nickName;
                            tv_nickName.setText(nickName);
                        }
                    }
                    break;
                case EMAIL:
                    if (data != null) {
                        String emailStr = data.getStringExtra("EMAIL");
                        if (!StringUtils.isEmpty(emailStr)) {
                            userDomain.email = emailStr;
                            tv_email.setText(emailStr);
                        }
                    }
                    break;
                case DESC:
                    if (data != null) {
                        String descStr = data.getStringExtra("DESC");
                        if (!StringUtils.isEmpty(descStr)) {
                            userDomain.description = descStr;
                            tv_desc.setText(descStr);
                        }
                    }
                    break;
                case Crop.REQUEST_CROP:
                    // The cropped image is read from its resolved path and written over
                    // PhotoTool.mAvatarFile, so both crop routes upload from the same file
                    // location.
                    Uri uri = Crop.getOutput(data);
                    if (!CheckHelper.isNull(uri)) {
                        photoInfo = new PhotoInfo();
                        String path = PhotoTool.getPathDiffrentVERSION(ctx, uri);
                        photoData = FileTool.getBytes(path);
                        FileTool.getFile(photoData, PhotoTool.mAvatarFile.getParent(), PhotoTool.mAvatarFile.getName());
                        photoInfo.path_file = PhotoTool.mAvatarFile.getAbsolutePath();
                        photoInfo.path_absolute = PhotoTool.mAvatarFile.getAbsolutePath();
                        if (!CheckHelper.isNull(headAction)) {
                            showDialog();
                            List<String> paths = new ArrayList<String>();
                            paths.add(photoInfo.path_absolute);
                            HttpService.uploadImage(HttpUpLoadImgDomain.class, headAction.href, paths, this, UPLOAD_RESULT);
                        }
                    }
                    break;
                case Crop.REQUEST_PICK:
                    // A picked image is cropped to a square into cacheDir/cropped; the crop
                    // library reports that result as Crop.REQUEST_CROP, which is handled above.
                    Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    Crop.of(data.getData(), outputUri).asSquare().start(this);
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void loadInitData() {
    }

    /**
     * Sends every field each time, with empty ones as "" so each key is always present. For
     * example, mSex 0 and imageId 0 send sex "1" and head_img "0".
     */
    private void updateProfile() {
        if (!isLoading) {
            isLoading = true;
            showDialog();
            Map<String, String> params = new HashMap<String, String>();
            String nickName = userDomain.nickname;
            String emailStr = userDomain.email;
            String descStr = userDomain.description;
            params.put("head_img", String.valueOf(imageId));
            params.put("sex", String.valueOf(mSex+1));
            if (!StringUtils.isEmpty(nickName)) {
                params.put("nickname",nickName);
            } else {
                params.put("nickname","");
            }
            if (!StringUtils.isEmpty(emailStr)) {
                params.put("email", emailStr);
            } else {
                params.put("email", "");
            }
            if (!StringUtils.isEmpty(descStr)) {
                params.put("description", descStr);
            } else {
                params.put("description", "");
            }
            // The reply comes back to handleHttpResult as UPDATE_USERINFO.
            HttpService.doHttp(ProfileDomain.class,editAction,params,this,UPDATE_USERINFO);
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        // RIGHT is the exit effect, used because toggleOverridePendingTransition returns true.
        return BaseFragmentActivity.TransitionMode.RIGHT;//退出效果
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
