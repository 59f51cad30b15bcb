/*
 * Screen where the user names a new category, can add a cover image, and submits both to the
 * server before handing the outcome back to its caller. The image view opens a chooser dialog, and
 * the camera or gallery result is cropped in onActivityResult. upLoadImg then shows the cropped
 * file and uploads it, and the upload callback stores the server image id and URL. Confirm sends
 * the name and that id, or "0", to a link taken from the shared CreateCategoryResult data.
 * handleHttpResult then packs the id, path, name and URL into a result intent and closes the
 * screen, so the image id only goes out if the upload finished before confirm was pressed.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.FileTool;
import com.valneria.vkan.comm.tool.PhotoTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.http.service.vkan.HttpResultVkanDomain;
import com.valneria.vkan.domain.photo.PhotoInfo;
import com.soundcloud.android.crop.Crop;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreateCategory extends BaseFragmentActivity{

    /**
     * Request code for the image upload, so handleHttpResult can tell its callback apart from the
     * category request below.
     */
    private static final int HANDLER_HTTP_UPLOAD_IMG = 10800;
    private static final int HTTP_RESULT_CATEGORY = 1036;
    @Bind(R.id.iv_colse)
    ImageView iv_colse;

    @Bind(R.id.tv_confirm_change)
    TextView tv_confirm_change;

    @Bind(R.id.iv_column_img)
    ImageView iv_column_img;

    @Bind(R.id.et_column_name)
    EditText et_column_name;

    @Bind(R.id.rl_root)
    RelativeLayout rl_root;
    private PhotoInfo photoInfo;
    private HttpResultVkanDomain resultHeadDomain;
    private AlertDialog mDialog;
    /**
     * Server id of the uploaded cover image. It stays null until an upload succeeds, and in that
     * case submit sends "0" instead.
     */
    private String imgid;
    private Bitmap bitmap;
    /**
     * Server URL of the uploaded image, returned to the caller in the result intent.
     */
    private String imgUrl;
    /**
     * Id the server gives the new category. It is only set when the create call reports success.
     */
    private String category_id;
    private com.valneria.vkan.domain.vkan.CreateCategoryDomain domain;
    /**
     * Local path of the last cropped image. It is set before the upload starts, so it is returned
     * even when the upload fails.
     */
    private String imgPath;
    /**
     * Trimmed category name captured at submit time and returned with the result.
     */
    private String vkan_name;
    @Override
    protected boolean intentData() {
        return true;
    }

    public static CreateCategory newInstance() {
        CreateCategory fragment = new CreateCategory();
        return fragment;
    }
    @Override
    protected void setContentView(Bundle savedInstance) {
        setContentView(R.layout.activity_create_category);
    }

    @Override
    protected void loadInitData() {

    }

    @Override
    protected void initView() {
        // This stays null until CreateCategoryResult has received a status HTTP_OK response. The
        // confirm click reads domain.data.actions from it.
        domain = CreateCategoryResult.getInstance().getData();
        initListener();
    }

    private void initListener() {
        iv_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateCategory.this.finish();
            }
        });
        tv_confirm_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a name made only of spaces counts as empty and is rejected
                // with a toast.
                vkan_name = et_column_name.getText().toString().trim();
                if(TextUtils.isEmpty(vkan_name)){
                    showTost("栏目名称是必须的哦");
                }else{
                    // If the shared data was still missing at initView, it is read again here. If
                    // it is still missing, the click does nothing, because the create link comes
                    // from it.
                    if(domain == null){
                        domain = CreateCategoryResult.getInstance().getData();
                        if(domain == null){
                            return;
                        }
                    }
                    // Picks the create-category action from the server-provided action list, and
                    // its link is where the request goes.
                    ActionDomain linkDomian = RelConstants.getLinkDomian(domain.data.actions, RelConstants.CREATE_CATEGORY);
                    HashMap<String, String> map = new HashMap<>();
                    // Without an uploaded image the request still goes out, with img_id "0".
                    if(TextUtils.isEmpty(imgid)){
                        map.put("img_id", "0");
                    }else{
                        map.put("img_id", imgid);
                    }
                    map.put("name", vkan_name);

                    // The reply arrives later in handleHttpResult under HTTP_RESULT_CATEGORY.
                    Http2Service.doHttp(CreateCategoryDomain.class,linkDomian,map,CreateCategory.this,HTTP_RESULT_CATEGORY);
                }
            }
        });

        iv_column_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto();
            }
        });

        et_column_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The button colour only shows whether the field is empty and does not block
                    // clicks; the confirm handler checks the name itself.
                    if(TextUtils.isEmpty(s)){
                        tv_confirm_change.setBackgroundColor(getResources().getColor(R.color.color_text_line));
                    }else{
                        tv_confirm_change.setBackgroundColor(getResources().getColor(R.color.color_red_68));
                    }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    private void pickPhoto() {
        // The chooser dialog is built once and then reused, so later clicks just show it again.
        // Its three buttons start a gallery pick, start the camera, or dismiss the dialog.
        if (mDialog == null)
            mDialog = AlertDlgHelper.show(this, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                        PhotoTool.doPickPhotoFromGallery(CreateCategory.this);

                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PhotoTool.doTakePhoto(CreateCategory.this);
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mDialog.dismiss();
                }
            });
        else
            mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored entirely, including the call to the base
        // class.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A camera shot is not uploaded directly. It is first handed to PhotoTool's crop
                // step.
                case PhotoTool.REQUEST_TAKE_PHOTO:
                    PhotoTool.doCropPhoto(PhotoTool.mAvatarFile, this, ViewTool.getWidth(this), 7, 7);
                    break;
                case PhotoTool.REQUEST_CROP_PHOTO:

                    // The cropped image is read from PhotoTool.mAvatarFile, and a null
                    // PhotoTool.imageUri skips the upload.
                    if (PhotoTool.imageUri != null) {
                        photoInfo = new PhotoInfo();
                        photoInfo.path_absolute = PhotoTool.mAvatarFile.getAbsolutePath();
                        photoInfo.path_file = PhotoTool.mAvatarFile.getAbsolutePath();
                        ImageDomain img_domain = new ImageDomain();
                        img_domain.src = photoInfo.path_absolute;
                        upLoadImg(img_domain, photoInfo.path_file);
                    }
                    break;
                // The Crop library's output is copied byte for byte into PhotoTool.mAvatarFile, so
                // both crop paths upload the same file.
                case Crop.REQUEST_CROP:

                    Uri uri = Crop.getOutput(data);
                    if (CheckHelper.notNull(uri)) {
                        photoInfo = new PhotoInfo();
                        String path = PhotoTool.getPathDiffrentVERSION(ctx, uri);
                        byte[] buf = FileTool.getBytes(path);
                        FileTool.getFile(buf, PhotoTool.mAvatarFile.getParent(), PhotoTool.mAvatarFile.getName());
                        photoInfo.path_file = PhotoTool.mAvatarFile.getAbsolutePath();
                        photoInfo.path_absolute = PhotoTool.mAvatarFile.getAbsolutePath();
                        ImageDomain img_domain = new ImageDomain();
                        img_domain.src = photoInfo.path_absolute;
                        upLoadImg(img_domain, photoInfo.path_file);
                    }
                    break;
                // A gallery pick is cropped to a square into a cache file named "cropped", and
                // that result comes back here as Crop.REQUEST_CROP.
                case Crop.REQUEST_PICK:
                    Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    Crop.of(data.getData(), outputUri).asSquare().start(CreateCategory.this);
            }

            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void upLoadImg(ImageDomain img, String path) {

        // Does nothing for a null image or a null source path.
        if(img!=null&&img.src!=null){
            imgPath = path;
            // The decoded bitmap is kept in a field so that onDestroy can recycle it. A later pick
            // replaces the reference.
            bitmap = BitmapFactory.decodeFile(path);
            iv_column_img.setImageBitmap(bitmap);
            // The upload endpoint comes from the locally stored action list under the UPLOAD_FILE
            // rel.
            ActionDomain acDomain = CommDao.getInstance().getActionDomainByRel(RelConstants.UPLOAD_FILE);
            List<String> imgArray = new ArrayList<String>();
            imgArray.add(img.src);
            // The progress dialog shown here is closed again in handleHttpResult.
            showDialog();
            Http2Service.uploadImage(HttpResultVkanDomain.class, acDomain.href, imgArray, this,HANDLER_HTTP_UPLOAD_IMG);
        }
    }

    @Override
    protected void setUI() {

    }

    @Override
    public void handleHttpResult(int error_code, int msgId, Object obj) {
        // The progress dialog is closed for every callback. Codes other than HTTP_OK are otherwise
        // ignored, so the screen stays open.
        dismissDialog();
        if(error_code== HttpService.HTTP_OK){
            switch (msgId){
                case HANDLER_HTTP_UPLOAD_IMG:
                    // An api_status of 1 marks success, and only then are the first returned
                    // image's id and URL stored. For example, file_id 42 becomes imgid "42".
                    resultHeadDomain = (HttpResultVkanDomain) obj;
                    if(resultHeadDomain.api_status==1){
                        imgid = String.valueOf(resultHeadDomain.data.imgs.get(0).file_id);
                        imgUrl = resultHeadDomain.data.imgs.get(0).src;
                    }else{
                        showTost(resultHeadDomain.info);
                    }
                    showTost(resultHeadDomain.info);
                    break;
                case HTTP_RESULT_CATEGORY:
                    CreateCategoryDomain categoryDomain = (CreateCategoryDomain) obj;
                    // As with the upload, api_status 1 means the category was created, and its id
                    // is taken from data.category.
                    if(categoryDomain.api_status==1){
                        category_id = categoryDomain.data.category.id;
                    }else{
                        showTost(categoryDomain.info);
                    }
                    // The result is sent back and the screen closes whether or not the server
                    // accepted the category, so on failure the caller gets a null category_id.
                    Intent intent = new Intent();
                    intent.putExtra("img_id",imgid);
                    intent.putExtra("category_id",category_id);
                    intent.putExtra(CreateVkanComm.IMG_PATH, imgPath);
                    intent.putExtra(CreateVkanComm.VKAN_SELF_NAME,vkan_name);
                    intent.putExtra(CreateVkanComm.IMG_URL,imgUrl);
                    // The result code is CreateVkanComm.CREATE_CATEGORY rather than RESULT_OK, so
                    // the caller has to match that value.
                    setResult(CreateVkanComm.CREATE_CATEGORY,intent);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        // Sets the slide animation for the transition that is under way when the screen pauses or
        // leaves.
        overridePendingTransition(R.anim.right_in,R.anim.right_out);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Frees the preview bitmap once the screen is gone; the isRecycled check avoids recycling
        // it twice.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
        super.onDestroy();
    }
}
