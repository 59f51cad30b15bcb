/*
 * Lets the user choose a new profile background and returns the choice to the caller. The choice
 * comes either from a server list of default images or from a camera or gallery photo that the
 * user crops. initView requests the default list, and the reply arrives in handleHttpResult and
 * fills the grid adapter. Tapping a cell records its file id and URL, and the confirm button
 * returns them. A camera or gallery pick returns through onActivityResult and CropUtils,
 * upLoadImage uploads it, and the uploaded image's id and URL are returned at once. Both routes
 * share imageId and imageUrl and end in doEditBackground.
 */
package com.valneria.vkan.ui.activitys.profile.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.CropUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.profile.EditBackdropEntity;
import com.valneria.vkan.domain.vkan.HttpUpLoadImgDomain;
import com.valneria.vkan.ui.adapter.PhotoAdapter;
import com.valneria.vkan.ui.widgets.HeaderGridView;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.List;

/**
 *  个人背景管理
 */
public class EditPictureActivity extends BaseSwipeBackActivity {

    private HeaderGridView gridView;
    private ImageView iv_left;
    private TextView tv_title;
    private TextView tv_edit;
    private RelativeLayout rl_photo;
    private RelativeLayout rl_album;
    private PhotoAdapter mAdapter;

    /**
     * Request codes passed to HttpService and matched in the switch in handleHttpResult.
     */
    private static final int sEditPicture=17;//更换背景
    private static final int sEditBackground=18;//默认背景
    private static final String
            TAG =
            EditPictureActivity.class
                    .getSimpleName();
    private List<ImageDomain> imageList;
    /**
     * Zero means nothing is chosen yet; the confirm button ignores taps until a grid cell or an
     * upload sets it.
     */
    private int imageId;//背景ID
    private String imageUrl;//背景URL
    private ActionDomain defaultAction;
    private ActionDomain editAction;

    @Override
    protected boolean intentData() {
        // Both actions are resolved here, before initView uses defaultAction for the list request.
        defaultAction = RelConfig.getAction(Method.GET,RelConfig.DEFAULT_BACKGROUND);
        editAction = RelConfig.getAction(Method.POST,RelConfig.EDIT_BACKGROUND);
        return true;
    }

    @Override
    protected void setContentView(
            Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_picture);
    }

    @Override
    protected void initView() {
        gridView = (HeaderGridView) findViewById(R.id.gridView);
        iv_left = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title_info);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        // Header holding the camera and album buttons; it is inflated without a parent and then
        // added to the grid as a header view.
        View view = LayoutInflater.from(this).inflate(R.layout.recyclerview_header,
                null);
        rl_photo = (RelativeLayout) view.findViewById(R.id.rl_photo);
        rl_album = (RelativeLayout) view.findViewById(R.id.rl_album);
        // Asynchronous request; its reply comes back in handleHttpResult tagged with
        // sEditBackground, and that handler fills imageList and the adapter.
        HttpService.doHttp(EditBackdropEntity.class,defaultAction,this,sEditBackground);
        mAdapter = new PhotoAdapter(ctx);
        gridView.addHeaderView(view);
        gridView.setAdapter(mAdapter);
        tv_title.setText("更换背景");
        tv_edit.setText("确定");
        setListener();
    }

    private void setListener() {

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires a selection: while imageId is still 0 the tap does nothing.
                if(imageId!=0){
                    doEditBackground();
                }

            }
        });
        rl_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Starts the camera capture-and-crop flow; its outcome arrives in
                    // onActivityResult.
                    CropUtils
                        .cropFromCamera(
                                EditPictureActivity.this);
            }
        });
        rl_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    CropUtils
                        .cropFromGallery(EditPictureActivity.this);
            }
        });
        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, android.view.View
                            view, int i, long l) {
                        // Grid positions are shifted by 2 to index imageList, so i=2 selects
                        // imageList[0]. Smaller positions, and taps made before the list has
                        // loaded, fail the guard and are ignored.
                        int position=i-2;
                        if(!ListUtils.isEmpty(imageList) && position >= 0 && position < imageList.size()){
                            // Only the highlight and the stored id and URL change here; nothing is
                            // returned until confirm is tapped.
                            mAdapter.setSelectPosition(position);
                            ImageDomain imageBean = imageList.get(position);
                            imageId = imageBean.file_id;
                            imageUrl = imageBean.src;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override protected void loadInitData() {}

    @Override protected void setUI() {}

    /**
     * Wraps the chosen id and URL in an ImgInfo under "extra_data_vkan" and closes with RESULT_OK.
     * It sends no request itself; the selection only goes back to the caller.
     */
    private void doEditBackground() {
        ImgInfo imgInfo=new ImgInfo();
        imgInfo.file_id=imageId;
        imgInfo.src=imageUrl;
        Intent intent = new Intent();
        intent.putExtra("extra_data_vkan",imgInfo);
        EditPictureActivity.this.setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void handleHttpResult(int status, int what, Object ret) {
        // HTTP_OK is the success status; any other status goes to MyViewTool.checkCentreError.
        if(status==HttpService.HTTP_OK) {
            switch (what) {
                case sEditPicture://更换背景
                    ToastSingle.showToast(getApplicationContext(),"更换背景成功");
                    break;
                case sEditBackground://获取默认背景
                    // A null body or missing data leaves imageList null and the grid without
                    // items, so item taps stay ignored.
                    EditBackdropEntity bean = (EditBackdropEntity) ret;
                    if(bean != null){
                        EditBackdropEntity.Content mContent = bean.data;
                        if (mContent != null) {
                            imageList = mContent.img_list;
                            mAdapter.addDatas(imageList);
                        }
                    }
                    break;
            }
        }
        else {
            MyViewTool.checkCentreError(ctx, status, ret);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CropUtils picks the callback to run from the request and result codes. A readable
        // cropped path is uploaded; a null URI shows a toast instead.
        CropUtils.onActivityResult(requestCode, resultCode, data, this, new CropUtils.CropHandler() {
            @Override public void handleCropResult(Uri outputUri) {

                if(outputUri != null){
                    String filedPath = CropUtils.getPath(ctx,outputUri);
                    if (!StringUtils.isEmpty(filedPath)) {
                        upLoadImage(filedPath);
                    }
                } else {
                    ToastSingle.showToast(App.context,"无法获取该图像路径!");
                }
            }

            @Override public void handleCropError(Intent data) {
                final Throwable cropError = UCrop.getError(data);
                // The crop error is logged only when it carries a message; the toast is shown
                // either way.
                if (cropError != null && !StringUtils.isEmpty(cropError.getMessage())) {
                    LogHelper.e(cropError.getMessage());
                }
                ToastSingle.showToast(App.context,"无法检索裁剪该图像!");
            }
        });
        // super runs after the CropUtils handling, so the base class still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void upLoadImage(String imagePath){
        // The progress dialog opened here is closed in both onSuccess and onFail.
        showDialog();
        // uploadImage takes a list of paths; this flow always sends exactly one.
        final List<String> paths = new ArrayList<String>();
        paths.add(imagePath);
            HttpService.uploadImage(HttpUpLoadImgDomain.class,
                    RelConfig.getAction(Method.POST,"v30/Main/uploadImg").href, paths, new HttpCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            dismissDialog();
                            HttpUpLoadImgDomain httpImage = (HttpUpLoadImgDomain) obj;
                            // A null result only closes the dialog and leaves the screen open.
                            if(httpImage != null){
                                // api_status 1 marks success. The first returned image becomes the
                                // selection and the screen closes at once, without waiting for
                                // confirm. Any other status shows the server's info text and keeps
                                // the screen open.
                                if(httpImage.api_status == 1){
                                    ImgInfo imageDomain = httpImage.data.imgs.get(0);
                                    imageId = imageDomain.file_id;
                                    imageUrl = imageDomain.src;
                                    doEditBackground();
                                }else{
                                    showToast(httpImage.info);
                                }
                            }
                        }

                        @Override public void onFail(String pMessage) {
                            dismissDialog();
                            ToastSingle.showToast(getApplicationContext(),pMessage);
                        }
                    });
    }

    @Override protected boolean toggleOverridePendingTransition() { return true; }

    @Override protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() { return BaseFragmentActivity.TransitionMode.RIGHT; }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
