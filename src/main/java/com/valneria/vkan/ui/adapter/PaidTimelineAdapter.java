/*
 * Shows a vertical timeline of date strings with one row marked as selected. A Boolean list
 * parallel to the data holds the selection. It is rebuilt whenever the data is replaced, starting
 * with only the first row selected, and callers change it through getIsSelected before rebinding.
 * convert draws the connector line by row position and styles the text and marker from the
 * selection flag.
 */
package com.valneria.vkan.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PaidTimelineAdapter extends BaseQuickAdapter<String> {

    private Activity acty;

    /**
     * Holds one flag per data item, at the same index as getData(). A true flag draws the row
     * highlighted.
     */
    private ArrayList<Boolean> isSelected;

    public PaidTimelineAdapter(Activity acty, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.acty = acty;
        // The list is created before initSelected runs, because that method clears it first.
        isSelected = new ArrayList<>();
        initSelected();
    }

    @Override
    public void setNewData(List<String> data) {
        // Replacing the data resets the selection, so the flags stay the same length as the new
        // list.
        super.setNewData(data);
        initSelected();
    }

    /**
     * For three items the list becomes [true, false, false]. Empty or null data leaves it empty.
     */
    private void initSelected() {
        isSelected.clear();
        if (!ListUtils.isEmpty(mData)) {
            for (int i = 0; i < mData.size(); i++) {
                if (i == 0) {
                    getIsSelected().add(true);
                } else {
                    getIsSelected().add(false);
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tv_time = helper.getView(R.id.tv_time);
        ImageView iv_sign = helper.getView(R.id.iv_sign);
        ImageView iv_timeline = helper.getView(R.id.iv_timeline);
        View line = helper.getView(R.id.line);

        // 使用字体
        Typeface tf = Typeface.createFromAsset(acty.getAssets(), "fonts/think_title.otf");
        tv_time.setTypeface(tf);
        //设置加粗
        tv_time.getPaint().setFakeBoldText(true);
        tv_time.setText(item);


        // This is the index among data items, and it is also the index into isSelected.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) line.getLayoutParams();
        if (position == 0) {
            // The first row's line is pushed down by half the text's font height. With fm.top -30
            // and fm.bottom 8 that is (8 - (-30)) / 2 = 19 px.
            Paint.FontMetrics fm = tv_time.getPaint().getFontMetrics();
            lp.setMargins(0, (int) (fm.bottom - fm.top) / 2, 0, 0);
            line.setBackgroundColor(ContextCompat.getColor(acty, R.color.rec_gray_dc));
        } else {
            // Other rows reset the margin to zero, since a recycled view may still carry the first
            // row's margin. Only the last row gets the gradient drawable.
            lp.setMargins(0, 0, 0, 0);
            if (position == getData().size() - 1) {
                line.setBackgroundResource(R.drawable.ic_gradient_timeline);
            } else {
                line.setBackgroundColor(ContextCompat.getColor(acty, R.color.rec_gray_dc));
            }
        }
        line.setLayoutParams(lp);

        // Styling is skipped when no flags exist, as after empty data.
        if (!ListUtils.isEmpty(isSelected)) {
            boolean isChecked = getIsSelected().get(position);
            if (isChecked) {
                ViewUtils.viewVisible(iv_sign);
                tv_time.setTextColor(ContextCompat.getColor(acty, R.color.color_red_A7));
                iv_timeline.setImageDrawable(ContextCompat.getDrawable(acty, R.drawable.bg_timelline_raindrop));
            } else {
                ViewUtils.viewInvisible(iv_sign);
                tv_time.setTextColor(ContextCompat.getColor(acty, R.color.rec_black_be));
                iv_timeline.setImageDrawable(ContextCompat.getDrawable(acty, R.drawable.shape_timeline_dot));
            }
        }

    }

    /**
     * Returns the live list, not a copy, so changes the caller makes appear on the next bind.
     */
    public ArrayList<Boolean> getIsSelected() {
        return isSelected;
    }
}
