/*
 * Lets a logged-in user create a new magazine or edit an existing one by choosing a title,
 * description, background image and template. reload fetches the form data (tag 100) with either
 * the edit action plus id or the stored create action, and populateMagazine fills the text fields
 * and the two horizontal pickers. Submitting first asks the server to build a cover (1022), and
 * that answer either opens VkanPreviewActivity or goes straight on to the add (1023) or edit
 * (1024) request. Every response arrives in handleHttpResult keyed by the tag given with its
 * request, and isSubmitting blocks a second request until one answers.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.vkan.R;
import com.valneria.vkan.business.http.HttpRequester;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constants.ActionConstants;
import com.valneria.vkan.comm.constants.AppConstants;
import com.valneria.vkan.comm.helper.ActionRouter;
import com.valneria.vkan.comm.helper.ImagePicker;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VkanEditFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.et_vkan_title) EditText titleEdit;
	@ViewInject(R.id.et_vkan_desc) EditText descEdit;
	@ViewInject(R.id.iv_left) ImageView leftIcon;
	@ViewInject(R.id.tv_right) TextView rightText;
	@ViewInject(R.id.iv_right) ImageView rightIcon;
	@ViewInject(R.id.tv_title_info) TextView titleInfo;
	@ViewInject(R.id.ll_vkan_model) LinearLayout modelContainer;
	@ViewInject(R.id.btn_preview) Button previewButton;
	@ViewInject(R.id.hs_background) HorizontalScrollView backgroundScroll;
	@ViewInject(R.id.ll_background) LinearLayout backgroundContainer;
	@ViewInject(R.id.iv_add_background) ImageView addBackgroundButton;
	@ViewInject(R.id.iv_background_next) ImageView backgroundNextButton;
	@ViewInject(R.id.hs_model) HorizontalScrollView modelScroll;
	@ViewInject(R.id.ll_model) LinearLayout modelList;
	@ViewInject(R.id.iv_model_next) ImageView modelNextButton;
	
	/** 创建微刊的响应对象. */
	private HttpResultCreateVkanDomain createResult;
	/** 生成封面的响应对象. */
	private HttpresultCreateCoverDomain coverResult;
	/** 上传图片的响应对象. */
	private HttpResultVkanimgDomain imageResult;
	/** 发布微刊的响应对象. */
	private HttpresultAddvkanDomain addResult;
	
	/** 编辑微刊的响应对象. */
	private HttpresultAddvkanDomain editResult;
	
	/** 当前微刊对象. */
	private MagazineDomain magazine;
	/** 默认图片列表. */
	private List<ImageDomain> defaultImages;
	/** 背景图片项列表. */
	private List<CoverImageItem> imageItems;
	/** 模板列表. */
	private List<VkanModelDomain> templates;
	/** 动作列表. */
	private List<ActionDomain> actions;
	/** 图片布局参数. */
	private LinearLayout.LayoutParams itemLayoutParams;

	/** 是否提交中 */
	private boolean isSubmitting;
	/** 生成封面后是否进入预览. */
	private boolean isPreview = false;
	/** 是否是从主Tab跳转过来的. */
	boolean isFromMainTab = true;
	/** 微刊ID. */
	private int vkanId = -1;
	/** 用户上传的图片项. */
	CoverImageItem selectedImage;
	/** 选中的图片ID. */
	int imageId;
	/** 选中的模板ID. */
	private int templateId;
	/** 封面的图片对象. */
	private ImageDomain coverInfo;
	/** 是否是编辑模式. */
	private boolean isEditMode = false;
	/** 微刊的动作. */
	private ActionDomain vkanAction;
	/** 创建微刊的动作.*/
	private ActionDomain createAction;
	
	/**
	 * Built on the first add-background tap; later taps reuse it and call show().
	 */
	Dialog mDialog;
	
	/**
	 * 缺省的构造函数.
	 */
	public VkanEditFragment() {
	}

	/**
	 * 以微刊ID和动作创建一个实例.
	 * @param vkanId 微刊ID
	 * @param vkanAction 模式为编辑微刊时对应的动作
	 */
	public VkanEditFragment(int vkanId, ActionDomain vkanAction) {
		// reload() uses edit mode only when both of these are set; the default vkanId of -1 means
		// create mode. Both are also kept in the arguments, which outlive a recreation.
		this.vkanId = vkanId;
		this.vkanAction = vkanAction;
		Bundle bundle = new Bundle();
		bundle.putInt("extra_vkan_id", vkanId);
		bundle.putSerializable(AppConstants.extraActionDomain, vkanAction);
		setArguments(bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// A fragment made with the default constructor has no arguments, so vkanId stays -1 and
		// vkanAction null, and reload takes the create branch.
		if (bundle != null) {
			vkanId = bundle.getInt("extra_vkan_id", -1);
			vkanAction = (ActionDomain) bundle.getSerializable(AppConstants.extraActionDomain);
		}
	}

	@Override
	public void handleHttpResult(int flag, int tag, Object data) {
		// Cleared for every response, success or failure. This also clears it between the cover
		// answer and the add or edit request, which submitNewVkan and submitEditVkan need because
		// they check the flag first.
		isSubmitting = false;
		// A flag of 1 means success; any other flag closes the progress dialog and goes to
		// ActionRouter.handleError.
		if (flag == 1) {
			switch (tag) {
			case 100:
				// 读取微刊
				createResult = (HttpResultCreateVkanDomain) data;
				// On a failed status only the server's info is shown and the form keeps what it
				// had.
				if (createResult.api_status == 1 && createResult.data != null) {
					magazine = createResult.data.magazine;
					defaultImages = createResult.data.default_img;
					templates = createResult.data.template;
					actions = createResult.data.actions;
					populateMagazine();
				} else {
					showTost(createResult.info);
				}
				
				break;
			case 1021:
				hideDialog();
				imageResult = (HttpResultVkanimgDomain) data;
				if (imageResult.api_status == 1 && imageResult.data != null) {
					// clearImageSelection also creates imageItems when it is null, so the insert
					// below always has a list. The first returned image becomes the selected
					// background and its file_id goes into imageId.
					clearImageSelection();
					ImageDomain image = imageResult.data.imgs.get(0);
					imageId = image.file_id;
					// The uploaded item lives at slot 0; a later upload reuses it unless
					// selectedImage was reset to null.
					if (selectedImage == null) {
						selectedImage = new CoverImageItem(image, true);
						imageItems.add(0, selectedImage);
					} else {
						selectedImage.image = image;
						selectedImage.isSelected = true;
					}
					refreshImageItems();
				} 
				// The info message is toasted on success and on failure alike.
				showTost(imageResult.info);
				break;
			case 1022:
				// 生成封面
				coverResult = (HttpresultCreateCoverDomain) data;
				if (coverResult.api_status == 1 && coverResult.data != null) {
					coverInfo = coverResult.data.img_info;
					if (coverInfo != null) {
						// isPreview was set by the tap that started submitCover: the preview text
						// or button sets it true, the right icon false.
						if (isPreview) {
							hideDialog();
							// 进入预览模式
							Intent intent = new Intent(context, VkanPreviewActivity.class);
							// The preview screen gets the add or edit action matching the current
							// mode plus every value the form holds; its answer returns under
							// request code 81.
							ActionDomain previewAction;
							if (isEditMode) {
								previewAction = ActionConstants.findActionByRel(actions, ActionConstants.magazineEdit);
							} else {
								previewAction = ActionConstants.findActionByRel(actions, ActionConstants.magazineAdd);
							}
							intent.putExtra(AppConstants.extraActionDomain, previewAction);
							intent.putExtra("extra_vkan_id", vkanId);
							intent.putExtra("extra_is_eidt_mode", isEditMode);
							intent.putExtra("extra_vkan_cover_img", coverInfo);
							intent.putExtra("extra_vkan_title", titleEdit.getText().toString().trim());
							intent.putExtra("extra_vkan_desc", descEdit.getText().toString().trim());
							intent.putExtra("extra_vkan_img_id", imageId);
							intent.putExtra("extra_vkan_template_id", templateId);
							IntentTool.startActivityForResult(getActivity(), intent, 81);
						} else {
							// 提交发布或保存
							if(isEditMode) {
								submitEditVkan();
							} else {
								submitNewVkan();
							}
						}
					}else {
						// A success without img_info only closes the dialog, with no message.
						hideDialog();
					}
				} else {
					hideDialog();
					showTost(coverResult.info);
				}
				break;
			case 1023:
				// 添加微刊的结果
				hideDialog();
				addResult = (HttpresultAddvkanDomain) data;
				if (addResult.api_status == 1 && addResult.data != null) {
					// From the main tab the new magazine opens in VkanMainActivity; otherwise the
					// host activity returns the result data, id and mode with RESULT_OK and
					// closes.
					if (isFromMainTab) {
						Intent intent = new Intent(getActivity(), VkanMainActivity.class);
						intent.putExtra("extra_magazine_id", addResult.data.id);
						IntentTool.startActivity(getActivity(), intent);
					} else {
						Intent intent = new Intent();
						intent.putExtra("extra_vkan_reuslt", addResult.data);
						intent.putExtra("extra_vkan_id", addResult.data.id);
						intent.putExtra("extra_is_eidt_mode", isEditMode);
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					}
					// onResume reads this flag to empty the form in create mode after a publish.
					AppConstants.forceLogout = true;
				}
				showTost(addResult.info);
				
				break;
			case 1024:
				//重新编辑动作
				hideDialog();
				editResult = (HttpresultAddvkanDomain) data;
				if (editResult.api_status == 1 && editResult.data != null) {
					// A successful edit closes the host activity.
					getActivity().finish();
					AppConstants.forceLogout = true;
				}
				showTost(editResult.info);
			default:
				break;
			}
		} else {
			hideDialog();
			ActionRouter.handleError(context, flag, data);
		}
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// Loads the form once: createResult stays null until a tag-100 answer arrives, and
		// onResume drops it after a publish. The request is sent before the login check, so it
		// goes out even when LoginActivity is started.
		if (createResult == null) {
			reload();
		}
		// 判断是否需要登录
		if (!Constants.sLogin) {
			// Without a login the base class is not told about the visibility change.
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			super.onVisibilityChanged(visible);
		}

	}

	@Override
	protected void reload() {
		// Edit mode needs both a real id and an edit action; e.g. id 5 with a null action still
		// falls back to create mode and the create action found in loadData.
		if(vkanId != -1 && vkanAction != null){
			isEditMode = true;
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("id", vkanId + "");
			HttpRequester.request(HttpResultCreateVkanDomain.class, vkanAction, args, this, 100);
		}else{
			isEditMode = false;
			HttpRequester.request(HttpResultCreateVkanDomain.class, createAction, this, 100);
		}
	}

	@Override
	public void onResume() {
		// Only in create mode (vkanId -1) after a publish: both fields are emptied, their cursors
		// put at the end (position 0), and createResult dropped so the form is fetched again.
		if (AppConstants.forceLogout && vkanId == -1) {
			titleEdit.setText("");
			descEdit.setText("");
			Selection.setSelection(titleEdit.getEditableText(), titleEdit.getText().toString().length());
			Selection.setSelection(descEdit.getEditableText(), descEdit.getText().toString().length());
			createResult = null;
		}
		// Outside the main tab the form is fetched here whenever none is held.
		if (!isFromMainTab && createResult == null) {
			reload();
		}
		super.onResume();
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_vk_create, null);
		return rootView;
	}

	@Override
	protected void loadData() {
		// createAction is looked up by rel in the local store; reload's create branch sends it.
		createAction = commDBDAO.getActionDomainByRel(ActionConstants.magazineCreate);
		initTitleBar();
		bindClickListeners();
		// Every picker item view uses itemLayoutParams, so these must exist before
		// populateMagazine adds items.
		initLayoutParams();
	}

	/**
	 * 绑定感兴的组件按钮点击监听器. 
	 */
	private void bindClickListeners() {
		rightText.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
		addBackgroundButton.setOnClickListener(this);
		backgroundNextButton.setOnClickListener(this);
		modelNextButton.setOnClickListener(this);
		previewButton.setOnClickListener(this);
	}

	/**
	 * 初始化页头.
	 */
	private void initTitleBar() {
		// 隐藏预览文字
		rightText.setVisibility(View.GONE);
		rightText.setText("预览");
		titleInfo.setText("创建微刊");
		// 如果当前页是从主页进入，则左侧不能显示取消按钮
		final FragmentActivity activity = getActivity();
		// Inside MainTabActivity the cancel icon is hidden and its listener does nothing; in any
		// other host it finishes that activity.
		isFromMainTab = activity instanceof MainTabActivity;
		leftIcon.setVisibility(isFromMainTab ? View.GONE : View.VISIBLE);
		leftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFromMainTab) {
					activity.finish();
				}
			}
		});
	}

	/**
	 * 将获取的微刊对象填充到UI，后续的修改预览均基于此微刊.
	 */
	protected void populateMagazine() {
		// populateImages runs first, so imageId and the background list reflect the loaded
		// magazine before a template is chosen.
		populateImages();
		if (magazine != null) {
			titleEdit.setText(magazine.title);
			descEdit.setText(magazine.description);
		}
		// The magazine's template_id picks the preselected template, else index 0; e.g. ids
		// [3,7,9] with template_id 7 select index 1. If an id repeats, the last match wins.
		if (templates != null && templates.size() > 0) {
			modelContainer.setVisibility(View.VISIBLE);
			int index = 0;
			if (magazine != null) {
				// 遍历查找正确的数据项
				int templateId = magazine.template_id;
				for (int i = 0; i < templates.size(); i++) {
					if (templateId == templates.get(i).id) {
						index = i;
					}
				}
			}
			selectModel(templates.get(index));
		}
	}

	/**
	 * 获取微刊对应的图片已经内置的默认图片并进行填充.
	 */
	private void populateImages() {
		imageItems = new ArrayList<CoverImageItem>();
		// With selectedImage reset, the next upload inserts a new item at the front instead of
		// reusing an old one.
		selectedImage = null;
		// With no default images the list stays empty and the old views in backgroundContainer are
		// not removed.
		if (defaultImages != null && defaultImages.size() > 0) {
			backgroundContainer.removeAllViews();
			int index = 0;
			// Matching is only tried when the magazine has img_info, comparing template_img_id
			// with each file_id; otherwise the first default image is selected, and imageId always
			// takes the selected item's id.
			if (magazine != null && magazine.img_info != null) {
				// 遍历查找正确的数据项
				int templateImgId = magazine.template_img_id;
				for (int i = 0; i < defaultImages.size(); i++) {
					if (templateImgId == defaultImages.get(i).file_id) {
						index = i;
					}
				}
			}
			imageId = defaultImages.get(index).file_id;
			for (int i = 0; i < defaultImages.size(); i++) {
				CoverImageItem item = new CoverImageItem(defaultImages.get(i), i == index);
				imageItems.add(item);
				addImageItem(item);
			}
		}
	}

	/**
	 * 图片列表中的选中项(小) .
	 */
	class CoverImageItem extends ImageDomain {
		/** 图片对象. */
		ImageDomain image;
		/** 是否已被选中. */
		boolean isSelected;
		/**
		 * 新建一个图片对象.
		 * @param image 图片实体
		 * @param isSelected 是否已被选中
		 */
		public CoverImageItem(ImageDomain image, boolean isSelected) {
			// The inherited fields stay at their defaults; display and selection read the wrapped
			// image.
			super();
			this.image = image;
			this.isSelected = isSelected;
		}
	}
	
	/**
	 * Redraws every background thumbnail from imageItems so the marks match the isSelected flags;
	 * a null or empty list leaves the current views as they are.
	 */
	final void refreshImageItems() {
		if (imageItems == null || imageItems.size() <= 0) {
			return;
		}
		backgroundContainer.removeAllViews();
		for (CoverImageItem item : imageItems) {
			addImageItem(item);
		}
	}

	/**
	 * 上传图片.
	 * @param image 要上传的本地图片
	 */
	public void uploadImage(ImageDomain image) {
		// Only a local path is sent; the URL is the href of the mainUploadImg action from the
		// local store, and the answer returns as tag 1021, which hides the dialog shown here.
		if (image != null && image.src != null) {
			ActionDomain uploadAction = commDBDAO.getActionDomainByRel(ActionConstants.mainUploadImg);
			showDialog();
			List<String> uploadList = new ArrayList<String>();
			uploadList.add(image.src);
			HttpRequester.uploadFiles(HttpResultVkanimgDomain.class,
					uploadAction.href, uploadList, this, 1021);
		}
	}

	/**
	 * 清除已经填充好的图片的选中状态，然后可以对这些图片处理.
	 */
	final void clearImageSelection() {
		// Afterwards no item is marked; callers then flag one item and redraw. A null list is
		// replaced by an empty one so the upload handler can insert into it.
		if (imageItems != null) {
			for (CoverImageItem item : imageItems) {
				item.isSelected = false;
			}
		} else {
			imageItems = new ArrayList<VkanEditFragment.CoverImageItem>();
		}
	}

	/**
	 * 初始化图片项的布局参数.
	 */
	private void initLayoutParams() {
		// Width and height come from the cover size constants in dip, converted to pixels for this
		// device, with a 10 dip gap to the right of each item.
		int width = ViewTool.dip2px(context, AppConstants.vkan_cover_width);
		int height = ViewTool.dip2px(context, AppConstants.vkan_cover_height);
		itemLayoutParams = new LinearLayout.LayoutParams(width, height);
		itemLayoutParams.rightMargin = ViewTool.dip2px(context, 10.0F);
	}

	/**
	 * 将一个图片数据项添加到背景图片列表中.
	 * 
	 * @param item
	 *            图片数据项
	 */
	private void addImageItem(final CoverImageItem item) {
		if (item != null) {
			View view = inflater.inflate(R.layout.item_img_selector, null);
			View shadowView = view.findViewById(R.id.v_shadow);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_img);
			ImageView sureView = (ImageView) view.findViewById(R.id.iv_sure);
			// The shadow and check mark show only on the selected item.
			shadowView.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
			sureView.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
			view.setLayoutParams(itemLayoutParams);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tap makes this item the only selected one, takes imageId from the
					// wrapped image, and rebuilds every thumbnail so the old mark disappears.
					clearImageSelection();
					item.isSelected = true;
					// 图片ID取自item.image
					imageId = item.image.file_id;
					refreshImageItems();
				}
			});
			bitmapUtils.display(imageView, item.image.src);
			backgroundContainer.addView(view);
		}
	}

	/**
	 * 将一个模型数据项添加到模型列表.
	 * @param model 模型数据项
	 */
	private void addModelItem(final VkanModelDomain model) {
		if (model != null) {
			View view = inflater.inflate(R.layout.item_img_selector, null);
			View shadowView = view.findViewById(R.id.v_shadow);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_img);
			ImageView sureView = (ImageView) view.findViewById(R.id.iv_sure);
			shadowView.setVisibility(model.isSelected ? View.VISIBLE
					: View.GONE);
			sureView.setVisibility(model.isSelected ? View.VISIBLE : View.GONE);
			view.setLayoutParams(itemLayoutParams);
			if (model.img_info != null) {
				bitmapUtils.display(imageView, model.img_info.src);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the already selected template does nothing; any other one rebuilds
					// the whole row through selectModel.
					if (!model.isSelected) {
						selectModel(model);
					}
				}
			});
			modelList.addView(view);
		}
	}

	/**
	 * 选中一个模板，并且更新UI界面.
	 * 
	 * @param model
	 *            模板数据项
	 */
	private void selectModel(VkanModelDomain model) {
		// Templates are matched by id, not by reference. templateId changes only when a matching
		// item exists; a model whose id is not in templates clears every mark and keeps the old
		// templateId.
		if (model != null && templates != null && templates.size() > 0) {
			modelList.removeAllViews();
			for (VkanModelDomain item : templates) {
				item.isSelected = false;
				if (model.id == item.id) {
					item.isSelected = true;
					templateId = model.id;
				}
				addModelItem(item);
			}
		}
	}

	/** 提交微刊背景、标题和描述等数据来生成封面. */
	private void submitCover() {
		// The guard drops repeated taps while a request is outstanding. The cover is built from
		// templateId, imageId and the trimmed title and description, and the answer returns as tag
		// 1022.
		if (!isSubmitting) {
			isSubmitting = true;
			showDialog();
			Map<String, String> otherArgs = new HashMap<String, String>();
			otherArgs.put("id", templateId + "");
			otherArgs.put("img_id", imageId + "");
			otherArgs.put("title", titleEdit.getText().toString().trim());
			otherArgs.put("description", descEdit.getText().toString().trim());
			HttpRequester.request(HttpresultCreateCoverDomain.class,
					ActionConstants.findActionByRel(actions, ActionConstants.magazineCreateCover),
					otherArgs, this, 1022);
		}
	}

	/**
	 * 提交新微刊.
	 */
	private void submitNewVkan() {
		if (!isSubmitting) {
			isSubmitting = true;
			Map<String, String> otherArgs = new HashMap<String, String>();
			otherArgs.put("title", titleEdit.getText().toString().trim());
			otherArgs.put("description", descEdit.getText().toString().trim());
			// coverInfo comes from the 1022 answer that led here; its file_id goes out as img_id,
			// while the chosen background's imageId goes out as template_img_id.
			otherArgs.put("img_id", coverInfo.file_id + "");
			otherArgs.put("template_id", templateId + "");
			otherArgs.put("template_img_id", imageId + "");

			HttpRequester.request(HttpresultAddvkanDomain.class, 
					ActionConstants.findActionByRel(actions, ActionConstants.magazineAdd),
							otherArgs, this, 1023);
		}
	}
	
	/**
	 * 提交编辑后的微刊.
	 */
	private void submitEditVkan() {
		if (!isSubmitting) {
			isSubmitting = true;
			Map<String, String> otherArgs = new HashMap<String, String>();
			// Same fields as a new magazine plus the id being edited, sent with the edit action
			// and answered as tag 1024.
			otherArgs.put("id", vkanId + "");
			otherArgs.put("title", titleEdit.getText().toString().trim());
			otherArgs.put("description", descEdit.getText().toString().trim());
			otherArgs.put("img_id", coverInfo.file_id + "");
			otherArgs.put("template_id", templateId + "");
			otherArgs.put("template_img_id", imageId + "");

			HttpRequester.request(HttpresultAddvkanDomain.class, 
					ActionConstants.findActionByRel(actions, ActionConstants.magazineEdit),
							otherArgs, this, 1024);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			// Only an empty title is refused; a title of spaces passes this check but is sent
			// trimmed to nothing.
			if (!titleEdit.getText().toString().isEmpty()) {
				isPreview = true;
				submitCover();
			} else {
				showTost("你还未定义微刊标题");
			}
			break;
		case R.id.iv_right:
			// The right icon skips the title check and publishes right after the cover is built.
			isPreview = false;
			submitCover();
			break;
		case R.id.iv_add_background:
			if (mDialog == null) {
				mDialog = DialogHelper.createPhotoSelectDialog(context, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ImagePicker.pickImageAndCrop(context, ViewTool.getWidth(getActivity()), 7, 9);
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ImagePicker.takePhoto(context);
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Resetting selectedImage makes the next upload add a new item at the
						// front rather than replace the earlier upload.
						selectedImage = null;
						mDialog.dismiss();
					}
				});
			} else {
				mDialog.show();
			}

			break;
		case R.id.iv_background_next:
			// Each tap scrolls right by one item width plus its 10 dip margin; e.g. a cover width
			// of 100 dip moves 110 dip, converted to pixels.
			backgroundScroll.scrollTo(
					backgroundScroll.getScrollX() + ViewTool.dip2px(context, AppConstants.vkan_cover_width + 10), 0);
			break;
		case R.id.btn_preview:
			if (!titleEdit.getText().toString().isEmpty()) {
				isPreview = true;
				submitCover();
			} else {
				showTost("你还未定义微刊标题");
			}

			break;
		case R.id.iv_model_next:
			modelScroll.scrollTo(
					modelScroll.getScrollX() + ViewTool.dip2px(context, AppConstants.vkan_cover_width + 10), 0);
			break;
		default:
			break;
		}

	}
}
