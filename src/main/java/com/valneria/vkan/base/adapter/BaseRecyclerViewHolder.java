/*
 * Generic view holder that either wraps a given view or inflates a layout into the parent without
 * attaching it. It offers empty hooks (setData, getObject, getSize) for subclasses to fill rows,
 * plus a typed lookup of views inside the item.
 */
package com.valneria.vkan.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseRecyclerViewHolder<M> extends RecyclerView.ViewHolder {


    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public BaseRecyclerViewHolder(ViewGroup viewGroup, int resId){
        super(LayoutInflater.from(viewGroup.getContext()).inflate(resId, viewGroup, false));
    }


    /**
     * 设置数据，在setData里面填充item view内部控件
     */
    public void setData(M model, int position){

    }


    public void getObject(Object object){

    }

    public void getSize(int size){

    }

    protected <T extends View> T findView(int resId){
        return (T) itemView.findViewById(resId);
    }

    public Context getContext(){
        return itemView.getContext();
    }
}
