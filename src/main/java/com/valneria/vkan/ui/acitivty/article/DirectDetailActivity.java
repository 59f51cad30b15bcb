/*
 * Shows the help page for one posting source. The text passed in the "direct_detail" extra becomes
 * the title, and a keyword inside that text picks the background image. intentData stores the
 * extra in directStr, and initView reads it, so the extra must be stored before initView runs. The
 * back arrow closes the page.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.comm.uitl.StringUtils;

public class DirectDetailActivity extends BaseSwipeBackActivity {

    @Bind(R.id.iv_directDetail)
    ImageView iv_directDetail;
    @Bind(R.id.tv_title_info)
    TextView tv_title_info;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    private String directStr;

    @Override
    public void handleHttpResult(int code, int what, Object obj) {

    }

    @Override
    protected boolean intentData() {
        // getStringExtra gives null when the extra was not put on the intent.
        directStr = getIntent().getStringExtra("direct_detail");
        // Returns true whether or not the extra was present.
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_direct_detail);
    }

    @Override
    protected void initView() {
        if (!StringUtils.isEmpty(directStr)) {
            tv_title_info.setText(directStr);
            // The checks run in this order and the first matching keyword wins. For example,
            // "从腾讯新闻怎么发文" contains 腾讯 and gets bg_tencent. If no keyword matches, the image keeps
            // whatever background the layout gave it.
            if (directStr.contains("微信")) {
                iv_directDetail.setBackgroundResource(R.drawable.bg_wechat);
            } else if (directStr.contains("知乎")) {
                iv_directDetail.setBackgroundResource(R.drawable.bg_quora);
            } else if (directStr.contains("腾讯")) {
                iv_directDetail.setBackgroundResource(R.drawable.bg_tencent);
            } else if (directStr.contains("搜狐")) {
                iv_directDetail.setBackgroundResource(R.drawable.bg_sohu);
            } else if (directStr.contains("网易")) {
                iv_directDetail.setBackgroundResource(R.drawable.bg_netease);
            } else if (directStr.contains("今日头条")) {
                iv_directDetail.setBackgroundResource(R.drawable.bg_today_news);
            } else if (directStr.contains("豆瓣")) {
                iv_directDetail.setBackgroundResource(R.drawable.bg_douban);
            }
        }

        // This is registered outside the directStr check, so the back arrow works even when no
        // text was passed.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadInitData() {

    }

    @Override
    protected void setUI() {

    }

    /**
     * Together with getOverridePendingTransitionMode, this selects the RIGHT transition mode.
     * DispatchActivity opens this page with right_in and right_out.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }
}
