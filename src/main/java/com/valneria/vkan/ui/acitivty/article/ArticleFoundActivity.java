/*
 * Runs the screen for publishing a new article from a link, or for editing an existing article.
 * intentData picks the mode and the source link from the launching Intent, taking it from a share,
 * a "url" extra or the clipboard. initView then sets the titles, wires the listeners and calls
 * loadInitData, which asks the server for the magazines, labels and follow-up actions. setUI
 * (create) or updateUI (edit) fills the form from that reply, and the pickers report back through
 * onActivityResult. A tap on release builds valueMap and posts it through doCommit or
 * doEditArticle, using action links found in the fetched actionDomains, so the preparation request
 * must have succeeded first.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.okhttp.HttpCallBack;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.html.UrlTools;
import com.valneria.vkan.comm.tool.SharePresHelper;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.DensityUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.db.Entity.Account;
import com.valneria.vkan.db.OrmModelFactory;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.article.ArticleCreateDomain;
import com.valneria.vkan.domain.article.ArticleEditDetailDomain;
import com.valneria.vkan.domain.article.ArticleEditDomain;
import com.valneria.vkan.domain.base.LabelDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.article.ArtMagazineEntity;
import com.valneria.vkan.model.ArticleReleaseEntity;
import com.valneria.vkan.ui.acitivty.vkan.CreateEditVkanActivity;
import com.valneria.vkan.ui.view.ProgressDialog;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for every tappable view it wires, so onClick tells cancel, release,
 * magazine, label and create-magazine taps apart by view id.
 */
public class ArticleFoundActivity extends BaseSwipeBackActivity implements View.OnClickListener{

    /**
     * Intent extra holding the id of the article to edit; it is read only when the Intent action
     * ends with "com.cn.edit".
     */
    public static final String EXTRA_ARTICLE_ID = "extra_article_id";

    private RelativeLayout rl_label,rl_magazine;
    private TextView tv_cancel,tv_release,tv_articleTitle;
    private EditText et_titleContent,et_content;
    private LinearLayout createArticle;
    private TextView tv_createMagazine;
    private TextView tv_magazine;
    /**
     * Dialog shown over the decor view while a final submit request is running.
     */
    private ProgressDialog mProcessDialog;
    /**
     * Layout params shared by every label TextView that getTag builds. They are rebuilt with 4dp
     * side margins just before each addLabels call, so getTag relies on one of those paths having
     * set them first.
     */
    private LinearLayout.LayoutParams params;
    private LinearLayout flowLabel,progressBar;
    /**
     * 所属微刊的ID
     */
    private int magazineId;
    /**
     * 已选标签
     */
    private List<LabelDomain> labelList;
    /**
     * All labels the server offers for this article, passed to LabelActivity as the choices;
     * labelList holds the user's current selection.
     */
    private List<LabelDomain> mLabelList;

    /**
     * Link of the article; while it is empty, the release, magazine and label taps only show a
     * toast.
     */
    private String articleUrl;
    /**
     * Follow-up actions from the preparation reply; the submit methods look up their target action
     * in this list by relation name.
     */
    private List<ActionDomain> actionDomains;
    /**
     * Action for the first request: the prepare action by default, or the action passed in the
     * Intent in edit mode.
     */
    private ActionDomain articleAction;
    /**
     * True in edit mode; it selects the edit request and titles, and the edit submit path.
     */
    private boolean isMore;
    private String articleId;
    /**
     * Form fields for the submit request. The map is reused across taps, so a key set by an
     * earlier tap stays until it is overwritten.
     */
    private Map<String, String> valueMap = new HashMap<>();
    /**
     * Page data the server parsed from articleUrl in create mode; its title prefills the title
     * field and an empty url disables release.
     */
    private ArticleCreateDomain.ArticleContent.UrlContent url_content;
    /**
     * Labels the server suggests; setUI copies them into labelList as the initial selection.
     */
    private List<LabelDomain> defaultLabels;
    /**
     * Article loaded in edit mode; it supplies the id and the fallback magazine id for the edit
     * submit.
     */
    private ArticleEditDetailDomain article;
    private ArticleEditDomain editDomain;
    private ImageView iv_publish_article;
    private static final int DEFAULT_TENSION = 40;
    private static final int DEFAULT_FRICTION = 7;
    /**
     * Rebound config built from Origami-style tension and friction, shared by the slide-in spring.
     */
    private static final SpringConfig SPRING_CONFIG = SpringConfig.fromOrigamiTensionAndFriction(DEFAULT_TENSION, DEFAULT_FRICTION);
    /**
     * Posted once, one second after initView, to reveal the publish button and start its slide.
     */
    private SpringRunnable mSprRunnable;
    /**
     * Spring that drives the publish button's translationY.
     */
    private Spring mSprAnim;
    private int mScreenHeight;
    private SpringSystem mSpringSystem;
    /**
     * Press spring: it is at 0 when idle and at 1 while held, and its listener turns that into a
     * scale.
     */
    private Spring actionSpr;
    private ArticleCreateDomain resultDomain;

    /**
     * Request codes that onActivityResult uses to tell the label picker (17), the magazine picker
     * (16) and magazine creation (18) apart.
     */
    public static final int sLabel = 17;
    public static final int sMagazine = 16;
    /**
     * Static, so it outlives any one instance; each load replaces it and onDestroy clears it and
     * sets it to null.
     */
    public static List<ArtMagazineEntity> mArtMagazineList;

    private static final int CREATION = 18;
    /**
     * Static handler shared by all instances; onDestroy removes this instance's pending runnable
     * from it.
     */
    private static Handler mHandler = new Handler();


    @Override
    protected boolean intentData() {
        // Registers for MagazineDomain events, which trigger a reload; onDestroy unregisters.
        EventBus.getDefault().register(this);
        articleAction = RelConstants.getAction(Method.POST,RelConstants.sArticlePrepare);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Edit mode: the action in the Serializable extra replaces the default. If that extra is
        // absent, the action is null and the check at the end finishes the activity.
        if(!CheckHelper.isNull(action) && action.endsWith("com.cn.edit")){
            isMore = true;
            articleId = intent.getStringExtra(EXTRA_ARTICLE_ID);
            articleAction = (ActionDomain) intent.getSerializableExtra(Constants.sExtraActionDomain);

        }else if(!CheckHelper.isNull(type) && action.equals(Intent.ACTION_SEND)){
            if (type.startsWith("text/")) {
                String linkText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if(!StringUtils.isEmpty(linkText)){
                    articleUrl = UrlTools.getRealWebUrl(linkText);
                }

            } else if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                String imageLink = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (imageLink != null) {
                    // With no token in memory, the token is loaded from the stored Account row
                    // whose id is Constants.sAccount. A SQL failure is only printed, which leaves
                    // the token empty.
                    if (TextUtils.isEmpty(Constants.sToken)) {
                        SharePresHelper.getSharedPreferences(ctx, Constants.sLoginToken, "");
                        try {
                            Account mAccount = OrmModelFactory.getModelDao(Account.class).queryById(Constants.sAccount);
                            if (mAccount != null) {
                                Constants.sToken = mAccount.getToken();
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    articleUrl = UrlTools.getRealWebUrl(imageLink);
                }
            }
        }else{
            // Otherwise the "url" extra is used; only if it is empty does the clipboard text serve
            // as the source, again reduced to a web URL.
            String Url = intent.getStringExtra("url");
            if(!StringUtils.isEmpty(Url)){
                articleUrl = Url;
            }else{
                android.content.ClipboardManager clipManager = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if(!CheckHelper.isNull(clipManager) && clipManager.getText() != null){
                    String text = clipManager.getText().toString();
                    text = UrlTools.getRealWebUrl(text);
                    if(!StringUtils.isEmpty(text)){
                        articleUrl = text;
                    }
                }
            }
        }

        // Startup continues only with a request action; otherwise the activity finishes and false
        // stops the rest of the setup.
        if(!CheckHelper.isNull(articleAction)){
            return true;
        }else{
            finish();
            return false;
        }
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_create_article);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_release = (TextView) findViewById(R.id.tv_release);
        tv_articleTitle = (TextView) findViewById(R.id.tv_articleTitle);

        et_titleContent = (EditText) findViewById(R.id.et_titleContent);
        et_content = (EditText) findViewById(R.id.et_content);

        rl_magazine = (RelativeLayout) findViewById(R.id.rl_magazine);
        rl_label = (RelativeLayout) findViewById(R.id. rl_label);
        createArticle = (LinearLayout) findViewById(R.id.createArticle);
        tv_createMagazine= (TextView) findViewById(R.id.tv_createMagazine);
        tv_magazine= (TextView) findViewById(R.id.tv_magazine);

        iv_publish_article = (ImageView) findViewById(R.id.iv_publish_article);
        flowLabel = (LinearLayout) findViewById(R.id.flowLabel);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);

        mProcessDialog = new ProgressDialog(ctx);
        mProcessDialog.setParent(getWindow().getDecorView());
    }

    /**
     * Left empty: request results arrive through the HttpService callbacks instead.
     */
    @Override
    public void handleHttpResult(int responseCode, int what, Object msg) {

    }

    @Override
    protected void initView() {
        // The screen height is the starting offset that hides the publish button below the visible
        // area.
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        if(isMore){
            tv_articleTitle.setText("编辑文章");
            tv_release.setText("编辑");
        }else{
            tv_articleTitle.setText("发布文章");
            tv_release.setText("发布");
        }

        // When a link or an article id is already known, the floating publish button stays
        // invisible and no springs are created.
        if(!StringUtils.isEmpty(articleUrl)||!StringUtils.isEmpty(articleId)){
            iv_publish_article.setVisibility(View.INVISIBLE);

        }else{
            mSpringSystem = SpringSystem.create();
            mSprAnim = mSpringSystem.createSpring();
            // Setting the current value puts the spring at rest at the screen height, so its end
            // value is not 0. The runnable then sets the end to 0, and the button slides up from
            // below the screen to its layout position.
            mSprAnim.setCurrentValue(mScreenHeight);
            mSprAnim.setSpringConfig(SPRING_CONFIG);
            mSprAnim.addListener(new SimpleSpringListener(){
                @Override
                public void onSpringUpdate(Spring spring) {
                    iv_publish_article.setTranslationY((float) spring.getCurrentValue());
                }
            });
            mSprRunnable = new SpringRunnable(mSprAnim,iv_publish_article);
            // The slide-in starts after a 1000 ms delay.
            mHandler.postDelayed(mSprRunnable,1000);

            actionSpr = mSpringSystem.createSpring();
            actionSpr.addListener(new com.facebook.rebound.SimpleSpringListener() {
                @Override
                public void onSpringUpdate(com.facebook.rebound.Spring spring) {
                    float value = (float) spring.getCurrentValue();
                    // For example, a spring value of 0.4 gives a scale of 1 - 0.2 = 0.8, and a
                    // fully pressed value of 1 gives half size.
                    float scale = 1f - (value * 0.5f);
                    iv_publish_article.setScaleX(scale);
                    iv_publish_article.setScaleY(scale);

                }

                @Override
                public void onSpringAtRest(Spring spring) {
                    super.onSpringAtRest(spring);
                    // Navigation happens only once the spring has come to rest at 0, after the
                    // finger is lifted; a rest at 1 while still held returns early.
                    if (spring.getEndValue() != 0) {
                        return;
                    }
                    Intent intent = new Intent(ctx,DispatchActivity.class);
                    startActivity(intent);
                }
            });
        }
        initListener();
        // The data is fetched only when a link or an article id exists; otherwise the user must
        // use the publish button.
        if(!TextUtils.isEmpty(articleId)||!TextUtils.isEmpty(articleUrl)) {
            loadInitData();
        }
    }

    private void initListener() {
        tv_cancel.setOnClickListener(this);
        tv_release.setOnClickListener(this);
        tv_createMagazine.setOnClickListener(this);
        rl_magazine.setOnClickListener(this);
        rl_label.setOnClickListener(this);
        iv_publish_article.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event. DOWN drives the press spring to 1
                // (shrink), and UP or CANCEL drives it back to 0, which opens DispatchActivity
                // once the spring is at rest.
                int key = event.getAction();
                switch (key) {
                    case MotionEvent.ACTION_DOWN:
                        actionSpr.setEndValue(1);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        actionSpr.setEndValue(0);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void loadInitData() {
        // This guard is needed because the method is also called from onActivityResult and from
        // the event handler.
        if(TextUtils.isEmpty(articleUrl)&&TextUtils.isEmpty(articleId)){
            return;
        }
        // Carriage returns and newlines are removed so that a copied link is sent as a single
        // line.
        if(!TextUtils.isEmpty(articleUrl)){
            articleUrl = articleUrl.replaceAll("\r","");
            articleUrl = articleUrl.replaceAll("\r|\n","");
        }

        // The spinner stays visible until either callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String,String> params = new HashMap<>();

        // Edit mode sends the article id and parses an ArticleEditDomain; create mode sends the
        // url and parses an ArticleCreateDomain.
        if(isMore){
            params.put("id",articleId);
            HttpService.doHttp(ArticleEditDomain.class, articleAction, params, new HttpCallBack() {
                @Override
                public void onSuccess(Object result) {
                    editDomain = (ArticleEditDomain) result;
                    // Fields are stored only when api_status is 1, and the spinner is hidden
                    // either way. The stored article's url replaces articleUrl, so the release
                    // checks pass in edit mode.
                    if (editDomain.api_status == 1) {
                        actionDomains = editDomain.data.actions;
                        mLabelList = editDomain.data.label_list;
                        mArtMagazineList = editDomain.data.magazine_list;
                        article = editDomain.data.article;
                        if(!CheckHelper.isNull(article)) {
                            articleUrl = article.url;
                        }
                        updateUI();
                    }
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFail(String err) {
                    ToastSingle.showToast(ctx, err);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }else {
            params.put("url", articleUrl);
            HttpService.doHttp(ArticleCreateDomain.class, articleAction, params, new HttpCallBack() {
                @Override
                public void onSuccess(Object result) {
                    resultDomain = (ArticleCreateDomain) result;
                    if (resultDomain.api_status == 1) {
                        ArticleCreateDomain.ArticleContent mData = resultDomain.data;
                        if(!CheckHelper.isNull(mData)){
                            // The shared static list is emptied before it is replaced by the new
                            // reply's list.
                            if(!ListUtils.isEmpty(mArtMagazineList)){
                                mArtMagazineList.clear();
                            }
                            actionDomains = mData.actions;
                            mArtMagazineList = mData.magazine_list;
                            mLabelList = mData.label_list;
                            defaultLabels = mData.default_label;
                            url_content = mData.url_content;
                            setUI();
                        }
                    }
                    // The server's info message is shown whatever the status was.
                    showToast(resultDomain.info);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFail(String err) {
                    ToastSingle.showToast(ctx, err);
                    progressBar.setVisibility(View.GONE);
                }
            });

        }
    }

    @Override
    protected void setUI() {
        // With no magazine to publish into, only the create-magazine prompt is shown and nothing
        // else is filled.
        if(ListUtils.isEmpty(mArtMagazineList)){
            createArticle.setVisibility(View.VISIBLE);

        }else{
            createArticle.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(url_content.title)){
                et_titleContent.setText(url_content.title);
            }
            // Without a parsed url, release is greyed out and disabled.
            if(StringUtils.isEmpty(url_content.url)){
                tv_release.setTextColor(getResources().getColor(R.color.rec_black_be));
                tv_release.setEnabled(false);
            }

            et_content.setFocusable(true);
            et_content.setFocusableInTouchMode(true);
            et_content.requestFocus();

            // The first magazine in the list is preselected.
            ArtMagazineEntity bean = mArtMagazineList.get(0);
            magazineId = bean.id;
            String title = bean.title;
            if(!StringUtils.isEmpty(title)){
                tv_magazine.setText("『"+title+"』");
            }

            // The suggested labels are copied into labelList rather than shared, then rendered in
            // one row after the old views are removed.
            if(!ListUtils.isEmpty(defaultLabels)){
                if(!CheckHelper.isNull(labelList)){
                    labelList.clear();
                }else{
                    labelList = new ArrayList<>();
                }
                labelList.addAll(defaultLabels);
                flowLabel.removeAllViews();
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = DensityUtils.dip2px(ctx,4);
                params.setMargins(margin,0,margin,0);

                addLabels(labelList);
            }
            // The soft keyboard is opened on the description field after it takes focus.
            InputMethodManager inputManager = (InputMethodManager)et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et_content,0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel://取消
                finish();
                break;
            case R.id.tv_release:
                // Both modes require a link and a non-empty title before submitting.
                if(StringUtils.isEmpty(articleUrl)){//判断文章链接
                    ToastSingle.showToast(ctx,"请先复制一条链接");
                    return;
                }
                if(StringUtils.isEmpty(et_titleContent.getText())){//判断文章标题
                    ToastSingle.showToast(ctx,"请先输入文章标题");
                    return;
                }
                // The edit path takes the id from the loaded article. The magazine falls back to
                // article.magazine_id when magazineId is not positive, for example -1 after a
                // picker result without an id.
                if(isMore){
                    String id = String.valueOf(article.id);
                    String title = et_titleContent.getText().toString();
                    String desc = et_content.getText().toString();
                    if(!StringUtils.isEmpty(id)){//文章ID
                        valueMap.put("id",id);
                    }
                    String mMagazineId;
                    if(magazineId <= 0){//微刊ID
                        mMagazineId = String.valueOf(article.magazine_id);
                    }else{
                        mMagazineId = String.valueOf(magazineId);
                    }
                    valueMap.put("magazine",mMagazineId);
                    if(!StringUtils.isEmpty(title)){//文章标题
                        valueMap.put("title",title);
                    }else{
                        valueMap.put("title","");
                    }
                    if(!StringUtils.isEmpty(desc)){//文章内容
                        valueMap.put("description",desc);
                    }else{
                        valueMap.put("description","");
                    }
                    if(!ListUtils.isEmpty(labelList)){//文章标签
                        ArrayList<String> labelIds = new ArrayList<>();
                        for(int i = 0; i < labelList.size(); i ++){
                            LabelDomain bean = labelList.get(i);
                            labelIds.add(String.valueOf(bean.id));
                        }
                        // The selected label ids are joined by ListUtils.join into one field; with
                        // no selection an empty string is sent.
                        valueMap.put("label",ListUtils.join(labelIds));
                    }else{
                        valueMap.put("label","");
                    }
                    doEditArticle();
                }else{
                    // The create fields are filled only when the page data exists; doCommit runs
                    // regardless with whatever valueMap holds.
                    if(!CheckHelper.isNull(url_content)){
                        String mTitle = et_titleContent.getText().toString();
                        String mDescription = et_content.getText().toString();
                        if(!StringUtils.isEmpty(articleUrl)){
                            valueMap.put("url",articleUrl);
                        }
                        if(!StringUtils.isEmpty(mTitle)){//文章标题
                            valueMap.put("title",mTitle);
                        }else{
                            valueMap.put("title","");
                        }
                        if(!StringUtils.isEmpty(mDescription)){//备注（文章内容）
                            valueMap.put("description",mDescription);
                        }else{
                            valueMap.put("description","");
                        }
                        // The id is sent as is, which can be 0 if no magazine was chosen or
                        // loaded.
                        valueMap.put("magazine",String.valueOf(magazineId));//微刊ID
                        if(!ListUtils.isEmpty(labelList)){//文章标签
                            ArrayList<String> labelIds = new ArrayList<>();
                            for(int i = 0; i < labelList.size(); i ++){
                                LabelDomain bean = labelList.get(i);
                                labelIds.add(String.valueOf(bean.id));
                            }
                            valueMap.put("label",ListUtils.join(labelIds));
                        }else{
                            valueMap.put("label","");
                        }
                    }
                    doCommit();
                }
                break;
            case R.id.rl_magazine:
                if(StringUtils.isEmpty(articleUrl)){//判断文章链接
                    ToastSingle.showToast(ctx,"请先复制一条链接...");
                    return;
                }
                Intent intent = new Intent(ctx,SelectMagazineActivity.class);
                // The current magazine is preselected in the picker only when one is set.
                if(magazineId > 0){
                    intent.putExtra(Constants.sSelectedMagazine,magazineId);
                }
                startActivityForResult(intent,sMagazine);
                break;
            case R.id.rl_label:
                if(StringUtils.isEmpty(articleUrl)){//判断文章链接
                    ToastSingle.showToast(ctx,"请先复制一条链接...");
                    return;
                }
                Intent intentLabel = new Intent(ctx,LabelActivity.class);
                Bundle bundle = new Bundle();
                // The full choice list and the current selection are passed as Serializable
                // extras; the selection is left out when it is empty.
                bundle.putSerializable(Constants.sArticleLabels, (Serializable) mLabelList);
                if(!ListUtils.isEmpty(labelList)){
                    bundle.putSerializable(Constants.sSelectedLabels, (Serializable) labelList);
                }
                intentLabel.putExtras(bundle);
                startActivityForResult(intentLabel,sLabel);
                break;
            case R.id.tv_createMagazine:
                // After a magazine is created, the CREATION result makes onActivityResult reload
                // the data so the new magazine can be chosen.
                Intent creation = new Intent(ctx,CreateEditVkanActivity.class);
                startActivityForResult(creation,CREATION);
                break;
            default:
                 break;
        }
    }

    /**
     * Looks up the edit-complete action in actionDomains and posts valueMap to it. The activity
     * finishes only when api_status is 1; the info message is shown and the dialog dismissed on
     * every reply.
     */
    private void doEditArticle() {
        mProcessDialog.show();
        Class<HttpResultDomain> c = HttpResultDomain.class;
        ActionDomain mAction = RelConstants.getLinkAction(actionDomains, RelConstants.sArticleEditComplete);
        HttpService.doHttp(c, mAction, valueMap, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                HttpResultDomain entity = (HttpResultDomain) result;
                if (entity.api_status == 1) {
                    finish();
                }
                String info = entity.info;
                ToastSingle.showToast(ctx, info);
                mProcessDialog.dismiss();
            }

            @Override
            public void onFail(String err) {
                ToastSingle.showToast(ctx, "提交失败");
                mProcessDialog.dismiss();
            }
        });
    }

    /**
     * Looks up the add-complete action in actionDomains and posts valueMap to it, judging success
     * by sys_status. Status 1 with a returned article empties the clipboard so the clipboard
     * fallback won't reuse the link, opens the detail screen and finishes. Status 1 without an
     * article means it already exists in this magazine. A null reply only dismisses the dialog.
     */
    private void doCommit() {
        mProcessDialog.show();
        Class<ArticleReleaseEntity> c = ArticleReleaseEntity.class;
        ActionDomain mAction = RelConstants.getLinkAction(actionDomains, RelConstants.sArticleAddComplete);
        HttpService.doHttp(c, mAction, valueMap, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                mProcessDialog.dismiss();
                ArticleReleaseEntity entity = (ArticleReleaseEntity) result;
                if (!CheckHelper.isNull(entity)) {
                    String errStr = entity.info;
                    int  mStatus = entity.sys_status;
                    if (mStatus == 1) {
                        if (entity.data != null && entity.data.article != null) {
                            android.content.ClipboardManager mClipboard = (android.content.ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                            mClipboard.setText("");
                            Intent intent = new Intent(ctx, ArticleDetailActivity.class);
                            intent.putExtra(Constants.sExtraArticleId, String.valueOf(entity.data.article.id));
                            startActivity(intent);
                            finish();
                        } else {
                            ToastSingle.showToast(ctx, "该微刊下已经有此文章~");
                        }
                    } else {
                        ToastSingle.showToast(ctx, errStr);
                    }
                }
            }

            @Override
            public void onFail(String err) {
                ToastSingle.showToast(ctx, "提交失败");
                mProcessDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // A picker that returns no data leaves the state unchanged; resultCode is not checked.
        if(CheckHelper.isNull(data)){
            return;
        }
        switch (requestCode){
            case sLabel:
                if(!ListUtils.isEmpty(labelList)){
                    labelList.clear();
                }
                // The selection is replaced by the picker's result, and flowLabel is rebuilt only
                // when the new selection is not empty.
                labelList = (List<LabelDomain>) data.getSerializableExtra(Constants.sSelectedLabels);
                if(!ListUtils.isEmpty(labelList)){
                    flowLabel.removeAllViews();
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    int margin = DensityUtils.dip2px(ctx,4);
                    params.setMargins(margin,0,margin,0);

                    addLabels(labelList);
                }
                break;
            case sMagazine:
                // Defaults to -1 when the picker returns no id.
                magazineId = data.getIntExtra("MagazineId",-1);
                String title = data.getStringExtra("MagazineName");
                if(!StringUtils.isEmpty(title)){
                    tv_magazine.setText("『"+title+"』");
                }
                break;
            case CREATION:
                Bundle mBundle = data.getExtras();
                String mId = mBundle.getString("id");
                // The data is reloaded only when a magazine id came back and the create prompt is
                // still showing, so that the new magazine appears.
                if(!StringUtils.isEmpty(mId) && createArticle.getVisibility() != View.GONE){
                    createArticle.setVisibility(View.GONE);
                    loadInitData();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds one label chip with a fixed size, background and color, using the shared params,
     * which must already be set.
     */
    public TextView getTag(String tag) {
        TextView tv = new TextView(ctx);
        tv.setTextSize(13);
        tv.setBackgroundResource(R.drawable.tag_normal);
        tv.setTextColor(Color.parseColor("#ff9190"));
        tv.setText(tag);
        tv.setLayoutParams(params);
        return tv;
    }

    /**
     * Fills the edit form from the loaded article and shows its magazine's title by matching its
     * id in mArtMagazineList. The loop stops at the first match that has a non-empty title.
     */
    private void updateUI() {
        String desc = article.description;
        String title = article.title;

        if(!StringUtils.isEmpty(title)){
            et_titleContent.setText(title);
        }
        if(!TextUtils.isEmpty(desc)){
            et_content.setText(desc);
            et_content.setSelection(desc.length());
        }

        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();
        magazineId = article.magazine_id;
        if(!ListUtils.isEmpty(mArtMagazineList)){
            for(int i = 0; i < mArtMagazineList.size(); i ++){
                ArtMagazineEntity bean = mArtMagazineList.get(i);
                if(bean.id == magazineId){
                    String mTitle = bean. title;
                    if(!StringUtils.isEmpty(mTitle)){
                        tv_magazine.setText("『"+mTitle+"』");
                        break;
                    }
                }
            }
        }
        // This local shadows the field: the article's own labels become the selection, while the
        // field keeps the full choice list.
        List<LabelDomain> mLabelList = article.label_list;

        if(!ListUtils.isEmpty(mLabelList)){
            if(!CheckHelper.isNull(labelList)){
                labelList.clear();
            }else{
                labelList = new ArrayList<>();
            }
            labelList.addAll(mLabelList);
            flowLabel.removeAllViews();
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = DensityUtils.dip2px(ctx,4);
            params.setMargins(margin,0,margin,0);

            addLabels(labelList);
        }

        InputMethodManager inputManager = (InputMethodManager) et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_content,0);
    }

    /**
     * Fills a single row of chips. Each label's width is its measured text width plus a fixed
     * 37dp, and the loop stops at the first label whose running total exceeds the row's measured
     * width. For example, with a 600px row and widths of 250, 250 and 200, the third brings the
     * total to 700 and only two are added. Null entries are skipped, and a row not yet measured
     * (width 0) gets no chips.
     */
    private void addLabels(List<LabelDomain> labelList) {
        int width = flowLabel.getMeasuredWidth();
        int lineWidth = 0;
        for(int i = 0; i < labelList.size(); i ++){
            LabelDomain bean = labelList.get(i);
            if(CheckHelper.isNull(bean)){
                continue;
            }
            String label = bean.name;
            TextView textView = getTag(label);
            TextPaint paint = textView.getPaint();
            float length = paint.measureText(label) + DensityUtils.dip2px(ctx,37);
            lineWidth += length;
            if(lineWidth > width){
                break;
            }
            flowLabel.addView(textView);
        }
    }
    
    /**
     * Flips a spring between the end values 0 and 1 and makes the view visible; it is posted once
     * to start the slide-in.
     */
    public class SpringRunnable implements Runnable{

        Spring _spring;
        View _view;

        SpringRunnable(Spring spring,View view){
            _spring = spring;
            _view = view;
        }

        @Override
        public void run() {
            // Reveals the button the first time it runs, since initView left it invisible.
            if (_view.getVisibility() == View.INVISIBLE) {
                _view.setVisibility(View.VISIBLE);
            }
            if(!CheckHelper.isNull(_spring)) {
                if (_spring.getEndValue() == 0) {
                    _spring.setEndValue(1);
                } else {
                    _spring.setEndValue(0);
                }
            }
        }
    }

    /**
     * Any non-null MagazineDomain posted on the bus triggers a fresh load of the form data.
     */
    @Subscribe
    public void onEventMainThread(MagazineDomain magazineDomain) {
        if(magazineDomain != null){
            loadInitData();
        }
    }

    /**
     * Opts into the base class's custom transition, in the right-hand mode.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    /**
     * Undoes the bus registration, releases the slide spring, removes the pending runnable and
     * empties the static magazine list so the next instance starts clean.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(!CheckHelper.isNull(mSprAnim)) {
            mSprAnim.destroy();
        }
        mHandler.removeCallbacks(mSprRunnable);
        if(!CheckHelper.isNull(mSprRunnable)) {
            mSprRunnable = null;
        }
        if(!ListUtils.isEmpty(mArtMagazineList)){
            mArtMagazineList.clear();
            mArtMagazineList = null;
        }
    }
}
