/*
 * Binds article titles for the contribute home list and keeps one selected row. Tapping a title
 * opens the article detail page. Tapping the icon records that row as currentItem, forwards the
 * click to the listener passed in, and rebinds every row so that only the matching id shows the
 * selected icon.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.ui.activitys.article.ArticleDetailActivity;
import com.valneria.vkan.ui.activitys.contribute.domain.ArticleListDomain;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.List;

/**
 * 功能　投稿首页按钮adapter
 */
public class ContributeArticleAdapter extends BaseQuickAdapter<ArticleListDomain>{

    /**
     * Receives icon clicks only after currentItem has been updated, so it can read the new
     * selection through getCurrentItem().
     */
    private View.OnClickListener listener;
    /**
     * The single selected row, null until an icon is first tapped; convert compares each bound
     * item's id with it to choose the icon drawable.
     */
    private ArticleListDomain currentItem;

    public ContributeArticleAdapter(int layoutResId, List<ArticleListDomain>data, View.OnClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ArticleListDomain item) {
        TextView tvName = helper.getView(R.id.tv_article_name);
        ImageView iv_icon = helper.getView(R.id.iv_icon);

        tvName.setText(item.title);

        tvName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The id is sent as a String by concatenating it with "", together with the URL,
                // the same extras the history list sends.
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);

                intent.putExtra("article_id", "" + item.id);
                intent.putExtra("article_url", item.url);
                mContext.startActivity(intent);

            }
        });

        //判断文章是否已读
        if (CommonUtils.getRecords(item.id + "")) {
            //已读
            tvName.setTextColor(ContextCompat.getColor(mContext,R.color.rec_black_99));
        } else {
            //未读
            tvName.setTextColor(ContextCompat.getColor(mContext,R.color.rec_black_28));
        }

        iv_icon.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The selection is stored before the listener runs and before the refresh, so both
                // see the newly tapped item.
                currentItem=item;
                listener.onClick(v);
                // Rebinding every row clears the selected icon on the previously chosen row, so
                // only one row shows the selected state.
                notifyDataSetChanged();
            }
        });


       // Matched by id: after tapping the row with id 7, only rows whose id equals 7 get the _sel
       // drawable and all others get _normal.
       if(currentItem!=null&&currentItem.id==item.id){
           iv_icon.setImageResource(R.drawable.iv_contribute_article_sel);
       }else{
           iv_icon.setImageResource(R.drawable.iv_contribute_article_normal);
       }
    }

    /**
     * Returns null when no icon has been tapped yet.
     */
    public  ArticleListDomain getCurrentItem(){
        return currentItem;
    }



}
