/*
 * Lets the user create a topic or edit an existing one: its name, description, cover image and
 * whether posts need review. intentData picks the mode from the "is_edit" extra. In edit mode
 * initView calls loadInitData, and its response fills the form through setUI. The cover is picked
 * and uploaded through the UpImageFile singleton: its completion callback stores the image id in
 * mImgId, while onActivityResult shows the picked bitmap plus a blurred copy as the background.
 * Tapping complete validates the form and posts it to either the edit action from the intent or
 * "special/add", and the shared result handler reports the outcome and finishes.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.BitmapUtils;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.UpImageFile;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.vkan.HttpUpLoadImgDomain;
import com.valneria.vkan.model.CreateTopicEntity;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CreateEditTopicActivity extends BaseFragmentActivity {

    /**
     * Request code that routes the create or edit response to its own branch of handleHttpResult,
     * kept distinct from HttpService.HTTP_LOAD_INIT, the other code the handler switches on.
     */
    private final static int HTTP_CREATE_TOPIC = 1001;

    @Bind(R.id.tv_complete)
    TextView tv_complete; //完成
    @Bind(R.id.et_topic_name)
    EditText et_topic_name; //话题名称
    @Bind(R.id.et_topic_desc)
    EditText et_topic_desc; //话题描述
    @Bind(R.id.iv_topic_bgimg)
    ImageView iv_topic_bgimg; //选择话题前景图片
    @Bind(R.id.iv_topic_img)
    ImageView iv_topic_img; //话题前景
    @Bind(R.id.iv_create_topic_bg)
    ImageView iv_create_topic_bg; //话题背景图片
    @Bind(R.id.cb_switch)
    CheckBox cb_switch;
    /**
     * Before blurring, this briefly holds the unblurred picked or downloaded image. It is recycled
     * when a new photo is picked and in onDestroy.
     */
    private Bitmap bitmap;// 模糊后的背景图片

    /**
     * Server file id of the cover; 0 means no cover yet, which blocks submit and keeps the
     * complete button gray. It is set from the edited topic in setUI or from the first uploaded
     * image.
     */
    private int mImgId; //图片ID

    private boolean is_edit = false;	//是否是编辑话题

    private String id;	//话题ID

    /**
     * 1 when posts need review, 0 otherwise. The checkbox listener keeps it in step with
     * cb_switch, and it is sent as the need_verify parameter.
     */
    private int need_verify =0;

    /**
     * mAction loads the topic being edited and editAction, below, submits the changes; both are
     * set only in edit mode.
     */
    private ActionDomain mAction;

    private ActionDomain editAction;

    /**
     * setUI reads editResult.data.special, and it is called here only from the load response after
     * data has been checked to be non-null.
     */
    private EditTopicDomain editResult;

    /**
     * Topic returned by a successful edit, handed back to the launching screen under
     * "my.subscribe_special".
     */
    private CreateTopicEntity.Special special;

    private ImageDomain imageDomain;
    /**
     * Returns false and finishes when edit mode lacks either action or the topic id, since both
     * the load and the submit depend on them; create mode needs no extras. Example: is_edit true
     * with both actions but an empty id string finishes the screen.
     */
    @Override
    protected boolean intentData() {
        is_edit = getIntent().getBooleanExtra("is_edit", false);
        if(is_edit){
            mAction = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
            editAction = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraEditTopic);
            id = getIntent().getStringExtra(Constants.sExtraTopicId);
            if(mAction == null || editAction == null){
                finish();
                return false;
            }
            if(TextUtils.isEmpty(id)){
                finish();
                return false;
            }
        }
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_topic);
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        // The loading dialog is dismissed first so that it closes on success and on error alike.
        dismissDialog();
        if (responseCode == HttpService.HTTP_OK){
             switch (what){
                 // HTTP_LOAD_INIT is the request code loadInitData uses to fetch the topic being edited.
                 case HttpService.HTTP_LOAD_INIT:
                     editResult = (EditTopicDomain) data;
                     // api_status 1 marks success; any other status shows the server's info
                     // message and leaves the form empty.
                     if(editResult.api_status == 1 && editResult.data != null){
                         setUI();
                     }else {
                         showToast(editResult.info);
                     }
                     break;

                 case HTTP_CREATE_TOPIC:
                     CreateTopicEntity creatResult = (CreateTopicEntity) data;
                     if (creatResult.api_status == 1) {
                         CreateTopicEntity.Special mSpecial=creatResult.data.special;
                         // The returned topic is posted on the default EventBus before either
                         // branch, so subscribers see the new or changed topic in both modes.
                         EventBus.getDefault().post(mSpecial);
                         if (is_edit) {
                             showToast("编辑成功");
                             special = creatResult.data.special;
                             Intent intent = new Intent();
                             intent.putExtra("my.subscribe_special", special);
                             // Result code 2 carries the updated topic back to the launching
                             // screen; create mode sets no result and opens the new topic's detail
                             // page instead.
                             setResult(2, intent);

                         } else {
                             showToast("添加成功");
                             Intent intent = new Intent(ctx, TopicDetailActivity.class);
                             intent.putExtra("special_id", String.valueOf(creatResult.data.special.id));
                             startActivity(intent);
                         }
                     } else {
                         showToast(creatResult.info);
                     }
                     // Finishes even when the server rejects the request, after showing its
                     // message, so a retry means reopening the screen.
                     finish();
                     break;
             }
        } else {
            // Non-OK responses for either request go to MyViewTool.checkCentreError together with
            // the raw data.
            MyViewTool.checkCentreError(ctx, responseCode, data);
        }
    }

    @Override
    protected void initView() {
        String title = "发起话题";
        // In edit mode the load starts here, before the listeners are attached; the form is filled
        // later, when the response arrives.
        if(is_edit){
            title = "编辑话题";
            loadInitData();
        }
        MyViewTool.setTitleInfo(this, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initListener();
    }

    @Override
    protected void loadInitData() {
        showDialog(true);
        HashMap<String, String> map = new HashMap<>();
        // The id is sent as a string, and intentData has already ensured it is non-empty.
        map.put("id",""+id);
        HttpService.doHttp(EditTopicDomain.class, mAction, map, this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    protected void setUI() {
        // Only edit mode fills the form. Name and description are trimmed before display, and the
        // complete button is turned red directly, without the text watcher's check.
        if(is_edit){
            EditTopicDomain.Topic topic = editResult.data.special;
            if(topic != null){
                need_verify = topic.need_verify;
                if (topic.img_info != null) {
                    // Keeping the existing file id lets an edit be submitted without picking a new
                    // image.
                    mImgId = topic.img_info.file_id;
                    ImgUtils.loadBitmap(topic.img_info.src,R.drawable.iv_replace,iv_topic_img);
                    setBackground(topic.img_info.src);
                }else {
                    // With no image, mImgId stays 0, so submit is refused until a new cover is
                    // uploaded.
                    ImgUtils.loadResource(R.drawable.iv_replace,iv_topic_img);
                }
                if (need_verify == 1){
                    // setChecked fires the checkbox listener, which writes the same value back
                    // into need_verify.
                    cb_switch.setChecked(true);
                }else {
                    cb_switch.setChecked(false);
                }
                et_topic_name.setText(topic.name.trim());
                et_topic_desc.setText(topic.describe.trim());
                tv_complete.setBackgroundColor(getResources().getColor(R.color.color_red_ef));
            }
        }
    }

    /**
     * Downloads the image on a new thread, because Picasso's synchronous get must not run on the
     * main thread. It then blurs the image and posts it to the UI thread as the background. A
     * failed download is only logged, and the background stays unset.
     */
    private void setBackground(final String src) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bitmap = Picasso.with(ctx).load(src).get();
                    bitmap = BitmapUtils.blurBitmap(bitmap);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_create_topic_bg.setImageBitmap(bitmap);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void initListener(){
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: a missing cover is reported before a missing name,
                // and the description may be empty.
                if(mImgId == 0){
                    showToast("请上传一个图片作为你的话题封面");
                    return;
                }
                String name = et_topic_name.getText().toString().trim();
                if(TextUtils.isEmpty(name)){
                    showToast("请为赐给你的话题一个名字");
                    return;
                }
                String describe = et_topic_desc.getText().toString().trim();
                showDialog();
                HashMap<String, String> map = new HashMap<>();
                map.put("name",name);
                map.put("describe",describe);
                map.put("img_id", String.valueOf(mImgId));
                // Every value is sent as a string, so need_verify becomes "0" or "1".
                map.put("need_verify", "" + need_verify);
                // Edit mode adds the id and posts to the action from the intent, while create mode
                // builds a POST to "special/add". Both send their response to the
                // HTTP_CREATE_TOPIC branch.
                if(is_edit){
                    map.put("id",id);
                    HttpService.doHttp(CreateTopicEntity.class, editAction, map,
                            CreateEditTopicActivity.this, HTTP_CREATE_TOPIC);
                }else {
                    HttpService.doHttp(CreateTopicEntity.class,RelConstants.getAction(Method.POST,
                            "special/add"),map,CreateEditTopicActivity.this,HTTP_CREATE_TOPIC);
                }
            }
        });

        iv_topic_bgimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old blurred background is detached from its view before it is recycled, so
                // the view never draws a recycled bitmap; then the photo picker opens.
                if(bitmap != null && !bitmap.isRecycled()){
                    iv_create_topic_bg.setImageBitmap(null);
                    bitmap.recycle();
                    bitmap = null;
                }
                UpImageFile.getInstance().pickPhoto(CreateEditTopicActivity.this);
            }
        });
        et_topic_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Gray while the name is empty or there is no cover, red otherwise. This is
                // re-evaluated only when the name text changes.
                if(TextUtils.isEmpty(s) || mImgId == 0){
                    tv_complete.setBackgroundColor(getResources().getColor(R.color.color_gray_ea));
                }else {
                    tv_complete.setBackgroundColor(getResources().getColor(R.color.color_red_ef));
                }
            }
        });
        // Only the first uploaded image's file id is kept; this callback is what makes mImgId
        // non-zero for a new topic.
        UpImageFile.getInstance().setOnImgUploadComplete(new UpImageFile.onImageUpload() {
            @Override
            public void onComplete(HttpUpLoadImgDomain.Data result) {
                mImgId = result.imgs.get(0).file_id;
            }
        });
        cb_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    //是
                    need_verify = 1;
                }else {
                    //否
                    need_verify = 0;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // UpImageFile turns the picker result into a bitmap, and a null result leaves both image
        // views unchanged. The unblurred bitmap goes to the cover view, after which the field
        // holds the blurred copy used as background.
        bitmap = UpImageFile.getInstance().onActivityResult(requestCode, resultCode, data);
        if(bitmap != null){
            iv_topic_img.setImageBitmap(bitmap);
            bitmap = BitmapUtils.blurBitmap(bitmap);
            iv_create_topic_bg.setImageBitmap(bitmap);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.BOTTOM;
    }

    @Override
    protected void onDestroy() {
        // Recycles whatever bitmap the field still holds, normally the blurred background, before
        // the activity is torn down.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }
}
