/*
 * Binds article items into one of four row layouts, picked by the item's view type (0 to 3), for a
 * list of articles. convert first fills the parts every layout shares: title, view and comment
 * counts, author name and avatar, and a title colour that depends on whether the article id is in
 * the app-wide read list. It then loads zero, one or three article images, depending on the type.
 * Every visible field is set on each bind, so a reused holder never keeps a previous item's
 * values.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.android.app.App;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.ui.view.adapter.BaseMultiItemQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;
import com.valneria.vkan.ui.widgets.CircleImageView;

import java.util.List;

public class TopicArticleAdapter extends BaseMultiItemQuickAdapter<ArticleListBean> {
    private Context ctx;
    public TopicArticleAdapter(List<ArticleListBean> data,Context ctx) {
        super(data);
        this.ctx = ctx;
        // Each key registered here is a view type that convert switches on; type 0 gets its layout
        // but loads no article image.
        addItemType(0, R.layout.item_article_type1);
        addItemType(1, R.layout.item_article_type2);
        addItemType(2, R.layout.item_article_type3);
        addItemType(3, R.layout.item_article_type4);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ArticleListBean articleListBean) {
        baseViewHolder.setOnClickListener(R.id.ll_title, new BaseQuickAdapter.OnItemChildClickListener());
        baseViewHolder.setText(R.id.tv_article_title, articleListBean.title)
                .setText(R.id.tv_read_count, articleListBean.view_count + "浏览")
                .setText(R.id.tv_comment_count, articleListBean.comment_count + "评论")
                .setText(R.id.tv_user_name, articleListBean.user != null ? articleListBean.user.nickname : "");
        // The divider and title bar are made visible on every bind, so a recycled holder shows
        // them whatever state it had before.
        baseViewHolder.getView(R.id.v_line).setVisibility(View.VISIBLE);
        TextView articleTitle = (TextView) baseViewHolder.getView(R.id.tv_article_title);
        baseViewHolder.getView(R.id.ll_title).setVisibility(View.VISIBLE);
        CircleImageView userImg = (CircleImageView) baseViewHolder.getView(R.id.iv_user_img);
        // The avatar falls back to the default head image when there is no user or no image info;
        // the same image is also the placeholder while a real avatar loads.
        if(articleListBean.user!=null && articleListBean.user.img_info!=null){
            ImgUtils.loadBitmap(articleListBean.user.img_info.src, R.drawable.img_head_default,userImg);
        }else {
            ImgUtils.loadResource(R.drawable.img_head_default,userImg);
        }
        // Articles whose id is in the shared read list get the lighter colour, and the rest get
        // the darker one; both branches set a colour so a reused row never keeps the old tint.
        if(App._context.readlist.contains(articleListBean.id)){
            articleTitle.setTextColor(ctx.getResources().getColor(R.color.rec_black_99));
        }else {
            articleTitle.setTextColor(ctx.getResources().getColor(R.color.rec_black_28));
        }
        // Type 1 and type 3 need images to hold at least one entry, and type 2 at least three,
        // because the entries are fetched by index.
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                ImgUtils.loadBitmap(articleListBean.images.get(0),R.drawable.iv_replace,(ImageView)baseViewHolder.getView(R.id.iv_article_img));
                break;
            case 2:
                ImgUtils.loadBitmap(articleListBean.images.get(0),R.drawable.iv_replace,(ImageView)baseViewHolder.getView(R.id.iv_article_img_one));
                // The second image goes into the view named _three and the third into the one
                // named _two, so the on-screen order follows the layout, not the view names.
                ImgUtils.loadBitmap(articleListBean.images.get(1),R.drawable.iv_replace,(ImageView)baseViewHolder.getView(R.id.iv_article_img_three));
                ImgUtils.loadBitmap(articleListBean.images.get(2),R.drawable.iv_replace,(ImageView)baseViewHolder.getView(R.id.iv_article_img_two));
                break;
            case 3:
                ImgUtils.loadBitmap(articleListBean.images.get(0),R.drawable.iv_replace,(ImageView)baseViewHolder.getView(R.id.iv_article_bigimg));
                break;
        }
    }
}
