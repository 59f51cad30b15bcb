/*
 * Screen for creating a new magazine or editing an existing one, depending on whether a
 * magazine_id extra arrives. intentData stores that id and initView picks the mode, then calls
 * loadInitData. The load response returns to handleHttpResult and either fills the form (setData,
 * edit mode) or shows a random template cover (initUi, create mode). The cover is tracked as
 * mUpImageId, which comes from the template, the existing magazine or an uploaded cropped photo.
 * Submitting checks the input, may first route through RegisterActivity for login, then posts the
 * form and closes the screen on success.
 */
package com.valneria.vkan.ui.activitys.vkan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.BitmapUtils;
import com.valneria.vkan.common.uitls.CropUtils;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.vkan.CreateVkanDomain;
import com.valneria.vkan.domain.vkan.HttpUpLoadImgDomain;
import com.valneria.vkan.domain.vkan.VkanCreateResultDomain;
import com.valneria.vkan.event.MagazineEvent;
import com.valneria.vkan.support.roundedimageview.RoundedImageView;
import com.valneria.vkan.ui.activitys.login.RegisterActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class CreateEditVkanActivity extends BaseFragmentActivity {

    private LinearLayout ll_change_img;
    private ImageView iv_magazine, iv_default;
    /**
     * Indexes that getRandomIndex rejects when it draws; initUi recreates the list on each call,
     * and getRandomIndex empties it once it holds as many entries as there are images.
     */
    private ArrayList<Integer> imgIndex;
    /**
     * Position in img_info of the template cover on screen; initUi overwrites it with a fresh
     * random index.
     */
    private int mCurrentIndex = 0;
    private TextView tv_submit;
    private EditText et_magazineName, et_magazineDesc;
    private String strName, strDesc;
    /**
     * Set in initView before loadInitData runs, and read by both the load and the submit branches
     * to pick endpoints and parameters.
     */
    private boolean is_edit = false;
    private CreateVkanDomain result;
    /**
     * Template covers from the load response; used only in create mode by initUi.
     */
    private List<ImageDomain> img_info;
    /**
     * Link actions from the load response; create-mode submit resolves its endpoint from this
     * list.
     */
    private List<ActionDomain> actions;
    /**
     * File id of the cover sent as img_id; 0 means no cover yet, which blocks submitting and keeps
     * checkState false.
     */
    private int mUpImageId;
    private Bitmap bitmap;
    /**
     * Request code passed to HttpService for the submit request and matched in handleHttpResult.
     */
    private static final int HTTP_CREATE_VKAN = 35;
    /**
     * Activity request code for RegisterActivity, handled in onActivityResult.
     */
    private static final int LOGIN = 36;
    private String magazineId;
    private CreateVkanDomain.MagazineDomain mMagazine;
    /**
     * Shared by the load and submit requests; each clears it before filling, so keys from one
     * request never reach the other.
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    protected boolean intentData() {
        // An id that StringUtils.isEmpty treats as empty selects create mode in initView.
        magazineId = getIntent()
                .getStringExtra("magazine_id");
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_vkan);
        ll_change_img = (LinearLayout) this.findViewById(R.id.ll_change_img);
        iv_magazine = (RoundedImageView) this.findViewById(R.id.iv_magazine);
        iv_default = (RoundedImageView) this.findViewById(R.id.iv_default);
        tv_submit = (TextView) this.findViewById(R.id.tv_submit);
        et_magazineName = (EditText) this.findViewById(R.id.et_vkan_name);
        et_magazineDesc = (EditText) this.findViewById(R.id.et_vkan_desc);
    }

    /**
     * 初始化控件显示
     */
    @Override
    protected void initView() {
        String title;
        if (StringUtils.isEmpty(magazineId)) {
            is_edit = false;
            title = "创建微刊";
            // Here mUpImageId is still 0, so checkState is false and the button starts disabled;
            // edit mode skips this and relies on the name TextWatcher firing when setData fills
            // the title.
            setSubmitButton(checkState());
            tv_submit.setText("创建");
        } else {
            is_edit = true;
            title = "编辑微刊";
            tv_submit.setText("编辑");
        }
        MyViewTool.setTitleInfo(this, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initListener();
        // Must follow the is_edit assignment above, since loadInitData picks its endpoint from it.
        loadInitData();
        et_magazineName.requestFocus();
    }

    /**
     * 设置提交按钮状态
     *
     * @param flag 设置控件是否可以点击
     */
    private void setSubmitButton(boolean flag) {
        if (flag) {
            tv_submit.setBackgroundColor(getResources().getColor(R.color.yellow_fca));
        } else {
            tv_submit.setBackgroundColor(getResources().getColor(R.color.rec_gray_f7));
        }
        tv_submit.setEnabled(flag);
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        dismissDialog();
        // Any responseCode other than HTTP_OK counts as failure here, and only the submit request
        // reports it to the user; a failed initial load stays silent.
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    result = (CreateVkanDomain) data;
                    // Only a response with api_status 1 and non-null data is applied; otherwise
                    // img_info, actions and mMagazine stay as they were and the form stays blank.
                    if (result.api_status == 1 && result.data != null) {
                        img_info = result.data.img_info;
                        actions = result.data.actions;
                        mMagazine = result.data.magazine;
                        if (is_edit) {
                            setData();
                        } else {
                            initUi();
                        }
                    }
                    break;
                case HTTP_CREATE_VKAN:
                    // This local shadows the result field, which keeps the load response.
                    VkanCreateResultDomain result = (VkanCreateResultDomain) data;
                    if (result.api_status == 1) {
                        if (is_edit) {
                            showToast("编辑成功");
                            // Posts a MagazineEvent built with 34 and carrying the magazine
                            // returned by the edit request, for EventBus subscribers.
                            MagazineEvent event = new MagazineEvent(34);
                            event.setMagazine(result.data.magazine);
                            EventBus.getDefault().post(event);
                        }
                        // Create mode closes the screen with no toast and no event.
                        finish();
                    } else {
                        showToast(result.info);
                    }
                    break;

            }
        } else {
            if (what == HTTP_CREATE_VKAN) {
                showToast("创建失败,请重试");
            }
        }
    }

    /**
     * 将后台数据在界面上显示
     */
    private void setData() {
        if (mMagazine == null) return;
        ImgInfo mImageInfo = mMagazine.img_info;
        if (mImageInfo != null) {
            // Set before the title text below because setText triggers the name TextWatcher, whose
            // checkState call needs a positive id to enable the submit button.
            mUpImageId = mImageInfo.file_id;
            String strUrl = mImageInfo.src;
            if (!StringUtils.isEmpty(strUrl))
                ImgUtils.loadBitmap(strUrl, iv_magazine);
        }

        String strTitle = mMagazine.title;
        if (!StringUtils.isEmpty(strTitle)) {
            et_magazineName.setText(strTitle);
            // Puts the cursor after the last character of the filled title.
            et_magazineName.setSelection(strTitle.length());
        }
        String strDesc = mMagazine.description;
        if (!StringUtils.isEmpty(strDesc)) {
            et_magazineDesc.setText(strDesc);
            et_magazineDesc.setSelection(strDesc.length());
        }
    }

    private void initUi() {
        // Covers an empty template list, which also keeps getRandomIndex from being called with 0,
        // an argument Random.nextInt rejects.
        if (iv_magazine == null || img_info == null || img_info.size() == 0)
            return;
        imgIndex = new ArrayList<>();
        mCurrentIndex = getRandomIndex(img_info.size());
        ImageDomain bean = img_info.get(mCurrentIndex);
        ImgUtils.loadBitmap(bean.src, iv_magazine);
        mUpImageId = bean.file_id;
    }

    /**
     * 得到随机数
     */
    private int getRandomIndex(int count) {
        int index;
        Random random = new Random();
        // Draws from 0 to count - 1; for count 5 the index is between 0 and 4.
        index = random.nextInt(count);
        // Once imgIndex holds count entries every index would be rejected, so the list is emptied
        // first to keep the retry below from recursing without end.
        if (imgIndex.size() == count) {
            imgIndex.clear();
        }
        if (imgIndex.contains(index))
            index = getRandomIndex(count);
        return index;
    }

    @Override
    protected void loadInitData() {
        params.clear();
        ActionDomain action;
        if (!is_edit) {
            action = RelConfig.getAction(Method.GET, RelConfig.CREATE_MAGAZINE);
        } else {
            // Only edit mode shows a progress dialog here; handleHttpResult calls dismissDialog
            // for either mode.
            showDialog();
            params.put("magazine_id", magazineId);
            action = RelConfig.getAction(Method.GET, RelConfig.EDIT_MAGAZINE);
        }
        // Both modes use request code HTTP_LOAD_INIT, and handleHttpResult tells them apart by is_edit.
        HttpService.doHttp(CreateVkanDomain.class, action, params, this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    protected void setUI() {

    }

    private void initListener() {
        ll_change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // initUi then replaces mCurrentIndex with a new random index, so the next cover is
                // chosen by getRandomIndex.
                mCurrentIndex++;
                initUi();
            }
        });
        iv_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers gallery or camera as the source; either crop flow reports back through
                // onActivityResult.
                AlertDlgHelper.show(ctx, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CropUtils.cropFromGallery(CreateEditVkanActivity.this);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CropUtils.cropFromCamera(CreateEditVkanActivity.this);
                    }
                }, null);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCreateVkan();
            }
        });

        et_magazineName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the name is watched; the description never changes the button state.
                setSubmitButton(checkState());
            }
        });
    }


    /**
     * 创建微刊点击
     */
    private void toCreateVkan() {
        // Kept in a field because upLoadVkanInfo may run later from onActivityResult after login,
        // and it reads strName rather than the EditText.
        strName = et_magazineName.getText().toString().trim();
        // Checks run in order: name, then cover, then login; for a name of only spaces the trimmed
        // text is empty and the first toast shows.
        if (TextUtils.isEmpty(strName)) {
            showToast("微刊名字不能为空哦");
        } else if (mUpImageId == 0) {
            showToast("请上传一个美美哒微刊图片");
        } else if (!UserManager.getInstance().isLogin()) {
            showToast("请先登录来保持您创建的微刊");
            Intent intent = new Intent(ctx, RegisterActivity.class);
            // The submit resumes in onActivityResult under request code LOGIN.
            startActivityForResult(intent, LOGIN);
        } else {
            upLoadVkanInfo();
        }
    }

    /**
     * 创建微刊上传参数: title  description  img_id
     */
    private void upLoadVkanInfo() {
        showDialog();
        strDesc = et_magazineDesc.getText().toString().trim();
        if (TextUtils.isEmpty(strDesc))
            strDesc = "";
        params.clear();
        params.put("title", strName);
        params.put("description", strDesc);
        // The id is sent as decimal text; 1024 becomes "1024".
        params.put("img_id", "" + mUpImageId);
        ActionDomain actionDomain;
        if (!is_edit) {
            // Create mode depends on the actions list from the HTTP_LOAD_INIT response, so it needs the
            // initial load to have succeeded.
            actionDomain = RelConfig.getLinkAction(actions, RelConfig.UPLOAD_VKAN);
        } else {
            params.put("magazine_id", magazineId);
            // Edit mode posts to the same EDIT_MAGAZINE relation used for the GET in loadInitData,
            // adding magazine_id.
            actionDomain = RelConfig.getAction(Method.POST, RelConfig.EDIT_MAGAZINE);
        }
        HttpService.doHttp(VkanCreateResultDomain.class, actionDomain, params, this, HTTP_CREATE_VKAN);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to CropUtils first, with one callback for a cropped
        // image and one for a crop error.
        CropUtils.onActivityResult(requestCode, resultCode, data, this, new CropUtils.CropHandler() {
            @Override
            public void handleCropResult(Uri resultUri) {
                if (resultUri != null) {
                    String imagePath = CropUtils.getPath(ctx, resultUri);
                    if (!StringUtils.isEmpty(imagePath)) {
                        // This bitmap is only a preview; the upload below sends the file path.
                        bitmap = BitmapUtils.getBitmap(imagePath, 480, 800);
                        if (bitmap != null) {
                            iv_magazine.setImageBitmap(bitmap);
                        }
                        upLoadImage(imagePath);
                    }
                } else {
                    ToastSingle.showToast(App.context, "无法获取该图像路径!");
                }
            }

            @Override
            public void handleCropError(Intent result) {
                Throwable cropError = UCrop.getError(result);
                if (cropError != null) {
                    if (!StringUtils.isEmpty(cropError.getMessage())) {
                        LogHelper.e(cropError.getMessage());
                    }
                }
                ToastSingle.showToast(App.context, "无法检索裁剪该图像!");
            }
        });
        // After RegisterActivity returns, a logged-in user gets the submit retried with the name
        // captured earlier; otherwise the whole screen closes.
        if (requestCode == LOGIN) {
            if (UserManager.getInstance().isLogin()) {
                upLoadVkanInfo();
            } else {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void upLoadImage(String imagePath) {
        showDialog();
        List<String> paths = new ArrayList<String>();
        paths.add(imagePath);
        Class<HttpUpLoadImgDomain> c = HttpUpLoadImgDomain.class;
        // The upload URL is taken from the href of a POST action built for this fixed path.
        String strUrl = RelConfig.getAction(Method.POST, "v30/Main/uploadImg").href;
        HttpService.uploadImage(c, strUrl, paths, new HttpCallBack() {

            @Override
            public void onSuccess(Object object) {
                dismissDialog();
                HttpUpLoadImgDomain bean = (HttpUpLoadImgDomain) object;
                if (bean != null) {
                    if (bean.api_status == 1) {
                        List<ImgInfo> imgList = bean.data.imgs;
                        if (!ListUtils.isEmpty(imgList)) {
                            // The server's id for the first returned image becomes the cover id,
                            // and the button is re-evaluated because this may be the last missing
                            // condition.
                            mUpImageId = imgList.get(0).file_id;
                            setSubmitButton(checkState());
                        }
                    } else {
                        showToast(bean.info);
                    }
                }
            }

            @Override
            public void onFail(String reason) {
                dismissDialog();
                // Failure leaves mUpImageId unchanged and reports the reason text from
                // HttpService.
                ToastSingle.showToast(getApplicationContext(), reason);
            }
        });
    }

    public boolean checkState() {
        // True only for a positive cover id and a name that is non-empty after trimming.
        return mUpImageId > 0 && !TextUtils.isEmpty(et_magazineName.getText().toString().trim());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view's reference to the displayed bitmap once the screen is destroyed.
        iv_magazine.setImageBitmap(null);
    }
}
