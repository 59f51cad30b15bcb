/*
 * Shows a sheet pinned to the bottom of the screen where the user picks one magazine group and one
 * column in it, or creates a new column, and then submits an article create or edit request.
 * builder inflates the view, copies the given magazines, actions and params, and wires the confirm
 * button. show2 then binds the adapter and preselects the group and column named by the "magazine"
 * and "category" params, so builder must run before either show method. The adapter's check
 * listener writes the shared groupId, category_listId and isFocus fields, which the confirm
 * handler and handleHttpResult later read. All three network calls report back to
 * handleHttpResult, which switches on the request code.
 */
package com.valneria.vkan.ui.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.vkan.ColumnDomain;
import com.valneria.vkan.domain.vkan.VkanColumnDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleCreateDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.vkan.CreateVkanActivity;
import com.valneria.vkan.ui.widgets.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionSheetDialog implements IDataCallBack{

	/**
	 * Kept as an Activity rather than a Context so handleHttpResult can finish it and set its
	 * transition animation.
	 */
	private Activity ctx;

	private Dialog dialog;
	private TextView txt_title;
	private TextView tv_create;
	private TextView tv_confirm;
	private ExpandableListView mListView;
	private List<ActionDomain> actionList = new ArrayList<ActionDomain>();
	private List<MagazineDomain> magazineList = new ArrayList<MagazineDomain>();
	private Map<String, String> paramsMap = new HashMap<String, String>();
	private Display display;
	private ExpandInfoAdapter adapter;
	/**
	 * Index into magazineList of the group whose row was last checked, or -1 until a check or
	 * show2's preselection sets it.
	 */
	private int groupId = -1;
	/**
	 * Id of the chosen column, not its position in the list; -1 means none is chosen, and commit
	 * then refuses to send.
	 */
	private int category_listId = -1;
	/**
	 * Reassigned every time getChildView inflates a row, so it points at the field of the row
	 * inflated most recently.
	 */
	private EditText et_column;
	/**
	 * True while the new-column field is open and no name has been sent with the keyboard action.
	 * It decides both which path confirm takes and what the HTTP_REQUEST_COLUMN_ADD result does.
	 */
	private boolean isFocus;
	private EditText et_content;
	public String contentStr;
	/**
	 * Set by the caller; when true, confirm and a new column created from confirm go through
	 * updateArticle instead of commit.
	 */
	public boolean isEditMode;

	public ActionSheetDialog(Activity context) {
		this.ctx = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public ActionSheetDialog builder(List<MagazineDomain> magazines, List<ActionDomain> actions, Map params) {

		View view = LayoutInflater.from(ctx).inflate(R.layout.view_actionsheet_2, null);
		// Gives the sheet at least the full screen width.
		view.setMinimumWidth(display.getWidth());
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		tv_create = (TextView) view.findViewById(R.id.createvk);
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		mListView = (ExpandableListView) view.findViewById(R.id.lv_newsb_wk);
		mListView.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
		// Clearing before copying keeps repeated builder calls from piling up entries; these are
		// shallow copies of the caller's lists and map.
		paramsMap.clear();
		actionList.clear();
		magazineList.clear();
		paramsMap.putAll(params);
		actionList.addAll(actions);
		magazineList.addAll(magazines);
		// Created here but only attached to the list in setSheetItems, so only show2 binds it.
		adapter = new ExpandInfoAdapter();
		tv_create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, CreateVkanActivity.class);
				ctx.startActivity(intent);
			}
		});

		tv_confirm.setBackgroundResource(R.drawable.anniu1);

		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// While the new column field is open, confirm creates the column first, and the
				// HTTP_REQUEST_COLUMN_ADD result then commits. groupId was set by the check listener.
				if (isFocus) {
					contentStr = et_content.getText().toString();
					createColumn(contentStr, 0, magazineList.get(groupId).id );
				} else {
					if (isEditMode) {
						// These are the builder's own arguments, not the copied fields, so
						// updateArticle and commit write their keys into the caller's map.
						updateArticle(actions, params);
					} else {
						commit(actions, params);
					}
				}
			}
		});

		// 定义Dialog布局和参数
		dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Together with x and y set to 0 below, this pins the window to the bottom-left corner.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back closes the sheet and returns true, which consumes the key so it does not
				// reach the host activity.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
			        dialog.dismiss();
			        return true;
			    } else {
			        return false; //默认返回 false
			    }
			}
		});

		return this;
	}

	/**
	 * Replaces the list reference with the caller's list instead of copying it; groupId and
	 * category_listId keep their old values.
	 */
	public void refresh(List<MagazineDomain> magazineDomains){
		magazineList = magazineDomains;
		if(null!=adapter){
			adapter.notifyDataSetChanged();
		}
	}
	private void commit(List<ActionDomain> actions, Map params) {

		// The column is checked before the group. With a column chosen but groupId at -1,
		// "category" is still put into params before the toast and early return.
		ActionDomain commitAction = RelConstants.getLinkDomian(actions, RelConstants.sArticleAddComplete);
		params.put("img_id", String.valueOf(0));
		if ( category_listId != -1) {
			params.put("category",  category_listId + "");
			if(groupId == -1){
				ToastSingle.showToast(ctx, "请选个一个微刊");
				return;
			}else{
				// Disabled to block repeated submits. It is re-enabled in the HTTP_LOAD_INIT branch of
				// handleHttpResult.
				tv_confirm.setClickable(false);
				// The group's numeric id is posted as the "magazine" param.
				String magazineId = String.valueOf(magazineList.get(groupId).id);
				if (!StringUtils.isEmpty(magazineId)) {
					params.put("magazine", magazineId);
				}else{
					params.put("magazine", "");

				}

				// The request code HTTP_LOAD_INIT routes the result to the create branch of handleHttpResult.
				Http2Service.doHttp(ArticleCreateDomain.class, commitAction, params, this, HttpService.HTTP_LOAD_INIT);
			}
		} else {
			ToastSingle.showToast(ctx, "请选择一个栏目");
			return;
		}

		
	}

	/**
	 * Sends only when a column is chosen; "magazine" is added only when a group is set, and either
	 * gap dismisses the sheet.
	 */
	private void updateArticle(List<ActionDomain> actions, Map map) {
		ActionDomain commitAction = RelConstants.getLinkDomian(actions, RelConstants.sArticleEditComplete);
		map.put("img_id", String.valueOf(0));
		if (groupId != -1) {
			map.put("magazine", magazineList.get(groupId).id + "");
		} else {
			dialog.dismiss();
		}
		if ( category_listId != -1) {
			map.put("category",  category_listId + "");
			Http2Service.doHttp(HttpResultDomain.class, commitAction, map, this, HtTTP_REQUEST_EDIT);
		} else {
			dialog.dismiss();
		}
	}
	/**
	 * Request code that routes edit results to the matching case in handleHttpResult.
	 */
	private static final int HtTTP_REQUEST_EDIT = 11;

	/**
	 * Uses views created in builder, so it must be called after builder; the same holds for the
	 * two setters below.
	 */
	public ActionSheetDialog setTitle(String title) {
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * Reads magazineList live on each call, so refresh and notifyDataSetChanged show changes
	 * without rebuilding the adapter.
	 */
	public class ExpandInfoAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return magazineList.get(groupPosition).category_list.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every group has exactly one child row, which holds all of the group's columns as
			// radio items plus the add item.
			return 1;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {

			List<VkanColumnDomain> categoryList = magazineList.get(groupPosition).category_list;
			// A new view is inflated on every call, ignoring convertView, so listeners and
			// et_column are bound again on each redraw.
			View view = LayoutInflater.from(ctx).inflate(R.layout.child_item, null);
			et_column = (EditText) view.findViewById(R.id.et_new_column);

			final MultiLineRadioGroup txt_child = (MultiLineRadioGroup) view.findViewById(R.id.id_child_txt);
			if (categoryList == null) {// 没有栏目时用空列表
				categoryList = new ArrayList<>();
			}
			if(categoryList.size() != 0){
				for (int i = 0; i < categoryList.size(); i++) {
					VkanColumnDomain domain = categoryList.get(i);
					txt_child.insert(domain.id + "", i, domain.name, 0, ctx);// 动态生成栏目
					// The item whose column id equals the group's stored seletedtag is checked by
					// default, which restores an earlier choice after a redraw.
					if (domain.id == magazineList.get(groupPosition).seletedtag) {
						txt_child.setDefaultChecked(i);
					}
				}
			}
			// 最后一个为添加新建栏目
			txt_child.insert("-1", categoryList.size(), "+新建栏目", 0, ctx);
			final List<VkanColumnDomain>  tmpCategoryList = categoryList;

			txt_child.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {

				@Override
				public void onItemChecked(MultiLineRadioGroup group, int position, boolean ischecked) {

					// Any check in a group's row makes that group the current one; confirm,
					// createColumn and the HTTP_REQUEST_COLUMN_ADD result all index magazineList with groupId, so it
					// has to be set before any of them run.
					groupId = groupPosition;
					if (ischecked && position != tmpCategoryList.size()) {
// 选中的子项（栏目）
						category_listId = magazineList.get(groupPosition).category_list.get(position).id;
					}

					if(position == tmpCategoryList.size()){
						// Swaps the add item for the text field and raises the soft keyboard in
						// it.
						group.removeViewAt(position);
						et_column.setVisibility(View.VISIBLE);
						et_column.requestFocus();
						et_content = et_column;
						ViewTool.onShowSoftInput(et_column);
						isFocus = true;
						et_column.setOnEditorActionListener(new TextView.OnEditorActionListener() {
							@Override
							public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

								// Only the GO action sends the name; returning false leaves the
								// keyboard's default handling in place.
								if (i == EditorInfo.IME_ACTION_GO) {

									String name = textView.getText().toString();
									if (TextUtils.isEmpty(name)) {
										ToastSingle.showToast(ctx, "栏目名称不能为空");
										return false;
									}
									// isFocus is cleared before the request, so the HTTP_REQUEST_COLUMN_ADD result
									// adds and selects the new column instead of submitting the
									// article straight away.
									isFocus = false;
									createColumn(name, 0, magazineList.get(groupPosition).id );
								}
								return false;
							}
						});
					}else{
// 选中了一个子项，显示到g_item
						magazineList.get(groupPosition).selectedcolumn = ((CheckBox) txt_child.getChildAt(position)).getText().toString();
						Map<String, Integer> map = (Map<String, Integer>) txt_child.getChildAt(position).getTag();
						magazineList.get(groupPosition).seletedtag = map.get("tag");
						et_column.setVisibility(View.GONE);
						isFocus = false;
						notifyDataSetChanged();
					}
				}
			});
			return view;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return magazineList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// Guards against refresh having been given null.
			return magazineList == null ? 0 : magazineList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(ctx).inflate(R.layout.group_item, null);
			TextView txt_group = (TextView) view.findViewById(R.id.id_group_txt);
			TextView tv_selected_name= (TextView) view.findViewById(R.id.tv_selected_name);
			txt_group.setText(magazineList.get(groupPosition).title);

			// The chosen column name is shown only in the header of an expanded group.
			if (isExpanded) {
				view.setBackgroundResource(R.drawable.group_e);

				if(!TextUtils.isEmpty(magazineList.get(groupPosition).selectedcolumn)){
					tv_selected_name.setVisibility(View.VISIBLE);
					tv_selected_name.setText(magazineList.get(groupPosition).selectedcolumn);
				}else{
					// Turns an empty name into null, so later checks see a single "no selection"
					// value.
					magazineList.get(groupPosition).selectedcolumn = null;
					tv_selected_name.setVisibility(View.GONE);
				}
			} else {
				view.setBackgroundResource(R.drawable.group);
				tv_selected_name.setVisibility(View.GONE);
			}
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

	}

	/**
	 * Binds the adapter and restores a previous choice from the params. For example, magazine "12"
	 * and category "5" expand the group whose id is 12, set groupId to its index, store 5 as its
	 * seletedtag and the name of column 5 as selectedcolumn. A category that is not numeric makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private void setSheetItems() {

		// 添加数据
		mListView.setAdapter(adapter);
		mListView.setGroupIndicator(null);
		mListView.setCacheColorHint(0);
		mListView.setDividerHeight(1);
		/**
		 * 是否展示ExpandableListView中每组数据上方分割线
		 */
		mListView.setHeaderDividersEnabled(false);
		mListView.setGroupIndicator(null);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setHorizontalScrollBarEnabled(false);

		ColorDrawable mColor = new ColorDrawable(0x00000000);
		mListView.setSelector(mColor);

		String id = paramsMap.get("magazine");
		String category = paramsMap.get("category");
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(category)) {
			category_listId = Integer.parseInt(category);
		
			for(int i = 0;i <magazineList.size();i++){
				if(id.equals(String.valueOf(magazineList.get(i).id))){
					mListView.expandGroup(i);
					groupId = i;
					magazineList.get(i).seletedtag = Integer.parseInt(category);
					List<VkanColumnDomain> columnDomains = magazineList.get(i).category_list;
					for(int j = 0;columnDomains != null && j<columnDomains.size();j++){
						if(category.equals(String.valueOf(columnDomains.get(j).id))){
							magazineList.get(i).selectedcolumn = columnDomains.get(j).name;
						}
					}
				}
			}
		}
		// Collapsing every other group keeps at most one open. The listener is registered after
		// the preselection above, so that expandGroup call does not run it.
		mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (groupPosition != i) {// 为了只展开一个group
						mListView.collapseGroup(i);
					}
				}
			}
		});

	}

	@Override
	public void handleHttpResult(int errcCode, int what, Object httpDomain) {

		// HTTP_OK is treated as success. Any other code shows "提交失败" and re-enables confirm.
		if (errcCode == HttpService.HTTP_OK) {
			switch (what) {
			case HtTTP_REQUEST_EDIT:
				HttpResultDomain result1 = (HttpResultDomain) httpDomain;
				// On api_status 1 the host activity is finished and the sheet closed; the server's
				// info is shown as a toast either way.
				if (result1.api_status == 1) {
					ctx.finish();
					dialog.dismiss();
				}
				ToastSingle.showToast(ctx, result1.info);
				break;
			case Constants.HTTP_REQUEST_COLUMN_ADD:
				ColumnDomain result = (ColumnDomain) httpDomain;
				if (result.api_status == 1) {
					// isFocus still being true means the column was created from the confirm
					// button. Its new id becomes the category, and the article is committed at
					// once with the copied params, or updated in edit mode.
					if(isFocus){

						isFocus = false;
						category_listId = result.data.magazine_category.id;
						if (isEditMode) {
							updateArticle(actionList, paramsMap);
						} else {
							commit(actionList,paramsMap);
						}
						break;
					}

					// Column created from the keyboard action: it is appended to the current
					// group, made its selection and used as the category, and nothing is
					// submitted.
					if(null == magazineList.get(groupId).category_list){
						magazineList.get(groupId).category_list = new ArrayList<>();
					}
					magazineList.get(groupId).category_list.add(result.data.magazine_category);

					//选中一个
					magazineList.get(groupId).seletedtag = result.data.magazine_category.id;
					magazineList.get(groupId).selectedcolumn = result.data.magazine_category.name;
					category_listId  = result.data.magazine_category.id;
					adapter.notifyDataSetChanged();
				} else {
					ToastSingle.showToast(ctx, result.info);
				}
				break;
			case HttpService.HTTP_LOAD_INIT:

				// Re-enabled before the result is checked, so the user can retry after a failed
				// create.
				tv_confirm.setClickable(true);
				ArticleCreateDomain article = (ArticleCreateDomain) httpDomain;
				// Success needs sys_status 1 and a data object; the sheet is then closed, the
				// created article is opened by its id passed as a string, and the host activity is
				// finished.
				if (article.sys_status == 1 && null != article.data) {

					if (CheckHelper.notNull(dialog) && dialog.isShowing()) {
						dialog.dismiss();
					}

					// Returns without either toast when the response carries no article.
					if (article.data.article == null) {
						return;
					}
					Intent intent = new Intent(ctx, ArticleDetailActivity.class);
					intent.putExtra(Constants.sExtraArticleId, article.data.article.id + "");
					ctx.startActivity(intent);
					ctx.overridePendingTransition(R.anim.right_in, R.anim.right_out);
					ctx.finish();
				} else {
					ToastSingle.showToast(ctx, article.info);
				}
				ToastSingle.showToast(ctx, article.info);
				break;
			}

		} else {
			tv_confirm.setClickable(true);
			ToastSingle.showToast(ctx, "提交失败");
		}
	}

	public void show() {
		if (CheckHelper.notNull(dialog)) {
			dialog.show();
		}
	}

	/**
	 * Unlike show, this binds the adapter and runs the preselection first; calling it again
	 * repeats the preselection.
	 */
	public void show2() {
		setSheetItems();
		if (CheckHelper.notNull(dialog)) {
			dialog.show();
		}
	}

	/**
	 * Dismisses only when the dialog exists and is showing, so it can be called at any time.
	 */
	public void dismis(){
		if(CheckHelper.notNull(dialog) && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	/**
	 * The result arrives under request code HTTP_REQUEST_COLUMN_ADD. imgid is posted as img_id.
	 */
	public void createColumn(String name ,int imgid , int magazineId) {
		// Uses the copied actionList, so builder must have run; the magazine's id is posted as
		// "id" with the new column's name.
		ActionDomain mAction = RelConstants.getLinkDomian(actionList, RelConstants.MAGAZINE_CATEGORY_ADD);
		HashMap<String, String> parms = new HashMap<>();
		parms.put("id", magazineId + "");
		parms.put("name", name);
		parms.put("img_id", imgid + "");
		// 这里不用上传文件
		Http2Service.doHttp(ColumnDomain.class, mAction, parms, this, Constants.HTTP_REQUEST_COLUMN_ADD);

	}

	/**
	 * With addState true, the last column of the last magazine becomes that group's selection;
	 * this needs magazineList and that group's category_list to be non-empty.
	 */
	public void notifyDatachange(List<MagazineDomain> list,Boolean addState){
		if(addState){
			MagazineDomain lastmaga= magazineList.get(magazineList.size()-1);			

				VkanColumnDomain lastcolumn = lastmaga.category_list.get(lastmaga.category_list.size()-1);
				lastmaga.seletedtag = lastcolumn.id;

		}


		// Redraws from the current magazineList whatever addState is.
		adapter.notifyDataSetChanged();
	}

}
