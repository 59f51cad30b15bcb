/*
 * Web detail page that reports an item as read when it opens, if the "isread" extra is 0. The item
 * is the one named by the "id" extra, and the report goes through KingIsReadUtils. Otherwise it
 * behaves like WebDetailActivity, plus a toast on page load errors.
 */
package com.valneria.vkan.mvp.ui.activity;

import android.os.Bundle;

import com.valneria.vkan.common.uitls.ToastUtils;
import com.valneria.vkan.impl.PageLoadErrorListener;
import com.valneria.vkan.mvp.ui.publicUtils.KingIsReadUtils;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;

import org.jetbrains.annotations.Nullable;

public class KingDetailsWebActivity extends WebDetailActivity implements PageLoadErrorListener {

    private int id;//用于判断是否已读的

    private int isRead;//用于判断是否已经已读的

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras default to 0 when absent, so a missing "isread" still triggers the read
        // report, with id 0 if "id" is also missing.
        id = getIntent().getIntExtra("id", 0);
        isRead = getIntent().getIntExtra("isread", 0);
        if (isRead == 0) {
            KingIsReadUtils.isRead(mActivity, id);//用于判断是否已读的
        }
    }

    @Override
    public boolean isTitlePosition() {
        return true;
    }

    @Override
    public void onLoadError() {
        ToastUtils.showMessage("加载失败，请退出页面重新加载！！");
    }
}
