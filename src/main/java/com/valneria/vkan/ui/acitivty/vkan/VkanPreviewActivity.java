/*
 * Shows a cover image for a piece being created or edited and, once the user confirms, submits it
 * to the server. The launching Intent supplies the cover, the action descriptor, the template,
 * image and item ids, the edit flag, the title and the description, and intentData reads all of
 * them into fields. The confirm button sends these fields through Http2Service, and
 * handleHttpResult receives the reply under HANDLER_HTTP_SUBMIT. On success the returned data, its
 * id and the edit flag go back to the caller as the activity result, Constants.sIsCreate is set,
 * and the screen closes.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.vkan.AddvkanDomain;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：预览图片
 */
public class VkanPreviewActivity extends BaseFragmentActivity {

    /**
     * Intent extra keys. EXTRA_VKAN_ID and EXTRA_IS_EIDT_MODE are also used as keys in the result
     * Intent, so callers read the result with these same constants.
     */
    public final static String EXTRA_VKAN_COVER_IMG = "extra_vkan_cover_img";
    public final static String EXTRA_VKAN_REUSLT = "extra_vkan_reuslt";
    public final static String EXTRA_VKAN_ID= "extra_vkan_id";
    public final static String EXTRA_IS_EIDT_MODE= "extra_is_eidt_mode";
    public final static String EXTRA_VKAN_TITLE= "extra_vkan_title";
    public final static String EXTRA_VKAN_DESC= "extra_vkan_desc";
    public final static String EXTRA_VKAN_TEMPLATE_ID= "extra_vkan_template_id";
    public final static String EXTRA_VKAN_IMG_ID= "extra_vkan_img_id";

    /**
     * Request code passed to Http2Service.doHttp and matched in handleHttpResult so the submit
     * reply can be told apart.
     */
    private final static int HANDLER_HTTP_SUBMIT = 1001;

    @Bind(R.id.tv_left) TextView tv_left;
    @Bind(R.id.iv_right) ImageView iv_right;
    @Bind(R.id.imgtv) ImageView imgtv;

    private ImageDomain coverImg;
    private AddvkanDomain resultDomain;
    private ActionDomain mActionDomain;
    private int template_id;
    private int img_id;
    private int vkan_id;
    private boolean isEditMode;
    private String title;
    private String description;

    @Override
    protected boolean intentData() {

        Intent intent = getIntent();
        coverImg = (ImageDomain) intent.getSerializableExtra(EXTRA_VKAN_COVER_IMG);
        mActionDomain = (ActionDomain) intent.getSerializableExtra(Constants.sExtraActionDomain);
        // Missing int extras default to -1, which publishVkan then sends as the string "-1".
        template_id = intent.getIntExtra(EXTRA_VKAN_TEMPLATE_ID,-1);
        img_id = intent.getIntExtra(EXTRA_VKAN_IMG_ID,-1);
        vkan_id = intent.getIntExtra(EXTRA_VKAN_ID,-1);
        isEditMode = intent.getBooleanExtra(EXTRA_IS_EIDT_MODE,false);
        title = intent.getStringExtra(EXTRA_VKAN_TITLE);
        description = intent.getStringExtra(EXTRA_VKAN_DESC);

        // Without a cover there is nothing to preview, so the activity closes and returns false.
        // publishVkan reads coverImg.file_id without a null check.
        if(coverImg == null){
            finish();
        }
        return coverImg != null ? true : false;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_preview);
    }

    @Override
    protected void initView() {
        initTitle();
        initListener();
        setUI();
    }

    /**
     * 标题设置
     */
    private void initTitle(){
        MyViewTool.setTitileInfo(this,"",null);

        tv_left.setText("不满意,返回修改");
        iv_right.setImageResource(R.drawable.btn_sure_publish);

        tv_left.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.VISIBLE);
    }

    /**
     * 设置listener
     */
    private void initListener(){

        // Going back finishes without calling setResult, so the caller gets the default cancelled
        // result.
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishVkan();
            }
        });
    }

    @Override
    protected void loadInitData() {

    }

    /**
     * Builds the form fields for the submit request. "id" is added only in edit mode, so a create
     * request carries no id field. Example: template_id 3 and a missing img_id extra give "3" and
     * "-1".
     */
    void publishVkan() {
        showDialog();
        Map<String, String> params = new HashMap<String, String>();
        if(isEditMode){
            params.put("id", String.valueOf(vkan_id));
        }
        params.put("title",title);
        params.put("description",description);
        params.put("template_id",String.valueOf(template_id));
        // img_id carries the cover's file id, while template_img_id carries the value of the
        // EXTRA_VKAN_IMG_ID extra.
        params.put("img_id",String.valueOf(coverImg.file_id));
        params.put("template_img_id",String.valueOf(img_id));
        // The reply is delivered to handleHttpResult with what equal to HANDLER_HTTP_SUBMIT, and
        // the dialog shown above is dismissed there.
        Http2Service.doHttp(AddvkanDomain.class, mActionDomain, params, this, HANDLER_HTTP_SUBMIT);
    }

    @Override
    protected void setUI() {
        if(coverImg != null){
            ImgUtils.loadBitmap(ctx, coverImg.src, imgtv);
        }

    }

    /**
     * The dialog is dismissed first on every path. Only errType HTTP_OK reaches the switch; every
     * other value goes to checkCentreError.
     */
    @Override
    public void handleHttpResult(int errType, int what, Object object) {
        dismissDialog();
        if (errType == HttpService.HTTP_OK) {
            switch (what) {
                case HANDLER_HTTP_SUBMIT:
                    resultDomain =(AddvkanDomain) object;
                    // Success requires both api_status 1 and non-null data. In any other case the
                    // screen stays open, sets no result, and only the toast below runs.
                    if(resultDomain.api_status==1&&resultDomain.data!= null){
                        Intent intent=new Intent();
                        intent.putExtra(EXTRA_VKAN_REUSLT, resultDomain.data);
                        intent.putExtra(EXTRA_VKAN_ID, resultDomain.data.id);
                        intent.putExtra(EXTRA_IS_EIDT_MODE,isEditMode);
                        setResult(RESULT_OK, intent);
                        //本次创建成功
                        Constants.sIsCreate = true;
                        finish();
                    }
                    // This runs on both branches, so the server's info message is shown even after
                    // a successful finish().
                    showTost(resultDomain.info);
                    break;
            }
        } else {
            // Non-OK results are passed to MyViewTool.checkCentreError, and resultDomain is left
            // unchanged.
            MyViewTool.checkCentreError(ctx,errType,object);
        }
    }
}
