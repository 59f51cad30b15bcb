/*
 * Shows system messages as list rows with their content and date, recycling rows through a
 * ViewHolder kept in the view tag. The list is never null, because the constructor and
 * setSysMessages replace null with an empty list. setSysMessages also notifies the adapter so that
 * visible rows rebind.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.vkan.R;
import com.valneria.vkan.domain.http.service.profile.HttpResultSysMessageDomain;

import java.util.ArrayList;
import java.util.List;

public class SysMessageAdapter extends BaseAdapter {

	private List<HttpResultSysMessageDomain.SysmessageDomain> sysMessages;
	private LayoutInflater inflater;

	public SysMessageAdapter(List<HttpResultSysMessageDomain.SysmessageDomain> dataList, Context
			context) {
		this.inflater = LayoutInflater.from(context);
		this.sysMessages = (dataList == null ? new ArrayList() : dataList);
	}

	public void setSysMessages(List<HttpResultSysMessageDomain.SysmessageDomain> dataList) {
		this.sysMessages = (dataList == null ? new ArrayList() : dataList);
		super.notifyDataSetChanged();
	}

	public int getCount() {
		return sysMessages.size();
	}

	public Object getItem(int position) {
		return sysMessages.get(position);
	}

	public long getItemId(int position) {
		// The id is simply the position, so it does not stay with a message if the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view without a holder tag is treated like a missing one. ViewUtils.inject
		// fills the holder's annotated fields from the inflated item_like layout.
		if ((convertView == null) || (convertView.getTag() == null)) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.item_like, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        holder.titleText.setText(sysMessages.get(position).content);
        holder.timeText.setText(sysMessages.get(position).date);
		// A new listener is set on every bind, replacing the one left from the row's earlier
		// position.
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this));
		return convertView;
	}

	static class ViewHolder {
		@ViewInject(R.id.title)
		TextView titleText;
		@ViewInject(R.id.time)
		TextView timeText;
		@ViewInject(R.id.delete)
		View deleteButton;
	}
}
