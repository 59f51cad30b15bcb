/*
 * Handles a tap on a column's title. In edit mode it trims the typed text, then either warns that
 * the name is empty or passes the column and new name to the activity's addOrEditColumn. Otherwise
 * it flags the column as being edited and asks the activity to swap in the edit view through the
 * view holder.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valneria.vkan.domain.vkan.VkanColumnDomain;

/** 封装栏目标题栏目点击事件的监听器. */
class ColumnTitleClickListener implements View.OnClickListener {
	final ColumnEditActivity.ColumnAdapter adapter;
	/** 标题文本框. */
	private final EditText titleEdit;
	/** 和点击事件对应的栏目. */
	private final VkanColumnDomain column;
	/** 栏目对应的视图持有者. */
	private final ColumnEditActivity.ViewHolder callback;

	/**
	 * 新建一个标题点击事件监听器.
	 * @param adapter 栏目列表数据适配器
	 * @param editText 标题文本框
	 * @param item 数据项对象
	 * @param cb 栏目对应的视图持有者
	 */
	ColumnTitleClickListener(ColumnEditActivity.ColumnAdapter adapter, EditText editText,
			VkanColumnDomain item, ColumnEditActivity.ViewHolder cb) {
		this.adapter = adapter;
		this.titleEdit = editText;
		this.column = item;
		this.callback = cb;
	}
	
	@Override
	public void onClick(View v) {
		// Trimmed so that a title made only of spaces counts as empty below.
		String title = titleEdit.getText().toString().trim();
		if (column.isEditMode) {
			if (TextUtils.isEmpty(title)) {
				adapter.activity.showTost("栏目名称不能为空");
			} else {
				adapter.activity.addOrEditColumn(column, title);
			}
		} else {
			// 切换到编辑模式
			column.isEditMode = true;
			adapter.activity.setEditView(callback, column);
		}
	}
}
