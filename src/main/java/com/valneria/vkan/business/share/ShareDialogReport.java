/*
 * Builds and shows a bottom-anchored share sheet for an article. It sends a tapped third-party
 * platform share through ShareSDK and offers in-app actions: recommend to fans, share to friends,
 * submit to a topic and add to a user's magazine. The constructor wires the platform icons to
 * itemShareClickListener and the in-app icons to onClick. In-app actions call HttpService with
 * this object as callback, and handleHttpResult routes each reply by request id to a follow-up
 * dialog or toast. The dialog field is shared and is replaced by the picker methods, so show and
 * dismiss act on whichever sheet was built last.
 */
package com.valneria.vkan.business.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.article.ArticleDetailDomain;
import com.valneria.vkan.domain.article.UserVkanListDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.theme.SpecialDomain;
import com.valneria.vkan.domain.theme.SpecialListDomain;
import com.valneria.vkan.ui.acitivty.article.SearchSpecialActivity;
import com.valneria.vkan.ui.acitivty.article.ShareFriendActivity;
import com.valneria.vkan.ui.acitivty.vkan.AddMagazineDialog;
import com.valneria.vkan.ui.acitivty.vkan.CreateEditVkanActivity;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialogReport implements OnClickListener, IDataCallBack {

    /**
     * Platform names serve as view tags and as the argument to ShareSDK.getPlatform. The tag also
     * decides how the share text is built and whether dialogClick.show runs: it is skipped for
     * NAME_COPY and NAME_EMAIL.
     */
    public static String NAME_QQ = "QQ";
    public static String NAME_SINAWEIBO = "SinaWeibo";
    public static String NAME_QZONE = "QZone";
    public static String NAME_WECHAT = "Wechat";
    public static String NAME_WECHATMOMENTS = "WechatMoments";
    public static String NAME_EMAIL = "Email";
    public static String NAME_SHORTMESSAGE = "ShortMessage";
    public static String NAME_COPY = "copylink";

    private Context mContext;

    private List<MagazineDomain> magazineList;
    private List<SpecialDomain> specialList;
    private UserVkanListDomain vkanListResult; //获取专辑列表后的返回内容,这里主要存的是用户的杂志列表
    private ArticleDetailDomain resultDomain;

    private BaseShareDialog dialog;
    private Activity acty;

    private List<ActionDomain> actions;

    /**
     * -1 means nothing is selected, and the confirm handlers send nothing while it holds.
     * magazineId starts with the value passed to the long constructor.
     */
    private int specialId = -1;
    private int magazineId = -1;

    private String articleId;

    /**
     * Selection flags for the picker rows, 1 for the chosen row and 0 otherwise. handleHttpResult
     * refills it with list size + 1 zeros each time a list arrives.
     */
    private List<Integer> checkList;

    private MagazineDomain magazine;

    private DialogClick dialogClick;//用于实现显示或者是隐藏分享到列表的菜单.
    /**
     * Request ids are passed to HttpService.doHttp and come back as the id argument of
     * handleHttpResult, which switches on them to pick the reply's type and follow-up.
     */
    private static final int HTTP_REQUEST_ADD_TO_THEME = 1992;
    private static final int HTTP_REQUEST_THEME_LIST = 1991;
    private static final int HTTP_REQUEST_VKAN_LIST = 1993;
    private static final int HTTP_REQUEST_ADD_TO_VKAN = 1994;
    private static final int HTTP_REQUEST_SUB = 1995;
    private static final int HTTP_REQUEST_RECOMOND = 1990;

    private ShareDomain share;
    /**
     * Gets one message per platform share: what 1 with the platform tag as obj on completion, 0 on
     * error and -1 on cancel. Each listener callback nulls the field after sending, so only the
     * first outcome is reported.
     */
    private Handler shareHandler;
    private long mDurationMillis = 300;
    private Animation mEnterAnimation;

    /**
     * Builds the sheet and shows it at once, full width at the bottom over a transparent
     * background, then looks up its views. Used alone, it leaves actions, articleId and
     * resultDomain null; the long constructor fills them afterwards.
     */
    public ShareDialogReport(Activity activity, ShareDomain share, Context context, Handler shareHandler) {
        this.share = share;
        this.shareHandler = shareHandler;
        this.mContext = context;
        this.acty = activity;

        // Starts the content 1000 px below its final place and slides it up to 0 over
        // mDurationMillis, 300 ms.
        mEnterAnimation = new TranslateAnimation(0, 0, 1000, 0);
        mEnterAnimation.setDuration(mDurationMillis);

        dialog = new BaseShareDialog(context);
        Window window = dialog.getWindow();
        View view = View.inflate(mContext, R.layout.sharedialog_with_report, null);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        dialog.setDialogView(view);
        view.clearAnimation();
        view.setAnimation(mEnterAnimation);
        mEnterAnimation.start();
        dialog.show();

        View iv_qq = window.findViewById(R.id.iv_share_qq);
        View iv_blog = window.findViewById(R.id.iv_share_sina);
        View iv_weChat = window.findViewById(R.id.iv_share_wechat);
        View iv_friends = window.findViewById(R.id.iv_share_pengyouquan);
        iv_qq.setTag(NAME_QQ);
        iv_qq.setOnClickListener(itemShareClickListener);
        iv_blog.setTag(NAME_SINAWEIBO);
        iv_blog.setOnClickListener(itemShareClickListener);
        iv_weChat.setTag(NAME_WECHAT);
        iv_weChat.setOnClickListener(itemShareClickListener);
        iv_friends.setTag(NAME_WECHATMOMENTS);
        iv_friends.setOnClickListener(itemShareClickListener);

        // Routes the four in-app icons to this class's onClick, separate from the platform icons
        // above.
        initItem(window);

        TextView cancelButton = (TextView) window.findViewById(R.id.tv_cancel);

        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Stays empty until a list reply fills it, so the adapters only run after such a reply.
        checkList = new ArrayList<>();
    }

    /**
     * Reads the platform tag from the tapped icon, closes the sheet, builds ShareParams from share
     * and starts the platform share. dialogClick is called without a null check, so setDialogClick
     * must run before any platform icon is tapped.
     */
    private OnClickListener itemShareClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // ShareSDK is initialised on each tap, before getPlatform is asked for the platform
            // named by the tag.
            ShareSDK.initSDK(mContext);
            dismiss();
            final String tag = (String) v.getTag();
            if (dialog != null) {
                if (!tag.equals(NAME_COPY) && !tag.equals(NAME_EMAIL)) {
                    dialogClick.show();
                }
            }

            if (!TextUtils.isEmpty(tag) && share != null) {

                Platform.ShareParams sp = new Platform.ShareParams();
                // Only a null title falls back to the description; an empty title is still used as
                // the title.
                if (share.title != null) {
                    sp.setTitle(share.title);
                } else {
                    sp.setTitle(share.desc);
                }
                sp.setTitleUrl(share.url);
                sp.setSite(mContext.getString(R.string.app_name));
                sp.setUrl(share.url);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                String content = share.desc;

                // SMS and email get no image, so the link is appended to the text instead:
                // description D and url U give "D U". Every other platform gets share.picUrl as
                // its image.
                if (tag.equals(NAME_SHORTMESSAGE)) {
                    content = content + " " + share.url;
                } else if (tag.equals(NAME_EMAIL)) {
                    content = content + " " + share.url;
                } else {
                    sp.setImageUrl(share.picUrl);
                }

                // Weibo text is rebuilt after the image is set: a non-empty title T gives "T U",
                // otherwise the description with the link appended.
                if (tag.equals(ShareDialogReport.NAME_SINAWEIBO)) {
                    if (share.title != null && !share.title.isEmpty()) {
                        content = share.title + " " + share.url;
                    } else {
                        content = content + " " + share.url;
                    }
                }
                sp.setText(content);
                Platform plat = ShareSDK.getPlatform(tag);
                plat.SSOSetting(false);
                // The result listener is attached only when a handler was supplied; without one
                // the share runs and its outcome is not reported.
                if (shareHandler != null) {
                    plat.setPlatformActionListener(new PlatformActionListener() {

                        @Override
                        public void onError(Platform plat, int action, Throwable t) {
                            t.printStackTrace();
                            if (shareHandler != null) {
                                shareHandler.sendEmptyMessage(0);
                                shareHandler = null;
                            }
                        }

                        @Override
                        public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                            if (shareHandler != null) {
                                Message message = shareHandler.obtainMessage();
                                message.obj = tag;
                                message.what = 1;
                                shareHandler.sendMessage(message);
                                shareHandler = null;
                            }
                        }

                        @Override
                        public void onCancel(Platform plat, int action) {
                            if (shareHandler != null) {
                                shareHandler.sendEmptyMessage(-1);
                                shareHandler = null;
                            }
                        }
                    });
                }
                // Starts the share with the chosen platform. Its outcome reaches the listener
                // above only when shareHandler was set.
                plat.share(sp);
            }

        }
    };

    /**
     * {@link IDataCallBack#handleHttpResult}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void handleHttpResult(int httpStatus, int id, Object object) {
        // Only status HTTP_OK is processed. Any other status is dropped with no toast.
        if (httpStatus != HttpService.HTTP_OK) {
            return;
        }
        // A reply is only acted on when its id matches a case; unknown ids fall through to default
        // and are ignored.
        switch (id) {
            case HTTP_REQUEST_THEME_LIST:
                SpecialListDomain result = (SpecialListDomain) object;
                if (result.api_status == 1 && result.data != null) {
                    specialList = result.data.special_list;
                    checkList.clear();
                    // Fills one flag more than the list has rows: 3 topics give [0,0,0,0]. This
                    // keeps checkList.get(position) in range for every adapter row.
                    for (int i = 0; i < specialList.size() + 1; i++) {
                        checkList.add(0);
                    }
                    // Opens the topic picker only after specialList and checkList are both filled,
                    // since SpecialItemAdapter reads both.
                    showSpecialDialogList();
                } else {
                    // A non-success status or missing data shows the server's info text instead of
                    // a picker.
                    ToastSingle.showToast(acty, result.info);
                }
                break;

            case HTTP_REQUEST_ADD_TO_THEME:
                HttpResultDomain addToTheme = (HttpResultDomain) object;
                // Closes the current dialog field, which at this point is the topic picker built
                // by showSpecialDialogList.
                dismiss();
                ToastSingle.showToast(acty, addToTheme.info);
                break;
            case HTTP_REQUEST_VKAN_LIST:
                vkanListResult = (UserVkanListDomain) object;
                //加载用户杂志列表
                if (vkanListResult.api_status == 1 && vkanListResult.data != null) {
                    magazineList = vkanListResult.data.magazine_list;
                    checkList.clear();
                    for (int i = 0; i < magazineList.size() + 1; i++) {
                        checkList.add(0);
                    }
                    showAddMagazineDialog();
                } else {
                    ToastSingle.showToast(acty, vkanListResult.info);
                }
                break;

            case HTTP_REQUEST_ADD_TO_VKAN:
                //添加成功后弹出窗
                HttpResultDomain addToVkan = (HttpResultDomain) object;
                // The sheet is closed before any subscribe prompt, whatever the reply says.
                dialog.dismiss();
                if (addToVkan.api_status == 1 && resultDomain != null) {
                    magazine = resultDomain.data.magazine;
                    UserDomain author = resultDomain.data.user;
                    UserDomain user = UserDao.getUserDao().getCurrUser();

                    // Asks to subscribe only when the magazine is not yet subscribed, a user is
                    // logged in and that user is not the magazine's author. Confirming sends the
                    // magazine id to the subscribe action, and that reply comes back as
                    // HTTP_REQUEST_SUB.
                    if (magazine.is_subscribed == 0 && user != null && !user.id.equals(author.id)) {
                        String title = "是否订阅" + author.nickname
                                + "的微刊《" + magazine.title + "》";
                        AlertDlgHelper.show(acty, "", title, null, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActionDomain actionDomain = RelConstants.getLinkAction(actions, RelConstants.MAGAZINE_SUBSCRIBE);
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("id", magazine.id + "");
                                HttpService.doHttp(HttpResultDomain.class, actionDomain,
                                        params, ShareDialogReport.this, HTTP_REQUEST_SUB);
                            }
                        });
                    }
                }
                // An exception raised by the toast is printed and does not escape
                // handleHttpResult.
                try {
                    ToastSingle.showToast(acty, addToVkan.info);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case HTTP_REQUEST_SUB:
                HttpResultDomain subResult = (HttpResultDomain) object;
                if (subResult.api_status == 1) {
                    // magazine refers to resultDomain.data.magazine, so marking it subscribed
                    // keeps the prompt above from showing again on a later add for this article.
                    magazine.is_subscribed = 1;
                }
                ToastSingle.showToast(acty, subResult.info);
                break;

            case HTTP_REQUEST_RECOMOND:
                HttpResultDomain recommondResult = (HttpResultDomain) object;
                ToastSingle.showToast(acty, recommondResult.info);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the four in-app icons wired in initItem by view id. Each branch except
        // showToFans checks login here; showToFans does its own check.
        switch (v.getId()) {
            case R.id.iv_show_fans:
                showToFans();
                break;
            case R.id.iv_share_friend:
                if (MyViewTool.checkLoginStatus(acty)) {
                    shareToFriends();
                }
                break;
            case R.id.iv_show_subject:
                if (MyViewTool.checkLoginStatus(acty)) {
                    // Opens the topic search screen with the article id and the SPECIAL_COMMIT
                    // action, rather than the in-sheet topic picker.
                    Intent intent = new Intent(mContext, SearchSpecialActivity.class);
                    intent.putExtra(Constants.sExtraArticleId, articleId);
                    intent.putExtra(Constants.sExtraActionDomain,
                            RelConstants.getLinkAction(actions, RelConstants.SPECIAL_COMMIT));
                    mContext.startActivity(intent);
                    dismiss();
                }
                break;
            case R.id.iv_add_vkan:
                if (MyViewTool.checkLoginStatus(acty)) {
                    // Closes the sheet before requesting the list. The reply arrives in
                    // handleHttpResult, which opens AddMagazineDialog.
                    dismiss();
                    getVkanList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the recommend request only when the user is logged in and the article's actions
     * contain ARTICLE_RECOMMEND. The analytics event is logged just before the request, and the
     * reply is shown as a toast.
     */
    private void showToFans() {

        if (MyViewTool.checkLoginStatus(acty)) {
            ActionDomain tmpAction = RelConstants.getLinkAction(actions, RelConstants.ARTICLE_RECOMMEND);
            if (tmpAction != null) {
                MobclickAgent.onEvent(acty, "2131165218");
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", articleId);
                HttpService.doHttp(HttpResultDomain.class, tmpAction, params, ShareDialogReport.this, HTTP_REQUEST_RECOMOND);
            }
        }
    }

    /**
     * Fetches the topics the article may be submitted to, with no request parameters. A successful
     * reply fills specialList and opens showSpecialDialogList.
     */
    protected void getThemeList() {
        if (MyViewTool.checkLoginStatus(acty)) {
            ActionDomain tempAction = RelConstants.getLinkAction(actions, RelConstants.SPECIAL_ALLOW_COMMIT_LIST);
            if (tempAction != null) {
                Class<SpecialListDomain> c = SpecialListDomain.class;
                Map<String, String> params = new HashMap<String, String>();
                HttpService.doHttp(c, tempAction, params, this, HTTP_REQUEST_THEME_LIST);
            }
        }
    }

    /**
     * Opens the friend share screen with the SHARE_TO_FRIENDS action and the article id under the
     * keys that screen reads, with a slide-in transition. It then closes the sheet.
     */
    public void shareToFriends() {
        ActivityOptionsCompat option = ActivityOptionsCompat.makeCustomAnimation(mContext, R.anim.right_in, R.anim.right_out);
        Intent intent = new Intent(mContext, ShareFriendActivity.class);
        ActionDomain action = RelConstants.getLinkAction(actions, RelConstants.SHARE_TO_FRIENDS);
        intent.putExtra("frineds_list", action);
        intent.putExtra("article_id", articleId);
        ActivityCompat.startActivity(acty, intent, option.toBundle());
        dialog.dismiss();
    }

    /**
     * @param resultDomain 文章详情数据,需要从这里面获取MagazineId
     * @param actions      文章详情的Actions
     */

    public ShareDialogReport(int magazineId, ArticleDetailDomain resultDomain, String articleId, List<ActionDomain> actions, Activity activity, ShareDomain share, Context context, Handler shareHandler) {
        // The delegated constructor has already shown the sheet. The fields set here are read only
        // when a button is tapped, so setting them afterwards still reaches every handler.
        this(activity, share, context, shareHandler);
        this.actions = actions;
        this.articleId = articleId;
        this.resultDomain = resultDomain;
        this.magazineId = magazineId;
    }

    /**
     * The four icons share one listener, this, and onClick tells them apart by view id.
     */
    public void initItem(Window window) {
        //超级分享
        ImageView show_fans = (ImageView) window.findViewById(R.id.iv_show_fans);
        show_fans.setOnClickListener(this);
        //添加到我的专辑
        ImageView add_vkan = (ImageView) window.findViewById(R.id.iv_add_vkan);
        add_vkan.setOnClickListener(this);
        //显示专题按钮
        ImageView show_subject = (ImageView) window.findViewById(R.id.iv_show_subject);
        show_subject.setOnClickListener(this);
        //分享给朋友
        ImageView share_friend = (ImageView) window.findViewById(R.id.iv_share_friend);
        share_friend.setOnClickListener(this);
    }

    /**
     * Acts on the current dialog field, which a picker method may have replaced with a new sheet.
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }


    /**
     * 显示专题弹出窗
     */
    protected void showSpecialDialogList() {

        // Builds a new bottom sheet for picking a topic and stores it in dialog, replacing the
        // share sheet. The local animation shadows the field of the same name. The height is 400
        // dp converted by dip2px, and outside touches do not close it.
        Animation mEnterAnimation = new TranslateAnimation(0, 0, 1000, 0);
        mEnterAnimation.setDuration(mDurationMillis);

        dialog = new BaseShareDialog(acty);
        Window window = dialog.getWindow();
        View view = View.inflate(acty, R.layout.dialog_choose_theme, null);
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LayoutParams.MATCH_PARENT, ShareDialogReport.dip2px(acty, 400));

        dialog.setDialogView(view);

        view.clearAnimation();
        view.setAnimation(mEnterAnimation);
        mEnterAnimation.start();

        TextView tv_cancel = (TextView) window.findViewById(R.id.dialog_cancel);
        TextView tv_confirm = (TextView) window.findViewById(R.id.dialog_ok);
        ListView listview = (ListView) window.findViewById(R.id.dialog_vkan_list);
        SpecialItemAdapter adapter = new SpecialItemAdapter();

        listview.setAdapter(adapter);
        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does nothing until a row has been tapped and has set specialId.
                if (specialId != -1) {
                    addArticleTheme(specialId + "");
                    MobclickAgent.onEvent(acty, "2131165220");
                }
            }
        });

        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /***
     * 把文章添加到相应的主题
     */
    protected void addArticleTheme(String string) {
        // Submits the article to the selected topic with article_id and id = specialId, when
        // logged in and the SPECIAL_COMMIT action exists. The reply closes the picker and shows a
        // toast.
        if (MyViewTool.checkLoginStatus(acty)) {
            ActionDomain tempAction = RelConstants.getLinkAction(actions, RelConstants.SPECIAL_COMMIT);
            if (tempAction != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("article_id", articleId);
                params.put("id", specialId + "");
                HttpService.doHttp(HttpResultDomain.class, tempAction, params, this, HTTP_REQUEST_ADD_TO_THEME);
            }
        }
    }

    /**
     * Converts dp to px by scaling with screen density and adding 0.5 before truncation, which
     * rounds to nearest. At density 1.5, 3 dp gives 4.5 + 0.5 = 5 px; at density 2.75, 400 dp
     * gives 1100.5, truncated to 1100.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /***
     * 加载用户专辑列表
     */
    protected void getVkanList() {
        // Has no login check of its own; onClick checks login before calling it. Uses the doHttp
        // overload without a parameter map.
        ActionDomain tempAction = RelConstants.getLinkAction(actions, RelConstants.USER_MAGAZINE_LIST);
        if (tempAction != null) {
            HttpService.doHttp(UserVkanListDomain.class, tempAction, this, HTTP_REQUEST_VKAN_LIST);
        }
    }

    /**
     * Needs vkanListResult from a successful list reply. Hands the magazine list, the actions and
     * an "article" → articleId map to AddMagazineDialog, which then handles the choice itself.
     */
    public void showAddMagazineDialog() {
        List<MagazineDomain> magazine_list = vkanListResult.data.magazine_list;
        Map<String, String> map = new HashMap<>();
        map.put("article", articleId);
        AddMagazineDialog mDialog = new AddMagazineDialog(acty).builder(
                magazine_list, actions, map);
        mDialog.show2();
    }

    /**
     * Builds a magazine picker sheet and stores it in dialog. Unlike the topic picker, it is shown
     * before its content is set, and its height is a fixed 750 px rather than dp.
     */
    protected void showVkandialoglist() {

        Animation mEnterAnimation = new TranslateAnimation(0, 0, 1000, 0);
        mEnterAnimation.setDuration(mDurationMillis);

        dialog = new BaseShareDialog(acty);
        dialog.show();
        Window window = dialog.getWindow();

        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View view = View.inflate(acty, R.layout.dialog_choose_vkan, null);
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LayoutParams.MATCH_PARENT, 750);

        dialog.setDialogView(view);

        view.clearAnimation();
        view.setAnimation(mEnterAnimation);
        mEnterAnimation.start();

        TextView tv_cancel = (TextView) window.findViewById(R.id.dialog_cancel);
        TextView tv_create = (TextView) window.findViewById(R.id.tv_vkan_create);
        TextView tv_confirm = (TextView) window.findViewById(R.id.dialog_ok);
        ListView listview = (ListView) window.findViewById(R.id.dialog_vkan_list);
        VkanItemAdapter adapter = new VkanItemAdapter();
        listview.setAdapter(adapter);

        // Opens the magazine creation screen with a slide transition and logs an analytics event
        // with type "wzxq". It then closes the picker.
        tv_create.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(acty, CreateEditVkanActivity.class);
                acty.startActivity(intent);
                acty.overridePendingTransition(R.anim.right_in, R.anim.right_out);
                Map<String, String> map = new HashMap<>();
                map.put("type", "wzxq");
                MobclickAgent.onEvent(acty, "2131165449", map);
                dialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(acty, "2131165223");
                // Sends when magazineId is not -1. Because it starts with the constructor's value,
                // confirm can send before any row is tapped.
                if (magazineId != -1) {
                    addArticleToVkan(magazineId + "");
                }
            }
        });

        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * 用于改变监听的状态,是否需要隐藏分享到表格的布局.
     *
     * @param dialogClick
     */
    public void setDialogClick(DialogClick dialogClick) {
        this.dialogClick = dialogClick;
    }

    /**
     * Lets the host toggle its own share menu; show is called when a platform other than copy or
     * email is tapped.
     */
    public interface DialogClick {
        public void show();

        public void dismiss();
    }

    /***
     * 分享文章到用户某个专栏
     */
    private void addArticleToVkan(String magazineId) {
        if (MyViewTool.checkLoginStatus(acty)) {
            ActionDomain tempAction = RelConstants.getLinkAction(actions, RelConstants.ARTICLE_ADD_TO_MAGAZINE);
            if (tempAction != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", articleId);
                params.put("magazine", String.valueOf(magazineId));
                HttpService.doHttp(HttpResultDomain.class, tempAction, params, this, HTTP_REQUEST_ADD_TO_VKAN);
            }
        }
    }

    /**
     * Lists specialList with one checkbox per row and keeps a single selection. Tapping a row
     * stores its id, parsed with Integer.parseInt, which throws on a non-numeric id. It sets only
     * that row's flag to 1 and redraws.
     */
    private class SpecialItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return specialList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Rows are recycled, so the checkbox state is re-applied from checkList on every bind
            // rather than kept in the view.
            if (convertView == null) {
                convertView = LayoutInflater.from(acty).inflate(R.layout.dialog_choosevkan_item, null, false);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.dialog_vkan_title);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.selet_checkbox);
            if (checkList.get(position) == 1) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            tv_title.setText(specialList.get(position).name);
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    specialId = Integer.parseInt(specialList.get(position).id);
                    // Clears every other flag, so at most one entry of checkList is 1 at a time.
                    for (int i = 0; i < checkList.size(); i++) {
                        if (position == i) {
                            checkList.set(position, 1);
                        } else {
                            checkList.set(i, 0);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Same single-choice list as the topic adapter, but over magazineList, with a count of 0 when
     * the list is empty or null.
     */
    private class VkanItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return ListUtils.isEmpty(magazineList) ? 0 : magazineList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = LayoutInflater.from(acty).inflate(R.layout.dialog_choosevkan_item, null, false);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.dialog_vkan_title);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.selet_checkbox);
            if (checkList.get(position) == 1) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            tv_title.setText(magazineList.get(position).title);
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A row inside the list stores that magazine's id. A position equal to the
                    // list size sets magazineId back to -1, which the confirm handler treats as no
                    // choice.
                    if (position < magazineList.size()) {
                        magazineId = magazineList.get(position).id;
                    } else if (position == magazineList.size()) {
                        magazineId = -1;
                    }
                    // Marks only the tapped position with 1 and sets every other flag to 0 before
                    // redrawing the list.
                    for (int i = 0; i < checkList.size(); i++) {
                        if (position == i) {
                            checkList.set(position, 1);
                        } else {
                            checkList.set(i, 0);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
