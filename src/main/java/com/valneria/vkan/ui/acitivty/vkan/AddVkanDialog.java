/*
 * Shows a bottom sheet where the user files an article into one of their magazines and a column
 * inside it, and can create a new column on the spot. builder inflates the sheet, keeps the
 * magazine list and actions, and wires the create-magazine link and the submit button. show2 also
 * attaches the expandable list before showing the sheet. Checking a column records groupId and
 * category_listId, which commit then sends with the article id. The add-to-magazine request and
 * the create-column request both report back to handleHttpResult, told apart by their request tag.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.vkan.ColumnDomain;
import com.valneria.vkan.domain.vkan.VkanColumnDomain;
import com.valneria.vkan.ui.widgets.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  收藏杂志列表选择数据
 */
public class AddVkanDialog implements IDataCallBack {
	/**
	 * Used for inflating views, showing toasts and starting CreateVkanActivity.
	 */
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView createvk;// 创建杂志
	private TextView txt_cancel;
	private ExpandableListView explandableListView;
	private ExpandInfoAdapter adapter;
	private List<ActionDomain> actions;
	private boolean showTitle = false;
	/**
	 * Shared with the adapter; notifyDatachange replaces both references together.
	 */
	public List<MagazineDomain> my_magazine_list;
	private int displayHeight;
	private Display display;
	/**
	 * Last magazine position and column id the user checked. Both start at 0, so a commit with no
	 * pick sends the magazine at index 0 and category "0".
	 */
	private int groupId, category_listId;

	public AddVkanDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		displayHeight = dm.heightPixels;
	}

	/**
	 * Must be called before setTitle, setCancelable, setCanceledOnTouchOutside or show, because it
	 * creates txt_title and dialog. map must accept put and hold the article under "article".
	 */
	public AddVkanDialog builder(List<MagazineDomain> magazine_list,final List<ActionDomain> actions,final Map map) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_actionsheet_3, null);
		// Makes the sheet span the full display width.
		view.setMinimumWidth(display.getWidth());
		my_magazine_list = magazine_list;

		txt_title = (TextView) view.findViewById(R.id.txt_title);

		createvk = (TextView) view.findViewById(R.id.createvk);
		explandableListView = (ExpandableListView) view
				.findViewById(R.id.lv_newsb_wk);
		// The adapter receives the same list reference as my_magazine_list.
		adapter = new ExpandInfoAdapter(my_magazine_list);

		createvk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent cVkan = new Intent(context, CreateVkanActivity.class);
				context.startActivity(cVkan);
			}
		});
		this.actions = actions;
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		// Despite its name, txt_cancel is the submit button: its click runs commit.
		txt_cancel.setBackgroundResource(R.drawable.anniu1);
		txt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择杂志并提交
				commit(actions,map);

			}
		});

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);

	    dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Anchored bottom-left with zero offsets so the sheet sits on the bottom edge of the
		// screen.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back closes the sheet and consumes the key; any other key is passed on.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					return true;
				} else {
					return false;
				}
			}
		});
		return this;
	}

	/**
	 * Finds the add-to-magazine action and writes "id", "magazine" and "category" into the
	 * caller's map in place. If groupId is out of range, no request is sent, e.g. groupId 2 with a
	 * two-item list. The sheet closes either way.
	 */
	private void commit(List<ActionDomain> actions,Map map) {
		ActionDomain commitAction = RelConstants.getLinkDomian(actions, RelConstants.ARTICLE_ADD_TO_MAGAZINE);
		if (my_magazine_list != null&& my_magazine_list.size() > groupId){
			map.put("id", map.get("article"));
			map.put("magazine", my_magazine_list.get(groupId).id + "");
			map.put("category", category_listId + "");
			// HTTP_LOAD_INIT is the request tag handled in handleHttpResult. HTTP_REQUEST_COLUMN_ADD is used for column creation.
			Http2Service.doHttp(HttpResultDomain.class,commitAction, map, this, HttpService.HTTP_LOAD_INIT);
		    }
		dialog.dismiss();
	}

	public AddVkanDialog setTitle(String title) {
		showTitle = true;
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public AddVkanDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}
	
	public AddVkanDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * Only show2 calls this, so plain show opens the sheet without attaching the adapter.
	 */
	private void setSheetItems() {
		explandableListView.setAdapter(adapter);
		
		explandableListView.setGroupIndicator(null);
		explandableListView.setCacheColorHint(0);
		explandableListView.setDividerHeight(1);
		explandableListView.setHeaderDividersEnabled(false);
		explandableListView.setGroupIndicator(null);
		explandableListView.setVerticalScrollBarEnabled(false);
		explandableListView.setHorizontalScrollBarEnabled(false);
		ColorDrawable drawableTransparent = new ColorDrawable(Color.TRANSPARENT);
		explandableListView.setSelector(drawableTransparent);
		// Keeps at most one magazine open: expanding one collapses every other group.
		explandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (groupPosition != i) {// 展开被选的group 收缩其他group
						explandableListView.collapseGroup(i);
					}
				}
			}
		});

	}

	public void show() {
		dialog.show();
	}
	public void show2() {
		setSheetItems();
		dialog.show();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void handleHttpResult(int errCode, int what, Object data) {
		// HTTP_OK is the only code treated as success. Any other code shows a failure toast.
		if(errCode == HttpService.HTTP_OK) {
			switch (what) {
			// On success, the new column is appended to the magazine at groupId, the group last
			// checked, creating its category_list first if it is null.
			case Constants.HTTP_REQUEST_COLUMN_ADD:
				ColumnDomain addloumndomain = (ColumnDomain) data;
				if (addloumndomain.api_status == 1) {
					if(my_magazine_list.get(groupId).category_list == null){
						my_magazine_list.get(groupId).category_list = new ArrayList<VkanColumnDomain>();
					}
					my_magazine_list.get(groupId).category_list.add(addloumndomain.data.magazine_category);
					adapter.notifyDataSetChanged();
				} else {
					ToastSingle.showToast(context, addloumndomain.info);
				}
				break;

			case HttpService.HTTP_LOAD_INIT:
				HttpResultDomain resultDomain = (HttpResultDomain) data;
				if (resultDomain.api_status == 2) {
					ToastSingle.showToast(context,resultDomain.info);
				} else {
					ToastSingle.showToast(context,resultDomain.info);
				}
				// The server's info message is shown whatever the api_status, then the sheet
				// closes.
				dialog.dismiss();
				break;
			default:
				break;
			}
		} else {
			ToastSingle.showToast(context, "提交失败");
		}
	}

	/**
	 * Posts the column name, an image id and the magazine id; the reply comes back with the tag
	 * HTTP_REQUEST_COLUMN_ADD.
	 */
	public void createColumn(String name, int imgId, int magazineId) {
		ActionDomain tmpAction = CommDao.getInstance().getActionDomainByRel(RelConstants.ADDVKAN_CREATE_CATEGORY);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", magazineId + "");
		params.put("name", name);
		params.put("img_id", imgId + "");

		Http2Service.doHttp(ColumnDomain.class, tmpAction, params, this, Constants.HTTP_REQUEST_COLUMN_ADD);
	}

	/**
	 * list must not be null, since isEmpty is called on it. A non-empty list toasts its first
	 * title before the views redraw.
	 */
	public void notifyDatachange(List<MagazineDomain> list) {
		this.my_magazine_list = list;
		adapter.my_magazine_list = list;
		if (!my_magazine_list.isEmpty()) {
			ToastSingle.showToast(context, my_magazine_list.get(0).title);
		}
		adapter.notifyDataSetChanged();
	}

	public class ExpandInfoAdapter extends BaseExpandableListAdapter {
		private List<MagazineDomain> my_magazine_list = new ArrayList<MagazineDomain>();

		public ExpandInfoAdapter(List<MagazineDomain> my_magazine_list) {
			this.my_magazine_list = my_magazine_list;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return my_magazine_list.get(groupPosition).category_list.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each magazine has exactly one child row, which holds all its columns as one radio
			// group rather than one row per column.
			return 1;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			List<VkanColumnDomain> categoryList = my_magazine_list.get(groupPosition).category_list;
			View view = LayoutInflater.from(context).inflate(R.layout.child_item,null);
			final EditText newColumnet = (EditText) view
					.findViewById(R.id.et_new_column);
			final MultiLineRadioGroup txt_child = (MultiLineRadioGroup) view.findViewById(R.id.id_child_txt);
			// A null column list is treated as empty, so only the add entry is shown.
			if (categoryList == null) {
				categoryList = new ArrayList<VkanColumnDomain>();
			}
			if (categoryList.size() != 0) {
				for (int i = 0; i < categoryList.size(); i++) {
					VkanColumnDomain tmpdomain = categoryList.get(i);
					// One radio per column, tagged with its id. The column whose id matches
					// seletedtag is re-checked, so the pick survives each redraw.
					txt_child.insert(tmpdomain.id + "", i, tmpdomain.name, 0, context);
					if(tmpdomain.id == my_magazine_list.get(groupPosition).seletedtag){
						txt_child.setDefaultChecked(i);
					}
				}
			}
			// The add entry is tagged "-1" and placed after the columns: with 3 columns they take
			// positions 0 to 2 and the add entry takes 3.
			txt_child.insert("-1", categoryList.size(), "+新建栏目", 0, context);
			final List<VkanColumnDomain> TmpCategoryList = categoryList;
			txt_child.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {

				@Override
				public void onItemChecked(MultiLineRadioGroup group,
						final int position, boolean isChecked) {
					// Every check, including the add entry, moves groupId to this magazine.
					groupId = groupPosition;
					// The add entry sits after the columns, not a column, so it never sets
					// category_listId.
					if(isChecked && (position < TmpCategoryList.size())){
						category_listId = my_magazine_list.get(groupPosition).category_list.get(position).id;
					}
					// Tapping the add entry removes that radio and shows the name box. The
					// keyboard's Go action with a non-empty name calls createColumn for this
					// magazine.
					if (position == TmpCategoryList.size()) {
						group.removeViewAt(position);
						newColumnet.setVisibility(View.VISIBLE);
						newColumnet.setOnEditorActionListener(new TextView.OnEditorActionListener() {

							@Override
							public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
								if (actionId == EditorInfo.IME_ACTION_GO) {
									String name = v.getText().toString();
									if (TextUtils.isEmpty(name)) {
										ToastSingle.showToast(context,"栏目名称不能为空");
									} else {
										createColumn(name, 0,my_magazine_list.get(groupPosition).id);
									}
								}
								// Returning false lets the editor's default handling of the action
								// continue.
								return false;
							}
						});
					} else {
						// Stores the checked column's label and the int under "tag" in its view's
						// tag map on the magazine, hides the name box and redraws the list, so the
						// header shows the label.
						my_magazine_list.get(groupPosition).selectedcolumn = ((CheckBox)txt_child.getChildAt(position)).getText().toString();
						Map map =  (Map)txt_child.getChildAt(position).getTag();
						my_magazine_list.get(groupPosition).seletedtag = (int) map.get("tag");
						newColumnet.setVisibility(View.GONE);
						notifyDataSetChanged();
					}
				}
			});
			return view;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return my_magazine_list.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return my_magazine_list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A new header view is inflated on every call instead of reusing convertView.
			View view = LayoutInflater.from(context).inflate(R.layout.group_item,null);
			TextView txt_group = (TextView) view.findViewById(R.id.id_group_txt);
			final TextView tv_selected_name = (TextView) view.findViewById(R.id.tv_selected_name);
			txt_group.setText(my_magazine_list.get(groupPosition).title);
			// Only an expanded header shows the selected column; an empty label is reset to null
			// and hidden.
			if (isExpanded) {
				view.setBackgroundResource(R.drawable.group_e);
				if(!TextUtils.isEmpty(my_magazine_list.get(groupPosition).selectedcolumn)){
					tv_selected_name.setVisibility(View.VISIBLE);
					tv_selected_name.setText(my_magazine_list.get(groupPosition).selectedcolumn);
				}else{
					my_magazine_list.get(groupPosition).selectedcolumn = null;
					tv_selected_name.setVisibility(View.GONE);
				}
			} else {
				view.setBackgroundResource(R.drawable.group);
				tv_selected_name.setVisibility(View.GONE);
			}
			return view;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions, so they are not reported as stable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}

	}
}
