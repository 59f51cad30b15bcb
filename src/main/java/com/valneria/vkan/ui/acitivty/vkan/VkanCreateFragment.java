/*
 * Builds the screen for creating or editing a magazine ("vkan") from a chosen background image, a
 * chosen template, a title and a description. The form is filled from an initial server response,
 * which supplies the defaults, the templates and the action links that later requests use.
 * Background and template rows are rebuilt from their lists whenever the selection changes, and
 * the selected ids are kept in selectedBgId and selectedModelId. Preview first asks the server for
 * a cover and then opens VkanPreviewActivity, while the right icon publishes or edits directly.
 * Every request reports back through handleHttpResult, keyed by a request code, and the isloading
 * flag stops overlapping submits.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.PhotoTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.vkan.HttpResultCreateVkanDomain;
import com.valneria.vkan.domain.http.service.vkan.HttpResultVkanimgDomain;
import com.valneria.vkan.domain.vkan.HttpresultAddvkanDomain;
import com.valneria.vkan.domain.vkan.HttpresultCreateCoverDomain;
import com.valneria.vkan.domain.vkan.VkanModelDomain;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseFragment;
import com.valneria.vkan.ui.acitivty.login.LoginActivity;
import com.valneria.vkan.ui.acitivty.tabhost.MainTabActivity;
import com.valneria.vkan.ui.dialog.DialogHelper;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;
import com.zalvolor.app.sdk.tool.IntentTool;
import com.zalvolor.app.sdk.tool.ViewTool;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：创建微刊
 */
public class VkanCreateFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes passed to Http2Service and matched in handleHttpResult; the initial form load
     * uses the literal 100 instead of a constant.
     */
    private static final int HANDLER_HTTP_UPLOAD_IMG = 1021;
    private static final int HANDLER_HTTP_CREATE_COVER = 1022;
    private static final int HANDLER_HTTP_PUBLISH = 1023;
    private static final int HANDLER_HTTP_EDIT = 1024;
    /**
     * Request code used when VkanPreviewActivity is started for a result after a cover has been
     * generated.
     */
    public static final int REQUEST_CODE_SUBMIT_VKAN = 81;
    // 生成封面
    private HttpresultCreateCoverDomain vkanCoverDomain;
    /**
     * Chooses what a successful cover response does: true opens the preview screen, false goes
     * straight on to edit or publish. Both preview triggers in onClick set it to true.
     */
    private boolean isPreview = false;
    // 发布微刊
    private HttpresultAddvkanDomain addvkanDomain;
    // 编辑微刊
    private HttpresultAddvkanDomain editvkanDomain;
    /**
     * The initial load response. Null means the form still has to be loaded, which is checked in
     * both onFragmentVisible and onResume.
     */
    private HttpResultCreateVkanDomain resultDomain;
    // 上传图片
    private HttpResultVkanimgDomain vkanimgDomain;
    @ViewInject(R.id.tv_right)
    TextView tv_right;
    @ViewInject(R.id.iv_right)
    ImageView iv_right;
    @ViewInject(R.id.btn_preview)
    Button btn_preview;
    @ViewInject(R.id.ll_background)
    LinearLayout ll_background;
    @ViewInject(R.id.ll_model)
    LinearLayout ll_model;
    @ViewInject(R.id.et_vkan_title)
    EditText et_vkan_title;
    @ViewInject(R.id.et_vkan_desc)
    EditText et_vkan_desc;
    @ViewInject(R.id.hs_background)
    HorizontalScrollView hs_background;
    @ViewInject(R.id.hs_model)
    HorizontalScrollView hs_model;
    @ViewInject(R.id.iv_add_background)
    ImageView iv_add_background;
    @ViewInject(R.id.iv_background_next)
    ImageView iv_background_next;
    @ViewInject(R.id.iv_model_next)
    ImageView iv_model_next;
    @ViewInject(R.id.ll_vkan_model)
    LinearLayout ll_vkan_model;

    @ViewInject(R.id.iv_left)
    ImageView iv_left;
    /**
     * Existing magazine data from the load response, used to prefill the text fields and preselect
     * a template and background.
     */
    private MagazineDomain magazine;
    @ViewInject(R.id.tv_title_info)
    TextView tv_title_info;

    private List<ImageDomain> imgList;
    private List<VkanModelDomain> modelList;

    /**
     * The background choices actually shown, each paired with its own selection flag. An uploaded
     * image sits at index 0.
     */
    private List<BgImageDomain> bgList;

    /**
     * Shared size and margin for every background and template item, set in initLayoutParams. It
     * must exist before any item is added.
     */
    private LinearLayout.LayoutParams params;

    /**
     * The ids sent as img_id, template_id and template_img_id in the cover, publish and edit
     * requests.
     */
    private int selectedBgId;
    private int selectedModelId;

    /**
     * The entry for the user's uploaded background. While it is non-null, a new upload replaces
     * its image instead of inserting another entry.
     */
    private BgImageDomain lastBg;
    /**
     * Cover returned by the create-cover request, passed on to the preview screen.
     */
    private ImageDomain coverImg;

    // 是否是底部tab启动进入
    private boolean isMain = true;
    private Dialog mDialog;
    /**
     * Action links from the load response, searched by rel to find the cover, add and edit
     * endpoints.
     */
    private List<ActionDomain> actions;
    // 是否是编辑模式
    private boolean isEditMode = false;
    /**
     * Id of the magazine being edited; -1 means none. Together with mEditAction it selects edit
     * mode in loadInitData, and it stops onResume from clearing the form.
     */
    private int vkanId = -1;
    /**
     * Action for the initial create request, read from commDBDAO in initUI.
     */
    private ActionDomain actionDomain;
    private ActionDomain mEditAction;
    /**
     * True while a cover, publish or edit request is in flight, so repeated taps are ignored. It
     * is cleared at the start of every response.
     */
    private boolean isloading;

    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        // Cleared first so that a successful cover response can go straight on into editVakan or
        // publishVakan, whose guard would otherwise skip the call.
        isloading = false;
        // An errCode of 1 is the only success path; anything else hides the dialog and hands the
        // error to MyViewTool.
        if (errCode == 1) {
            switch (what) {
                // 初始化数据，加载默认数据，选中
                case 100:
                    // Stores the lists from the response and then builds the form. If api_status
                    // is not 1, only the server message is shown.
                    resultDomain = (HttpResultCreateVkanDomain) data;
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        magazine = resultDomain.data.magazine;
                        imgList = resultDomain.data.default_img;
                        modelList = resultDomain.data.template;
                        actions = resultDomain.data.actions;
                        setUI();
                    } else
                        showTost(resultDomain.info);
                    break;
                case HANDLER_HTTP_UPLOAD_IMG:
                    dismissDialog();
                    vkanimgDomain = (HttpResultVkanimgDomain) data;
                    if (vkanimgDomain.api_status == 1 && vkanimgDomain.data != null) {
                        // Clears the old selection, or creates bgList if it is missing, so that
                        // the new image can be inserted and selected.
                        resetBackgroundState();
                        // Only the first returned image is used, since onImageResult uploads a
                        // single path.
                        ImageDomain imgDomain = vkanimgDomain.data.imgs.get(0);
                        selectedBgId = imgDomain.file_id;
                        // On the first upload the image is inserted at index 0 and selected. Later
                        // uploads reuse that entry, so the row never holds more than one upload.
                        if (lastBg == null) {
                            lastBg = new BgImageDomain(imgDomain, true);
                            bgList.add(0, lastBg);
                        } else {
                            lastBg.imageDomain = imgDomain;
                            lastBg.isSelected = true;
                        }
                        updateBackground();
                    }
                    // The server message is shown whether or not the upload succeeded.
                    showTost(vkanimgDomain.info);
                    break;
                case HANDLER_HTTP_CREATE_COVER:
                    vkanCoverDomain = (HttpresultCreateCoverDomain) data;
                    if (vkanCoverDomain.api_status == 1 && vkanCoverDomain.data != null) {
                        coverImg = vkanCoverDomain.data.img_info;
                        if (coverImg != null) {
                            // In preview mode the cover goes to VkanPreviewActivity along with the
                            // current title, description and selected ids. The action passed along
                            // is the edit or add link, chosen by isEditMode.
                            if (isPreview) {
                                dismissDialog();
                                Intent intent = new Intent(ct, VkanPreviewActivity.class);
                                // 编辑模式下传递编辑的actionDomain
                                ActionDomain tempAction;
                                if (isEditMode) {
                                    tempAction = RelUtil.getLinkDomian(actions, RelUtil.MAGAZINE_EDIT);
                                } else {
                                    tempAction = RelUtil.getLinkDomian(actions, RelUtil.MAGAZINE_ADD);
                                }
                                intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN, tempAction);
                                intent.putExtra("extra_vkan_id", vkanId);
                                intent.putExtra("extra_is_eidt_mode", isEditMode);
                                intent.putExtra("extra_vkan_cover_img", coverImg);
                                intent.putExtra("extra_vkan_title", et_vkan_title.getText().toString().trim());
                                intent.putExtra("extra_vkan_desc", et_vkan_desc.getText().toString().trim());
                                intent.putExtra("extra_vkan_img_id", selectedBgId);
                                intent.putExtra("extra_vkan_template_id", selectedModelId);
                                IntentTool.startActivityForResult(getActivity(), intent, REQUEST_CODE_SUBMIT_VKAN);
                            } else {
                                // Without preview, the cover step goes straight on to saving.
                                // isloading was already cleared above, so the call is not skipped.
                                if (isEditMode) {
                                    editVakan();
                                } else {
                                    publishVakan();
                                }
                            }
                        } else {
                            dismissDialog();
                        }
                    } else {
                        dismissDialog();
                        showTost(vkanCoverDomain.info);
                    }
                    break;
                case HANDLER_HTTP_PUBLISH:
                    dismissDialog();
                    addvkanDomain = (HttpresultAddvkanDomain) data;
                    if (addvkanDomain.api_status == 1 && addvkanDomain.data != null) {
                        // When hosted in MainTabActivity, the new magazine is opened in
                        // VkanMainActivity. Otherwise the result goes back to the host activity,
                        // which then finishes.
                        if (isMain) {
                            Intent intent = new Intent(getActivity(), VkanMainActivity.class);
                            intent.putExtra(CommUtil.EXTRA_MAGAZINE_ID, addvkanDomain.data.id);
                            IntentTool.startActivity(getActivity(), intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("extra_vkan_reuslt", addvkanDomain.data);
                            intent.putExtra("extra_vkan_id", addvkanDomain.data.id);
                            intent.putExtra("extra_is_eidt_mode", isEditMode);
                            getActivity().setResult(getActivity().RESULT_OK, intent);
                            getActivity().finish();
                        }
                        // Tells onResume to clear the form and reload on the next visit, so the
                        // next magazine starts blank.
                        CommUtil.IS_CREATE_NEW_VKAN = true;
                    }
                    showTost(addvkanDomain.info);
                    break;
                case HANDLER_HTTP_EDIT:
                    dismissDialog();
                    editvkanDomain = (HttpresultAddvkanDomain) data;
                    if (editvkanDomain.api_status == 1 && editvkanDomain.data != null) {
                        // A successful edit closes the host activity and sets the same reload flag
                        // as publishing.
                        getActivity().finish();
                        CommUtil.IS_CREATE_NEW_VKAN = true;
                    }
                    showTost(editvkanDomain.info);
                    break;
            }
        } else {
            dismissDialog();
            MyViewTool.checkCentreError(ct, errCode, data);
        }
    }

    // 可见时加载数据
    @Override
    public void onFragmentVisible(boolean isUpdate) {
        // Loads the form only once; resultDomain stays set until onResume clears it after a
        // publish or edit.
        if (resultDomain == null) {
            loadInitData();
        }
        // 当未登录时执行登录操作
        if (!CommUtil.IS_LOGIN) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            super.onFragmentVisible(isUpdate);
        }
    }

    @Override
    protected void loadInitData() {
        // 判断是否是编辑模式
        if (vkanId != -1 && mEditAction != null) {
            isEditMode = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("id", "" + vkanId);
            Http2Service.doHttp(HttpResultCreateVkanDomain.class, mEditAction, params, this, 100);
        } else {
            isEditMode = false;
            Http2Service.doHttp(HttpResultCreateVkanDomain.class, actionDomain, this, 100);
        }
    }

    // 是否创建新的微刊
    @Override
    public void onResume() {
        // Runs only after a publish or edit and only when no magazine id is set. It empties both
        // fields, moves each cursor to the end of the now empty text, and drops resultDomain to
        // force a fresh load.
        if (CommUtil.IS_CREATE_NEW_VKAN && vkanId == -1) {
            et_vkan_title.setText("");
            et_vkan_desc.setText("");

            Selection.setSelection(et_vkan_title.getEditableText(), et_vkan_title
                    .getText().toString().length());

            Selection.setSelection(et_vkan_desc.getEditableText(), et_vkan_desc
                    .getText().toString().length());
            resultDomain = null;
        }
        // Outside MainTabActivity, onResume triggers the load. Inside it, onFragmentVisible does
        // so.
        if (!isMain) {
            if (resultDomain == null) {
                loadInitData();
            }
        }
        super.onResume();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        viewRoot = inflater.inflate(R.layout.fragment_vk_create, null);
        return viewRoot;
    }

    @Override
    protected void initUI() {
        // The create action is read before anything is loaded. initLayoutParams must run here so
        // that params is ready when setUI adds items.
        actionDomain = commDBDAO.getActionDomainByRel(RelUtil.MAGAZINE_CREATE);
        initTitle();
        initListener();
        initLayoutParams();
    }

    private void initListener() {
        tv_right.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_add_background.setOnClickListener(this);
        iv_background_next.setOnClickListener(this);
        iv_model_next.setOnClickListener(this);
        btn_preview.setOnClickListener(this);
    }

    private void initTitle() {
        // The text preview button starts hidden; tv_right is still wired in onClick. isMain is set
        // here from the host activity type.
        tv_right.setVisibility(View.GONE);
        tv_right.setText("预览");
        tv_title_info.setText("创建微刊");
        final Activity activity = getActivity();
        isMain = activity instanceof MainTabActivity;
        // The back arrow is shown only when the fragment is not a bottom tab, and tapping it
        // finishes the host activity.
        iv_left.setVisibility(!isMain ? View.VISIBLE : View.GONE);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isMain) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    protected void setUI() {
        // Backgrounds are built first, then the text is prefilled and one template is always
        // selected when any exist.
        initBackground();
        if (magazine != null) {
            et_vkan_title.setText(magazine.title);
            et_vkan_desc.setText(magazine.description);
        }
        if (modelList != null && modelList.size() > 0) {
            ll_vkan_model.setVisibility(View.VISIBLE);
            int position = 0;
            if (magazine != null) {
                int originalId = magazine.template_id;
                // Selects the template whose id equals magazine.template_id, or falls back to
                // index 0 if none match. With no break, the last match wins; for example, a
                // template_id of 5 matching only index 2 gives position 2.
                for (int i = 0; i < modelList.size(); i++) {
                    if (originalId == modelList.get(i).id) {
                        position = i;
                    }
                }
            }
            setModelSelected(modelList.get(position));
        }
    }

    private void initBackground() {
        // bgList is replaced on every call, so any earlier upload entry is no longer in the list.
        bgList = new ArrayList<BgImageDomain>();
        if (imgList != null && imgList.size() > 0) {
            ll_background.removeAllViews();
            int position = 0;
            // The existing background is matched by template_img_id only when the magazine has
            // img_info. Otherwise index 0 is preselected.
            if (magazine != null && magazine.img_info != null) {
                int originalId = magazine.template_img_id;
                for (int i = 0; i < imgList.size(); i++) {
                    if (originalId == imgList.get(i).file_id) {
                        position = i;
                    }
                }
            }
            selectedBgId = imgList.get(position).file_id;
            // Exactly one entry is marked selected: the one at the chosen position. Each entry
            // also gets its view added to the row.
            for (int i = 0; i < imgList.size(); i++) {
                BgImageDomain domain = new BgImageDomain(imgList.get(i), i == position);
                bgList.add(domain);
                addVkanBackground(domain);
            }
        }
    }

    private void updateBackground() {
        // Rebuilds the whole row from bgList so each shadow matches its entry's isSelected flag.
        // An empty or null list leaves the row untouched.
        if (bgList != null && bgList.size() > 0) {
            ll_background.removeAllViews();
            for (BgImageDomain domain : bgList) {
                addVkanBackground(domain);
            }
        }
    }


    /**
     * Receives a picked or captured photo. Only a non-null src is uploaded, as a one-element list
     * to the UPLOAD_FILE endpoint, and the reply arrives as HANDLER_HTTP_UPLOAD_IMG.
     */
    public void onImageResult(ImageDomain img) {
        if (img != null && img.src != null) {
            ActionDomain acDomain = commDBDAO.getActionDomainByRel(RelUtil.UPLOAD_FILE);
            showDialog();
            List<String> imgstr = new ArrayList<String>();
            imgstr.add(img.src);
            Http2Service.uploadImage(HttpResultVkanimgDomain.class, acDomain.href, imgstr, this,
                    HANDLER_HTTP_UPLOAD_IMG);
        }
    }


    /**
     * Unselects every background. A null list is replaced by an empty one so that callers can
     * insert into it afterwards.
     */
    private void resetBackgroundState() {
        if (bgList != null) {
            for (BgImageDomain domain : bgList) {
                domain.isSelected = false;
            }
        } else {
            bgList = new ArrayList<>();
        }
    }

    private void initLayoutParams() {
        // Item size comes from the cover dimensions in dp, converted to pixels, with a 10 dp right
        // margin as the gap between items.
        int width = ViewTool.dip2px(ct, CommUtil.vkan_cover_width);
        int height = ViewTool.dip2px(ct, CommUtil.vkan_cover_height);

        params = new LinearLayout.LayoutParams(
                width, height);
        params.rightMargin = ViewTool.dip2px(ct, 10);
    }

    /**
     * Makes one row item whose shadow overlay shows it is selected. Tapping it clears every flag,
     * selects this entry, stores its file_id and rebuilds the row.
     */
    private void addVkanBackground(final BgImageDomain domain) {
        if (domain != null) {
            View child = inflater.inflate(R.layout.item_img_selector, null);
            final View v_shadow = child.findViewById(R.id.v_shadow);
            final ImageView iv_img = (ImageView) child.findViewById(R.id.iv_img);
            v_shadow.setVisibility(domain.isSelected ? View.VISIBLE : View.GONE);
            child.setLayoutParams(params);
            child.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    resetBackgroundState();
                    // 选中后，刷新背景列表
                    domain.isSelected = true;
                    selectedBgId = domain.imageDomain.file_id;
                    updateBackground();
                }
            });
            bitmapUtils.display(iv_img, domain.imageDomain.src);

            ll_background.addView(child);
        }
    }

    /**
     * Template items use the same item layout and params as backgrounds. The image is loaded only
     * when img_info is present, and tapping an already selected template does nothing.
     */
    private void addVkanModel(final VkanModelDomain model) {
        if (model != null) {
            View child = inflater.inflate(R.layout.item_img_selector, null);
            final View v_shadow = child.findViewById(R.id.v_shadow);
            final ImageView iv_img = (ImageView) child.findViewById(R.id.iv_img);
            v_shadow.setVisibility(model.isSelected ? View.VISIBLE : View.GONE);
            child.setLayoutParams(params);
            if (model.img_info != null) {
                bitmapUtils.display(iv_img, model.img_info.src);
            }
            child.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!model.isSelected) {
                        setModelSelected(model);
                    }
                }
            });
            ll_model.addView(child);
        }
    }

    /**
     * Clears every flag, marks the template whose id matches and rebuilds the row. selectedModelId
     * changes only when a match is found.
     */
    private void setModelSelected(VkanModelDomain model) {
        if (model != null && modelList != null && modelList.size() > 0) {
            ll_model.removeAllViews();
            for (VkanModelDomain m : modelList) {
                m.isSelected = false;
                if (model.id == m.id) {
                    m.isSelected = true;
                    selectedModelId = model.id;
                }
                addVkanModel(m);
            }
        }
    }

    /**
     * Asks the server for a cover built from the selected template and background and the trimmed
     * title and description. The endpoint comes from the actions list, and the reply arrives as
     * HANDLER_HTTP_CREATE_COVER.
     */
    private void createVkanCover() {
        if (!isloading) {
            isloading = true;
            showDialog();
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", "" + selectedModelId);
            params.put("img_id", "" + selectedBgId);
            params.put("title", et_vkan_title.getText().toString().trim());
            params.put("description", et_vkan_desc.getText().toString().trim());
            final Class<HttpresultCreateCoverDomain> aClass = HttpresultCreateCoverDomain.class;
            final ActionDomain tempAction = RelUtil.getLinkDomian(actions,
                    RelUtil.MAGAZINE_CREATE_COVER);
            Http2Service.doHttp(aClass, tempAction, params, this, HANDLER_HTTP_CREATE_COVER);
        }
    }

    /**
     * Sends the new magazine. selectedBgId is used for both img_id and template_img_id.
     */
    private void publishVakan() {
        if (!isloading) {
            isloading = true;
            Map<String, String> params = new HashMap<String, String>();
            params.put("title", et_vkan_title.getText().toString().trim());
            params.put("description", et_vkan_desc.getText().toString().trim());
            params.put("img_id", "" + selectedBgId);
            params.put("template_id", "" + selectedModelId);
            params.put("template_img_id", "" + selectedBgId);
            final ActionDomain tempAction = RelUtil.getLinkDomian(actions, RelUtil.MAGAZINE_ADD);
            showDialog();
            Http2Service.doHttp(HttpresultAddvkanDomain.class, tempAction, params, this, HANDLER_HTTP_PUBLISH);
        }
    }

    /**
     * Same fields as publishVakan plus the magazine id, sent to the edit endpoint.
     */
    private void editVakan() {
        if (!isloading) {
            isloading = true;
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", "" + vkanId);
            params.put("title", et_vkan_title.getText().toString().trim());
            params.put("description", et_vkan_desc.getText().toString().trim());
            params.put("img_id", "" + selectedBgId);
            params.put("template_id", "" + selectedModelId);
            params.put("template_img_id", "" + selectedBgId);
            final ActionDomain tempAction = RelUtil.getLinkDomian(actions, RelUtil.MAGAZINE_EDIT);
            showDialog();
            Http2Service.doHttp(HttpresultAddvkanDomain.class, tempAction, params, this, HANDLER_HTTP_EDIT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 发布或编辑微刊（一体）
            case R.id.iv_right:
                if (isEditMode) {
                    editVakan();
                } else {
                    publishVakan();
                }
                break;

            case R.id.iv_add_background:

                // The photo dialog is built once and kept. Its options pick from the gallery, take
                // a photo, or clear lastBg so the next upload is inserted as a new entry.
                if (mDialog == null) {
                    mDialog = DialogHelper.createPhotoSelectDialog(ct,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    PhotoTool.doPickPhotoFromGallery(ct, ViewTool.getWidth(getActivity()), 7, 9);
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    PhotoTool.doTakePhoto(ct);
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    lastBg = null;
                                    mDialog.dismiss();
                                }
                            });
                } else {
                    mDialog.show();
                }

                break;

            case R.id.iv_background_next:
                // Scrolls forward by one item width plus its 10 dp margin, matching the spacing
                // set in initLayoutParams.
                hs_background.scrollTo(hs_background.getScrollX()
                        + ViewTool.dip2px(ct, CommUtil.vkan_cover_width + 10), 0);
                break;

            case R.id.btn_preview:
                // The title check uses the untrimmed text, while the request sends the trimmed
                // title.
                if (!et_vkan_title.getText().toString().isEmpty()) {
                    isPreview = true;
                    createVkanCover();
                } else {
                    showTost("你还未定义微刊标题");
                }
                break;

            case R.id.iv_model_next:
                hs_model.scrollTo(hs_model.getScrollX()
                        + ViewTool.dip2px(ct, CommUtil.vkan_cover_width + 10), 0);
                break;

            // Same action as btn_preview: check the title, then create a cover in preview mode.
            case R.id.tv_right:
                if (!et_vkan_title.getText().toString().isEmpty()) {
                    isPreview = true;
                    createVkanCover();
                } else {
                    showTost("你还未定义微刊标题");
                }

                break;
        }
    }

    /**
     * Pairs a server image with a selection flag for the background row. The wrapped image is kept
     * in imageDomain, and code here reads src and file_id from that field.
     */
    class BgImageDomain extends ImageDomain {
        private ImageDomain imageDomain;
        private boolean isSelected;

        public BgImageDomain(ImageDomain imageDomain, boolean isSelected) {
            this.imageDomain = imageDomain;
            this.isSelected = isSelected;
        }
    }

}
