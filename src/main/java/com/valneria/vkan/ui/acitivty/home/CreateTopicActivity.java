/*
 * Lets the user create a new topic or edit an existing one with a name, a description and a square
 * cover image. The cover is picked from the gallery or taken with the camera, then cropped and
 * uploaded, and the file id from the upload reply is kept in mImgId. The complete button then
 * sends name, describe and img_id, plus id when editing. Replies for loading the topic, for the
 * upload and for the save all arrive in handleHttpResult and are told apart by tag. A saved topic
 * posts true on the default EventBus, opens SubDetailActivity for its special id and closes this
 * screen.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.FileTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.PhotoTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.http.service.vkan.HttpResultVkanDomain;
import com.valneria.vkan.domain.photo.PhotoInfo;
import com.valneria.vkan.model.CreateTopicEntity;
import com.soundcloud.android.crop.Crop;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateTopicActivity extends BaseFragmentActivity {


    /**
     * Tag HTTP_LOAD_INIT, used below, is for loading the topic being edited.
     */
    private static final int HANDLER_HTTP_UPLOAD_RESULT = 1000;
    /**
     * Tag for the save reply, used both when creating and when editing.
     */
    private static final int HTTP_CREATE_TOPIC = 1001;

    @Bind(R.id.tv_complete)
    TextView tv_complete;
    @Bind(R.id.et_topic_name)
    EditText et_topic_name;
    @Bind(R.id.et_topic_desc)
    EditText et_topic_desc;
    @Bind(R.id.iv_topic_bgimg)
    ImageView iv_topic_bgimg;
    @Bind(R.id.iv_topic_img)
    ImageView iv_topic_img;
    private HttpResultVkanDomain resultDomain;
    /**
     * File id of the uploaded or loaded cover. 0 means there is no cover yet, and the complete
     * button then refuses to save.
     */
    private int mImgId;
    private PhotoInfo photoInfo;
    /**
     * Picker dialog, built on the first cover tap and shown again on later taps.
     */
    private AlertDialog mDialog;
    /**
     * Set from the is_edit extra. It decides the title, whether the topic is loaded first, which
     * action saves, and whether id is sent.
     */
    private boolean is_edit;
    /**
     * Action used to save an edited topic.
     */
    private ActionDomain editAction;
    /**
     * Reply of the topic load. setUI reads its special.
     */
    private EditTopicDomain editResult;
    /**
     * Topic id from the intent, sent both when loading and when saving an edit.
     */
    private String id;
    /**
     * Action used to load the topic being edited.
     */
    private ActionDomain mAction;

    @Override
    protected boolean intentData() {

        is_edit = getIntent().getBooleanExtra("is_edit", false);

        // Edit mode needs both actions and a non-empty topic id. If any is missing, the activity
        // finishes and false is returned. Create mode needs no extras.
        if (is_edit) {

             mAction = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
            editAction = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraEditTopic);
            id = getIntent().getStringExtra(Constants.sExtraTopicId);

            if (mAction == null || editAction == null) {
                finish();
                return false;
            }
            if (TextUtils.isEmpty(id)) {
                finish();
                return false;
            }
        }


        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_topic);
    }

    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        // Any progress dialog is closed first, on every reply.
        dismissDialog();
        if (errCode == HttpService.HTTP_OK) {
            switch (what) {

                case HttpService.HTTP_LOAD_INIT:

                    editResult = (EditTopicDomain) data;
                    // Only a reply with api_status 1 and data fills the form. Otherwise its info
                    // text is shown.
                    if (editResult.api_status == 1 && editResult.data != null) {
                        setUI();
                    } else {
                        showTost(editResult.info);
                    }

                    break;

                case HANDLER_HTTP_UPLOAD_RESULT:
                    resultDomain = (HttpResultVkanDomain) data;
                    // The first image in the reply becomes the cover: its file id is kept for
                    // saving and its src is shown in the preview. Upload replies that fail this
                    // check are dropped without a message.
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        mImgId = resultDomain.data.imgs.get(0).file_id;
                        String src = resultDomain.data.imgs.get(0).src;
                        ImgUtils.loadBitmap(ctx, src, iv_topic_img);
                    }
                    break;
                case HTTP_CREATE_TOPIC:

                    CreateTopicEntity creatResult = (CreateTopicEntity) data;
                    if (creatResult.api_status == 1) {
                        showTost(creatResult.info);
                        // Posts true on the default EventBus so that subscribers to Boolean events
                        // are told of the save. Then it opens the topic by its new special id,
                        // passed as a string, and closes this screen.
                        EventBus.getDefault().post(true);
                        Intent intent = new Intent(ctx, SubDetailActivity.class);
                        intent.putExtra("special_id", String.valueOf(creatResult.data.special.id));
                        startActivity(intent);
                        finish();
                    } else {
                        showTost(creatResult.info);
                    }

                    break;

            }
        } else {
            // Non-OK codes are passed to checkCentreError together with the reply data.
            MyViewTool.checkCentreError(ctx, errCode, data);
        }
    }

    @Override
    protected void initView() {

        String title;
        if (is_edit) {
            title = "编辑话题";
            // The topic load starts here only in edit mode. Create mode starts with an empty form.
            loadInitData();
        } else {
            title = "发起话题";
        }

        MyViewTool.setTitileInfo(this, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initListener();


    }

    @Override
    protected void loadInitData() {
        showDialog(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", "" + id);
        Http2Service.doHttp(EditTopicDomain.class, mAction, map, this, HttpService.HTTP_LOAD_INIT);

    }

    @Override
    protected void setUI() {

        // The loaded cover's file id goes into mImgId, so saving an edit passes the cover check
        // without a new upload. The button gets the same red that afterTextChanged uses when both
        // name and cover are set.
        if (is_edit) {
            EditTopicDomain.Topic topic = editResult.data.special;
            if (topic != null) {

                mImgId = topic.img_info.file_id;
                ImgUtils.loadBitmap(ctx, topic.img_info.src, iv_topic_img);
                et_topic_name.setText(topic.name.trim());
                et_topic_desc.setText(topic.describe.trim());
                tv_complete.setBackgroundColor(getResources().getColor(R.color.color_red_ef));
            }


        }


    }

    private void initListener() {

        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: cover first, then the trimmed name. Example: with a cover
                // but a name of only spaces, the name toast shows and nothing is sent. The
                // description may be empty.
                if (mImgId == 0) {

                    showTost("请上传一个图片作为你的话题封面");

                    return;

                } else {

                    String name = et_topic_name.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        showTost("请为赐给你的话题一个名字");
                        return;
                    } else {
                        // handleHttpResult closes this dialog again when the save reply arrives.
                        showDialog();
                    }
                    String desc = et_topic_desc.getText().toString().trim();

                    HashMap<String, String> mMap = new HashMap<String, String>();
                    mMap.put("name", name);
                    mMap.put("describe", desc);
                    mMap.put("img_id", String.valueOf(mImgId));

                    // An edit sends the topic id with editAction. A new topic looks up the
                    // special.add action by rel instead.
                    if (is_edit) {
                        mMap.put("id", id);
                        Http2Service.doHttp(CreateTopicEntity.class, editAction, mMap, CreateTopicActivity.this, HTTP_CREATE_TOPIC);
                    } else {
                        ActionDomain action = CommDao.getInstance().getActionDomainByRel("special.add");
                        Http2Service.doHttp(CreateTopicEntity.class, action, mMap, CreateTopicActivity.this, HTTP_CREATE_TOPIC);
                    }
                }


            }
        });

        iv_topic_bgimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {             //弹出拍照或者选择相册


                // The dialog's three handlers pick from the gallery, take a photo, or dismiss.
                if (mDialog == null) {

                    mDialog = AlertDlgHelper.show(ctx, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PhotoTool.doPickPhotoFromGallery(CreateTopicActivity.this);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PhotoTool.doTakePhoto(CreateTopicActivity.this);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                }
                            }
                    );
                } else {
                    mDialog.show();
                }

            }
        });

        et_topic_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only recolours the button: red when the name is non-empty and a cover is set,
                // gray otherwise. It runs only on name changes, and the click handler makes its
                // own checks anyway.
                if (!TextUtils.isEmpty(s) && mImgId != 0) {
                    tv_complete.setBackgroundColor(getResources().getColor(R.color.color_red_ef));
                } else {
                    tv_complete.setBackgroundColor(getResources().getColor(R.color.color_gray_ea));
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Closes any dialog before handling the result. A result other than RESULT_OK does nothing
        // else here.
        dismissDialog();
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // Camera path: the taken photo is cropped 1:1 with ViewTool.getWidth(this) as
                // size, and the crop comes back as REQUEST_CROP_PHOTO.
                case PhotoTool.REQUEST_TAKE_PHOTO:
                    PhotoTool.doCropPhoto(PhotoTool.mAvatarFile, CreateTopicActivity.this, ViewTool.getWidth(this), 1, 1);
                    break;
                // Gallery path: the Crop library crops the picked image square into a cache file
                // named cropped, and the result comes back as REQUEST_CROP.
                case Crop.REQUEST_PICK:
                    Uri uri = data.getData();
                    Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    Crop.of(uri, outputUri).asSquare().start(this);
                    break;

                case Crop.REQUEST_CROP:
                    Uri path = Crop.getOutput(data);
                    // The cropped bytes are written to the PhotoTool.mAvatarFile location, so both
                    // paths upload from that same file.
                    if (CheckHelper.notNull(path)) {
                        photoInfo = new PhotoInfo();
                        String imgSrcPath = PhotoTool.getPathDiffrentVERSION(ctx, path);
                        byte[] photodata = FileTool.getBytes(imgSrcPath);
                        FileTool.getFile(photodata, PhotoTool.mAvatarFile.getParent(),
                                PhotoTool.mAvatarFile.getName());
                        photoInfo.path_file = PhotoTool.mAvatarFile.getAbsolutePath();
                        photoInfo.path_absolute = PhotoTool.mAvatarFile.getAbsolutePath();
                        upLoadImg(photoInfo.path_absolute);
                    }
                    break;

                case PhotoTool.REQUEST_CROP_PHOTO:

                    // The camera crop is uploaded from PhotoTool.mAvatarFile, but only when
                    // imageUri is set.
                    if (PhotoTool.imageUri != null) {

                        photoInfo = new PhotoInfo();
                        photoInfo.path_absolute = PhotoTool.mAvatarFile.getAbsolutePath();
                        photoInfo.path_file = PhotoTool.mAvatarFile.getAbsolutePath();
                        upLoadImg(photoInfo.path_absolute);

                    }
                    break;
            }

        }

        // super runs for every result, after this handling.
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void upLoadImg(String url) {

        // If no upload action is stored for this rel, nothing is uploaded and no dialog or message
        // shows.
        ActionDomain upAction = CommDao.getInstance().getActionDomainByRel(RelConstants.UPLOAD_FILE);

        if (upAction != null) {
            showDialog();
            List<String> paths = new ArrayList<String>();
            paths.add(url);
            // A one-path list is posted to the action's href, and the reply comes back under
            // HANDLER_HTTP_UPLOAD_RESULT.
            Http2Service.uploadImage(HttpResultVkanDomain.class, upAction.href, paths, this, HANDLER_HTTP_UPLOAD_RESULT);
        }


    }
}
