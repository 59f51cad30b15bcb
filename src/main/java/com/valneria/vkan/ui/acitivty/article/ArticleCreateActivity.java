/*
 * Screen for posting a web link as an article, or for editing an existing article. intentData
 * picks the mode: an edit action carrying an article id, a shared text or image intent, a "url"
 * extra, or the clipboard. loadInitData sends that link or id to the server, and does so again on
 * every resume. handleHttpResult then fills the form and the magazine list through setUI or
 * updateUI. Tapping submit checks the form, fills valueMap and opens ActionSheetDialog so the user
 * can pick where to publish. With neither a link nor an id, a floating publish button springs into
 * view, and a press-and-release opens DispatchActivity.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.html.UrlTools;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.SharedPreferencesTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.db.Entity.Account;
import com.valneria.vkan.db.OrmModelFactory;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.article.CreateArticleDomain;
import com.valneria.vkan.domain.article.HttpResultArticleCreateDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.vkan.ArticleEditDomain;
import com.valneria.vkan.ui.acitivty.vkan.CreateVkanActivity;
import com.valneria.vkan.ui.dialog.ActionSheetDialog;

import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ArticleCreateActivity extends BaseFragmentActivity implements View.OnClickListener {
    @Bind(R.id.et_content)
    EditText et_content;//文章标题或文本

    @Bind(R.id.et_tjy_content)
    EditText et_tjy_content;//推荐语

    @Bind(R.id.tv_hint_url)
    EditText tv_hint_url;//粘贴url显示在编辑框中

    @Bind(R.id.tv_submission)
    TextView tv_submission;//文章提交按钮


    @Bind(R.id.iv_back)
    ImageView iv_back;


    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.tv_create_vk)
    TextView tv_create_vk;

    /**
     * Link preview returned by the create-by-url request: setUI copies its title and url into the
     * form, and onClick requires it in create mode.
     */
    private CreateArticleDomain.Data url_content;//文章的url的数据


    /**
     * Created on the first submit and reused afterwards; the MagazineDomain event dismisses it,
     * and the isUpdate paths refresh it.
     */
    public ActionSheetDialog dialog;//选择专辑的弹出框

    /**
     * True only in edit mode, set when the intent action ends with "com.cn.edit". It picks the
     * edit request in loadInitData and the article-based fields in onClick.
     */
    private boolean isMore = false;

    private String articleId;

    /**
     * Link to post, taken from a share intent, the "url" extra or the clipboard; loadInitData
     * strips CR/LF from it before encoding.
     */
    private String articleUrl;

    /**
     * Form values for the publish dialog, created once in initView and refilled on each submit.
     * Keys are overwritten rather than cleared, so a key from an earlier click stays if it is not
     * written again.
     */
    private Map<String, String> valueMap;

    @Bind(R.id.ll_empty)
    LinearLayout ll_empty;

    /**
     * Server action used for the load request: the article-add-prepare action by default, or the
     * one passed in the intent in edit mode.
     */
    private ActionDomain actionDomain;

    /**
     * Actions from the latest server response, handed to the dialog together with the magazine
     * list.
     */
    private List<ActionDomain> actionDomains;

    @Bind(R.id.iv_publish_article)
    ImageView iv_publish_article;

    private SpringSystem mSpringSystem;
    private Spring mSprAnim, actionSpr;
    /**
     * Screen height in pixels, used as the publish button's starting translation so that it begins
     * below the visible area.
     */
    private int mScreenHeight;

    /**
     * Request code for loading an article to edit. The create-by-url request uses HTTP_LOAD_INIT, and
     * handleHttpResult dispatches on both.
     */
    private static final int HTTP_HANDER_EDIT_ARTICLE = 61;
    private ArticleEditDomain editDomain;
    private List<MagazineDomain> magazineDomainList;
    private ArticleDomain article;
    /**
     * Set by the MagazineDomain event so that the next setUI or updateUI pushes the reloaded
     * magazine list into the open dialog, then reset to false.
     */
    private boolean isUpdate;
    private SpringRunnable mSprRunnable;
    /**
     * Static and shared by every instance of this activity; it runs the delayed SpringRunnable on
     * the thread that loaded the class.
     */
    private static Handler mHandler = new Handler();

    //弹簧配置
    private static final int DEFAULT_TENSION = 40;
    private static final int DEFAULT_FRICTION = 7;
    /**
     * Used only by mSprAnim, the slide-in spring; actionSpr keeps the library's default config.
     */
    private static final SpringConfig SPRING_CONFIG =
            SpringConfig.fromOrigamiTensionAndFriction(DEFAULT_TENSION, DEFAULT_FRICTION);

    public static final String EXTRA_STR_URL = "extra_str_url";

    /**
     * Article id read only in edit mode and sent as the "id" parameter.
     */
    public static final String EXTRA_ARTICLE_ID = "extra_article_id";


    @Override
    protected boolean intentData() {
        // Registered before any early finish below; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        actionDomain = CommDao.getInstance().getActionDomainByRel(RelConstants.ARTICLE_ADD_PREPARE);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Edit mode replaces the default action with the one in the extra. If that extra is
        // absent, actionDomain becomes null and the check at the end finishes the activity.
        if (CheckHelper.notNull(action) && action.endsWith("com.cn.edit")) {//来自app 以前到编辑文章
            isMore = true;
            articleId = intent.getStringExtra(EXTRA_ARTICLE_ID);
            actionDomain = (ActionDomain) intent.getSerializableExtra(Constants.sExtraActionDomain);
        } else {

            // Share intents: text shares take EXTRA_TEXT through getRealWebUrl, and image shares
            // use the accompanying EXTRA_TEXT as the link.
            if (CheckHelper.notNull(type) && action.equals("android.intent.action.SEND")) {//来自第三方应用跳转
                if (type.startsWith("text/")) {
                    String linkText = intent.getStringExtra(Intent.EXTRA_TEXT);
                    if (!StringUtils.isEmpty(linkText)) {

                        articleUrl = UrlTools.getRealWebUrl(linkText);
                    }
                } else if (type.startsWith("image/")) {
                    Uri _uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    String s = intent.getStringExtra(Intent.EXTRA_TEXT);
                    if (s != null) {
                        // With no token in memory, the token is restored from the stored Account
                        // row. A database error is only printed and leaves the token empty.
                        if (TextUtils.isEmpty(Constants.sToken)) {
                            SharedPreferencesTool.getSharedPreferences(ctx, Constants.sLoginToken, "");
                            try {
                                Account mAccount = OrmModelFactory.getModelDao(Account.class).queryById(Constants.sAccount);
                                if (mAccount != null) {
                                    Constants.sToken = mAccount.getToken();
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        articleUrl = UrlTools.getRealWebUrl(s);
                    }
                }
            } else {//非上网来源的 url跳转
                // Neither an edit nor a share: an explicit "url" extra wins, and otherwise the
                // clipboard text is used if getRealWebUrl finds a link in it.
                String Url = intent.getStringExtra("url");
                if (!StringUtils.isEmpty(Url)) {//wap端的链接
                    articleUrl = Url;
                } else {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); // 剪切板

                    if (cm != null && cm.getText() != null) {
                        String text = cm.getText().toString();
                        text = UrlTools.getRealWebUrl(text);
                        if (!StringUtils.isEmpty(text)) {
                            articleUrl = text;
                        }
                    }
                }

            }
        }

        // Without an action the activity cannot make its request, so it closes and reports false.
        if (CheckHelper.isNull(actionDomain)) {
            finish();
            return false;
        }

        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_articlecreate);

    }

    @Override
    protected void initView() {
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        valueMap = new HashMap<>();
        if (getIntent().getAction() != null && getIntent().getAction().endsWith("com.cn.edit")) {
            tv_title.setText("编辑文章");
        } else {
            tv_title.setText("发布文章");
        }

        // The spring-animated publish button appears only when nothing was passed in; with a link
        // or an id it is hidden and both springs stay null.
        if (StringUtils.isEmpty(articleUrl) && StringUtils.isEmpty(articleId)) {
            // Create a system to run the physics loop for a set of springs.
            mSpringSystem = SpringSystem.create();

            // Add a spring to the system.
            mSprAnim = mSpringSystem.createSpring();
            // The listener copies the spring value straight into translationY, so a value of
            // mScreenHeight means off-screen below and 0 means the laid-out position.
            mSprAnim.setCurrentValue(mScreenHeight);
            mSprAnim.setSpringConfig(SPRING_CONFIG);
            mSprAnim.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    iv_publish_article.setTranslationY((float) spring.getCurrentValue());
                }
            });
            mSprRunnable = new SpringRunnable(mSprAnim, iv_publish_article);
            // After a one-second delay the runnable flips the spring's end value, so the button
            // slides in.
            mHandler.postDelayed(mSprRunnable, 1000);
            actionSpr = mSpringSystem.createSpring();
            actionSpr.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    float value = (float) spring.getCurrentValue();
                    // Maps the press spring to a scale: a value of 0 gives full size 1.0, and a
                    // value of 1 gives half size 0.5.
                    value = 1.0f - value * 0.5f;
                    iv_publish_article.setScaleX(value);
                    iv_publish_article.setScaleY(value);
                }

                @Override
                public void onSpringAtRest(Spring spring) {
                    super.onSpringAtRest(spring);
                    // Rest at end value 1 means the button is still held; only coming back to 0
                    // after a release opens DispatchActivity.
                    if (spring.getEndValue() != 0) {
                        return;
                    }
                    Intent intent = new Intent(ctx, DispatchActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            });
        } else {
            iv_publish_article.setVisibility(View.INVISIBLE);
        }
        initListener();
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        tv_submission.setOnClickListener(this);
        tv_create_vk.setOnClickListener(this);
        // Press sets the target to 1 and the button shrinks; release or cancel sets it to 0, and
        // the button grows back and then triggers the dispatch. Returning true consumes the whole
        // gesture.
        iv_publish_article.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int key = event.getAction();
                switch (key){
                    case MotionEvent.ACTION_DOWN:
                        actionSpr.setEndValue(1.0);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        actionSpr.setEndValue(0.0);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Delayed task that makes the view visible and then toggles its spring between end values 0
     * and 1.
     */
    public class SpringRunnable implements Runnable {
        Spring _spring;
        View _view;

        SpringRunnable(Spring spring, View view) {
            _spring = spring;
            _view = view;
        }

        @Override
        public void run() {
            if (_view.getVisibility() == View.INVISIBLE) {
                _view.setVisibility(View.VISIBLE);
            }
            if (CheckHelper.notNull(_spring)) {
                // If the end value is not 0, such as the starting screen height, it becomes 0; a
                // second run would push it to 1.
                if(_spring.getEndValue()==0){
                    _spring.setEndValue(1);
                }else {
                    _spring.setEndValue(0);
                }
            }
        }
    }

    /**
     * Does nothing without a link or an id. The response arrives in handleHttpResult under the
     * request code passed here.
     */
    @Override
    protected void loadInitData() {
        if (!TextUtils.isEmpty(articleUrl) || !TextUtils.isEmpty(articleId)) {
            String encodedUrl = null;
            if (!TextUtils.isEmpty(articleUrl)) {
                articleUrl = articleUrl.replaceAll("\r", "");
                articleUrl = articleUrl.replaceAll("\r|\n", "");
                encodedUrl = URLEncoder.encode(articleUrl);
            }
            HashMap<String, String> params = new HashMap<>();
            // Edit mode asks for the article by id and ignores the link; create mode sends the
            // encoded link, which is never null on this path because only edit mode sets
            // articleId.
            if (isMore) {
                params.put("id", articleId);
                setLoadProgress(true);
                Http2Service.doHttp(ArticleEditDomain.class, actionDomain, params, this, HTTP_HANDER_EDIT_ARTICLE);
            } else {
                params.put("url", encodedUrl);
                setLoadProgress(true);
                Http2Service.doHttp(HttpResultArticleCreateDomain.class, actionDomain, params, this, HttpService.HTTP_LOAD_INIT);
            }
        }

    }

    @Override
    protected void setUI() {
        // An empty or missing magazine list shows only the empty-state panel; the form is not
        // filled until magazines exist.
        if (magazineDomainList == null || magazineDomainList.size() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(url_content.title)) {
                et_content.setText(url_content.title);
            }

            if (!TextUtils.isEmpty(url_content.url)) {
                tv_hint_url.setText(url_content.url);
                // A link enables submission with the red background; without one the button is
                // disabled.
                tv_submission.setBackgroundResource(R.drawable.textview_bg_noconner_red);
            } else {
                tv_submission.setEnabled(false);
            }
            // After a MagazineDomain event, the new list is pushed into the existing dialog once,
            // and the flag is then cleared.
            if (isUpdate) {
                if (dialog != null) {
                    dialog.notifyDatachange(magazineDomainList, isUpdate);
                    isUpdate = false;
                }

            }
            // Moves focus to the recommendation box and opens the soft keyboard for it.
            et_tjy_content.setFocusable(true);
            et_tjy_content.setFocusableInTouchMode(true);
            et_tjy_content.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) et_tjy_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et_tjy_content, 0);
        }
    }

    @Override
    public void handleHttpResult(int resultFlag, int httpWhat, Object o) {
        setProgerssDismiss();
        // Only resultFlag HTTP_OK is handled as a result. Any other flag goes to the login-status
        // check and hides the progress.
        if (resultFlag == HttpService.HTTP_OK) {
            switch (httpWhat) {
                case HTTP_HANDER_EDIT_ARTICLE:
                    editDomain = (ArticleEditDomain) o;
                    // Only api_status 1 stores the data; edit results go through updateUI, which
                    // fills the form from the article and does not touch the empty-state panel.
                    if (editDomain.api_status == 1) {
                        actionDomains = editDomain.data.actions;
                        magazineDomainList = editDomain.data.magazine_list;
                        article = editDomain.data.article;

                        updateUI();
                    }
                    break;
                case HttpService.HTTP_LOAD_INIT://复制url成功后回调
                    resultDomain = (HttpResultArticleCreateDomain) o;
                    if (resultDomain.api_status == 1) {
                        actionDomains = resultDomain.data.actions;
                        url_content = resultDomain.data.url_content;
                        //保存专辑信息
                        if (magazineDomainList == null) {
                            magazineDomainList = resultDomain.data.magazine_list;
                        } else {
                            magazineDomainList.clear();
                            magazineDomainList.addAll(resultDomain.data.magazine_list);
                        }
                        setUI();
                    }
                    // The server's info message is shown whatever api_status was returned.
                    showTost(resultDomain.info);
                    break;
            }
        } else {
            // Any flag other than HTTP_OK lands here.
            MyViewTool.checkLoginStatus(ctx);
            setLoadProgress(false);
        }
    }

    /**
     * Response of the create-by-url request, kept so that its status and info can be read after
     * casting.
     */
    private HttpResultArticleCreateDomain resultDomain;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submission://点击完成进入选择专辑界面
                // Submission needs a link in the url box and a title before the dialog opens.
                if (TextUtils.isEmpty(tv_hint_url.getText())) {
                    ToastSingle.showToast(ctx, "请先复制一条链接....");
                    return;
                }
                if (TextUtils.isEmpty(et_content.getText())) {
                    ToastSingle.showToast(ctx, "请先输入文章标题....");
                    return;
                }
                if (isMore) {
                    // In edit mode nothing happens until the article has loaded.
                    if (article == null) {
                        return;
                    }
                    String mId = article.id;
                    String mUrl = article.url;

                    String mMagazine = String.valueOf(article.magazine_id);
                    String mCategory = String.valueOf(article.category_id);
                    String mTitle = et_content.getText().toString();
                    String mDescription = et_tjy_content.getText().toString();
                    // In edit mode id, url, magazine and category come from the loaded article,
                    // while title and description come from the edited fields. Title and
                    // description are always written, as "" when empty.
                    if (!StringUtils.isEmpty(mId)) {
                        valueMap.put("id", mId);
                    }
                    if (!StringUtils.isEmpty(mUrl)) {
                        valueMap.put("url", mUrl);
                    }
                    if (!StringUtils.isEmpty(mMagazine)) {
                        valueMap.put("magazine", mMagazine);
                    }
                    if (!StringUtils.isEmpty(mCategory)) {
                        valueMap.put("category", mCategory);
                    }
                    if (!StringUtils.isEmpty(mTitle)) {
                        valueMap.put("title", mTitle);
                    } else {
                        valueMap.put("title", "");
                    }
                    if (!StringUtils.isEmpty(mDescription)) {
                        valueMap.put("description", mDescription);
                    } else {
                        valueMap.put("description", "");
                    }
                } else if (CheckHelper.notNull(url_content)) {
                    String mUrl = tv_hint_url.getText().toString();
                    String mTitle = et_content.getText().toString();
                    String mDescription = et_tjy_content.getText().toString();
                    if (!StringUtils.isEmpty(mUrl)) {
                        valueMap.put("url", mUrl);
                    }
                    if (!StringUtils.isEmpty(mTitle)) {
                        valueMap.put("title", mTitle);
                    } else {
                        valueMap.put("title", "");
                    }
                    if (!StringUtils.isEmpty(mDescription)) {
                        valueMap.put("description", mDescription);
                    } else {
                        valueMap.put("description", "");
                    }
                }
                // The dialog is built once with the list, actions and valueMap; later clicks only
                // refresh its magazine list and show it again.
                if (dialog == null) {
                    dialog = new ActionSheetDialog(this).builder(magazineDomainList, actionDomains, valueMap);
                    dialog.isEditMode = isMore;
                    dialog.setTitle("发布在").setCancelable(false).setCanceledOnTouchOutside(false).show2();
                } else {
                    dialog.isEditMode = isMore;
                    dialog.refresh(magazineDomainList);//刷新数据
                    dialog.setTitle("发布在").setCancelable(false).setCanceledOnTouchOutside(false).show2();
                }
                break;
            case R.id.tv_create_vk:
                Intent intent = new Intent(ctx, CreateVkanActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
        }
    }

    private void updateUI() {
        if (!TextUtils.isEmpty(article.title)) {
            et_content.setText(article.title);
        }

        // Same rule as in setUI: a link enables submission, and no link disables the button.
        if (!TextUtils.isEmpty(article.url)) {
            tv_hint_url.setText(article.url);
            tv_submission.setBackgroundResource(R.drawable.textview_bg_noconner_red);
        } else {
            tv_submission.setEnabled(false);
        }

        if (!TextUtils.isEmpty(article.description)) {
            et_tjy_content.setText(article.description);
        }
        if (isUpdate) {
            if (dialog != null) {
                dialog.notifyDatachange(magazineDomainList, true);
                isUpdate = false;
            }
        }

        et_tjy_content.setFocusable(true);
        et_tjy_content.setFocusableInTouchMode(true);
        et_tjy_content.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) et_tjy_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_tjy_content, 0);
    }

    /**
     * Reloads before super.onResume whenever a link or an id is present, so coming back from
     * CreateVkanActivity fetches the magazine list again.
     */
    @Override
    protected void onResume() {
        if ((!TextUtils.isEmpty(articleId) || !TextUtils.isEmpty(articleUrl))) {
            loadInitData();
        }
        super.onResume();
    }

    /**
     * 添加专辑保存后，刷新文章专辑列表
     *
     * @param magazineDomain
     */
    @Subscribe
    public void onEventMainThread(MagazineDomain magazineDomain) {
        if (magazineDomain != null) {
            if (dialog != null) {
                dialog.dismis();
            }
            // The flag makes the reload's UI update refresh the dialog with the new magazine.
            isUpdate = true;
            loadInitData();
        }

    }

    @Override
    protected void onPause() {
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in intentData.
        EventBus.getDefault().unregister(this);
    }
}
