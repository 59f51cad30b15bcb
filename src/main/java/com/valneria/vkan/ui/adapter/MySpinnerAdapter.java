/*
 * Feeds a spinner with a list of strings and marks one entry as selected by drawing it in a
 * different text color. setSelectItem moves the mark and redraws, and getView colors each row by
 * comparing its position with the stored index.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valneria.vkan.R;

import java.util.ArrayList;
import java.util.List;

public class MySpinnerAdapter extends BaseAdapter {
    private Context ctx;
    private List<String> mDatas = new ArrayList<String>();
    /**
     * Index of the highlighted entry; it starts at the first one.
     */
    private int mSelectItem = 0;

    public MySpinnerAdapter(Context ctx, List<String> mDatas) {
        this.ctx = ctx;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_spinner_layout, parent, false);
        }
        TextView mText = (TextView) convertView.findViewById(R.id.myText);
        mText.setText(mDatas.get(position));
        if (mSelectItem == position) {
            mText.setTextColor(ctx.getResources().getColor(R.color.color_red_ef));
        } else {
            mText.setTextColor(ctx.getResources().getColor(R.color.crop_button_text));
        }
        return convertView;
    }

    public void setSelectItem(int selectItem) {
        // Out-of-range indexes are ignored: with three entries, setSelectItem(3) keeps the current
        // mark.
        if (selectItem >= 0 && selectItem < mDatas.size()) {
            this.mSelectItem = selectItem;
            notifyDataSetChanged();
        }
    }

    public int getSelectItem() {
        return mSelectItem;
    }
}
