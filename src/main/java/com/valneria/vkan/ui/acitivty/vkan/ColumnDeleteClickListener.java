package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;

import com.valneria.vkan.domain.vkan.VkanColumnDomain;

/** 封装栏目删除按钮点击事件的监听器. */
class ColumnDeleteClickListener implements View.OnClickListener {
	final ColumnEditActivity.ColumnAdapter adapter;
	/** 要删除的栏目. */
	private final VkanColumnDomain column;

	/**
	 * 新建一个删除按钮点击事件监听器.
	 * @param adapter 数据适配器
	 * @param item 要删除的栏目
	 */
	ColumnDeleteClickListener(ColumnEditActivity.ColumnAdapter adapter, VkanColumnDomain item) {
		this.adapter = adapter;
		this.column = item;
	}
	
	@Override
	public void onClick(View v) {
		// A zero id is never sent to removecategrory; instead the pending newColumn slot is cleared.
		if (column.id != 0) {
			adapter.activity.removecategrory(column.id + "");
		} else {
			adapter.activity.newColumn = null;
		}
		// The column is removed locally in both cases, before the list and adapter refresh.
		adapter.activity.vkanColumn.remove(column);
		adapter.activity.mSlipListView.ItemViewRestore();
		adapter.notifyDataSetChanged();
	}

}
