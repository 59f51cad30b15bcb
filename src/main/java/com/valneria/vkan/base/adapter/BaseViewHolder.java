/*
 * ViewHolder that binds ButterKnife fields when it is created and keeps the item view as
 * convertView. getView and the chainable setText look up children by id only inside that row.
 */
package com.valneria.vkan.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * 自定义一个基础的ViewHolder，其他自定义的Viewholder都可以继承它<br/>
 * 并且可以在这个类中添加控件的一些方法
 */
@SuppressWarnings("unchecked")
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View convertView;

    protected BaseViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        convertView = view;
    }

    public BaseViewHolder setText(int viewId, String textKey) {
        TextView textView = ButterKnife.findById(convertView, viewId);
        textView.setText(textKey);
        return this;
    }

    public <T extends View> T getView(int viewId) {
        return ButterKnife.findById(convertView, viewId);
    }

}
