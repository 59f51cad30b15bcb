/*
 * Draws one answer option (A to D) of a quiz question and marks it by the user's choice and the
 * right answer. Either constructor inflates item_news_king_answer_item into this frame. Callers
 * then call setdata with the 1-based option position and the question data each time it should
 * redraw. The marking is carried by the selected state of the texts and the tip icon and by the
 * background drawable.
 */
package com.valneria.vkan.ui.widgets;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.domain.KingData;
import com.valneria.vkan.wrapviews.autofittextview.AutofitTextView;

public class AnswerView extends FrameLayout {

    private Context mContext;
    private AutofitTextView tv_answer;
    private TextView txt_id;
    private RelativeLayout ll_content;
    private ImageView iv_answer_tip;
    private View view;

    public AnswerView(@NonNull Context context) {
        this(context, null);
    }

    public AnswerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnswerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * position is 1-based: option 1 reads index 0 of getOptionsList, so it must run from 1 up to
     * the list size or get throws. selected_option 0 means nothing has been answered yet. Example:
     * with selected 2 and right 3, option 2 shows its tip unselected, option 3 shows its tip
     * selected, and options 1 and 4 stay plain.
     */
    public void setdata(int position, KingData mKingData) {
        // The letter is set before the null check, so even a hidden item keeps its label.
        setQuestionId(position);
        if (mKingData == null || mKingData.getOptionsList() == null) {
            // Hides the content when there are no options; a later setdata with data shows it
            // again.
            view.setVisibility(GONE);
            return;
        }
        view.setVisibility(VISIBLE);
        tv_answer.setText(mKingData.getOptionsList().get(position - 1));

        int selected = mKingData.getSelected_option();//0,1,2,3,4
        if (position == selected) {//目前选择的答案
            tv_answer.setSelected(true);
            txt_id.setSelected(true);
            iv_answer_tip.setVisibility(VISIBLE);
            if (selected != mKingData.getRight_option()) {//选错了
                iv_answer_tip.setSelected(false);
                ll_content.setBackgroundResource(R.drawable.bg_corner_2ad022_to_24c249);
            } else {
                iv_answer_tip.setSelected(true);
                ll_content.setBackgroundResource(R.drawable.bg_corner_ea5454_to_ff6f6f);//正确
            }

        } else if (position == mKingData.getRight_option() && selected != 0) {
            // This branch is reached only after some other option was chosen, and it reveals the
            // right one.
            tv_answer.setSelected(true);
            txt_id.setSelected(true);
            iv_answer_tip.setVisibility(VISIBLE);
            iv_answer_tip.setSelected(true);
            ll_content.setBackgroundResource(R.drawable.bg_corner_ea5454_to_ff6f6f);
        } else {
            // Clears every mark, since the same view may be redrawn after it showed a chosen or
            // right option.
            tv_answer.setSelected(false);
            txt_id.setSelected(false);
            iv_answer_tip.setVisibility(INVISIBLE);
            ll_content.setBackgroundResource(R.drawable.shape_bg_corner_f1f3f6_15);
        }
    }

    /**
     * Positions outside 1 to 4 fall back to the label A.
     */
    private void setQuestionId(int position) {
        String sOptionId = "A";
        switch (position) {
            case 1:
                sOptionId = "A";
                break;
            case 2:
                sOptionId = "B";
                break;
            case 3:
                sOptionId = "C";
                break;
            case 4:
                sOptionId = "D";
                break;
        }
        if (txt_id != null) {
            txt_id.setText(sOptionId);
        }
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout to the frame and returns the frame
        // itself, so hiding view hides the whole widget.
        view = LayoutInflater.from(context).inflate(R.layout.item_news_king_answer_item, this);
        ll_content = (RelativeLayout) findViewById(R.id.ll_content);
        txt_id = (TextView) findViewById(R.id.txt_id);
        tv_answer = (AutofitTextView) findViewById(R.id.tv_answer);
        iv_answer_tip = (ImageView) findViewById(R.id.iv_answer_tip);
    }
}
