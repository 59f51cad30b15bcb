/*
 * Runs a three-page wizard that creates a vkan. Step fragments in a LazyViewPager report back
 * through StepComplete, and their values are kept in fields. onActivityResult handles taking,
 * picking and cropping a cover photo into PhotoTool.mAvatarFile, then uploads it. The upload reply
 * supplies the image file id. When step 3 completes, all fields are posted to the MAGAZINE_ADD
 * action found in the category data that CreatVkanCategoryResult holds. The back key and the left
 * icon move back one page, and they close the wizard from the first page.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.PhotoTool;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.comm.uitl.SpecialUtils;
import com.valneria.vkan.domain.http.service.vkan.HttpResultVkanimgDomain;
import com.valneria.vkan.domain.photo.PhotoInfo;
import com.valneria.vkan.domain.vkan.CreatVkanCategoryDomain;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.tool.FileTool;
import com.zalvolor.app.sdk.tool.ViewTool;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 创建一个微刊
 */
public class CreteVkanActivity extends BaseFragmentActivity implements
		StepComplete {

	/**
	 * Request code for the final submit; uploads use HANDLER_HTTP_UPLOAD_RESULT.
	 */
	private static final int HTTP_COMIT_DATA = 101;

	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	
	@ViewInject(R.id.tv_title_info)
	private TextView tv_title_info;
	@ViewInject(R.id.ll_root)
	private LinearLayout ll_root;
	
	@ViewInject(R.id.viewpager)
	LazyViewPager viewPager;
	
	@ViewInject(R.id.tv_new_category)
	public TextView tv_new_category;

	private List<BaseFragment> listBase;
	

	
	@Override
	public void handleHttpResult(int errCode, int what, Object data) {
		// The progress dialog is dismissed for every reply, whether it succeeded or failed.
		DismissDialog();
		if (errCode==1) {
			switch (what) {
			// The first returned image's file_id is stored as text and later sent as img_id. If
			// the upload status is not 1, the previous id is kept.
			case HANDLER_HTTP_UPLOAD_RESULT:
				resultDomain= (HttpResultVkanimgDomain) data;
				if (resultDomain.api_status==1) {
					int imgid = resultDomain.data.imgs.get(0).file_id;
					mVkanImgId = imgid+"";
				}
				break;
			// Status 1 shows the message and closes. Status 2 means the name is taken, so it jumps
			// back to page 0 without animation for a rename. Any other status shows the message
			// and closes.
			case HTTP_COMIT_DATA:
				HttpResultDomain resDomain=(HttpResultDomain) data;
				if (resDomain.api_status==1) {
					showTost(resDomain.info);
					finish();
				}else if(resDomain.api_status==2){
					showTost("微刊名字已经存在..请重新创建一个响亮的名字吧");
					viewPager.setCurrentItem(0, false);
				}else{
					showTost(resDomain.info);
					finish();
				}
				
				break;
			}
		} else {
			MyViewTool.checkCentreError(ct, errCode, data);
		}
	}
	@Override
	protected boolean intentData() {
		// If the category data has not been loaded, a request is sent with the singleton as its
		// handler and the activity closes at once; it can only proceed once that data is present.
		CreatVkanCategoryDomain creatVkanCategoryDomain=CreatVkanCategoryResult.getInstance().getData();
		if (creatVkanCategoryDomain==null) {
			CreatVkanCategoryResult result = CreatVkanCategoryResult.getInstance();
			ActionDomain tempdomain = commDBDAO.getActionDomainByRel(RelUtil.CREAT_VKAN_REL);
			Http2Service.doHttp(CreatVkanCategoryDomain.class, tempdomain, result, 1008611);
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_createvkan);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initUI() {
		// The order of this list fixes the page indices 0 to 2 that onPageSelected and changePage
		// switch on.
		listBase = new ArrayList<BaseFragment>();
		listBase.add(CreateVkanStep1.newInstance());
		listBase.add(CreateVkanStep2.newInstance());
		
		listBase.add(CreateVkanStep3.newInstance());

		viewPager.setAdapter(new CreatVkanAdapter(getSupportFragmentManager()));

		viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Tells the newly shown step fragment it became visible, before the title is
				// changed.
				listBase.get(position).onFragmentVisible(false);
				switch (position) {
				case 0:
					// The new-category view is shown only on page 2.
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
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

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
	/**
	 * Page 0 closes the activity, page 1 goes to 0 and page 2 goes to 1; nothing happens if the
	 * pager is null.
	 */
	private void changePage(){
		if (viewPager != null) {
			int position = viewPager.getCurrentItem();
			switch (position) {
			case 0:
				finish();
				break;
			case 1:
				viewPager.setCurrentItem(0,false);
				break;
			case 2:
				viewPager.setCurrentItem(1, false);
				break;
			default:
				break;
			}
		}
	}
	public  void setItem(int item){
		if (viewPager !=null) viewPager.setCurrentItem(item, false);
	}

	@Override
	protected void loadInitData() {

	}


	@Override
	protected void setUI() {

	}

	public LazyViewPager getViewpager() {
		return viewPager;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through changePage, so it steps back instead of closing,
		// except from page 0.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			changePage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	
	private class CreatVkanAdapter extends FragmentPagerAdapter{

		public CreatVkanAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * The adapter serves the same fragment instances created in initUI.
		 */
		@Override
		public Fragment getItem(int position) {
			return listBase.get(position);
		}


		@Override
		public int getCount() {
			return listBase.size();
		}


	}
	
	/**
	 * Holds a single listener; each setOnFinishImgListener call replaces it.
	 */
	private OnFinishImg img;

	public interface OnFinishImg{
		public void notifyToSetImg(String fileName);
	}
		@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A taken photo is cropped at a 1:1 ratio, sized to the screen width.
		case PhotoTool.REQUEST_TAKE_PHOTO:
			PhotoTool.doCropPhoto(PhotoTool.mAvatarFile, ct,
					ViewTool.getWidth(this), 1, 1);
			break;
		// Both paths point to mAvatarFile. The listener gets the file before the upload starts.
		case PhotoTool.REQUEST_CROP_PHOTO:
			if (PhotoTool.imageUri != null) {
				photoInfo = new PhotoInfo();
				photoInfo.path_absolute = PhotoTool.mAvatarFile.getAbsolutePath();
				photoInfo.path_file = PhotoTool.mAvatarFile.getAbsolutePath();
				if (img!=null) img.notifyToSetImg(photoInfo.path_file);
				upLoadImg();
			}
			break;
		// The cropped image's bytes are copied into mAvatarFile, so uploads read the same file on
		// every photo route.
		case Crop.REQUEST_CROP:
			if (resultCode != RESULT_OK || data == null) break;
			Uri uri = Crop.getOutput(data);
			photoInfo = new PhotoInfo();
			String path = PhotoTool.getPathDiffrentVERSION(ct, uri);
			byte[] photodata = FileTool.getBytes(path);
			FileTool.getFile(photodata, PhotoTool.mAvatarFile.getParent(),
					PhotoTool.mAvatarFile.getName());
			photoInfo.path_file = PhotoTool.mAvatarFile.getAbsolutePath();
			photoInfo.path_absolute = PhotoTool.mAvatarFile.getAbsolutePath();
			if (img!=null) img.notifyToSetImg(photoInfo.path_file);
			upLoadImg();
			break;
		// A picked image goes to a square crop written to a cache file, and its result comes back
		// as Crop.REQUEST_CROP.
		case Crop.REQUEST_PICK:
			if (resultCode != RESULT_OK || data == null) break;
        	Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
            Crop.of(data.getData(), outputUri).asSquare().start(this);
			break;
			
		default:
			break;
		}
		// super receives every request code after the case above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void upLoadImg(){
		// Without an UPLOAD_FILE action nothing is uploaded and no dialog is shown.
		ActionDomain upAction = commDBDAO.getActionDomainByRel(RelUtil.UPLOAD_FILE);
		if (upAction!=null) {
			showDialog();
			List<String> paths = new ArrayList<String>();
			// Only one image is uploaded per call.
			paths.add(photoInfo.path_absolute);
			// The reply arrives in handleHttpResult under HANDLER_HTTP_UPLOAD_RESULT.
			Http2Service.uploadImage(HttpResultVkanimgDomain.class,upAction.href, paths,
					this, HANDLER_HTTP_UPLOAD_RESULT);
		}
	}
	
	public void setOnFinishImgListener(OnFinishImg img){
		this.img=img;
	}
	
	public void setRightState(boolean flag){
		if (flag) {
			tv_new_category.setVisibility(View.VISIBLE);
		}else{
			tv_new_category.setVisibility(View.GONE);
		}
	}
	PhotoInfo photoInfo;
	private static final int HANDLER_HTTP_UPLOAD_RESULT = 13;
	HttpResultVkanimgDomain resultDomain;
	private String vkanName;
	private String vkanDesc;
	private String mCategory_id;
	private String mVkanImgId;
	
	/**
	 * Stored only; nothing is sent until step 3 completes.
	 */
	@Override
	public void onStep1Complete(String vkanName, String vkanDesc) {
		this.vkanName=vkanName;
		this.vkanDesc=vkanDesc;
	}



	/**
	 * Both step 2 callbacks write the same field, so the last one called wins.
	 */
	@Override
	public void onStep2Complete(String category_id) {
		this.mCategory_id=category_id;
	}

	@Override
	public void onStep2ClickItem(String category_id) {
		this.mCategory_id=category_id;
	}


	public String getCategoryId(){
		return mCategory_id;
	}
	

	@Override
	public <T> void onStep3Complete(List<T> list, List<T> imglist2) {
		// Returns without submitting if the category data is no longer held.
		CreatVkanCategoryDomain creatVkanCategoryDomain=CreatVkanCategoryResult.getInstance().getData();
		if (creatVkanCategoryDomain==null) {
			return;
		}
		List<com.valneria.vkan.domain.ActionDomain> actions=creatVkanCategoryDomain.data.actions;
		// The submit target is the MAGAZINE_ADD action from the cached category data.
		com.valneria.vkan.domain.ActionDomain complete = RelUtil.getLinkDomian(actions, RelUtil.MAGAZINE_ADD);
		HashMap<String, String> map=new HashMap<String, String>();
			map.put("title", vkanName);
			map.put("description", vkanDesc);
			map.put("img_id", mVkanImgId);
			map.put("category_group", mCategory_id);
			// The category value is built from both lists, using the keys "id" and "img_id".
			map.put("category", SpecialUtils.list2JsonArray("id", list, "img_id", imglist2));
		showDialog();
		// The reply is handled by the HTTP_COMIT_DATA case.
		Http2Service.doHttp(HttpResultDomain.class, complete, map, this,HTTP_COMIT_DATA);
	}

}
