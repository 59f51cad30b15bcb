/*
 * Lists search results and highlights the current keyword in each title. convert fills the title,
 * a period line that falls back to day, and a detail line that falls back to type. It then
 * attaches a card click that parses the item's url field as JSON and opens ThinkActivity.
 * setKeyword must be called before rows bind for the highlight to show, and the click handler
 * relies on the Activity given to the three-argument constructor.
 */
package com.valneria.vkan.ui.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.domain.find.SearchEntity;
import com.valneria.vkan.ui.activitys.think.ThinkActivity;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAdapter extends BaseQuickAdapter<SearchEntity> {

    /**
     * Holds the text to highlight. An empty or null keyword shows titles without a span.
     */
    private String keyword;

    /**
     * Set only by the three-argument constructor; the other two constructors leave it null.
     */
    private Activity acty;

    private SpannableString spString;

    public SearchAdapter(View contentView, List<SearchEntity> data) {
        super(contentView, data);
    }

    public SearchAdapter(List<SearchEntity> data) {
        super(data);
    }

    public SearchAdapter(Activity acty, int layoutResId, List<SearchEntity> data) {
        super(layoutResId, data);
        this.acty = acty;
    }

    @Override
    public void setNewData(List<SearchEntity> data) {
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchEntity item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_periods = helper.getView(R.id.tv_periods);
        TextView tv_detail = helper.getView(R.id.tv_detail);

        String title = item.title;
        String periods = item.periods;
        String day = item.day;
        String column_name = item.column_name;
        String type = item.type;

        // Each text view is set on every branch, including to "", so a recycled row never keeps an
        // earlier item's text.
        if (!StringUtils.isEmpty(title)) {
            tv_title.setText(setColorSpan(title));
        } else {
            tv_title.setText("");
        }

        // periods takes priority over day, and the field is cleared when both are empty.
        if (!StringUtils.isEmpty(periods)) {
            tv_periods.setText(periods);
        } else {
            if (!StringUtils.isEmpty(day)) {
                tv_periods.setText(day);
            } else {
                tv_periods.setText("");
            }
        }

        // column_name takes priority over type, with the same clearing when both are empty.
        if (!StringUtils.isEmpty(column_name)) {
            tv_detail.setText(column_name);
        } else {
            if (!StringUtils.isEmpty(type)) {
                tv_detail.setText(type);
            } else {
                tv_detail.setText("");
            }
        }

        // A new listener is set on each bind and replaces the one from the row's previous item, so
        // item always refers to this row.
        helper.getView(R.id.mCardView).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                // Quick repeated taps are ignored first, then login is required. Both checks
                // return before any parsing.
                if (CommonUtils.isFastClick()) return;

                // 判断用户是否登陆，登录了才能操作
                if (!MyViewTool.checkLoginStatus(acty)) return;

                // url holds a JSON object string. optString yields "" for missing keys, so only a
                // missing or empty thinktank_id stops navigation. A malformed string raises
                // JSONException, which is printed, and the tap does nothing.
                String Url = item.url;
                if (!StringUtils.isEmpty(Url)) {

                    try {
                        JSONObject jsonThink = new JSONObject(Url);
                        String thinkId = jsonThink.optString("thinktank_id");
                        String articleId = jsonThink.optString("article_id");
                        String type = jsonThink.optString("type");
                        String weekend = jsonThink.optString("is_weekend");
                        String is_cross = jsonThink.optString("is_cross");

                        if (!StringUtils.isEmpty(thinkId)) {
                            ThinkActivity.start(acty, thinkId, type, articleId, weekend, is_cross);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only the first match is highlighted, found with case-sensitive indexOf. A title "abcab" with
     * keyword "ab" colours characters 0 to 2 and leaves the second match plain.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its edges.
     */
    private SpannableString setColorSpan(String mText) {
        // The field is overwritten on every call, so it only ever holds the last title built.
        spString = new SpannableString(mText);
        if (StringUtils.isEmpty(keyword)) {
            return spString;
        } else {
            int index = mText.indexOf(keyword);
            if (index != -1) {
                // 设置字体颜色
                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.yellow_fca));
                spString.setSpan(span, index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spString;
            }
        }
        return spString;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Does nothing when no footer layout exists. Otherwise it removes every footer and refreshes
     * the whole list.
     */
    public void removeFooter() {
        if (getFooterLayout() != null) {
            removeAllFooterView();
            notifyDataSetChanged();
        }
    }
}
