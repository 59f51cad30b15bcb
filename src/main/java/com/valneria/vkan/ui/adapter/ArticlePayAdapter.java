/*
 * Binds article rows across four view types the same way ArticleAdapter does. It also lays an
 * unpaid-content overlay over the bottom part of the last row. Each bind first strips any overlay
 * found on the row. It then adds a fresh one only when the row's adapter position equals the last
 * index of the data list.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.ui.view.adapter.BaseMultiItemQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.List;

public class ArticlePayAdapter extends BaseMultiItemQuickAdapter<ArticleDomain> {
    private Context ctx;

    public ArticlePayAdapter(List<ArticleDomain> data, Context ctx) {
        super(data);
        this.ctx = ctx;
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
        // A missing description hides the view with GONE. VISIBLE is set again in the else branch
        // because rows are reused.
        if (TextUtils.isEmpty(articleDomain.description)) {
            tv_desc.setVisibility(View.GONE);
        } else {
            tv_desc.setText(articleDomain.description);
            tv_desc.setVisibility(View.VISIBLE);
        }

        switch (baseViewHolder.getItemViewType()) {
            // The image cases use fixed indexes: types 1 and 3 need one image and type 2 needs
            // three.
            case 1:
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

        List mData = getData();
        // The overlay is found by the layout id used as its tag. Removing it first matters because
        // a recycled holder that once showed the last row would otherwise carry its overlay to
        // another position.
        View oldOverlay = baseViewHolder.getConvertView().findViewWithTag(R.layout.item_article_unpayed);
        if (oldOverlay != null) {
            ((ViewGroup) oldOverlay.getParent()).removeView(oldOverlay);
        }
        if (!ListUtils.isEmpty(mData) && baseViewHolder.getAdapterPosition() == mData.size() - 1) {

            //最后一个 item
            FrameLayout baseLayout = (FrameLayout) baseViewHolder.getConvertView();
            // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the row's natural
            // content height, not one bounded by the list.
            baseLayout.measure(0, 0);
            final int height = baseLayout.getMeasuredHeight();//拿到当前item的高度

            // The convert view must be a FrameLayout, or the cast above throws ClassCastException.
            // Inflating with a null parent drops the layout's root params. addView then gives the
            // overlay default FrameLayout params, which is why the cast to
            // FrameLayout.LayoutParams below holds.
            TextView textView = (TextView) LayoutInflater.from(ctx).inflate(R.layout.item_article_unpayed, null);
            textView.setTag(R.layout.item_article_unpayed);
            baseLayout.addView(textView);

            FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
            // The overlay covers 80% of the row from the bottom. A row measured at 300 px gets a
            // 240 px overlay, and the cast to int truncates any fraction.
            mParams.height = (int) (height * 0.8);//设置添加View中的高度以适应父控件
            mParams.gravity = Gravity.BOTTOM;
            textView.setLayoutParams(mParams);
        }

    }
}
