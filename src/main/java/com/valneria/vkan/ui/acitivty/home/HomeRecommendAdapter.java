/*
 * Binds recommended articles into rows of four view types and overlays view, comment and read-mode
 * values kept in id-keyed maps on top of each article's own fields. setCacheCount fills those maps
 * from a server count list. setViewCount raises an article's view count when its row is clicked.
 * Clicking opens ArticleDetailActivity; when a fragment is set, the launch goes through the
 * fragment with request code 1001, and the returned comment count comes back through
 * setCommentData under the remembered article id. readPosition picks the one row that shows the
 * read-flag view.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.android.app.App;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.view.adapter.BaseMultiItemQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

public class HomeRecommendAdapter extends BaseMultiItemQuickAdapter<ArticleListBean> {

    /**
     * Adapter position of the row that shows the read-flag view; 0 turns the flag off, because
     * convert only shows it when readPosition is above 0.
     */
    private int readPosition;

    /**
     * The three maps hold per-article overrides keyed by article id and stay null until first
     * written; setCacheCount fills all three, setViewCount also writes the read map and
     * setCommentData also writes the comment map.
     */
    private HashMap<String, String> articleReadMap;
    private HashMap<String, String> articleCommentMap;
    private HashMap<String, String> articleReadMode;

    private HomeRecommendFragment fragment;
    /**
     * Id of the article last opened through the fragment, used as the key in setCommentData; it
     * stays null until such a click happens.
     */
    private String id;


    /**
     * The item's type picks one of these layouts, and the numbers 0 to 3 must match the cases of
     * the switch in convert.
     */
    public HomeRecommendAdapter(List<ArticleListBean> data) {
        super(data);
        readPosition = 0;
        addItemType(0, R.layout.item_article_first_type);
        addItemType(1, R.layout.item_article_second_type);
        addItemType(2, R.layout.item_article_third_type);
        addItemType(3, R.layout.item_article_four_type);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ArticleListBean item) {
        // Both counts come from getViewCount and getCommentCount, which also copy any cached
        // override back into the bean.
        baseViewHolder.setText(R.id.tv_article_title, item.title)
                .setText(R.id.tv_read_count, getViewCount(item) + "浏览")
                .setText(R.id.tv_comment_count, getCommentCount(item) + "评论");

        baseViewHolder.getView(R.id.v_line).setVisibility(View.VISIBLE);
        TextView tv_source = (TextView) baseViewHolder.getView(R.id.tv_source);

        LinearLayout ll_read_flag = (LinearLayout) baseViewHolder.getView(R.id.ll_read_flag);
        TextView tv_article_title = (TextView) baseViewHolder.getView(R.id.tv_article_title);

        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_desc);
        // Both branches set visibility because row views are reused, so a row that hid the
        // description must show it again for the next item.
        if (TextUtils.isEmpty(item.description)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.description);
        }

        // Example: with readPosition 10 only the row at adapter position 10 shows the flag; with 0
        // no row does.
        if (readPosition > 0 && readPosition == baseViewHolder.getPosition()) {
            ll_read_flag.setVisibility(View.VISIBLE);
        } else {
            ll_read_flag.setVisibility(View.GONE);
        }
        // Articles whose id is in the app-wide readlist get the rec_black_99 title colour and the
        // rest get rec_black_28; both colours are set so a reused row does not keep the wrong one.
        if (App._context.readlist.contains(item.id)){
            tv_article_title.setTextColor(mContext.getResources().getColor(R.color.rec_black_99));
        }else {
            tv_article_title.setTextColor(mContext.getResources().getColor(R.color.rec_black_28));
        }
        switch (baseViewHolder.getItemViewType()) {
            case 0:
                setRecDesc(tv_source, item);
                break;
            case 1:

                // A type 1 row shows only the bracketed magazine title when the tag equals this
                // literal, while setRecDesc puts the tag in front of it.
                if ("订阅更新".equals(item.tag)) {
                    tv_source.setText("『" + item.magazine.title + "』");
                } else {
                    tv_source.setText(item.tag);
                }

                // Type 1 and type 3 rows need at least one image and type 2 rows need three; a
                // shorter list throws from List.get.
                ImgUtils.loadBitmap(item.images.get(0), R.drawable.iv_replace, (ImageView) baseViewHolder.getView(R.id.iv_article_img));
                break;
            case 2:
                setRecDesc(tv_source, item);
                ImgUtils.loadBitmap(item.images.get(0), R.drawable.iv_replace, (ImageView) baseViewHolder.getView(R.id.iv_article_img_one));
                // Image index 1 goes to the _three view and index 2 to the _two view.
                ImgUtils.loadBitmap(item.images.get(1), R.drawable.iv_replace, (ImageView) baseViewHolder.getView(R.id.iv_article_img_three));
                ImgUtils.loadBitmap(item.images.get(2), R.drawable.iv_replace, (ImageView) baseViewHolder.getView(R.id.iv_article_img_two));
                break;
            case 3:
                setRecDesc(tv_source, item);
                ImgUtils.loadBitmap(item.images.get(0), R.drawable.iv_replace, (ImageView) baseViewHolder.getView(R.id.iv_article_bigimg));
                break;
            default:
                break;
        }

        // The listener is set again on every bind; clickItem looks the position up again in
        // getData.
        setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickItem(position);
            }
        });
    }

    /**
     * If a cached value exists for this id, it is written into item.view_count before being
     * returned, so the bean keeps the override. getCommentCount does the same for comments.
     */
    public String getViewCount(ArticleListBean item) {
        if (articleReadMap != null && articleReadMap.containsKey(item.id)) {
            item.view_count = articleReadMap.get(item.id);
        }
        return item.view_count;
    }
    public String getCommentCount(ArticleListBean item) {
        if (articleCommentMap != null && articleCommentMap.containsKey(item.id)) {
            item.comment_count = articleCommentMap.get(item.id);
        }
        return item.comment_count;
    }

    /**
     * The view count is raised before the detail screen opens, so the row shows the new count when
     * it is bound again. A read mode cached by setCacheCount wins over the bean's read_pri.
     */
    private void clickItem(int position) {
        ArticleListBean item = getData().get(position);
        setViewCount(item);
        Intent intent = new Intent(mContext, ArticleDetailActivity.class);
        intent.putExtra(Constants.sExtraArticleId, item.id);
        intent.putExtra(Constants.sArticleUrl, item.url);
        intent.putExtra(Constants.sReadModeUrl, item.read_mode_url);
        if (articleReadMode != null && articleReadMode.containsKey(item.id)) {
            intent.putExtra(Constants.sReadPri, articleReadMode.get(item.id));
        } else {
            intent.putExtra(Constants.sReadPri, item.read_pri);
        }

        // The fragment's onActivityResult matches request code 1001; the id is kept so
        // setCommentData knows which article the result belongs to.
        if (fragment != null) {
            fragment.startActivityForResult(intent, 1001);
            id = item.id;
        } else {
            mContext.startActivity(intent);
        }

    }

    public void setReadPosition(int readPosition) {
        this.readPosition = readPosition;
    }

    public void setViewCount(ArticleListBean item) {
        if (articleReadMap == null) {
            articleReadMap = new HashMap<String, String>();
        }
        // The value is stored as a string one above item.view_count, e.g. "41" becomes "42";
        // Integer.valueOf throws if view_count is null or not numeric.
        articleReadMap.put(item.id, (Integer.valueOf(item.view_count) + 1) + "");
    }

    public void setRecDesc(TextView tv_source, ArticleListBean item) {
        if ("订阅更新".equals(item.tag)) {
            tv_source.setText(item.tag + "『" + item.magazine.title + "』");
        } else {
            tv_source.setText(item.tag);
        }
    }

    /**
     * Each list entry writes all three maps, a later entry with the same id overwrites an earlier
     * one, and null values are stored as they are.
     */
    public void setCacheCount(List<ReadCountDomain.ViewCountList> viewCountLists) {
        if (articleReadMap == null) {
            articleReadMap = new HashMap<String, String>();
        }
        if (articleReadMode == null) {
            articleReadMode = new HashMap<String, String>();
        }
        if (articleCommentMap == null) {
            articleCommentMap = new HashMap<String, String>();
        }
        for (ReadCountDomain.ViewCountList viewCountList : viewCountLists) {
            articleReadMap.put(viewCountList.id, viewCountList.view_count);
            articleReadMode.put(viewCountList.id, viewCountList.read_pri);
            articleCommentMap.put(viewCountList.id, viewCountList.comment_count);
        }
    }

    public void setFragment(HomeRecommendFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stores the comment count returned from the detail screen under the id of the article last
     * launched through the fragment.
     */
    public void setCommentData(int comment) {
        if (articleCommentMap == null) {
            articleCommentMap = new HashMap<String, String>();
        }
        articleCommentMap.put(id, comment+"");
    }


}
