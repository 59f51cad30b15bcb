/*
 * Binds one points record to a list row: its title, the first ten characters of its creation time,
 * and its score. Negative scores keep their sign in a dark color, and the rest get a "+" prefix in
 * green.
 */
package com.valneria.vkan.ui.activitys.score;

import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.adapter.BaseViewHolder;
import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;

public class ScoreGetAdapter extends VBaseRecycleAdapter<ScoreGetData.TaskRecordList> {

    public ScoreGetAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, int viewType, ScoreGetData.TaskRecordList item) {
        String time = "";
        try{
            // Keeps the first ten characters of create_time. If the value is null or shorter than
            // ten characters, substring throws and the time stays empty.
            time = item.create_time.substring(0, 10);
        }catch (Exception e){
        }
        helper.setText(R.id.tv_message, item.title)
                .setText(R.id.tv_time, time);
        TextView tvScore = (TextView) helper.getView(R.id.tv_score);
        // A score containing "-" is shown as sent. Any other score gets a plus sign, so "5"
        // becomes "+5".
        if(item.score.contains("-")){
            tvScore.setText(item.score);
            tvScore.setTextColor(mContext.getResources().getColor(R.color.rec_black_28));
        } else {
            tvScore.setText(String.format("+%s", item.score));
            tvScore.setTextColor(mContext.getResources().getColor(R.color.color_darkMuted_green));
        }
    }
}
