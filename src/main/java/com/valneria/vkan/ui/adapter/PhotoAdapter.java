/*
 * Feeds a grid with picture entries and builds each cell as a bare ImageView. Entries are appended
 * through addDatas, and each cell loads its picture from the entry's src. The index given to
 * setSelectPosition decides which cell gets a coloured background, which shows through the cell's
 * padding as a frame.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.domain.ImageDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the preset background pictures. The picture at the selected position is framed.
 */
public class PhotoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Only ever appended to, never cleared, so repeated addDatas calls grow the grid.
     */
    private List<ImageDomain> list = new ArrayList<ImageDomain>();
    /** -1: nothing selected. */
    private int selectPosition = -1;

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list adds nothing, but the grid is still told to refresh.
     */
    public void addDatas(List<ImageDomain> datas) {
        if (datas != null) {
            list.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Only stores the index; the frame moves when cells are next bound, so the caller has to
     * refresh the grid to see the change.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ImageDomain getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only an ImageView built here is reused; any other recycled view is replaced.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            // A height of 120dp in pixels: at density 2 this is 240px.
            int height = (int) (120 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A 3dp padding on every side leaves a band where the background colour shows as the
            // frame.
            int pad = (int) (3 * context.getResources().getDisplayMetrics().density);
            imageView.setPadding(pad, pad, pad, pad);
        }
        // Set on every bind, not only for the selected cell, because a recycled view may still
        // carry the frame colour from an earlier position.
        imageView.setBackgroundColor(context.getResources().getColor(
                position == selectPosition ? R.color.color_red_A7 : R.color._00000000));
        ImgUtils.loadBitmap(getItem(position).src, imageView);
        return imageView;
    }
}
