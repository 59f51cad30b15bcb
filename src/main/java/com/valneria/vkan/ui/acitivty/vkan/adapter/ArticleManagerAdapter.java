/*
 * Renders the article-management list as sections. Header rows show the section text. Article rows
 * show the title, labels as tags wrapped in #, an icon chosen by icon number 1 to 7, and a divider
 * hidden when the next row is a header. The adapter keeps its own reference to the shared row list
 * so convert can find an item's index. It records header indexes whenever a view holder is
 * created.
 */
package com.valneria.vkan.ui.acitivty.vkan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.domain.article.ArticleGroupDomain;
import com.valneria.vkan.domain.base.LabelDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.support.flowlayout.FlowLayout;
import com.valneria.vkan.support.flowlayout.TagAdapter;
import com.valneria.vkan.support.flowlayout.TagFlowLayout;
import com.valneria.vkan.ui.view.adapter.BaseSectionQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ArticleManagerAdapter extends BaseSectionQuickAdapter<ArticleGroupDomain> {
    private Context context;
    /**
     * The same list instance the activity fills, so index lookups see its current rows.
     */
    private  List<ArticleGroupDomain> data;
    /**
     * Indexes into data of header rows; filled in onCreateDefViewHolder and read in convert.
     */
    private List<Integer> headers = new ArrayList<Integer>();
    public ArticleManagerAdapter(int layoutResId, int sectionHeadResId, List<ArticleGroupDomain> data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.data=data;
        this.context = context;
    }
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Scans the whole list on every holder creation, so headers reflects the list as of the
        // latest creation. An index can be added more than once, and contains only checks whether
        // it is present.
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
    protected void convert(BaseViewHolder baseViewHolder, final ArticleGroupDomain articleGroupDomain) {
        baseViewHolder.setText(R.id.tv_article_title, ((ArticleDomain) articleGroupDomain.t).title);

        // The divider hides when the next index is a header. For rows [header, a, b, header, c], a
        // is at index 1 and 2 is not a header, so its line shows. b is at index 2 and 3 is a
        // header, so its line hides. c is at index 4 and 5 is not recorded, so its line shows.
        int pos = data.indexOf(articleGroupDomain);
        if (headers.contains(pos+1)) {
            baseViewHolder.setVisible(R.id.diver_line, false);
        } else {
            baseViewHolder.setVisible(R.id.diver_line, true);
        }
        TagFlowLayout tagFlowLayout = baseViewHolder.getView(R.id.tag);
        // A new tag adapter is set on every bind, each label inflated as its own text view and
        // shown as "#name#".
        tagFlowLayout.setAdapter(new TagAdapter<LabelDomain>( ((ArticleDomain) articleGroupDomain.t).label_list) {
            @Override
            public View getView(FlowLayout parent, int position, LabelDomain t) {
                TextView mText = (TextView) LayoutInflater.from(context).inflate(R.layout.tagtextview,
                        tagFlowLayout, false);
                mText.setText("#" + t.name + "#");

                return mText;

            }
        });
        // Icon values outside 1 to 7 match no case and leave whatever image the holder already
        // shows.
        switch (((ArticleDomain) articleGroupDomain.t).icon){
            case 1:
                baseViewHolder.setImageResource(R.id.iv_week, R.drawable.red_circular);
                break;
            case 2:
                baseViewHolder.setImageResource(R.id.iv_week, R.drawable.circular2);
                break;
            case 3:
                baseViewHolder.setImageResource(R.id.iv_week, R.drawable.circular3);
                break;
            case 4:
                baseViewHolder.setImageResource(R.id.iv_week, R.drawable.circular4);
                break;
            case 5:
                baseViewHolder.setImageResource(R.id.iv_week, R.drawable.circular5);
                break;
            case 6:
                baseViewHolder.setImageResource(R.id.iv_week, R.drawable.circular6);
                break;
            case 7:
                baseViewHolder.setImageResource(R.id.iv_week, R.drawable.circular7);
                break;
        }

    }
}
