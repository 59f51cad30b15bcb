package com.valneria.vkan.ui.activitys.think;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.domain.thinktank.ThinkData;
import com.valneria.vkan.ui.activitys.think.presenter.ThinkPresenter;

import java.util.List;

/**
 * Describe:小卡说一期的目录，每个栏目一行：栏目颜色、栏目名（is_icon 为 1 时带括号里的 catalog_name）
 * 和栏目下的文章标题；正在看的栏目加粗。
 * Called by:ThinkActivity 的目录面板。点击一行时交给 setOnItemClickListener 的监听，
 * 行的 tag 是它的位置（字符串）。
 */
public class CatalogueAdapter extends RecyclerView.Adapter<CatalogueAdapter.CatalogueHolder> {

    private final List<ThinkData.ItemDomain> mList;
    private final ThinkPresenter mPresenter;
    private boolean mNightMode;
    private View.OnClickListener mListener;

    public CatalogueAdapter(List<ThinkData.ItemDomain> list, ThinkPresenter presenter) {
        mList = list;
        mPresenter = presenter;
    }

    /**
     * 夜间模式为 true；调用者随后通知刷新
     */
    public void setMode(boolean nightMode) {
        mNightMode = nightMode;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CatalogueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_column, parent, false);
        return new CatalogueHolder(view);
    }

    @Override
    public void onBindViewHolder(CatalogueHolder holder, int position) {
        ThinkData.ItemDomain item = mList.get(position);
        holder.itemView.setTag(String.valueOf(position));
        holder.itemView.setOnClickListener(mListener);
        if (item == null) {
            holder.tvName.setText("");
            holder.tvTitles.setVisibility(View.GONE);
            return;
        }

        String name = item.column_name == null ? "" : item.column_name;
        if (item.isIcon() && !TextUtils.isEmpty(item.catalog_name)) {
            name = holder.itemView.getContext().getString(R.string.catalogue_name_with_catalog, name, item.catalog_name);
        }
        holder.tvName.setText(name);

        if (item.title != null && !item.title.isEmpty()) {
            holder.tvTitles.setVisibility(View.VISIBLE);
            holder.tvTitles.setText(TextUtils.join("\n", item.title));
        } else {
            holder.tvTitles.setVisibility(View.GONE);
        }

        // The column's own colour marks the row: its end colour at night, its start colour by day.
        holder.vColor.setBackgroundColor(parseColor(mNightMode ? item.color_end : item.color_start));

        int nameColor = holder.itemView.getResources().getColor(mNightMode ? R.color.catalogue_name_night : R.color.catalogue_name_day);
        int titleColor = holder.itemView.getResources().getColor(mNightMode ? R.color.catalogue_title_night : R.color.catalogue_title_day);
        holder.tvName.setTextColor(nameColor);
        holder.tvTitles.setTextColor(titleColor);

        // The column now on screen is the presenter's current column.
        boolean current = mPresenter != null && item.type != null && item.type.equals(mPresenter.getColumnId());
        holder.tvName.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * "#RRGGBB" (or without the '#'); anything unreadable gives transparent.
     */
    private static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    static class CatalogueHolder extends RecyclerView.ViewHolder {
        final View vColor;
        final TextView tvName;
        final TextView tvTitles;

        CatalogueHolder(View itemView) {
            super(itemView);
            vColor = itemView.findViewById(R.id.v_catalogue_color);
            tvName = (TextView) itemView.findViewById(R.id.tv_catalogue_name);
            tvTitles = (TextView) itemView.findViewById(R.id.tv_catalogue_titles);
        }
    }
}
