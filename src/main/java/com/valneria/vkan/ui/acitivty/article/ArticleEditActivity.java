/*
 * Lets a logged-in user publish a shared link as an article, or edit an existing article, by
 * filling a title, a recommendation, a channel and one magazine. intentData picks the mode from
 * the intent action and finds the action to call. onResume then either asks the user to log in or
 * calls loadInitData while actionList is still null. The prepare response in handleHttpResult
 * fills the channel, magazine and action lists, and setUI builds the form from them. Choices are
 * kept in selectedChannel and in selposition/selmagazineId; publishArticle sends them, and a
 * magazine created in CreteVkanActivity comes back through onActivityResult.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.PathUtil;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.domain.article.HttpResultAddArticleDomain;
import com.valneria.vkan.domain.base.LabelDomain;
import com.valneria.vkan.domain.base.LinkDomain;
import com.valneria.vkan.domain.channel.ChannelDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.article.HttpResultArticleEditDomain;
import com.valneria.vkan.domain.http.service.vkan.HttpResultArticleEditpreDomain;
import com.valneria.vkan.domain.vkan.VkanColumnDomain;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.vkan.ui.acitivty.login.LoginActivity;
import com.valneria.vkan.ui.acitivty.tabhost.MainTabActivity;
import com.valneria.vkan.ui.acitivty.vkan.CreteVkanActivity;
import com.valneria.vkan.ui.dialog.DialogHelper;
import com.valneria.vkan.ui.widgets.MultiLineRadioGroup;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds state shared by the prepare request, the user's choices and the submit request, so the
 * fields are read across callbacks rather than passed between methods.
 */
public class ArticleEditActivity extends BaseFragmentActivity {
    /* 发布文章需要用到的actionDomain */
    private ActionDomain actionDomain;
    /* 所有的存放actionDomain的集合 */
    List<ActionDomain> actionList;
    /* 微刊的checkBox的状态集合 */
    private List<Integer> checkindex;
    @ViewInject(R.id.iv_right)
    ImageView iv_right;
    @ViewInject(R.id.categrory)
    TextView categrory;
    @ViewInject(R.id.tv_vkan_create)
    TextView tv_vkan_create;
    @ViewInject(R.id.lv_vkan_list)
    ListView lv_vkan_list;
    /* 文章要展示的内容LinkDoamin */
    private LinkDomain url_content;
    /* 栏目列表集合 */
    List<ChannelDomain> channelList;
    private List<ChannelDomain> editmodechannelList;
    /* 微刊列表集合 */
    private List<MagazineDomain> magazineList;
    /* 发布文章需要的网络响应集合 */
    private HttpResultArticleEditDomain resultDomain;
    /* 编辑模式下，发布文章需要的网络响应集合 */
    private HttpResultArticleEditpreDomain editpreDomain;
    /* 发布文章完成时需要的网络响应集合 */
    private HttpResultAddArticleDomain editcompleteDomain;
    /* 栏目选择控制器 */
    @ViewInject(R.id.rg_channel)
    MultiLineRadioGroup rg_channel;
    /* 展示文章要引用url内容的控件 */
    @ViewInject(R.id.tv_link_url)
    TextView tv_link_url;
    /* 展示文章要引用内容标题的控件 */
    @ViewInject(R.id.et_link_title)
    EditText et_link_title;
    /* 展示文章要引用内容推荐语的控件 */
    @ViewInject(R.id.et_link_recommend)
    EditText et_link_recommend;
    /* 微刊listView的Adapter */
    private VkanitemAdapter adapter;
    /**
     * Action ids given to Http2Service.doHttp and matched again in handleHttpResult; the
     * share-mode prepare request uses the literal 100 instead of a constant.
     */
    private static final int HTTP_HANDER_EDIT_ARTICLE = 61;
    private static final int HTTP_HANDER_COMPLETE_ARTICLE = 62;
    /* 编辑模式下传入的文章ID */
    public static final String EXTRA_ARTICLE_ID = "extra_article_id";
    /**
     * Set only in edit mode, and sent as the id parameter of both the edit-prepare and the
     * edit-complete requests.
     */
    private String extra_articleid;
    /* 分享模式下传入的文章链接 */
    public static final String EXTRA_STR_URL = "extra_str_url";
    public static final String CHANLE_ID = "chanle_id";

    /* 微刊页面的请求码 */
    public static final int REQUSET_CODE_CREATE_VKAN = 21;
    public static final int REQUSET_CODE_ADD_LABEL = 22;
    /* 分享模式下要传进来的link链接 */
    private String articleUrl = "";
    /* 编辑模式下文章的所属微刊ID */
    private int editmagazineid = -1;
    /**
     * Magazine returned by the create screen; onActivityResult stores it here before updateVkan
     * inserts it into the list.
     */
    private MagazineDomain newlyVkan;
    /**
     * Non-null only after an edit-prepare response; setUI uses it to prefill the text fields and
     * pre-check the article's category.
     */
    private ArticleDomain articleDomain;

    /**
     * Set by intentData when the intent action ends with com.cn.edit; it selects the request in
     * loadInitData and the parameters in publishArticle.
     */
    private boolean is_edit_mode = false;

    /**
     * Snapshots of the two text fields, taken in onPause.
     */
    private String articletitle;
    private String articlerec;
    private LinearLayout.LayoutParams params;
    /**
     * Set by the radio group listener, or by setUI for an edited article; share-mode publish
     * refuses to send while it is null, and edit mode sends an empty category instead.
     */
    protected ChannelDomain selectedChannel;
    /* 用户选择的微刊ID */
    public int selmagazineId = -1;
    /* 用户选择的微刊position */
    public int selposition = -1;
    public int emptyState = 1;
    /* 当前频道的标签列表与已选标签 */
    List<LabelDomain> labelList;
    /**
     * Filled by addDefaultLabel, which appends without clearing the list first.
     */
    List<LabelDomain> selectedLabels = new ArrayList<LabelDomain>();
    /* 所选微刊的栏目列表与选中的栏目 */
    List<VkanColumnDomain> columnList;
    VkanColumnDomain currentColumn;
    /* 频道、微刊两行的横向滚动 */
    HorizontalScrollView addVkanScroll;
    HorizontalScrollView addVkanEditScroll;

    /**
     * Single callback for every request this activity sends, with action_id telling which one
     * answered. Dialogs and progress are dismissed first whatever the outcome; an api_id other
     * than 1 resets the loading view or the publish button for the matching request and hands the
     * data to MyViewTool.checkCentreError.
     */
    @Override
    public void handleHttpResult(int api_id, int action_id, Object data) {

        setProgerssDismiss();
        DismissDialog();
        if (api_id == 1) {
            switch (action_id) {
                // If the share-prepare reply fails or has no data, the lists stay as they were, so
                // actionList stays null and the next onResume sends the request again.
                case 100:
                    // 分享文章准备接口
                    resultDomain = (HttpResultArticleEditDomain) data;
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        url_content = resultDomain.data.url_content;
                        channelList = resultDomain.data.category_list;
                        magazineList = resultDomain.data.magazine_list;
                        // Once actionList is non-null, onResume no longer reloads, so returning
                        // from another screen keeps the form as it is.
                        actionList = resultDomain.data.actions;
                        setUI();
                        showTost(resultDomain.info);
                    } else {
                        setLoadProgerss(false);
                    }
                    break;
                case HTTP_HANDER_EDIT_ARTICLE:
                    // 编辑文章准备接口
                    editpreDomain = (HttpResultArticleEditpreDomain) data;
                    if (editpreDomain.api_status == 1) {
                        actionList = editpreDomain.data.actions;
                        channelList = editpreDomain.data.category_list;
                        magazineList = editpreDomain.data.magazine_list;
                        articleDomain = editpreDomain.data.article;
                        // 设置文章的微刊ID
                        editmagazineid = TextUtils.isEmpty(articleDomain.magazine_id) ? -1 : Integer.parseInt(articleDomain.magazine_id);
                        selmagazineId = editmagazineid;
                        setUI();
                    }
                    break;
                case HTTP_HANDER_COMPLETE_ARTICLE:
                    // 文章的提交接口
                    iv_right.setEnabled(true);
                    editcompleteDomain = (HttpResultAddArticleDomain) data;
                    if (editcompleteDomain.api_status == 1) {
                        // 普通分享模式
                        if (!is_edit_mode) {
                            // 更新最后一次分享的连接
                            SharedPreferencesTool.setEditor(ct, PathUtil.SP_LAST_LINK_URL, URLDecoder.decode(articleUrl));
                            // 跳转到文章详情页面
                            Intent intent = new Intent(this, ArticleDetailActivity.class);
                            // The server's id for the new article opens its detail page under the
                            // same extra key that edit mode reads.
                            intent.putExtra(EXTRA_ARTICLE_ID, "" + editcompleteDomain.data.id);
                            startActivity(intent);
                            finish();
                        }
                        finish();

                    } else {
                        showTost(editcompleteDomain.info);
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (action_id == 100)
                setLoadProgerss(false);
            if (action_id == HTTP_HANDER_COMPLETE_ARTICLE)
                iv_right.setEnabled(true);
            MyViewTool.checkCentreError(ct, api_id, data);
        }
    }

    /**
     * Runs before the screen loads. An action ending in com.cn.edit means edit mode, with the
     * article id and action domain read from the extras. Any other action is share mode, which
     * takes the add-prepare action from the local database and the link from EXTRA_STR_URL. With
     * no action domain the activity finishes and returns false.
     */
    @Override
    protected boolean intentData() {
        Intent intent = getIntent();
        // 获取建立的actionDomain
        String action = intent.getAction();
        if (action != null && action.endsWith("com.cn.edit")) {
            is_edit_mode = true;
            extra_articleid = intent.getStringExtra(EXTRA_ARTICLE_ID);
            actionDomain = (ActionDomain) intent.getSerializableExtra(CommUtil.EXTRA_ACTIONDOMAIN);
        } else {
            actionDomain = commDBDAO.getActionDomainByRel(RelUtil.ARTICLE_ADD_PREPARE);
            articleUrl = intent.getStringExtra(EXTRA_STR_URL);
        }

        if (actionDomain == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.new_subscribe_layout);
    }

    @Override
    protected void initUI() {
        initTitle();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from LoginActivity re-evaluates the login. Of
        // the dialog's two listeners, one goes to the home tab and closes this screen, and the
        // other opens the login screen while this one stays.
        if (!CommUtil.IS_LOGIN) {
            DialogHelper.createCancelableMessageDialog(ct, "", "登陆后方可进行操作，请前去登陆", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent it = new Intent(ct, MainTabActivity.class);
                    it.putExtra(CommUtil.EXTRA_STARTACTIVITY, CommUtil.EXTRA_TO_HOME);
                    IntentTool.startActivity(ct, it);
                    finish();

                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IntentTool.startActivity(ct, LoginActivity.class);
                }
            }, false);

        } else {
            // Loads only while actionList is null, that is, before a prepare reply has succeeded.
            if (CommUtil.IS_LOGIN && actionList == null) {
                loadInitData();
            }

        }

    }

    /*
     * 初始化界面监听器
     */
    private void initListener() {

        iv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                publishArticle();
            }
        });

        /* 栏目列表选择器监听 */
        rg_channel.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {

            @Override
            public void onItemChecked(MultiLineRadioGroup group, int position, boolean checked) {
                // position indexes channelList because setUI inserts the channels in list order.
                // Any event that is not a check on this group clears the choice.
                if (checked && group.getId() == R.id.rg_channel) {
                    selectedChannel = channelList.get(position);
                } else {
                    selectedChannel = null;
                }
            }
        });

        /* 微刊创建监听 添加微刊 */
        tv_vkan_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an analytics event tagged wzbj before opening magazine creation; the
                // result comes back in onActivityResult under REQUSET_CODE_CREATE_VKAN.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "wzbj");
                setUmengEvent(R.string.vkan_create, map);
                IntentTool.startActivityForResult(ArticleEditActivity.this, CreteVkanActivity.class, REQUSET_CODE_CREATE_VKAN);
            }
        });
    }

    /**
     * Checks in order: there must be a magazine list, the title must be non-empty, then the
     * mode-specific fields, then a chosen magazine. Only when all of these pass is the button
     * disabled and the complete request sent; its reply arrives as HTTP_HANDER_COMPLETE_ARTICLE.
     * The local params map hides the LayoutParams field of the same name.
     */
    void publishArticle() {

        // 文章提交接口
        HashMap<String, String> params = new HashMap<String, String>();
        // 微刊列表为空的时候提示先创建微刊
        if (magazineList == null || magazineList.size() == 0) {
            showTost("请先创建一本属于你的微刊");
            setProgerssDismiss();
            DismissDialog();
            return;
        } else {
            /* 文章标题不能为空 */
            if (et_link_title.getText().toString().isEmpty()) {
                showTost("文章标题不能为空");
                et_link_title.requestFocus();
                setProgerssDismiss();
                DismissDialog();
                return;
            }
            ActionDomain actionDomain;
            if (is_edit_mode) {
                // 编辑模式
                String relurl = RelUtil.ARTICLE_EDIT_COMPLETE;
                // The submit endpoint is looked up in the actions from the prepare reply, not
                // taken from the launching intent.
                actionDomain = RelUtil.getLinkDomian(actionList, relurl);
                // 文章的id
                params.put("id", extra_articleid);
                // 文章标题
                params.put("title", et_link_title.getText().toString());
                // 文章所属栏目
                if (selectedChannel != null) {
                    params.put("category", "" + selectedChannel.id);
                } else {
                    // Edit mode accepts a blank category, while share mode below stops with a
                    // message.
                    params.put("category", "");
                }

            } else {
                // 普通模式
                String relurl = RelUtil.ARTICLE_ADD_COMPLETE;
                actionDomain = RelUtil.getLinkDomian(actionList, relurl);
                // 文章要展示的内容Url
                params.put("url", articleUrl);
                // 文章展示内容的标题
                params.put("title", et_link_title.getText().toString());
                // 文章展示的图片ID
                params.put("img_id", "" + url_content.img_info.file_id + "");
                // 文章所属栏目
                if (selectedChannel != null) {
                    params.put("category", "" + selectedChannel.id);
                } else {
                    showTost("请先选择栏目");
                    return;
                }

            }

            // -1 means no magazine: selmagazineId starts at -1, and in edit mode it comes from the
            // article's magazine_id or is set by a row click.
            if (selmagazineId != -1) {
                params.put("magazine", "" + selmagazineId);
            } else {
                showTost("请先选择你要收入的微刊");
                return;
            }
            setLoadProgerss(true);
            iv_right.setEnabled(false);
            // 文章推荐语
            params.put("description", et_link_recommend.getText() + "");
            Http2Service.doHttp(HttpResultAddArticleDomain.class, actionDomain, params, this, HTTP_HANDER_COMPLETE_ARTICLE);
        }

    }

    /*
     * 初始化标题
     */
    private void initTitle() {
        // The title is chosen from the intent action itself, while the categrory text changes only
        // if is_edit_mode has already been set.
        if (getIntent().getAction() != null && getIntent().getAction().endsWith("com.cn.edit")) {
            MyViewTool.setTitileInfo(this, "编辑文章", null);
        } else {
            MyViewTool.setTitileInfo(this, "发布文章", null);
        }

        if (is_edit_mode) {
            categrory.setText("选择栏目");
        }
        iv_right.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv_right.setImageResource(R.drawable.btn_sure_publish);
    }

    @Override
    protected void loadInitData() {
        setLoadProgerss(true);
        // 去掉换行后重新进行URL编码
        articleUrl = articleUrl.replaceAll("\r|\n", "");
        articleUrl = URLDecoder.decode(articleUrl);
        articleUrl = URLEncoder.encode(articleUrl);
        HashMap<String, String> params = new HashMap<String, String>();
        /*
         * 根据是否是编辑模式进行不同的网络请求
         */
        if (TextUtils.isEmpty(articleUrl) && is_edit_mode) {
            params.put("id", extra_articleid);
            Http2Service.doHttp(HttpResultArticleEditpreDomain.class, actionDomain, params, this, HTTP_HANDER_EDIT_ARTICLE);
        } else {

            params.put("url", articleUrl);
            Http2Service.doHttp(HttpResultArticleEditDomain.class, actionDomain, params, this, 100);

        }
    }

    /**
     * Fills the form from whichever reply arrived: url_content in share mode, articleDomain in
     * edit mode. The magazine adapter is created or refreshed only when the channel list is
     * non-empty.
     */
    @Override
    protected void setUI() {

        // 网络请求后对界面进行展示

        /* 设置地址 标题信息 */
        if (url_content != null) {
            et_link_title.setText(url_content.title);
            tv_link_url.setText(url_content.url);
            Editable etext = et_link_title.getText();
            // Puts the cursor at the end of the prefilled title.
            Selection.setSelection(etext, etext.length());
        }

        if (articleDomain != null) {
            /* 设置地址 标题信息 */
            et_link_title.setText(articleDomain.title);
            et_link_recommend.setText(articleDomain.description);
            tv_link_url.setText(articleDomain.url);
            Editable etext = et_link_title.getText();
            Selection.setSelection(etext, etext.length());
        }

        if (channelList != null && channelList.size() > 0) {
            // Cleared first so that a second reply does not add the channel buttons again.
            rg_channel.removeAllViews();
            for (int i = 0; i < channelList.size(); i++) {
                ChannelDomain channel = channelList.get(i);
                rg_channel.insert(channel.id + "", i, channel.name,
                        0, ct);
                if (articleDomain != null) {
                    // Pre-checks the article's current category and sets selectedChannel directly,
                    // so publish has a category even if the user never touches the group.
                    if (channel.id == articleDomain.category_id) {
                        rg_channel.setDefaultChecked(i);
                        selectedChannel = channel;
                    }
                }
            }

            if (adapter == null) {
                adapter = new VkanitemAdapter();
                lv_vkan_list.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows magazineList as single-choice checkbox rows. Whether a row is checked is stored in
     * checkindex, not in the recycled views.
     */
    private class VkanitemAdapter extends BaseAdapter {

        /**
         * Rebuilds checkindex on every call, which includes each notifyDataSetChanged. A row is
         * checked when it is selposition or when its id equals editmagazineid. For example, in
         * edit mode with magazine 7 at index 2 and selposition -1, this gives [0,0,1,0...]. A null
         * magazineList is replaced by an empty one.
         */
        @Override
        public int getCount() {
            if (magazineList == null) {
                magazineList = new ArrayList<MagazineDomain>();
            }
            if (checkindex == null) {
                checkindex = new ArrayList<Integer>();
            } else {
                checkindex.clear();
            }

            // 点击的条目或编辑中文章所属的微刊为选中状态
            for (int i = 0; i < magazineList.size(); i++) {
                if (selposition == i) {
                    checkindex.add(1);
                } else if (editmagazineid == magazineList.get(i).id) {
                    checkindex.add(1);
                } else {
                    checkindex.add(0);
                }
            }

            return magazineList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(ct).inflate(R.layout.activity_chioose_vkan_item, null, false);
            }
            if (is_edit_mode) {
            }
            TextView vkantitle = (TextView) convertView.findViewById(R.id.dialog_vkan_title);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.selet_checkbox);

            // 根据状态集合设置CheckBox是否选中
            if (checkindex.get(position) == 1) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            vkantitle.setText(magazineList.get(position).title);

            /* 点击条目或CheckBox时选中该微刊 */
            View.OnClickListener l = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selposition = position;
                    editmagazineid = -1;
                    // 装填微刊ID集合选中
                    if (position < magazineList.size()) {
                        selmagazineId = magazineList.get(position).id;
                    } else if (position == magazineList.size()) {
                        selmagazineId = -1;
                    }

                    // 是否选中判读集合判定
                    for (int i = 0; i < checkindex.size(); i++) {
                        // 提取选中元素位置
                        if (position == i) {
                            checkindex.set(i, 1);
                        } else {
                            checkindex.set(i, 0);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            };
            // The CheckBox and the whole row share one listener, so a direct tick on the box is
            // replaced by the state from checkindex after the refresh.
            checkBox.setOnClickListener(l);
            convertView.setOnClickListener(l);

            return convertView;
        }
    }

    /**
     * 把当前频道标签中默认选中的(is_select 为 1)加入已选标签
     */
    void addDefaultLabel() {
        // Does nothing when labelList is null; labels already in selectedLabels stay there.
        if (labelList != null) {
            for (LabelDomain label : labelList) {
                if (label.is_select == 1) {
                    selectedLabels.add(label);
                }
            }
        }
    }

    /**
     * 选中一本微刊，其余微刊取消选中
     */
    void selectMagazine(MagazineDomain magazine) {
        // Keeps MagazineDomain.isSelected in step with the adapter's selection fields. If the
        // magazine is not in magazineList, indexOf gives -1, and then no row matches selposition.
        for (MagazineDomain domain : magazineList) {
            domain.isSelected = false;
        }
        magazine.isSelected = true;
        selposition = magazineList.indexOf(magazine);
        selmagazineId = magazine.id;
        editmagazineid = -1;
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts newlyVkan at index 0 (the only caller passes that same object) and moves selposition up
     * by one so the clicked magazine stays checked; for example 2 becomes 3. editmagazineid needs
     * no change because it is matched by id. magazineList and adapter must already exist.
     */
    private void updateVkan(MagazineDomain domain) {

        if (domain != null) {
            magazineList.add(0, newlyVkan);
            if (selposition != -1) {
                selposition++;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        // Captures the text fields as the activity leaves the foreground.
        articletitle = et_link_title.getText().toString();
        articlerec = et_link_recommend.getText().toString();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that has data is handled; the new magazine is read from the
        // extra_vkan_reuslt extra.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUSET_CODE_CREATE_VKAN:
                    newlyVkan = (MagazineDomain) data.getSerializableExtra("extra_vkan_reuslt");
                    if (newlyVkan != null) {
                        updateVkan(newlyVkan);
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
