/*
 * Shows a detail screen for one entry passed by DispatchActivity under the extra "direct_detail".
 * The text becomes the title, and the first source name found in it chooses the background image.
 * The base activity calls intentData, setContentView and initView; the load, UI and HTTP result
 * hooks do nothing here.
 */
package com.valneria.vkan.ui.activitys.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.StringUtils;

/**
 * 方向 -> 全部方向 媒体详情
 */

public class DirectDetailActivity extends BaseSwipeBackActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;//返回
    @BindView(R.id.tv_title_info)
    TextView tv_title_info;//标题
    @BindView(R.id.iv_directDetail)
    ImageView iv_directDetail;//标题对应的背景图
    /**
     * Set from the intent in intentData; stays null if the extra is absent, and initView then
     * skips the title and image.
     */
    private String directStr;//标题(微信,知乎,腾讯...)

    @Override
    protected boolean intentData() {
        Intent intent = getIntent();
        // Uses the same "direct_detail" key that DispatchActivity puts.
        directStr = intent.getStringExtra("direct_detail");//获得标题头信息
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
            // Branches are tested in order with contains, so the first source name found in the
            // text picks the image; text that matches none leaves the image view as the layout
            // sets it.
            if (directStr.contains("微信")) {
                ImgUtils.loadResource(R.drawable.bg_wechat, iv_directDetail);
            } else if (directStr.contains("知乎")) {
                ImgUtils.loadResource(R.drawable.bg_quora, iv_directDetail);
            } else if (directStr.contains("腾讯")) {
                ImgUtils.loadResource(R.drawable.bg_tencent, iv_directDetail);
            } else if (directStr.contains("搜狐")) {
                ImgUtils.loadResource(R.drawable.bg_sohu, iv_directDetail);
            } else if (directStr.contains("网易")) {
                ImgUtils.loadResource(R.drawable.bg_netease, iv_directDetail);
            } else if (directStr.contains("今日头条")) {
                ImgUtils.loadResource(R.drawable.bg_today_news, iv_directDetail);
            } else if (directStr.contains("豆瓣")) {
                ImgUtils.loadResource(R.drawable.bg_douban, iv_directDetail);
            }

        }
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

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object result) {
    }

}
