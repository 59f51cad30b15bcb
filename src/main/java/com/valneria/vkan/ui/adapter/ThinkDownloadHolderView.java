/*
 * Supplies one ConvenientBanner page that shows a list of download entries as a grid. createView
 * inflates the page layout and stores its GridView. UpdateUI builds a DownloadDayAdapter for that
 * page's list and attaches it. UpdateUI needs the grid saved by createView, so the banner must
 * call createView first.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.valneria.vkan.R;
import com.valneria.vkan.domain.thinktank.DownloadEntity;

import java.util.List;

public class ThinkDownloadHolderView implements Holder<List<DownloadEntity>> {
    /**
     * Assigned in createView. UpdateUI reads it and also passes it to the adapter's constructor.
     */
    private GridView mDownloadView;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_think_download, null);
        mDownloadView = (GridView) view.findViewById(R.id.mDownloadView);
        return view;
    }

    @Override
    public void UpdateUI(Context context, final int position, List<DownloadEntity> data) {
        // The adapter gets both the entries and the grid it will be attached to.
        final DownloadDayAdapter mDownloadAdapter = new DownloadDayAdapter(context, data, mDownloadView);
        mDownloadView.setAdapter(mDownloadAdapter);
        // The listener returns false, so long presses are reported as not handled.
        mDownloadView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });
    }
}
