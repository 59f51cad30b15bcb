/*
 * Base for list adapters that keep their rows in a private list and leave getView to subclasses.
 * updateContent replaces the rows with a copy of a non-empty list, clearContent empties them, and
 * both redraw the list.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.valneria.vkan.comm.uitl.ListUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ContentAdapter<T> extends BaseAdapter {

    private List<T> mDataList = new ArrayList<T>();
    public LayoutInflater mInflater;
    public Context context;

    public ContentAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void updateContent(List<T> data) {
        if (ListUtils.isNotEmpty(data)) {
            mDataList.clear();
            mDataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clearContent() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Past the end this gives null instead of throwing, and getDataAt passes that null on.
        return position < mDataList.size() ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public T getDataAt(int posistion) {
        return (T) getItem(posistion);
    }

    protected List<T> getData() {
        return mDataList;
    }

    /**
     * Returns false for an index past the end; a removal does not call notifyDataSetChanged, so
     * the caller does that to redraw.
     */
    protected boolean removeObject(int pos) {
        if (pos >= mDataList.size()) {
            return false;
        }
        mDataList.remove(pos);
        return true;
    }
}
