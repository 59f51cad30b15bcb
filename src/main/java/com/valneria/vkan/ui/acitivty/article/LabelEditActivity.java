/*
 * Lets the user type labels and sends them to the server using the action and channel id passed in
 * the intent. Tapping iv_right rejects empty input; otherwise addlable normalises the commas and
 * starts the request. On a successful reply the returned label data goes back to the caller as a
 * RESULT_OK extra and the activity finishes.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.article.AddLableDomain;

import java.util.HashMap;
import java.util.Map;

public class LabelEditActivity extends BaseFragmentActivity {
    private ActionDomain actionDomain;
    private int chanelid;
    public static final String EXTRA_LABEL_STR = "extra_label_str";//添加标签后返回的label字符串
    /**
     * Intent key for the channel id that is sent as the category parameter.
     */
    public static final String CHANLE_ID = "chanle_id";
    private AddLableDomain resultDomain;
    public static final int HANDLE_RESULT_ADDLABLE = 32;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.et_label)
    EditText et_label;

    @Override
    public void handleHttpResult(int taskId, int what, Object obj) {
        dismissDialog();
        if (taskId == HttpService.HTTP_OK) {
            switch (what) {
                case HANDLE_RESULT_ADDLABLE:
                    resultDomain = (AddLableDomain) obj;
                    // The info text is shown in every case. On success it is shown after finish
                    // has been requested.
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_LABEL_STR, resultDomain.data);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    showTost(resultDomain.info);
                    break;
            }
        } else {
            MyViewTool.checkCentreError(ctx, taskId, obj);
        }
    }


    @Override
    protected boolean intentData() {
        this.actionDomain = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        // A missing channel id leaves chanelid at -1, which is still sent; only actionDomain is
        // required.
        this.chanelid = getIntent().getIntExtra(CHANLE_ID, -1);
        if (this.actionDomain == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_label_edit);
    }

    @Override
    protected void loadInitData() {

    }

    @Override
    protected void initView() {
        initTitle();
    }

    private void initTitle() {
        MyViewTool.setTitileInfo(this, "添加标签", null);
        tv_right.setVisibility(View.GONE);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only fully empty text is rejected, so input made only of spaces is still sent.
                if (et_label.getText().length() == 0) {
                    showTost("标签不能为空");
                    return;
                }
                addlable(et_label.getText().toString());
            }
        });
    }

    @Override
    protected void setUI() {

    }

    void addlable(String labels) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("category", chanelid + "");
        // Full-width commas become ASCII commas, so "a，b" is sent as "a,b".
        map.put("labels", labels.replaceAll("，", ","));
        // The dialog shown here is dismissed first thing in handleHttpResult, whatever the result.
        showDialog(false);
        Http2Service.doHttp(AddLableDomain.class, actionDomain, map, this, HANDLE_RESULT_ADDLABLE);
    }

}
