/*
 * Binds ThinkReadEntity rows to one of three layouts, chosen by item view type. convert dispatches
 * on that type to a binder. Each binder copies content strings from the entity's readArr into the
 * layout's text views in list order. The reward binder also uses the first entry's money to show
 * either a reward block with a raindrop icon or a dots icon with the block hidden. Empty or null
 * values leave a view's current text untouched rather than clearing it.
 */
package com.valneria.vkan.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.domain.profile.ReadEntity;
import com.valneria.vkan.domain.profile.ThinkReadEntity;
import com.valneria.vkan.ui.view.adapter.BaseMultiItemQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 三种条目类型：1 单条文本，2 两条文本，3 三条文本带打赏
 */
public class ThinkReadAdapter extends BaseMultiItemQuickAdapter<ThinkReadEntity> {
    /**
     * Used only to reach the app's assets when loading the reward font.
     */
    private Activity acty;

    public ThinkReadAdapter(List<ThinkReadEntity> data, Activity acty) {
        super(data);

        this.acty = acty;

        // Each number registered here also has a case in convert. A new layout needs both an
        // addItemType call and a matching case.
        addItemType(1, R.layout.item_think_read);
        addItemType(2, R.layout.item_think_read_list);
        addItemType(3, R.layout.item_think_read_reward);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThinkReadEntity bean) {
        // A view type other than 1, 2 or 3 matches no case, so the row is not bound.
        switch (helper.getItemViewType()) {
            case 1:
                convertThinkRead(helper, bean);
                break;
            case 2:
                convertThinkReadList(helper, bean);
                break;
            case 3:
                convertThinkReadReward(helper, bean);
                break;
        }

    }

    /**
     * Only the first readArr entry is shown. If the list is empty, the entry is null or its
     * content is empty, tv_content keeps whatever text it already had.
     */
    private void convertThinkRead(BaseViewHolder helper, ThinkReadEntity bean) {
        TextView tv_content = helper.getView(R.id.tv_content);

        ArrayList<ReadEntity> readArr = bean.readArr;
        if(!ListUtils.isEmpty(readArr)) {
            ReadEntity read = readArr.get(0);
            if(read != null) {
                String content = read.content;
                if(!StringUtils.isEmpty(content)) {
                    tv_content.setText(content);
                }
            }
        }
    }

    private void convertThinkReadList(BaseViewHolder helper, ThinkReadEntity bean) {



        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_content2 = helper.getView(R.id.tv_content2);

        ArrayList<ReadEntity> readArr = bean.readArr;
        if(!ListUtils.isEmpty(readArr)) {
            // The loop walks the whole list, but only indexes 0 and 1 have a target view. With
            // three entries, the third is skipped.
            for(int i = 0; i < readArr.size(); i++) {
                ReadEntity read = readArr.get(i);
                if(read != null) {
                    String content = read.content;
                    switch (i) {
                        case 0:
                            if(!StringUtils.isEmpty(content)) {
                                tv_content.setText(content);
                            }
                            break;
                        case 1:
                            if(!StringUtils.isEmpty(content)) {
                                tv_content2.setText(content);
                            }
                            break;
                    }
                }
            }
        }

    }


    /**
     * Fills up to three text views from readArr indexes 0 to 2. The reward block depends only on
     * entry 0, so if entry 0 is null or the list is empty, the block and icon keep their previous
     * state.
     */
    private void convertThinkReadReward(BaseViewHolder helper, ThinkReadEntity bean) {

        RelativeLayout rl_reward = helper.getView(R.id.rl_reward);
        TextView tv_reward_money = helper.getView(R.id.tv_reward_money);
        ImageView iv_reward = helper.getView(R.id.iv_reward);

        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_content2 = helper.getView(R.id.tv_content2);
        TextView tv_content3 = helper.getView(R.id.tv_content3);

        // The font is read from assets on every bind of this row type, not cached.
        Typeface tf = Typeface.createFromAsset(acty.getAssets(),
                "fonts/think_title.otf");
        tv_reward_money.setTypeface(tf);

        ArrayList<ReadEntity> readArr = bean.readArr;
        if(!ListUtils.isEmpty(readArr)) {
            for(int i = 0; i < readArr.size(); i++) {
                ReadEntity read = readArr.get(i);
                if(read != null) {
                    String content = read.content;
                    switch (i) {
                        case 0:
                            if(!StringUtils.isEmpty(content)) {
                                tv_content.setText(content);
                            }
                            String money = read.money;
                            // Example: money "5" shows rl_reward with "5" and the raindrop icon.
                            // Null or empty money hides the block and switches the icon to dots.
                            if(!StringUtils.isEmpty(money)) {
                                ViewUtils.viewVisible(rl_reward);
                                tv_reward_money.setText(money);
                                iv_reward.setImageResource(R.drawable.ic_think_read_raindrop);
                            }else {
                                ViewUtils.viewGone(rl_reward);
                                iv_reward.setImageResource(R.drawable.ic_think_read_dots);
                            }

                            break;
                        case 1:
                            if(!StringUtils.isEmpty(content)) {
                                tv_content2.setText(content);
                            }

                            break;
                        // Index 2 exists only in this layout. Longer lists have their extra
                        // entries ignored.
                        case 2:
                            if(!StringUtils.isEmpty(content)) {
                                tv_content3.setText(content);
                            }

                            break;
                    }
                }
            }
        }

    }

}
