/*
 * Edits one magazine. It reads the magazine id and an action list from the intent, fetches the
 * magazine detail, and shows the title, description, cover and a side-swipe list of columns, all
 * of which the user can change. Every network call passes a request code and returns through
 * handleHttpResult, which switches on that code to update fields, the list or the column dialog.
 * The detail reply supplies the actions list in which the column add, edit and delete calls and
 * the final save look up their endpoints, so those calls need the detail load to have succeeded
 * first. The click handlers set picFlag and flag, which decide where an uploaded image goes and
 * whether the dialog's confirm creates or edits a column.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.share.BaseShareDailog;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.FileTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.PhotoTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.vkan.HttpResultVkanDomain;
import com.valneria.vkan.domain.http.service.vkan.VkanDetailDomain;
import com.valneria.vkan.domain.photo.PhotoInfo;
import com.valneria.vkan.domain.vkan.ColumnDomain;
import com.valneria.vkan.domain.vkan.VkanColumnDomain;
import com.valneria.vkan.domain.vkan.VkanEditDoamin;
import com.soundcloud.android.crop.Crop;
import com.valneria.vkan.ui.acitivty.vkan.adapter.VkanEditAdapter;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.valneria.vkan.ui.widgets.SideslipListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VkanEditActivity extends BaseFragmentActivity implements View.OnClickListener, VkanEditAdapter.HideViewClickListenr {

    /**
     * Magazine from the last successful detail load. It stays null until then, and setUI skips the
     * header while it is null.
     */
    private MagazineDomain magazineDomain;
    //编辑页面
    private ActionDomain editAction;
    //活刊的ID
    private int magazineId;

    /**
     * Endpoints returned with the detail. The column requests and the save request resolve their
     * actions here, so this list is null until the detail load succeeds.
     */
    private List<ActionDomain> actions;

    @Bind(R.id.tv_vkanconfirm_change)
    TextView tv_vkanconfirm_change;

    @Bind(R.id.listView)
    SideslipListView listView;

    @Bind(R.id.iv_photo)
    ImageView iv_photo;

    @Bind(R.id.iv_vkan_img)
    ImageView iv_vkan_img;

    @Bind(R.id.tv_vkan_name)
    EditText et_vkan_name;
    @Bind(R.id.tv_vkan_desc)
    EditText et_vkan_desc;

    private VkanEditAdapter adapter;
    /**
     * Rows shown by adapter. The add, edit and delete paths change this list in place and then
     * hand it back to the adapter.
     */
    private List<VkanColumnDomain> vkanColumnDomains;

    // 栏目编辑
    @Bind(R.id.tv_column_create)
    TextView tv_column_create;

    /**
     * These codes, the private 12 and HTTP_LOAD_INIT, used for the detail load, share one switch,
     * so each must stay distinct.
     */
    public static final int HTTP_REQUEST_COLUMN_ADD = 204;
    /**
     * These are request codes passed to Http2Service and matched in handleHttpResult.
     */
    public static final int HTTP_REQUEST_COLUMN_EDIT = 202;
    public static final int HTTP_REQUEST_VKAN_EDIT = 203;
    public static final int HTTP_REQUEST_COLUMN_DELETE = 201;
    private static final int HANDLER_HTTP_UPLOAD_IMG = 12;//上传图片

    //dialog
    private View dialogView;
    private BaseShareDailog dialog;
    private DialogViewHolder dialogViewHolder;
    /**
     * Slides the column dialog in; mDurationMillis is its length in milliseconds.
     */
    private Animation mEnterAnimation;
    private long mDurationMillis = 300;

    //栏目头像ID
    private int columnimgId;
    /**
     * Server file id of the cover, sent as img_id on save. It starts from the loaded cover, is
     * reset to 0 when the cover photo is tapped, and takes the upload's file id once an upload
     * succeeds.
     */
    private int vkanimgId;
    /**
     * A value of 1 sends the next uploaded image to the cover (vkanimgId and iv_vkan_img). Any
     * other value sends it to the column dialog. It is set just before choosePhoto.
     */
    private int picFlag = 1;
    /**
     * vkanDesc and vkanTitle start from the loaded magazine and are overwritten only by non-empty
     * input. Clearing a field therefore keeps the old text on save.
     */
    private String vkanDesc;
    private String vkanTitle;
    private VkanDetailDomain resultDomain;
    private HttpResultVkanDomain resultHeadDomain;
    private PhotoInfo photoInfo;
    /**
     * Bytes of the cropped gallery image, copied into PhotoTool.mAvatarFile before upload.
     */
    private byte[] photodata;
    private AlertDialog mDialog;
    //栏目条目 Index
    private int editIndex;
    //栏目ID
    private int clumnId;
    //1标示自建栏目         2.标示编辑栏目
    private int flag = 1;

    @Override
    protected boolean intentData() {
        // Returns true only when the intent carries an action list. magazineId falls back to 0
        // when the extra is absent.
        boolean bok = false;
        List<ActionDomain> mAction = (List<ActionDomain>) this.getIntent().getSerializableExtra(Constants.sExtraActionList);
        magazineId = getIntent().getIntExtra(Constants.sExtraMagazineId, 0);
        if (mAction != null) {
            // editAction can still end up null. In that case loadInitData sends no request.
            editAction = RelConstants.getLinkDomian(mAction, RelConstants.MAGAZINE_EDIT_CONFIG);
            bok = true;
        }
        return bok;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_vkanedit);
    }

    @Override
    protected void initView() {
        MyViewTool.setTitileInfo(this, "编辑微刊", null);
        initListener();
        loadInitData();
    }

    @Override
    protected void loadInitData() {

        //联网加载编辑页面需要的的基础数据
        setLoadProgress(true);
        if (editAction != null) {
            setLoadProgress(true);
            HashMap<String, String> params = new HashMap<>();
            // The server picks the magazine by id. The id is 0 if the intent had none.
            params.put("id", "" + magazineId);
            // HTTP_LOAD_INIT is the request code matched in handleHttpResult for this detail load.
            Http2Service.doHttp(VkanDetailDomain.class, editAction, params, this, HttpService.HTTP_LOAD_INIT);
        }

    }

    @Override
    protected void setUI() {
        if (magazineDomain != null) {
            ImageDomain mImage = magazineDomain.img_info;
            if (CheckHelper.notNull(mImage)) {
                String Url = mImage.src;
                if (!StringUtils.isEmpty(Url)) {
                    ImgUtils.loadbitmapFindSpecialList(this, magazineDomain.img_info.src, iv_vkan_img);
                }
            }
            //编辑头像的标志
            if (CheckHelper.notNull(mImage)) {
                // Keeping the loaded file id means a save without choosing a new photo resends the
                // current cover.
                vkanimgId = mImage.file_id;
            }
            // Seed the save values with the loaded text, so blank inputs on save fall back to
            // them.
            vkanDesc = magazineDomain.description;
            vkanTitle = magazineDomain.title;
            et_vkan_name.setText(magazineDomain.title);
            et_vkan_desc.setText(magazineDomain.description);
        }
        // A non-null list gets a fresh adapter with this activity as its edit and delete listener.
        // MyViewTool.setListViewHeight is rerun here, after an add and after a delete, each time
        // the number of rows changes.
        if (vkanColumnDomains != null) {
            adapter = new VkanEditAdapter(this, vkanColumnDomains);
            adapter.setListenr(this);
            listView.setAdapter(adapter);
            MyViewTool.setListViewHeight(listView);
        } else if (adapter != null) {
            adapter.adapternofichange(vkanColumnDomains);
        }
    }

    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        // Progress and dialog dismissal happen for every reply, success or failure, before the
        // request code is examined.
        setProgerssDismiss();
        dismissDialog();
        if (errCode == HttpService.HTTP_OK) { //1.接口正常返回
            // what is the request code given when the call was made. It tells apart the detail,
            // upload, column and save replies.
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    resultDomain = (VkanDetailDomain) data;
                    // api_status 1 means success. Any other value shows the server's info text
                    // instead.
                    if (resultDomain.api_status == 1) {
                        magazineDomain = resultDomain.data.magazine;
                        actions = resultDomain.data.actions;
                        vkanColumnDomains = resultDomain.data.category_list;
                        setUI();
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;
                case HANDLER_HTTP_UPLOAD_IMG:
                    resultHeadDomain = (HttpResultVkanDomain) data;
                    if (resultHeadDomain.api_status == 1) {
                        // Only the first returned image is used. picFlag, set when the photo was
                        // chosen, decides whether it becomes the cover or the column image.
                        String src = resultHeadDomain.data.imgs.get(0).src;
                        if (picFlag == 1) {
                            vkanimgId = resultHeadDomain.data.imgs.get(0).file_id;
                            ImgUtils.loadbitmapFindSpecialList(this, src, iv_vkan_img);
                        } else {
                            columnimgId = resultHeadDomain.data.imgs.get(0).file_id;
                            ImgUtils.loadbitmapFindSpecialList(this, src, dialogViewHolder.iv_column_img);
                            // A successful column upload enables the dialog's confirm button,
                            // whatever the name field holds.
                            dialogViewHolder.tv_confirm_change.setEnabled(true);
                        }
                    } else {
                        showTost(resultHeadDomain.info);
                    }
                    showTost(resultHeadDomain.info);
                    break;
                case HTTP_REQUEST_COLUMN_DELETE:
                    // The row was already removed from the list before this request was sent, so
                    // this reply only shows its message.
                    HttpResultDomain delDomain = (HttpResultDomain) data;
                    if (delDomain.api_status == 1) {

                    }
                    showTost(delDomain.info);
                    break;
                case HTTP_REQUEST_COLUMN_ADD://自建栏目
                    ColumnDomain columnDomain = (ColumnDomain) data;
                    if (columnDomain.api_status == 1) {
                        // The server's new column is appended, the dialog is closed and the list
                        // height is recomputed for the extra row.
                        vkanColumnDomains.add(columnDomain.data.magazine_category);
                        dialog.dismiss();
                        adapter.adapternofichange(vkanColumnDomains);
                        MyViewTool.setListViewHeight(listView);
                    } else {
                        showTost(columnDomain.info);
                    }
                    showTost(columnDomain.info);
                    break;
                case HTTP_REQUEST_COLUMN_EDIT://编辑栏目
                    columnDomain = (ColumnDomain) data;
                    if (columnDomain.api_status == 1) {
                        // editIndex was captured in editClick. The server's version of the column
                        // replaces that slot, so the row count does not change.
                        vkanColumnDomains.set(editIndex, columnDomain.data.magazine_category);
                        dialog.dismiss();
                        adapter.adapternofichange(vkanColumnDomains);
                        listView.ItemViewRestore();
                    } else {
                        showTost(columnDomain.info);
                    }
                    showTost(columnDomain.info);
                    break;

                case HTTP_REQUEST_VKAN_EDIT:
                    VkanEditDoamin editDoamin = (VkanEditDoamin) data;
                    if (editDoamin.api_status == 1) {
                        // A successful save closes the activity.
                        finish();
                    } else {
                        showTost(editDoamin.info);
                    }
                    showTost(editDoamin.info);
                    break;
                default:
                    break;
            }
        } else {
            // Replies whose error code is not OK go to MyViewTool.checkCentreError along with the
            // raw data.
            MyViewTool.checkCentreError(this, errCode, data);
        }
    }


    /**
     * Uploads one local file path. The upload endpoint comes from CommDao by rel rather than from
     * the detail actions, so it does not depend on the detail load. A null image or null path
     * sends nothing, and the reply arrives under HANDLER_HTTP_UPLOAD_IMG.
     */
    public void upLoadImg(final ImageDomain img) {
        if (img != null && img.src != null) {
            ActionDomain acDomain = CommDao.getInstance().getActionDomainByRel(RelConstants.UPLOAD_FILE);
            List<String> imgstr = new ArrayList<String>();
            imgstr.add(img.src);
            Http2Service.uploadImage(HttpResultVkanDomain.class, acDomain.href, imgstr, this, HANDLER_HTTP_UPLOAD_IMG);
        }

    }

    /**
     * The dialog's own views get their listeners in setColumnDialog, because they exist only once
     * it is inflated.
     */
    private void initListener() {
        tv_column_create.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        tv_vkanconfirm_change.setOnClickListener(this);

    }

    /**
     * Inflates a new dialog view and holder on each call, so dialogViewHolder and dialog always
     * refer to the most recent dialog. url preloads the column image, and cloumnName prefills the
     * name.
     */
    private void setColumnDialog(String title, String url, String cloumnName) {
        dialogView = LayoutInflater.from(ctx).inflate(R.layout.activity_vkan_edit_addcolumn, null, false);
        dialogViewHolder = new DialogViewHolder(dialogView);
        //////监听
        dialogViewHolder.tv_confirm_change.setOnClickListener(this);
        dialogViewHolder.iv_camare_pic.setOnClickListener(this);
        dialogViewHolder.iv_colse.setOnClickListener(this);
        // A preset name, as in edit mode, starts confirm enabled and red. An empty name starts it
        // disabled and grey.
        if (!TextUtils.isEmpty(cloumnName)) {
            dialogViewHolder.et_column_name.setText(cloumnName);
            dialogViewHolder.tv_confirm_change.setEnabled(true);
            dialogViewHolder.tv_confirm_change.setBackgroundColor(getResources().getColor(R.color.color_red_5f));
        } else {
            dialogViewHolder.tv_confirm_change.setEnabled(false);
            dialogViewHolder.tv_confirm_change.setBackgroundColor(getResources().getColor(R.color.color_text_line));

        }
        if (!TextUtils.isEmpty(url)) {
            ImgUtils.loadBitmap(this, url, dialogViewHolder.iv_column_img);
        }

        dialogViewHolder.et_column_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Keeps confirm in step with the name: length 0 disables and greys it, and any
                // character enables it in red.
                if (charSequence.length() > 0) {
                    dialogViewHolder.tv_confirm_change.setEnabled(true);
                    dialogViewHolder.tv_confirm_change.setBackgroundColor(getResources().getColor(R.color.color_red_5f));
                } else {
                    dialogViewHolder.tv_confirm_change.setEnabled(false);
                    dialogViewHolder.tv_confirm_change.setBackgroundColor(getResources().getColor(R.color.color_text_line));

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //标题
        dialogViewHolder.tv_dialog_title.setText(title);
        // The window is configured after show(): transparent background, custom content, bottom
        // gravity, full width and wrapped height.
        dialog = new BaseShareDailog(this);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // dialog背景透明
        window.setContentView(dialogView);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dialog view starts 1000 pixels below its final place and slides up to it over
        // mDurationMillis, 300 ms.
        mEnterAnimation = new TranslateAnimation(0, 0,
                1000, 0);
        mEnterAnimation.setDuration(mDurationMillis);
        dialog.setDailogView(dialogView);
        dialogView.clearAnimation();
        dialogView.setAnimation(mEnterAnimation);
        mEnterAnimation.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listView must already be bound when super.onCreate returns. Sideslip is enabled, and
        // R.id.ll_hide_view is set as the row's hide view.
        listView.setSideslipAble(true);
        listView.setHideViewId(R.id.ll_hide_view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and only those are passed on to the base class.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PhotoTool.REQUEST_TAKE_PHOTO:
                    // A camera shot goes on to cropping of PhotoTool.mAvatarFile, sized by the
                    // screen width. The cropped result comes back as REQUEST_CROP_PHOTO.
                    PhotoTool.doCropPhoto(PhotoTool.mAvatarFile, this, ViewTool.getWidth(this), 7, 7);
                    break;
                case PhotoTool.REQUEST_CROP_PHOTO:
                    // The cropped image is read from PhotoTool.mAvatarFile, and its path is
                    // uploaded.
                    if (PhotoTool.imageUri != null) {
                        photoInfo = new PhotoInfo();
                        photoInfo.path_absolute = PhotoTool.mAvatarFile.getAbsolutePath();
                        photoInfo.path_file = PhotoTool.mAvatarFile.getAbsolutePath();
                        ImageDomain img = new ImageDomain();
                        img.src = photoInfo.path_absolute;
                        upLoadImg(img);
                    }
                    break;
                case Crop.REQUEST_PICK:
                    // A gallery pick is cropped square into a file named cropped in the cache
                    // directory. The result returns as Crop.REQUEST_CROP.
                    Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    Crop.of(data.getData(), outputUri).asSquare().start(this);
                    break;
                case Crop.REQUEST_CROP: {
                    // The crop output is read into bytes and written to PhotoTool.mAvatarFile. As
                    // a result, both the camera path and the gallery path upload from that same
                    // file.
                    Uri uri = Crop.getOutput(data);
                    photoInfo = new PhotoInfo();
                    String path = PhotoTool.getPathDiffrentVERSION(ctx, uri);
                    photodata = FileTool.getBytes(path);
                    FileTool.getFile(photodata, PhotoTool.mAvatarFile.getParent(), PhotoTool.mAvatarFile.getName());
                    photoInfo.path_file = PhotoTool.mAvatarFile.getAbsolutePath();
                    photoInfo.path_absolute = PhotoTool.mAvatarFile.getAbsolutePath();
                    ImageDomain img = new ImageDomain();
                    img.src = photoInfo.path_absolute;
                    upLoadImg(img);
                    break;
                }

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Holds the column dialog's views. Binding happens in the constructor against the inflated
     * layout, so each new dialog view needs its own holder.
     */
    class DialogViewHolder {

        @Bind(R.id.tv_dialog_title)
        TextView tv_dialog_title;

        @Bind(R.id.et_column_name)
        EditText et_column_name;

        @Bind(R.id.iv_column_img)
        ImageView iv_column_img;

        @Bind(R.id.iv_colse)
        ImageView iv_colse;

        @Bind(R.id.iv_camare_pic)
        ImageView iv_camare_pic;

        @Bind(R.id.tv_confirm_change)
        TextView tv_confirm_change;

        public DialogViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public void onClick(View view) {
        // One handler serves both the activity's three views and the dialog's three views,
        // dispatching by view id.
        switch (view.getId()) {
            case R.id.iv_colse:
                dialog.dismiss();
                break;
            case R.id.iv_camare_pic:
                // picFlag 2 routes the coming upload into the column dialog. columnimgId stays 0
                // until that upload returns.
                columnimgId = 0;
                picFlag = 2;
                choosePhoto();
                break;
            case R.id.tv_confirm_change:
                String name = dialogViewHolder.et_column_name.getText().toString();
                // flag picks the request. 1 creates a column from the dialog's name and image, and
                // 2 edits the column clumnId.
                if (flag == 1) {
                    createColumn(name, columnimgId);
                } else if (flag == 2) {
                    editColumn(name, columnimgId, clumnId);
                }
                break;
            case R.id.iv_photo:
                vkanimgId = 0;
                picFlag = 1;
                choosePhoto();
                break;
            case R.id.tv_column_create:
                // Create mode starts with no image and an empty name, so confirm starts disabled.
                flag = 1;
                columnimgId = 0;
                setColumnDialog("自建栏目", null, "");
                break;
            case R.id.tv_vkanconfirm_change:
                // Empty inputs keep the previous values. For example, clearing the description
                // still submits the loaded description.
                if (!TextUtils.isEmpty(et_vkan_name.getText().toString())) {
                    vkanTitle = et_vkan_name.getText().toString();
                }
                if (!TextUtils.isEmpty(et_vkan_desc.getText().toString())) {
                    vkanDesc = et_vkan_desc.getText().toString();
                }
                editVkan(vkanTitle, vkanDesc, vkanimgId);
                break;
        }

    }

    @Override
    public void editClick(VkanColumnDomain vkanColumnDomain) {
        flag = 2;
        clumnId = vkanColumnDomain.id;
        editIndex = vkanColumnDomains.indexOf(vkanColumnDomain);
        columnimgId = vkanColumnDomain.img_id;
        setColumnDialog("编辑栏目", vkanColumnDomain.img_info.src, vkanColumnDomain.name);
    }


    @Override
    public void deleteClick(VkanColumnDomain vkanColumnDomain) {
        // A column that still holds articles is refused locally with a toast. Otherwise the row is
        // removed and the list redrawn first, and the delete request follows without waiting for
        // its reply.
        if (vkanColumnDomain.article_count > 0) {
            ToastSingle.showToast(ctx,"该栏目下还有文章，不能被删除");
        } else {
            vkanColumnDomains.remove(vkanColumnDomain);
            adapter.adapternofichange(vkanColumnDomains);
            MyViewTool.setListViewHeight(listView);
            removeColumn(vkanColumnDomain);
            listView.ItemViewRestore();
        }
    }

    /**
     * 删除栏目
     */
    private void removeColumn(VkanColumnDomain domain) {
        // When no delete action is found in actions, no request is sent, but the row stays removed
        // from the list.
        ActionDomain delAction = RelConstants.getLinkDomian(actions, RelConstants.MAGAZINE_CATEGORY_DELETE);
        if (delAction != null) {
            HashMap<String, String> parms = new HashMap<>();
            parms.put("id", String.valueOf(magazineId));
            parms.put("category_id", String.valueOf(domain.id));
            Http2Service.doHttp(HttpResultDomain.class, delAction, parms, this, HTTP_REQUEST_COLUMN_DELETE);
        }
    }

    /**
     * 添加栏目
     */
    private void createColumn(String name, int imgid) {
        // Sends the magazine id, the name and the image id. img_id is 0 when no column image was
        // uploaded after opening create mode.
        ActionDomain tmpaction = RelConstants.getLinkDomian(actions, RelConstants.MAGAZINE_CATEGORY_ADD);
        HashMap<String, String> parms = new HashMap<>();
        parms.put("id", String.valueOf(magazineId));
        parms.put("name", name);
        parms.put("img_id", imgid + "");
        Http2Service.doHttp(ColumnDomain.class, tmpaction, parms, this, HTTP_REQUEST_COLUMN_ADD);
    }

    /**
     * 编辑栏目
     */
    private void editColumn(String name, int imgid, int category_id) {

        // category_id selects the column. img_id is its existing image id, the id of a new upload,
        // or 0 after the photo tap until that upload arrives.
        ActionDomain tmpaction = RelConstants.getLinkDomian(actions, RelConstants.MAGAZINE_CATEGORY_EDIT);
        HashMap<String, String> parms = new HashMap<>();
        parms.put("id", String.valueOf(magazineId));
        parms.put("name", name);
        parms.put("img_id", String.valueOf(imgid));
        parms.put("category_id", String.valueOf(category_id));
        Http2Service.doHttp(ColumnDomain.class, tmpaction, parms, this, HTTP_REQUEST_COLUMN_EDIT);
    }

    /**
     * 提交微刊的标题、简介和封面
     */
    private void editVkan(String name, String description, int img_id) {
        // title and description may still be the loaded values. img_id is the loaded cover id, a
        // new upload's id, or 0 after a cover tap whose upload has not arrived.
        ActionDomain mAction = RelConstants.getLinkDomian(actions, RelConstants.MAGAZINE_EDIT);
        HashMap<String, String> parms = new HashMap<>();
        parms.put("id", String.valueOf(magazineId));
        parms.put("title", name);
        parms.put("description", description);
        parms.put("img_id", String.valueOf(img_id));
        Http2Service.doHttp(VkanEditDoamin.class, mAction, parms, this, HTTP_REQUEST_VKAN_EDIT);
    }

    private void choosePhoto() {
        // The chooser is built once and shown again on later calls. Its three listeners pick from
        // the gallery, take a photo, or dismiss, and the picked image returns through
        // onActivityResult.
        if (mDialog == null) {
            mDialog = AlertDlgHelper.show(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoTool.doPickPhotoFromGallery(VkanEditActivity.this);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoTool.doTakePhoto(VkanEditActivity.this);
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
    }
}
