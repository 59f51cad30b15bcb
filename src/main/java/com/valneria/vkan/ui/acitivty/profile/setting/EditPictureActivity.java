/*
 * Lets the user pick a new background image, either from a list the server provides or from a
 * photo they take or choose, and sets it through the edit action. initView requests the list with
 * defaultAction; tapping a grid item records its file id and url, and the confirm text sends that
 * id. A camera or gallery image is cropped and uploaded with the UPLOAD_FILE action, and the first
 * returned image immediately becomes the background. On success the chosen url goes back to the
 * caller under the key EDITBACKGROUND with this class's own RESULT_OK code.
 */
package com.valneria.vkan.ui.acitivty.profile.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.FileTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.PhotoTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.photo.PhotoInfo;
import com.valneria.vkan.domain.profile.EditBackgroundDomain;
import com.valneria.vkan.domain.vkan.HttpUpLoadImgDomain;
import com.soundcloud.android.crop.Crop;
import com.valneria.vkan.ui.adapter.PhotoAdapter;
import com.valneria.vkan.ui.widgets.HeaderGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditPictureActivity extends BaseSwipeBackActivity {

    private static final String TAG = EditPictureActivity.class.getSimpleName();

    /**
     * Values passed to HttpService and seen again as what in handleHttpResult: 17 sets the
     * background, 18 fetches the image list, 19 uploads a picture.
     */
    private static final int EDITPICTURE = 17;

    private static final int EDITBACKGROUND = 18;

    private static final int RESULT_UPLOAD = 19;

    /**
     * Hides Activity.RESULT_OK, which is -1, so setResult inside this class returns 20 and the
     * caller must compare against 20.
     */
    public static final int RESULT_OK = 20;

    /**
     * Bytes of the cropped gallery image, written into PhotoTool.mAvatarFile's location before
     * upload.
     */
    private byte[] photoData;

    private PhotoInfo photoInfo;

    private HeaderGridView gridView;

    private List<ImageDomain> imageList;

    private PhotoAdapter mAdapter;

    private TextView tv_eidt;

    private TextView tv_title;

    /**
     * File id of the chosen image; 0, the int default, means nothing has been chosen and the
     * confirm click does nothing.
     */
    private int imageId;

    private ImageView iv_left;

    /**
     * Url sent back to the caller; it always belongs to the same image as imageId, since both are
     * set together.
     */
    private String imageUrl;

    private RelativeLayout rl_photo;

    private RelativeLayout rl_album;

    private ActionDomain uploadAction;

    private ActionDomain defaultAction;

    private ActionDomain editAction;

    @Override
    protected boolean intentData() {

        // defaultAction lists the images, and editAction, read under the key EDITBACKGROUND, sets
        // one. uploadAction is looked up here and may be null, in which case photos are never
        // uploaded.
        defaultAction = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        editAction = (ActionDomain) getIntent().getSerializableExtra("EDITBACKGROUND");
        uploadAction = RelConstants.getAction(Method.POST, RelConstants.UPLOAD_FILE);
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_picture);
    }

    @Override
    protected void initView() {

        gridView = (HeaderGridView) findViewById(R.id.gridView);
        iv_left = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title_info);
        tv_eidt = (TextView) findViewById(R.id.tv_edit);
        // The photo and album buttons live in this header, which is added to the grid before the
        // adapter is set.
        View view = LayoutInflater.from(this).inflate(R.layout.recyclerview_header, null);
        rl_photo = (RelativeLayout) view.findViewById(R.id.rl_photo);
        rl_album = (RelativeLayout) view.findViewById(R.id.rl_album);
        // The list request is sent before the adapter exists; its answer arrives later in
        // handleHttpResult, where mAdapter is used.
        HttpService.doHttp(EditBackgroundDomain.class, defaultAction, this, EDITBACKGROUND);

        mAdapter = new PhotoAdapter(this);

        gridView.addHeaderView(view);

        gridView.setAdapter(mAdapter);

        tv_title.setText("更换背景");
        tv_eidt.setText("确定");
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_eidt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imageId != 0)
                    doEditBackground();
            }
        });
        rl_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoTool.doTakePhoto(EditPictureActivity.this);
            }
        });
        rl_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PhotoTool.doPickPhotoFromGallery(EditPictureActivity.this);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The header row takes up the first two grid positions
                position -= 2;

                // Example: tapping the first image reports position 2, which becomes index 0 here;
                // the adapter highlights that index, and the id and url come from imageList at the
                // same index.
                mAdapter.setSelectPosition(position);

                ImageDomain imageBean = imageList.get(position);

                imageId = imageBean.file_id;

                imageUrl = imageBean.src;

                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void loadInitData() {

    }

    @Override
    protected void setUI() {
    }

    /**
     * Sends only the chosen file id to editAction; the url stays local and is returned after
     * success.
     */
    private void doEditBackground() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("img_id", String.valueOf(imageId));
        HttpService.doHttp(EditBackgroundDomain.class, editAction, params, this, EDITPICTURE);
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {

        if (responseCode == HttpService.HTTP_OK) {

            switch (what) {
                case EDITPICTURE:

                    // Any HTTP_OK answer counts as success: the toast is shown and the stored url
                    // goes back under EDITBACKGROUND.
                    ToastSingle.showToast(getApplicationContext(), "更换背景成功");
                    Intent intent = new Intent();
                    intent.putExtra("EDITBACKGROUND", imageUrl);
                    setResult(RESULT_OK, intent);

                    finish();

                    break;
                case EDITBACKGROUND:

                    EditBackgroundDomain editDomain = (EditBackgroundDomain) data;
                    // The server's list replaces imageList, which the item click indexes into, and
                    // is handed to the adapter through addDatas.
                    imageList = editDomain.data.img_list;
                    mAdapter.addDatas(imageList);

                    break;
                case RESULT_UPLOAD:

                    HttpUpLoadImgDomain resultHeadDomain = (HttpUpLoadImgDomain) data;

                    // An upload with api_status 1 uses the first image returned, the only one
                    // sent, and sets it right away without a confirm click.
                    if (resultHeadDomain.api_status == 1) {
                        ImgInfo imageDomain = resultHeadDomain.data.imgs.get(0);
                        imageId = imageDomain.file_id;
                        imageUrl = imageDomain.src;
                        doEditBackground();

                    } else {
                        showToast(resultHeadDomain.info);
                    }

                default:
                    break;
            }

        } else {
            MyViewTool.checkCentreError(this, responseCode, data);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Here the bare name RESULT_OK would mean 20.
        if (resultCode != Activity.RESULT_OK)
            return;

        // Cancelled or failed results have already returned, so only successful ones reach this
        // switch and super.onActivityResult.
        switch (requestCode) {

            case PhotoTool.REQUEST_TAKE_PHOTO:

                // Crops PhotoTool.mAvatarFile; the REQUEST_CROP_PHOTO case uploads that same file.
                PhotoTool.doCropPhoto(PhotoTool.mAvatarFile,
                        this, ViewTool.getWidth(this), 1, 1);
                break;
            case PhotoTool.REQUEST_CROP_PHOTO:

                // Uploads the file the camera crop wrote to PhotoTool.mAvatarFile, but only when
                // PhotoTool.imageUri is set.
                if (PhotoTool.imageUri != null) {

                    photoInfo = new PhotoInfo();
                    photoInfo.path_absolute = PhotoTool.mAvatarFile
                            .getAbsolutePath();
                    photoInfo.path_file = PhotoTool.mAvatarFile
                            .getAbsolutePath();

                    if (uploadAction != null) {

                        showDialog();
                        List<String> paths = new ArrayList<String>();
                        paths.add(photoInfo.path_absolute);
                        HttpService.uploadImage(HttpUpLoadImgDomain.class,
                                uploadAction.href, paths,
                                this,
                                RESULT_UPLOAD);
                    }

                }
                break;
            case Crop.REQUEST_PICK:

                // The gallery pick is cropped to a square into a file named cropped in the cache
                // directory; that crop's result returns as Crop.REQUEST_CROP.
                Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                Crop.of(data.getData(), outputUri).asSquare().start(this);
                break;

            case Crop.REQUEST_CROP:

                Uri uri2 = Crop.getOutput(data);

                if (uri2 != null) {
                    photoInfo = new PhotoInfo();
                    String path = PhotoTool.getPathDiffrentVERSION(this.ctx,
                            uri2);

                    // The crop output is read into memory and written to PhotoTool.mAvatarFile's
                    // location, so the camera and gallery paths both upload the same file.
                    photoData = FileTool.getBytes(path);

                    FileTool.getFile(photoData,
                            PhotoTool.mAvatarFile.getParent(),
                            PhotoTool.mAvatarFile.getName());

                    photoInfo.path_file = PhotoTool.mAvatarFile
                            .getAbsolutePath();
                    photoInfo.path_absolute = PhotoTool.mAvatarFile
                            .getAbsolutePath();

                    if (uploadAction != null) {
                        showDialog();
                        List<String> paths = new ArrayList<String>();
                        paths.add(photoInfo.path_absolute);
                        HttpService.uploadImage(HttpUpLoadImgDomain.class,
                                uploadAction.href, paths,
                                this,  RESULT_UPLOAD);
                    }
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
