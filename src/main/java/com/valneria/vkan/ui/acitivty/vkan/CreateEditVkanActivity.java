/*
 * Runs the screen for creating a new magazine or editing an existing one, choosing edit mode when
 * the launch intent carries a nonzero magazine id. initView sets the mode and title, setUI builds
 * a two-page pager (name on page 0, description on page 1), and loadInitData fetches the candidate
 * cover images, the link actions and, when editing, the current magazine. handleHttpResult routes
 * both that load and the later submit by task id. The cover's file id in mUpImageId is shared by
 * three writers: a random pick from the loaded images, the edited magazine's own image, and the
 * photo-upload callback. On a successful submit the saved magazine is returned as the activity
 * result and posted on EventBus.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.UpImageFile;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.vkan.HttpUpLoadImgDomain;
import com.valneria.vkan.ui.acitivty.login.RegisterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 创建微刊界面 or 编辑微刊界面
 */
public class CreateEditVkanActivity extends BaseFragmentActivity {

    /**
     * Task id for the create/edit submit; handleHttpResult tells it apart from HTTP_LOAD_INIT, the id of the
     * initial load.
     */
    private static final int HTTP_CREATE_VKAN = 35;
    /**
     * Request code for the RegisterActivity launch; onActivityResult hands every other request
     * code to UpImageFile as a photo-pick result.
     */
    private static final int INTENT_REQUEST_CODE = 36;


    @Bind(R.id.ll_change_img)
    LinearLayout ll_change_img;
    private EditText et_magazineDesc;
    private EditText et_magazineName;

    @Bind(R.id.iv_magazine)
    ImageView iv_magazine;
    @Bind(R.id.iv_default)
    ImageView iv_default;
    @Bind(R.id.tv_submit)
    TextView tv_submit;
    private ImageView iv_arrow_right;
    private ImageView iv_arrow_left;
    private TextView tv_author;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;

    private List<View> itemList;

    /**
     * Position in img_info of the cover currently shown in create mode; initUi overwrites it with
     * a random index.
     */
    private int mCurrentIndex = 0; //图片下标

    private ArrayList<Integer> imgIndex;

    private List<ImageDomain> img_info;
    private List<ActionDomain> actions;
    private CreateVkanDomain result;
    private CreateVkanDomain.MagazineDomain magazine;

    private int mImgCount;
    private String vkan_name;
    private String vkan_desc;

    /**
     * File id sent as img_id on submit; 0 means no cover is chosen, and toCreateVkan rejects that.
     */
    private int mUpImageId;
    /**
     * Stays 0 when the intent has no id extra, which selects create mode.
     */
    private int magazineId;
    private boolean is_edit = false;
    /**
     * Picked photo, kept so onDestroy can recycle it.
     */
    private Bitmap bitmap;

    @Override
    protected boolean intentData() {
        magazineId = getIntent().getIntExtra(Constants.sExtraMagazineId, 0);
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_vkan);
    }

    @Override
    protected void initView() {
        String titleStr;
        if (magazineId == 0) {
            is_edit = false;
            titleStr = "创建微刊";
        } else {
            is_edit = true;
            titleStr = "编辑微刊";
        }
        MyViewTool.setTitleInfo(this, titleStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setUI must run first because it creates the EditTexts that setData fills once the load
        // response arrives.
        setUI();
        loadInitData();
    }

    @Override
    public void handleHttpResult(int wap, int taskId, Object data) {
        // The progress dialog is dismissed for every response, whether it succeeded or failed.
        dismissDialog();
        if (wap == HttpService.HTTP_OK) {
            switch (taskId) {
                case HttpService.HTTP_LOAD_INIT:
                    result = (CreateVkanDomain) data;
                    // Only api_status 1 with a non-null data moves on; any other load result
                    // leaves the form empty without a message.
                    if (result.api_status == 1 && result.data != null) {
                        //请求成功，获取数据成功
                        img_info = result.data.img_info;
                        actions = result.data.actions;
                        mImgCount = img_info.size();
                        magazine = result.data.magazine;
                        // Edit mode shows the magazine's existing cover and text; create mode
                        // picks a random cover from the server list.
                        if (is_edit) {
                            setData();
                        } else {
                            initUi();
                        }
                    }
                    break;
                case HTTP_CREATE_VKAN:
                    // This local result shadows the field of the same name, which keeps the load
                    // response.
                    VkanCreateResultDomain result = (VkanCreateResultDomain) data;
                    if (result.api_status == 1) {
                        if (is_edit) {
                            showToast("编辑成功");
                        } else {
                            showToast("添加成功");
                        }
                        /**赋值给订阅界面集合bean*/
                        Magazine bean = result.data.magazine;
                        // The activity result is set only when the response carries a magazine;
                        // the screen finishes either way.
                        if (!CheckHelper.isNull(bean)) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // Numeric fields are turned into strings with String.valueOf; the
                            // whole Serializable bean also travels under "my.subscribe".
                            bundle.putString("id", bean.id);
                            bundle.putString("img_id", bean.img_id);//图片id
                            bundle.putString("subscribe_count", String.valueOf(bean.subscribe_count));//订阅数
                            bundle.putString("article_count", String.valueOf(bean.article_count));
                            bundle.putString("title", bean.title);
                            bundle.putString("description", bean.description);
                            bundle.putString("file_id", String.valueOf(bean.img_info.file_id));
                            bundle.putString("src", bean.img_info.src);
                            intent.putExtras(bundle);
                            intent.putExtra("my.subscribe", bean);
                            setResult(RESULT_OK, intent);
                        }
                        EventBus.getDefault().post(bean);
                        finish();
                    } else {
                        showToast(result.info);
                    }
                    break;
            }
        } else {
            // A failed network call shows a toast only for the submit; a failed load just
            // dismisses the dialog.
            if (taskId == HTTP_CREATE_VKAN) {
                showToast("创建失败,请重试");
            }
        }
    }

    /**
     * 编辑微刊
     */
    private void setData() {
        // If the magazine or its image info is missing, none of the fields are filled.
        if (magazine != null && magazine.img_info != null) {
            // Reusing the existing file id lets an edit pass the cover check in toCreateVkan
            // without a new upload.
            mUpImageId = magazine.img_info.file_id;
            ImgUtils.loadBitmap(magazine.img_info.src, 0, iv_magazine);
            et_magazineName.setText(magazine.title);
            et_magazineDesc.setText(magazine.description);
        }
    }

    private void initUi() {
        // Returns early when no images are loaded yet, for example if the change-image button is
        // tapped before the load finishes.
        if (iv_magazine == null || img_info == null || img_info.size() == 0) return;
        imgIndex = new ArrayList<>();
        mCurrentIndex = getRandomIndex(img_info.size());
        ImgUtils.loadBitmap(img_info.get(mCurrentIndex).src, 0, iv_magazine);
        mUpImageId = img_info.get(mCurrentIndex).file_id;
    }

    /**
     * Random.nextInt(imgCount) yields 0 to imgCount-1, for example 0, 1 or 2 for three images. The
     * method recurses until it draws an index that is not in imgIndex, and imgCount must be
     * positive.
     */
    private int getRandomIndex(int imgCount) {
        Random random = new Random();
        int index = random.nextInt(imgCount);
        // Clearing imgIndex once it holds imgCount entries keeps the recursion from searching
        // forever for an unused index.
        if (imgIndex.size() == imgCount) imgIndex.clear();
        if (imgIndex.contains(index)) {
            index = getRandomIndex(imgCount);
        }
        return index;
    }

    @Override
    protected void loadInitData() {
        ActionDomain action;
        HashMap<String, String> params = null;
        // Create mode sends no parameters and shows no dialog; edit mode shows the dialog and
        // sends magazine_id.
        if (!is_edit) {
            action = RelConstants.getAction(Method.GET, RelConstants.CREATE_VKAN);
        } else {
            showDialog();
            params = new HashMap<>();
            params.put("magazine_id", magazineId + "");
            action = RelConstants.getAction(Method.GET, RelConstants.EDIT_VKAN);
        }

        // Both modes use task id HTTP_LOAD_INIT and parse into CreateVkanDomain.
        HttpService.doHttp(CreateVkanDomain.class, action, params, this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    protected void setUI() {
        itemList = new ArrayList<>();
        // Both pages are inflated once, and the adapter adds and removes these same instances
        // instead of rebuilding them.
        View viewStep1 = View.inflate(ctx, R.layout.activity_create_vkan_step1, null);
        View viewStep2 = View.inflate(ctx, R.layout.activity_create_vkan_step2, null);

        iv_arrow_right = (ImageView) viewStep1.findViewById(R.id.iv_arrow_right);
        tv_author = (TextView) viewStep1.findViewById(R.id.tv_author);
        et_magazineName = (EditText) viewStep1.findViewById(R.id.et_vkan_name);

        iv_arrow_left = (ImageView) viewStep2.findViewById(R.id.iv_arrow_left);
        et_magazineDesc = (EditText) viewStep2.findViewById(R.id.et_vkan_desc);

        itemList.add(viewStep1);
        itemList.add(viewStep2);
        // View pager adapter
        PagerAdapter mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return itemList.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page's key object is the page view itself, as instantiateItem returns it.
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the stored view for this position and returns it as the page key.
                container.addView(itemList.get(position));
                return itemList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(itemList.get(position));
            }
        };
        mViewPager.setAdapter(mAdapter);
        UserDomain userDomain = UserDao.getUserDao().getCurrUser();
        // Without a logged-in user or a nickname, the label falls back to a generic author text.
        if (userDomain != null && userDomain.nickname != null) {
            tv_author.setText("主编: " + userDomain.nickname);
        } else {
            tv_author.setText("你就是主编");
        }

        initListener();
    }

    private void initListener() {
        iv_arrow_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows switch between page 0 (name) and page 1 (description) with a smooth
                // scroll.
                mViewPager.setCurrentItem(1, true);
            }
        });
        iv_arrow_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0, true);
            }
        });

        ll_change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentIndex++;
                // initUi draws a new random index and replaces both the shown cover and
                // mUpImageId.
                initUi();
            }
        });
        iv_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpImageFile.getInstance().pickPhoto(CreateEditVkanActivity.this);
            }
        });
        // When a picked photo finishes uploading, its first image's file id replaces whatever
        // cover id was chosen before; this expects imgs to be non-empty.
        UpImageFile.getInstance().setOnImgUploadComplete(new UpImageFile.onImageUpload() {
            @Override
            public void onComplete(HttpUpLoadImgDomain.Data data) {
                if (data != null) {
                    List<ImgInfo> imgInfos = data.imgs;
                    mUpImageId = imgInfos.get(0).file_id;
                }
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCreateVkan();
            }
        });
    }


    /***创建微刊*/
    private void toCreateVkan() {
        // Checks run in order: a non-blank name, then a cover id, then login. The description is
        // optional.
        vkan_name = et_magazineName.getText().toString().trim();
        if (TextUtils.isEmpty(vkan_name)) {
            showToast("微刊名字不能为空哦");
            return;
        }
        if (mUpImageId == 0) {
            showToast("请上传一个美美哒微刊图片");
            return;
        }
        // When the user is not logged in, RegisterActivity opens, and onActivityResult either
        // reruns this method or closes the screen.
        if (!Constants.sLogin) {
            showToast("请先登录来保持您创建的微刊");
            Intent intent = new Intent(ctx, RegisterActivity.class);
            startActivityForResult(intent, INTENT_REQUEST_CODE);
            return;
        }
        vkan_desc = et_magazineDesc.getText().toString().trim();
        if (TextUtils.isEmpty(vkan_desc)) {
            vkan_desc = "";
        }
        upLoadVkanInfo();
    }

    /**
     * 提交微刊信息
     */
    private void upLoadVkanInfo() {
        showDialog();

        HashMap<String, String> params = new HashMap<>();
        params.put("title", vkan_name);
        params.put("description", vkan_desc);
        params.put("img_id", mUpImageId + "");
        ActionDomain actionDomain;
        // Create mode looks up the submit action in the link actions from the load response, so it
        // depends on that load having succeeded. Edit mode uses a fixed POST action and adds
        // magazine_id.
        if (!is_edit) {
            actionDomain = RelConstants.getLinkAction(actions, RelConstants.UPLOAD_VKAN);
        } else {
            params.put("magazine_id", magazineId + "");
            actionDomain = RelConstants.getAction(Method.POST, RelConstants.EDIT_VKAN);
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
        // This is the return from RegisterActivity: retry the submit if the user is now logged in,
        // otherwise leave the screen.
        if (requestCode == INTENT_REQUEST_CODE) {
            if (Constants.sLogin) {
                toCreateVkan();
            } else {
                finish();
            }
        } else {
            // UpImageFile turns the pick result into a bitmap that is shown at once; the uploaded
            // file id arrives later through the upload callback.
            bitmap = UpImageFile.getInstance().onActivityResult(requestCode, resultCode, data);
            if (bitmap != null) {
                iv_magazine.setImageBitmap(bitmap);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Recycling frees the picked photo's pixels; the null check and isRecycled guard keep it
        // from recycling twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }
}
