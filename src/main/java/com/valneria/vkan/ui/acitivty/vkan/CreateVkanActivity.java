/*
 * Runs a three-page wizard in a LazyViewPager that collects what is needed to create a vkan. The
 * step fragments report back through the StepComplete callbacks, which store the name, description
 * and category id in fields. Picking or cropping a cover image comes back through
 * onActivityResult, which uploads the image and keeps the returned file id. The step 3 callback
 * then posts all stored values to the server, and handleHttpResult tells the two responses apart
 * by request code. The back key and the back icon both move the pager one page back, and leave the
 * screen from the first page.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.FileTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.PhotoTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.SpecialUtils;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.vkan.CreateVkanDomain;
import com.valneria.vkan.domain.http.service.vkan.HttpResultVkanDomain;
import com.valneria.vkan.domain.photo.PhotoInfo;
import com.valneria.vkan.domain.vkan.CreateCategoryDomain;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateVkanActivity extends BaseFragmentActivity implements StepComplete {

    /**
     * Request code for the final submit, distinct from HANDLER_HTTP_UPLOAD_RESULT (0X24), so
     * handleHttpResult can tell the two replies apart.
     */
    private static final int HTTP_COMIT_DATA = 0X23;


    @Bind(R.id.viewpager)
    LazyViewPager viewPager;
    @Bind(R.id.iv_back)
    ImageView iv_left;
    @Bind(R.id.tv_new_category)
    TextView tv_new_category;
    @Bind(R.id.tv_title_info)
    TextView tv_title_info;
    /**
     * Step fragments in page order; the adapter and onPageSelected both use the pager position
     * directly as the index here.
     */
    private List<BaseFragment> listBase;

    /**
     * Latest chosen cover image; upLoadImg reads path_absolute from it, so it must be filled
     * before each upload.
     */
    private PhotoInfo photoInfo;

    /**
     * Listener registered by a step fragment to preview the local image; may be null, so callers
     * check it first.
     */
    private OnFinishImg img;

    /**
     * 微刊名称
     */
    private String vkanName;
    /**
     * 微刊描述
     */
    private String vkanDesc;

    /**
     * Written by both step 2 callbacks, so the last one called wins; submitted as category_group.
     */
    private String mCategory_id;

    private static final int HANDLER_HTTP_UPLOAD_RESULT = 0X24;
    private HttpResultVkanDomain resultDomain;
    /**
     * File id of the uploaded cover as a string, for example file_id 57 becomes "57". It stays
     * null until an upload reply has api_status 1, and it is submitted as img_id.
     */
    private String coverImageId;


    @Override
    public void handleHttpResult(int result, int what, Object obj) {
        // Both requests show a dialog before starting, so it is dismissed first, whatever the
        // outcome.
        dismissDialog();
        // Only HTTP_OK is handled as a response to read. Any other result code goes to the shared
        // error handler.
        if (result == HttpService.HTTP_OK) {
            switch (what) {
                case HANDLER_HTTP_UPLOAD_RESULT:
                    resultDomain = (HttpResultVkanDomain) obj;
                    if (resultDomain.api_status == 1) {
                        // Only the first entry of data.imgs is used, because upLoadImg sends a
                        // list of exactly one path.
                        int imgid = resultDomain.data.imgs.get(0).file_id;
                        coverImageId = String.valueOf(imgid);
                    }
                    break;
                case HTTP_COMIT_DATA:
                    CreateVkanDomain result2 = (CreateVkanDomain) obj;
                    // Status 1 posts the new magazine on the EventBus, opens VkanMainActivity with
                    // its id and closes the wizard. Status 2 shows a message and goes back to page
                    // 0, the naming step. Any other status shows the server's info and closes.
                    if (result2.api_status == 1) {
                        showTost(result2.info);
                        MagazineDomain magazine = result2.data.magazine;
                        // 发送一条事件
                        EventBus.getDefault().post(magazine);
                        Intent intent = new Intent(ctx, VkanMainActivity.class);
                        intent.putExtra(Constants.sExtraMagazineId, magazine.id);
                        startActivity(intent);
                        finish();
                    } else if (result2.api_status == 2) {
                        showTost("微刊名字已经存在..请重新创建一个响亮的名字吧");
                        viewPager.setCurrentItem(0, false);
                    } else {
                        showTost(result2.info);
                        finish();
                    }
                    break;
            }

        } else {
            MyViewTool.checkCentreError(ctx, result, obj);
        }

    }


    @Override
    protected boolean intentData() {
        // Creation needs the category data held by CreateCategoryResult. If it is missing, a
        // request is fired with that holder as the receiver, this screen finishes, and false is
        // returned.
        CreateCategoryDomain data = CreateCategoryResult.getInstance().getData();
        if (data == null) {
            CreateCategoryResult result = CreateCategoryResult.getInstance();
            ActionDomain mAction = CommDao.getInstance().getActionDomainByRel(RelConstants.CREAT_VKAN_REL);
            Http2Service.doHttp(CreateCategoryDomain.class, mAction, result, 1008611);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_createvkan);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void loadInitData() {
    }

    @Override
    protected void setUI() {
    }


    @Override
    protected void initView() {
        // The list is filled before setAdapter, because the adapter's getCount and getItem read
        // it.
        listBase = new ArrayList<>();
        listBase.add(CreateVkanStep1.newInstance());
        listBase.add(CreateVkanStep2.newInstance());
        listBase.add(CreateVkanStep3.newInstance());
        viewPager.setAdapter(new CreateVkanAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The newly selected fragment is told it is visible; then the title is set, and
                // the new-category button is shown only on page 2.
                listBase.get(position).onFragmentVisible(false);
                switch (position) {
                    case 0:
                        setRightState(false);
                        tv_title_info.setText("新建微刊");
                        break;
                    case 1:
                        setRightState(false);
                        tv_title_info.setText("选择微刊类别");
                        break;
                    case 2:
                        setRightState(true);
                        tv_title_info.setText("添加微刊栏目");
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePage();
            }
        });

    }

    private void changePage() {
        // Guards calls made before the views are bound or after they are cleared.
        if (viewPager == null) {
            return;
        }
        int item = viewPager.getCurrentItem();
        // Pages step back one at a time without animation (1 to 0, 2 to 1), and page 0 closes the
        // activity.
        switch (item) {
            case 0:
                finish();
                break;
            case 1:
                viewPager.setCurrentItem(0, false);
                break;
            case 2:
                viewPager.setCurrentItem(1, false);
                break;
        }
    }

    public void setItem(int index) {
        if (viewPager == null)
            return;
        // Used by step fragments to move the wizard; the index is passed through unchecked.
        viewPager.setCurrentItem(index, false);
    }

    public LazyViewPager getViewpager() {
        return viewPager;
    }


    private class CreateVkanAdapter extends FragmentPagerAdapter {
        public CreateVkanAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            // Returns the prebuilt instances from listBase rather than new fragments, so the
            // activity keeps references to the same objects the pager shows.
            fragment = listBase.get(i);

            return fragment;
        }

        @Override
        public int getCount() {
            return listBase.size();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, but super is still called afterwards for every
        // request.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera return passes the captured file to cropping at screen width.
                case PhotoTool.REQUEST_TAKE_PHOTO:
                    int width = ViewTool.getWidth(this);
                    // The trailing 1, 1 arguments are passed to the crop helper for a square
                    // result.
                    PhotoTool.doCropPhoto(PhotoTool.mAvatarFile, this, width, 1, 1);
                    break;
                case PhotoTool.REQUEST_CROP_PHOTO:
                    // The crop result is read from PhotoTool.mAvatarFile rather than from data;
                    // without PhotoTool.imageUri nothing is recorded.
                    if (PhotoTool.imageUri == null) {
                        break;
                    }
                    photoInfo = new PhotoInfo();
                    photoInfo.path_absolute = PhotoTool.mAvatarFile.getAbsolutePath();
                    photoInfo.path_file = PhotoTool.mAvatarFile.getAbsolutePath();
                    if (img != null) {
                        img.notifyToSetImg(photoInfo.path_file);
                    }
                    upLoadImg();
                    break;
                // Starts a square crop of the picked image into the cache file "cropped".
                case Crop.REQUEST_PICK:
                    Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    Crop.of(data.getData(), destination).asSquare().start(this);
                    break;
                // Copies the cropped image's bytes into PhotoTool.mAvatarFile. Both crop paths
                // therefore leave the cover at the same file before the preview and the upload.
                case Crop.REQUEST_CROP:
                    Uri resultUri = Crop.getOutput(data);
                    if (CheckHelper.notNull(resultUri)) {
                        photoInfo = new PhotoInfo();
                        String path = PhotoTool.getPathDiffrentVERSION(ctx, resultUri);
                        byte[] fromPath = FileTool.getBytes(path);
                        FileTool.getFile(fromPath, PhotoTool.mAvatarFile.getParent(), PhotoTool.mAvatarFile.getName());
                        photoInfo.path_file = PhotoTool.mAvatarFile.getAbsolutePath();
                        photoInfo.path_absolute = PhotoTool.mAvatarFile.getAbsolutePath();
                        if (img != null) {
                            img.notifyToSetImg(photoInfo.path_file);
                        }
                        upLoadImg();
                    }

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 描述：上传封面图片
     */
    public void upLoadImg() {
        // If no UPLOAD_FILE action is stored, nothing happens: no dialog, no upload, and
        // coverImageId keeps its old value.
        ActionDomain upAction = CommDao.getInstance().getActionDomainByRel(
                RelConstants.UPLOAD_FILE);
        if (upAction != null) {
            showDialog();
            List<String> list = new ArrayList<String>();
            list.add(photoInfo.path_absolute);
            // The reply comes back to handleHttpResult under HANDLER_HTTP_UPLOAD_RESULT.
            Http2Service.uploadImage(HttpResultVkanDomain.class, upAction.href, list, this, HANDLER_HTTP_UPLOAD_RESULT);
        }
    }

    // 监听图片上传
    public interface OnFinishImg {
        /**
         * Called with the local file path before the upload finishes, so the preview does not wait
         * for the server.
         */
        public void notifyToSetImg(String path);
    }

    public void setOnFinishImgListener(OnFinishImg finish) {
        img = finish;
    }


    public void setRightState(boolean state) {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space on pages 0 and 1.
        if (state) {
            tv_new_category.setVisibility(View.VISIBLE);
        } else {
            tv_new_category.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStep1Complete(String vkanName, String vkanDesc) {
        this.vkanName = vkanName;
        this.vkanDesc = vkanDesc;
    }

    @Override
    public void onStep2Complete(String category_id) {
        this.mCategory_id = category_id;
    }

    @Override
    public void onStep2ClickItem(String category_id) {
        this.mCategory_id = category_id;
    }

    public String getCategoryId() {
        return mCategory_id;
    }


    @Override
    public <T> void onStep3Complete(List<T> columnIds, List<T> imgIds) {
        // Without category data there is nothing to submit; it returns quietly, with no dialog and
        // no message.
        CreateCategoryDomain category = CreateCategoryResult.getInstance().getData();
        if (category == null)
            return;
        List<ActionDomain> links = category.data.actions;
        // The submit target is the MAGAZINE_ADD action among the links in the category response.
        ActionDomain complete = RelConstants.getLinkDomian(links, RelConstants.MAGAZINE_ADD);
        HashMap<String, String> map = new HashMap<>();
        map.put("title", vkanName);
        map.put("description", vkanDesc);
        map.put("img_id", coverImageId);
        map.put("category_group", mCategory_id);
        // The two lists are combined into one JSON array under the keys id and img_id. The other
        // fields hold whatever the earlier callbacks and the upload stored.
        map.put("category", SpecialUtils.list2JsonArray("id", columnIds, "img_id", imgIds));
        showDialog();
        Http2Service.doHttp(CreateVkanDomain.class, complete, map, this, HTTP_COMIT_DATA);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handled by changePage, so only page 0 closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            changePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public String getCoverImageId() {
        return coverImageId;
    }

    /**
     * Lets other code replace the id stored from the upload reply.
     */
    public void setCoverImageId(String coverImageId) {
        this.coverImageId = coverImageId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
