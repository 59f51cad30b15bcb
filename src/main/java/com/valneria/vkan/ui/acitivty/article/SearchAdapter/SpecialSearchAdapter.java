/*
 * Backs a list of topic search results, showing for each one a cover image, its name with the
 * search keyword coloured, article and follower counts, and a check mark on the one chosen item.
 * Rows reuse recycled views through ViewHolder, whose fields are wired by ButterKnife. Tapping a
 * row stores that topic as the selection and redraws the list so the mark moves. Callers read the
 * selection back with getSelectDomain and swap in new results with notifyDataSetChanged(List).
 */
package com.valneria.vkan.ui.acitivty.article.SearchAdapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.domain.theme.SpecialDomain;

import java.util.List;

public class SpecialSearchAdapter extends BaseAdapter {
    private List<SpecialDomain> specialList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The chosen topic; null means no row shows the check mark. It is set by a row tap or by
     * setSelectDomain.
     */
    private SpecialDomain selectDomain;
    /**
     * Text to highlight in topic names; null turns highlighting off.
     */
    private String keyworkd;

    public void setKeyworkd(String keyworkd) {
        this.keyworkd = keyworkd;
    }

    public SpecialDomain getSelectDomain() {
        return selectDomain;
    }

    public void setSelectDomain(SpecialDomain selectDomain) {
        this.selectDomain = selectDomain;
    }

    public SpecialSearchAdapter(List<SpecialDomain> specialList, Context context) {
        this.specialList = specialList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before results arrive.
        return specialList == null ? 0 : specialList.size();
    }

    @Override
    public Object getItem(int position) {
        return specialList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holderView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_topic_item, null, false);
            holderView = new ViewHolder(convertView);
            convertView.setTag(holderView);
        } else {
            holderView = (ViewHolder) convertView.getTag();
        }
        //最后一项去掉分割线
        if(getCount() - 1 == position){
            holderView.diverLine.setVisibility(View.GONE);
        } else {
            holderView.diverLine.setVisibility(View.VISIBLE);
        }
        final SpecialDomain specialDomain = specialList.get(position);
        // The mark is shown only on the row whose id matches the selection's id. With no selection
        // every mark is hidden, which also clears marks left on recycled views.
        if (selectDomain != null) {
            if (specialDomain.id == selectDomain.id) {
                holderView.ivIsSelected.setVisibility(View.VISIBLE);
            } else {
                holderView.ivIsSelected.setVisibility(View.GONE);
            }
        } else {
            holderView.ivIsSelected.setVisibility(View.GONE);
        }
        if(specialDomain.img_info != null){
            ImgUtils.loadBitmap(context, specialDomain.img_info.src,
                    R.drawable.speciallist_background,holderView.ivSpecialImg);
        }else{
            ImgUtils.loadBitmap(context, null,
                    R.drawable.speciallist_background,holderView.ivSpecialImg);
        }
        holderView.tvTopicName.setText(specialDomain.name);
        //设置搜索的问题
        String topicName = specialDomain.name;
        SpannableStringBuilder style = new SpannableStringBuilder(topicName);
        // Only the first occurrence is coloured, and the match is case-sensitive. Example: name
        // "Java tips" and keyword "tips" give start 5 and end 9. An empty keyword matches at 0 and
        // yields a zero-length span.
        if(keyworkd != null && topicName.contains(keyworkd)){
            int startFlag = topicName.indexOf(keyworkd);
            int endFlag = startFlag + keyworkd.length();
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_red_46)), startFlag, endFlag, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holderView.tvTopicName.setText(style);
        }else{
            holderView.tvTopicName.setText(topicName);
        }

        holderView.tvArticleCount.setText(specialDomain.article_count+"文章");
        holderView.tvGuanzhu.setText(specialDomain.subscribe_count+"关注");

        // The listener is replaced on every bind so it captures this row's topic. The isSelectted
        // flag is cleared on every topic, while the mark itself is drawn from selectDomain alone.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDomain = specialDomain;
                for (SpecialDomain domain : specialList) {
                    domain.isSelectted = false;
                }
                notifyDataSetChanged();
            }
        });


        return convertView;
    }


    static class ViewHolder{
        @Bind(R.id.iv_special_img)
        ImageView ivSpecialImg;
        @Bind(R.id.tv_topic_name)
        TextView tvTopicName;
        @Bind(R.id.iv_isSelected)
        ImageView ivIsSelected;
        @Bind(R.id.tv_artcle_count)
        TextView tvArticleCount;
        @Bind(R.id.tv_guanzhu)
        TextView tvGuanzhu;
        @Bind(R.id.ll_info)
        LinearLayout infoLayout;
        @Bind(R.id.diver_line)
        View diverLine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Replaces the backing list and redraws; the current selection and keyword are kept.
     */
    public void notifyDataSetChanged(List<SpecialDomain> specialList){
        this.specialList = specialList;
        notifyDataSetChanged();
    }
}
