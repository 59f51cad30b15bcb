/*
 * Binds article list rows in one of four layouts, chosen by item view type 0 to 3. Every row gets
 * its title plus view and comment counts with a text suffix. Types 1 to 3 then load one or three
 * images from the article's images list into that layout's image views.
 */
package com.valneria.vkan.ui.acitivty.vkan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.ui.view.adapter.BaseMultiItemQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.List;

public class ArticleAdapter extends BaseMultiItemQuickAdapter<ArticleDomain> {
    private Context context;
    public ArticleAdapter(List<ArticleDomain> data,Context con) {
        super(data);
        context = con;
        // Keys 0 to 3 map to the four row layouts, and the switch in convert relies on these same
        // keys to know which image views the holder contains.
        addItemType(0, R.layout.item_article_type1);
        addItemType(1, R.layout.item_article_type2);
        addItemType(2, R.layout.item_article_type3);
        addItemType(3, R.layout.item_article_type4);
    }



    @Override
    protected void convert(BaseViewHolder baseViewHolder, ArticleDomain articleDomain) {
        baseViewHolder.setText(R.id.tv_article_title, articleDomain.title)
                .setText(R.id.tv_read_count, articleDomain.view_count + "浏览")
                .setText(R.id.tv_comment_count, articleDomain.comment_count + "评论");
        // The divider is set visible on every bind, so a holder reused from another row always
        // shows it.
        baseViewHolder.getView(R.id.v_line).setVisibility(View.VISIBLE);
        // Type 0 has no case and shows text only. Type 1 and type 3 read images index 0. Type 2
        // reads indexes 0, 1 and 2, so its images list needs at least three entries. Index 1 goes
        // to the view with id three and index 2 to the view with id two.
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                // Unlike types 2 and 3, this load passes no placeholder drawable.
                ImgUtils.loadBitmap(articleDomain.images.get(0), (ImageView) baseViewHolder.getView(R.id.iv_article_img));
                break;
            case 2:
                ImgUtils.loadBitmap(articleDomain.images.get(0), R.drawable.iv_replace, (ImageView) baseViewHolder.getView(R.id.iv_article_img_one));
                ImgUtils.loadBitmap(articleDomain.images.get(1), R.drawable.iv_replace, (ImageView) baseViewHolder.getView(R.id.iv_article_img_three));
                ImgUtils.loadBitmap(articleDomain.images.get(2), R.drawable.iv_replace, (ImageView) baseViewHolder.getView(R.id.iv_article_img_two));
                break;
            case 3:
                ImgUtils.loadBitmap(articleDomain.images.get(0), R.drawable.iv_replace, (ImageView) baseViewHolder.getView(R.id.iv_article_bigimg));
                break;
        }
    }



}
