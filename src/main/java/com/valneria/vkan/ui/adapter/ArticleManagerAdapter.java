/*
 * Shows articles grouped under section headers. Each article row shows its title, a tag cloud of
 * its labels and a circle drawable picked by its icon code. Header positions in the backing list
 * are collected when a default row holder is created. convert reads them to decide whether the
 * row's divider line shows. The adapter keeps its own reference to the list it was built with, so
 * every position it works out is an index into that list.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.domain.article.ArticleGroupDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.vkan.LabelDomain;
import com.valneria.vkan.support.flowlayout.FlowLayout;
import com.valneria.vkan.support.flowlayout.TagAdapter;
import com.valneria.vkan.support.flowlayout.TagFlowLayout;
import com.valneria.vkan.ui.view.adapter.BaseSectionQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ArticleManagerAdapter extends BaseSectionQuickAdapter<ArticleGroupDomain> {

    private List<ArticleGroupDomain> data;
    private Context context;
    /**
     * Indexes in data of the entries flagged isHeader. onCreateDefViewHolder fills it and convert
     * reads it.
     */
    private List<Integer> headers = new ArrayList<>();

    public ArticleManagerAdapter(int layoutResId, int sectionHeadResId, List<ArticleGroupDomain> data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.data = data;
        this.context = context;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Scans the whole list each time a non-header holder is created and appends the index of
        // every header entry. This way headers is filled before convert runs on that holder.
        for (int i = 0; i < data.size(); i++) {
            ArticleGroupDomain articleGroupDomain = data.get(i);
            if (articleGroupDomain.isHeader) {
                headers.add(i);
            }
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, ArticleGroupDomain articleGroupDomain) {
        baseViewHolder.setText(R.id.tv_section, articleGroupDomain.header);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ArticleGroupDomain articleGroupDomain) {
        baseViewHolder.setText(R.id.tv_article_title, articleGroupDomain.t.title);
        // indexOf finds the first entry equal to this one. For example, an article at 3 with a
        // header at 4 checks contains(4), finds it, and so ends its section.
        int pos = data.indexOf(articleGroupDomain);
        // hide the divider when the next row is a section header
        if (headers.contains(pos + 1)) {
            baseViewHolder.setVisible(R.id.diver_line, false);
        } else {
            baseViewHolder.setVisible(R.id.diver_line, true);
        }

        final TagFlowLayout tagFlowLayout = (TagFlowLayout) baseViewHolder.getView(R.id.tag);
        // A new TagAdapter is set on every bind, so a recycled row never keeps the previous
        // article's labels. Each label becomes an inflated tag view with its name wrapped in #
        // signs, so news shows as #news#.
        tagFlowLayout.setAdapter(new TagAdapter<LabelDomain>(articleGroupDomain.t.label_list) {
            @Override
            public View getView(FlowLayout parent, int position, LabelDomain labelDomain) {
                TextView mText = (TextView) LayoutInflater.from(context).inflate(R.layout.tagtextview, tagFlowLayout, false);
                mText.setText("#" + labelDomain.name + "#");
                return mText;
            }
        });

        // Codes 1 to 7 each select their own drawable, and any other code leaves iv_week
        // unchanged. icon must not be null, because a switch on a String throws
        // NullPointerException for null.
        switch (articleGroupDomain.t.icon) {
            case "1":
                baseViewHolder.setImageResource(R.id.iv_week, R.drawable.red_circular);
                break;
            case "2":
                baseViewHolder.setImageResource(R.id.iv_week, R.drawable.circular2);
                break;
            case "3":
                baseViewHolder.setImageResource(R.id.iv_week, R.drawable.circular3);
                break;
            case "4":
                baseViewHolder.setImageResource(R.id.iv_week, R.drawable.circular4);
                break;
            case "5":
                baseViewHolder.setImageResource(R.id.iv_week, R.drawable.circular5);
                break;
            case "6":
                baseViewHolder.setImageResource(R.id.iv_week, R.drawable.circular6);
                break;
            case "7":
                baseViewHolder.setImageResource(R.id.iv_week, R.drawable.circular7);
                break;
        }
    }
}
