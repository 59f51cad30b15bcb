/*
 * Binds a list of magazines to list rows. Each row shows a cover image loaded through xUtils
 * BitmapUtils and up to two article titles with like counts. getView recycles rows through a
 * ViewHolder kept in the view tag and rebuilds the article rows on every bind. It then installs
 * click listeners: the cover and the whole row open the magazine by position, and each article row
 * opens its article. Those listeners read the package-visible magazines and context fields when
 * clicked.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valneria.vkan.R;
import com.valneria.vkan.domain.home.MagazineDomain;

import java.util.ArrayList;
import java.util.List;

public class MagazineAdapter2 extends BaseAdapter {
    /**
     * Package-visible so the position-based listeners can resolve a magazine at click time. It is
     * never null, because the constructor and setMagazines both replace null with an empty list.
     */
    List<MagazineDomain> magazines;
    Context context;
    private BitmapUtils imageLoader;
    private LayoutInflater inflater;

    public MagazineAdapter2(List<MagazineDomain> magazineDomains, Context context, BitmapUtils imageLoader) {
        this.magazines = (magazineDomains == null ? new ArrayList() : magazineDomains);
        this.context = context;
        this.imageLoader = imageLoader;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replacing the list and then notifying makes the list view rebind every visible row; a null
     * argument shows an empty list.
     */
    public void setMagazines(List<MagazineDomain> dataList) {
        this.magazines = (dataList == null ? new ArrayList() : dataList);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return magazines.size();
    }

    @Override
    public Object getItem(int i) {
        return magazines.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so an id does not follow its magazine if the list changes order.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled view without a holder tag is treated like no view and a fresh row is
        // inflated. ViewUtils.inject then fills the holder's annotated fields from that layout.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_recomond_detail, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MagazineDomain magazineDomain = magazines.get(position);
        // Rows are recycled, so without an image everything an earlier bind set is cleared here.
        // Returning early also leaves the row with no click listener.
        if(null == magazineDomain.img_info)
        {
            holder.coverImage.setImageDrawable(null);
            holder.coverImage.setOnClickListener(null);
            holder.articleContainer.removeAllViews();
            holder.articleContainer.setBackground(null);
            convertView.setOnClickListener(null);
            return convertView;
        }
        imageLoader.display(holder.coverImage, magazineDomain.img_info.src);

        // Cleared first because a recycled container still holds the article views of the position
        // it showed before.
        holder.articleContainer.removeAllViews();
        holder.coverImage.setOnClickListener(new MagazineIndexClickListener(this, position));

        //是否有文章
        if (magazineDomain.article_list != null && !magazineDomain.article_list.isEmpty() && magazineDomain.article_list.size() > 0) {
            holder.articleContainer.setBackgroundResource(R.drawable.article);

            //为list赋值，有文章时显示两篇
            int currentSize = magazineDomain.article_list.size() < 2 ? magazineDomain.article_list.size() : 2;
            for (int i = 0; i < currentSize; i++) {
                View articleView = inflater.inflate(R.layout.item_recomond, null);
                TextView titleText = (TextView) articleView.findViewById(R.id.title);
                TextView countText = (TextView) articleView.findViewById(R.id.counttv);
                // An article with an empty title adds no row, listener or divider, so the
                // container can hold fewer rows than currentSize.
                if (!magazineDomain.article_list.get(i).title.isEmpty()) {

                    titleText.setText(magazineDomain.article_list.get(i).title);
                    // An is_like of 1 shows the filled praise icon and any other value the outline
                    // one. setBounds is needed because setCompoundDrawables uses the drawable's
                    // bounds as they are.
                    if(magazineDomain.article_list.get(i).is_like==1) {
                        Drawable drawablegood = context.getResources().getDrawable(R.drawable.ic_praise_s);
                        drawablegood.setBounds(0, 0, drawablegood.getIntrinsicWidth(), drawablegood.getIntrinsicHeight());
                        countText.setCompoundDrawables(drawablegood, null, null, null);
                        countText.setText(String.valueOf(magazineDomain.article_list.get(i).like_count));
                    }else{
                        Drawable drawablegoodcancel = context.getResources().getDrawable(R.drawable.ic_praise_f);
                        drawablegoodcancel.setBounds(0, 0, drawablegoodcancel.getIntrinsicWidth(), drawablegoodcancel.getIntrinsicHeight());
                        countText.setCompoundDrawables(drawablegoodcancel, null, null, null);
                        countText.setText(String.valueOf(magazineDomain.article_list.get(i).like_count));
                    }

                    // The index is passed rather than the article, so the listener reads
                    // article_list at click time.
                    articleView.setOnClickListener(new ArticleIndexClickListener(this, magazineDomain, i));

                    holder.articleContainer.addView(articleView);

                    // No divider follows the second row (i == 1), so two titled articles get one
                    // dotted line between them.
                    if (i == 1 || i == magazineDomain.article_list.size()) {
                        continue;
                    }
                    // Full width and 2 pixels high.
                    ViewGroup.LayoutParams llayoutparam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                    View line = new View(context);
                    line.setLayoutParams(llayoutparam);
                    line.setBackgroundResource(R.drawable.h_dotted_line);
                    holder.articleContainer.addView(line);
                }
            }
        } else {
            // With no articles, this clears the background a previous bind may have left on the
            // recycled container.
            holder.articleContainer.setBackground(null);
        }

        // Set on every bind, replacing the listener left from the row's previous position.
        convertView.setOnClickListener(new MagazinePositionClickListener(this, position));

        return convertView;
    }


    //==============ViewHolder
    class ViewHolder {
        /**
         * Filled by ViewUtils.inject from the views of adapter_recomond_detail inflated in
         * getView.
         */
        @ViewInject(R.id.iv_article_img)
        ImageView coverImage;
        @ViewInject(R.id.article_ll)
        LinearLayout articleContainer;
    }
}
