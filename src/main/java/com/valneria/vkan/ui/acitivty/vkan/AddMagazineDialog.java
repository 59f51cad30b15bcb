/*
 * Shows a bottom-anchored dialog that lists magazines as expandable groups, each with one child
 * row of column choices, and posts a request to add an article to the chosen magazine and column.
 * builder must run first because it creates the dialog and every view that setTitle, setCancelable
 * and show use; show2 also attaches the adapter. The radio group listener writes the shared fields
 * groupId and category_listId, which commit copies into the caller's map. handleHttpResult gets
 * both the add-article response and the create-column response, told apart by the method code
 * passed to HttpService.doHttp.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.annotation.TargetApi;
import android.app.Activity;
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
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ToastSingle;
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

public class AddMagazineDialog implements IDataCallBack
{
	private Activity ctx;
	private List<ActionDomain> actions;
	private Dialog dialog;
	private Display display;
	private ExpandableListView mExpandListView;

	private boolean showTitle = false;
	/**
	 * Id of the picked column, sent as "category"; it is 0 until a column is checked and is reset
	 * to 0 when the user switches magazine.
	 */
	private int category_listId;
	private ExpandInfoAdapter mAdapter;
	private List<MagazineDomain> my_magazine_list;
	private TextView txt_title;
	private TextView txt_cancel;
	private TextView tv_create;
	/**
	 * Index into my_magazine_list of the magazine last touched in the child view; it starts at 0,
	 * so committing without a pick targets the first magazine with category 0.
	 */
	private int groupId;
	private int displayHeight;

	public AddMagazineDialog(Activity context)
	{
		this.ctx = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		displayHeight = dm.heightPixels;
	}

	public AddMagazineDialog builder(List<MagazineDomain> magazine_list, final List<ActionDomain> actions, final Map map)
	{
		View view = LayoutInflater.from(ctx).inflate(R.layout.view_actionsheet_3, null);
		// Minimum width equal to the screen width makes the sheet span the full display.
		view.setMinimumWidth(display.getWidth());

		my_magazine_list = magazine_list;
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		tv_create = (TextView) view.findViewById(R.id.createvk);
		mExpandListView = (ExpandableListView) view.findViewById(R.id.lv_newsb_wk);
		// The adapter keeps the same list reference, so categories appended in handleHttpResult
		// show up after notifyDataSetChanged.
		mAdapter = new ExpandInfoAdapter(my_magazine_list);
		tv_create.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the create screen without waiting for a result; the dialog stays open.
				Intent intent = new Intent(ctx, CreateEditVkanActivity.class);
				ctx.startActivity(intent);

			}
		});

		this.actions = actions;
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cancel.setBackgroundResource(R.drawable.anniu1);

		txt_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The click on txt_cancel submits the selection, using the actions and map given
				// to builder.
				commit(actions, map);

			}
		});

		// 定义Dialog布局和参数
		dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Left|bottom gravity with zero offsets pins the sheet to the bottom-left corner.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				boolean back = false;
				// Back dismisses and consumes the key; returning false for other keys leaves them
				// to default handling.
				if(keyCode == KeyEvent.KEYCODE_BACK)
				{
					dialog.dismiss();
					back = true;
				}
				return back;
			}
		});

		return this;
	}

	private void commit(List<ActionDomain> actions, Map map)
	{
		ActionDomain commitAction = RelConstants.getLinkAction(actions, RelConstants.ARTICLE_ADD_TO_MAGAZINE);
		// Bounds check on groupId: with a null or empty list no request is sent, yet the dialog is
		// still dismissed below.
		if(my_magazine_list != null && my_magazine_list.size() > groupId)
		{
			// Mutates the caller's map in place, copying its "article" value into "id", so the
			// caller must supply "article".
			map.put("id", map.get("article"));
			map.put("magazine", my_magazine_list.get(groupId).id + "");
			map.put("category", category_listId + "");

			// HTTP_LOAD_INIT routes the response to the matching branch of handleHttpResult.
			HttpService.doHttp(HttpResultDomain.class, commitAction, map, this, HttpService.HTTP_LOAD_INIT);
		}
		dialog.dismiss();

	}

	/**
	 * Needs builder first, since txt_title is only assigned there.
	 */
	public AddMagazineDialog setTitle(String title)
	{
		showTitle = true;
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public AddMagazineDialog setCancelable(boolean cancel)
	{
		dialog.setCancelable(cancel);
		return this;
	}

	public AddMagazineDialog setCanceledOnTouchOutside(boolean cancel)
	{
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * Reached only through show2; calling show alone leaves the list without an adapter.
	 */
	private void setSheetItems()
	{
		mExpandListView.setAdapter(mAdapter);
		mExpandListView.setGroupIndicator(null);
		mExpandListView.setCacheColorHint(0);
		mExpandListView.setDividerHeight(1);
		mExpandListView.setHeaderDividersEnabled(false);
		mExpandListView.setGroupIndicator(null);
		mExpandListView.setVerticalScrollBarEnabled(false);
		mExpandListView.setHorizontalScrollBarEnabled(false);
		ColorDrawable drawableTransparent = new ColorDrawable(Color.TRANSPARENT);
		mExpandListView.setSelector(drawableTransparent);
		// Accordion behaviour: expanding one magazine collapses every other group.
		mExpandListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
		{
			@Override
			public void onGroupExpand(int groupPosition)
			{
				for(int i = 0; i < mAdapter.getGroupCount(); i++)
				{
					if(groupPosition != i)
					{
						// 收起其他
						mExpandListView.collapseGroup(i);
					}
				}
			}
		});
	}

	public void show()
	{
		// Skips the call when the dialog is missing or already visible, so a repeated show does
		// nothing.
		if(!CheckHelper.isNull(dialog) && !dialog.isShowing())
			dialog.show();
	}

	public void show2()
	{
		// 显示对话框之前设置的回调
		setSheetItems();
		if(!CheckHelper.isNull(dialog) && !dialog.isShowing())
			dialog.show();

	}

	/**
	 * 内部类
	 */
	public class ExpandInfoAdapter extends BaseExpandableListAdapter
	{
		private List<MagazineDomain> my_magazine_list = new ArrayList<MagazineDomain>();

		public ExpandInfoAdapter(List<MagazineDomain> my_magazine_list)
		{
			this.my_magazine_list = my_magazine_list;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			return my_magazine_list.get(groupPosition).category_list.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			// Each magazine has exactly one child row, which holds all of its columns inside a
			// single radio group.
			return 1;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{

			List<VkanColumnDomain> categoryList = my_magazine_list.get(groupPosition).category_list;
			// A fresh view is inflated on every call and convertView is ignored, so the checked
			// state is rebuilt from seletedtag each time.
			View v = LayoutInflater.from(ctx).inflate(R.layout.child_item, null);
			final EditText newColumnet = (EditText) v.findViewById(R.id.et_new_column);
			final MultiLineRadioGroup txt_child = (MultiLineRadioGroup) v.findViewById(R.id.id_child_txt);

			// A null category list is replaced by an empty local list that is not stored back in
			// the domain.
			if(categoryList == null)
				categoryList = new ArrayList<VkanColumnDomain>();
			if(categoryList.size() != 0)
			{
				for(int i = 0; i < categoryList.size(); i++)
				{
					VkanColumnDomain bean = categoryList.get(i);
					txt_child.insert(bean.id + "", i, bean.name, 0, ctx);
					// Pre-checks the column whose id matches the one saved by an earlier
					// selection.
					if(bean.id == my_magazine_list.get(groupPosition).seletedtag)
					{
						txt_child.setDefaultChecked(i);
					}

				}

			}
			// The trailing "new column" item sits at index categoryList.size(); for example, with
			// 3 columns it is at position 3.
			txt_child.insert("-1", categoryList.size(), "+新建栏目", 0, ctx);
			// Its size separates real columns (positions below size) from the trailing new-column
			// item.
			final List<VkanColumnDomain> TmpCategoryList = categoryList;

			txt_child.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener()
			{

				@Override
				public void onItemChecked(MultiLineRadioGroup MultiLineRadioGroup, int position, boolean checked)
				{
					// Records the magazine for both commit and a later createColumn response.
					// Switching magazine drops the column picked in the previous one.
					if(groupId != groupPosition)
						category_listId = 0;
					groupId = groupPosition;
					// Only real columns set an id; checking the new-column item leaves
					// category_listId at whatever the magazine check above left.
					if(checked && position < TmpCategoryList.size())
					{
						category_listId = my_magazine_list.get(groupPosition).category_list.get(position).id;
					}

					if(position == TmpCategoryList.size())
					{
						// Removes the new-column item and reveals the text field in its place; the
						// editor listener is re-registered on each such click.
						MultiLineRadioGroup.removeViewAt(position);
						newColumnet.setVisibility(View.VISIBLE);

						newColumnet.setOnEditorActionListener(new TextView.OnEditorActionListener()
						{
							@Override
							public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
							{
								// Only the Go action submits. Returning false keeps the default
								// editor handling.
								if(actionId == EditorInfo.IME_ACTION_GO)
								{
									String column_name = textView.getText().toString();
									if(TextUtils.isEmpty(column_name))
									{
										ToastSingle.showToast(ctx, "栏目名称不能为空");
									} else
									{
										// Image id 0; the response is applied to the magazine at
										// groupId, which was set to this groupPosition above.
										createColumn(column_name, 0, my_magazine_list.get(groupPosition).id);
									}
								}
								return false;
							}
						});
					} else
					{
						// Saves the label for the group header and the tag id for pre-checking;
						// the checked child's tag must be a map holding an Integer under "tag".
						my_magazine_list.get(groupPosition).selectedcolumn = ((CheckBox) txt_child.getChildAt(position)).getText().toString();
						Map map = (Map) txt_child.getChildAt(position).getTag();
						my_magazine_list.get(groupPosition).seletedtag = (Integer) map.get("tag");
						newColumnet.setVisibility(View.GONE);
						// Refreshing rebuilds the group header so it shows the chosen column, and
						// rebuilds the child row.
						notifyDataSetChanged();
					}

				}
			});

			return v;

		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return my_magazine_list.get(groupPosition);
		}

		@Override
		public int getGroupCount()
		{
			return my_magazine_list.size();
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{

			View view = LayoutInflater.from(ctx).inflate(R.layout.group_item, null);
			TextView txt_group = (TextView) view.findViewById(R.id.id_group_txt);
			TextView tv_selected_name = (TextView) view.findViewById(R.id.tv_selected_name);
			txt_group.setText((my_magazine_list.get(groupPosition)).title);
			// The chosen column is shown only while the group is expanded; an empty name is
			// normalised to null and hidden.
			if(isExpanded)
			{
				view.setBackgroundResource(R.drawable.group_e);

				if(!TextUtils.isEmpty(my_magazine_list.get(groupPosition).selectedcolumn))
				{
					tv_selected_name.setVisibility(View.VISIBLE);
					tv_selected_name.setText(my_magazine_list.get(groupPosition).selectedcolumn);
				} else
				{
					my_magazine_list.get(groupPosition).selectedcolumn = null;
					tv_selected_name.setVisibility(View.GONE);
				}

			} else
			{
				view.setBackgroundResource(R.drawable.group);
				tv_selected_name.setVisibility(View.GONE);
			}
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}

		@Override
		public boolean hasStableIds()
		{
			return false;
		}

	}

	/**
	 * Status codes other than HTTP_OK show one generic failure toast, whichever request it was.
	 */
	@Override
	public void handleHttpResult(int status, int method, Object result)
	{
		// Any status other than HTTP_OK shows one generic failure toast, whichever request it was.
		if(status == HttpService.HTTP_OK)
		{
			switch(method)
			{
			case HttpService.HTTP_LOAD_INIT:
				HttpResultDomain addArtToMagazineResult = (HttpResultDomain) result;
				// Both outcomes show the server's info message before the dialog closes.
				if(addArtToMagazineResult.api_status == 2)
				{
					ToastSingle.showToast(ctx, addArtToMagazineResult.info);
				} else
				{
					ToastSingle.showToast(ctx, addArtToMagazineResult.info);
				}
				dialog.dismiss();
				break;
			case Constants.HTTP_REQUEST_COLUMN_ADD:
				ColumnDomain categoryResult = (ColumnDomain) result;
				// On api_status 1 the new category is appended to the magazine at groupId,
				// creating the list if needed, and the child row is rebuilt with it before the
				// new-column item.
				if(categoryResult.api_status == 1)
				{
					if(my_magazine_list.get(groupId).category_list == null)
						my_magazine_list.get(groupId).category_list = new ArrayList<VkanColumnDomain>();
					my_magazine_list.get(groupId).category_list.add(categoryResult.data.magazine_category);
					mAdapter.notifyDataSetChanged();
				} else
				{
					ToastSingle.showToast(ctx, categoryResult.info);
				}
				break;
			default:
				break;
			}
		} else
		{
			ToastSingle.showToast(ctx, "提交失败");
		}

	}

	/**
	 * 创建杂志栏目
	 * 
	 * @param categoryName
	 * @param imgId
	 * @param magazine_id
	 */
	public void createColumn(String categoryName, int imgId, int magazine_id)
	{
		// HTTP_REQUEST_COLUMN_ADD routes the response to the column branch of handleHttpResult.
		ActionDomain tmpAction = RelConstants.getAction(Method.POST, RelConstants.sAddCategoryMagazine);
		// The magazine id goes under "id", alongside the column name and image id.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(magazine_id));
		params.put("name", categoryName);
		params.put("img_id", String.valueOf(imgId));
		HttpService.doHttp(ColumnDomain.class, tmpAction, params, this, Constants.HTTP_REQUEST_COLUMN_ADD);
	}

}
