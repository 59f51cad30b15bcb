/*
 * Binds article entries to one of four row layouts registered under view types 0 to 3, and lets
 * callers drop the list footer. The base adapter picks the type and layout for each row. convert
 * then fills the shared title, count and description views and loads as many images as that layout
 * holds.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.ui.view.adapter.BaseMultiItemQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.List;

public class ArticleAdapter extends BaseMultiItemQuickAdapter<ArticleDomain> {
    Context ctx;

    public ArticleAdapter(List<ArticleDomain> data, Context ctx) {
        super(data);
        this.ctx = ctx;
        // Type 0 rows are text only, so convert loads no image for them.
        addItemType(0, R.layout.item_article_type1);
        addItemType(1, R.layout.item_article_type2);
        addItemType(2, R.layout.item_article_type3);
        addItemType(3, R.layout.item_article_type4);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ArticleDomain articleDomain) {
        baseViewHolder.setText(R.id.tv_article_title, articleDomain.title)
                .setText(R.id.tv_read_count, articleDomain.view_count)
                .setText(R.id.tv_comment_count, articleDomain.comment_count);
        baseViewHolder.getView(R.id.v_line).setVisibility(View.VISIBLE);
        TextView tv_desc = (TextView) baseViewHolder.getView(R.id.tv_desc);
        // An empty or null description hides the view with GONE so it takes no space. The else
        // branch must set VISIBLE again because a recycled row may have been hidden.
        if (TextUtils.isEmpty(articleDomain.description)) {
            tv_desc.setVisibility(View.GONE);
        } else {
            tv_desc.setText(articleDomain.description);
            tv_desc.setVisibility(View.VISIBLE);
        }

        switch (baseViewHolder.getItemViewType()) {
            case 1:
                // Each image case reads fixed indexes. Types 1 and 3 need at least one image and
                // type 2 needs at least three, or get throws IndexOutOfBoundsException.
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

    public void removeNoMoreFooter() {
        // Does nothing when no footer is attached. Otherwise it removes every footer and redraws
        // the whole list, not just the footer row.
        if (getFooterLayout() != null) {
            removeAllFooterView();
            notifyDataSetChanged();
        }
    }
}
