/*
 * Shows a bottom action sheet with actions for one article, magazine or special item: share, mark
 * or unmark, add to a magazine list, edit, delete, and (for a SpecialDomain) article management.
 * One of the three builder overloads must run before operateShow, because only the builders create
 * the Dialog and attach the row click listeners. The overload used decides which of article,
 * magazineDomain or specialDomain is set, and onClick branches on that. Row actions either start
 * activities or send HttpService requests tagged with a request code. handleHttpResult switches on
 * that code, closes the shared LoadingDialog, shows the server's info toast and posts the changed
 * object on EventBus, while shareHandler turns share outcomes into toasts.
 */
package com.valneria.vkan.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.business.share.ShareDialogWithoutReport;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.article.UserVkanListDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.theme.SpecialDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleFoundActivity;
import com.valneria.vkan.ui.acitivty.home.CreateEditTopicActivity;
import com.valneria.vkan.ui.acitivty.home.ManagerTopicArticleActivity;
import com.valneria.vkan.ui.acitivty.vkan.AddMagazineDialog;
import com.valneria.vkan.ui.acitivty.vkan.CreateEditVkanActivity;
import com.valneria.vkan.ui.widgets.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * ActionSheet选择框ModelDialog
 *
 */
public class SheetDialog implements IDataCallBack, View.OnClickListener, ShareDialogWithoutReport.DialogClick {

    /**
     * Request codes passed to HttpService.doHttp come back as the what argument of
     * handleHttpResult, so every value here must differ from the others to keep that switch
     * unambiguous.
     */
    public static final int HTTP_HANDLER_DELETE_SPECIAL = 4000 + 897;

    /**
     * The following codes chain from this one, giving 12 for article delete, 13 for magazine
     * delete, 14 for mark and 15 for unmark.
     */
    public static final int HTTP_HANDLER_DELETE = 12;

    public static final int HTTP_HANDLER_DELETE_MAGAZINE = HTTP_HANDLER_DELETE + 1;

    public static final int HTTP_HANDLER_REC = HTTP_HANDLER_DELETE_MAGAZINE + 1;

    public static final int HTTP_HANDLER_UNREC = HTTP_HANDLER_REC + 1;

    /**
     * The magazine list request uses 1993, and HTTP_REQUEST_ADD_TO_VKAN follows as 1994. Both are
     * private and handled only by this class's switch.
     */
    private static final int HTTP_REQUEST_VKAN_LIST = 1993;

    private static final int HTTP_REQUEST_ADD_TO_VKAN = HTTP_REQUEST_VKAN_LIST + 1;

    /**
     * Hosts the sheet and the loading dialog, and starts every activity launched from onClick.
     */
    private Activity ctx;

    /**
     * Only its width is used, as the minimum width of each inflated sheet layout.
     */
    private Display display;

    private Window dialogWindow;

    private Dialog dialog;

    private TextView tv_cancel;

    private RelativeLayout rl_share, rl_mark, rl_join, rl_edit, rl_del, rl_article_manager;

    private TextView tv_mark;

    /**
     * Stores the last magazine list response, which showAddDialog reads after the list request
     * succeeds.
     */
    private UserVkanListDomain vkanListResult;

    private AddMagazineDialog vkandialog;

    private List<MagazineDomain> magazineList;

    private ArticleDomain article;

    private MagazineDomain magazineDomain;

    /**
     * Server-provided actions that RelConstants.getLinkAction searches by key. When a key has no
     * action, the matching request method sends nothing.
     */
    private List<ActionDomain> actions;

    private SpecialDomain specialDomain;

    /**
     * Reset on each successful list response to one zero per magazine plus one. For example, 3
     * magazines give 4 zeros.
     */
    private List<Integer> checkindex = new ArrayList<Integer>();

    /**
     * Taken from the share field of whichever domain object the builder received, and handed to
     * the share dialog.
     */
    private ShareDomain shareDomain;

    private ShareDialogWithoutReport shareDailog;

    private int displayHeight;

    /**
     * Only caches display data here. The Dialog itself is created later by a builder overload.
     */
    public SheetDialog(Activity ctx) {
        this.ctx = ctx;
        WindowManager windowManager = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        displayHeight = dm.heightPixels;
    }

    /**
     * Builds the sheet for an article, so article must be non-null because its share and
     * author_recommend fields are read at once.
     */
    public SheetDialog builder(List<ActionDomain> actions, ArticleDomain article) {
        this.actions = actions;
        this.article = article;
        this.shareDomain = article.share;
        // 获取Dialog布局
        View view = LayoutInflater.from(ctx).inflate(R.layout.view_actionsheet_opreate, null);

        // 设置自定义Dialog的大小
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件

        rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
        rl_mark = (RelativeLayout) view.findViewById(R.id.rl_mark);
        rl_join = (RelativeLayout) view.findViewById(R.id.rl_addin_vkan);
        rl_edit = (RelativeLayout) view.findViewById(R.id.rl_edit);
        rl_del = (RelativeLayout) view.findViewById(R.id.rl_delete);

        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_mark = (TextView) view.findViewById(R.id.tv_markornot);

        // A zero author_recommend shows "标记", and any other value shows "取消标记". onClick later
        // compares this label to choose between the mark and unmark requests.
        tv_mark.setText(article.author_recommend == 0 ? "标记" : "取消标记");

        // 定义Dialog布局和参数
        dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        dialogWindow = dialog.getWindow();
        // With left and bottom gravity and zero offsets, the sheet sits against the bottom-left
        // corner. Together with the minimum width set to the display width, it spans the bottom of
        // the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        rl_share.setOnClickListener(this);
        rl_mark.setOnClickListener(this);
        rl_join.setOnClickListener(this);
        rl_edit.setOnClickListener(this);
        rl_del.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // Back dismisses the dialog outright, while the cancel row only hides it. Returning true
        // consumes the key, and any other key returns false so default handling continues.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        return this;
    }

    /**
     * Builds the sheet for a magazine. The mark row and both divider lines are hidden, and the
     * non-null magazineDomain routes the edit and delete branches of onClick to magazine handling.
     */
    public SheetDialog builder(List<ActionDomain> actions, MagazineDomain magazineDomain) {
        this.actions = actions;
        this.magazineDomain = magazineDomain;
        this.shareDomain = magazineDomain.share;
        // 获取Dialog布局
        View view = LayoutInflater.from(ctx).inflate(R.layout.view_actionsheet_opreate, null);
        // 设置自定义Dialog的大小
        view.setMinimumWidth(display.getWidth());
        // 获取自定义Dialog布局中的控件
        rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
        rl_mark = (RelativeLayout) view.findViewById(R.id.rl_mark);
        rl_join = (RelativeLayout) view.findViewById(R.id.rl_addin_vkan);
        rl_edit = (RelativeLayout) view.findViewById(R.id.rl_edit);
        rl_del = (RelativeLayout) view.findViewById(R.id.rl_delete);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_mark = (TextView) view.findViewById(R.id.tv_markornot);
        View line1 = view.findViewById(R.id.line_1);
        View line2 = view.findViewById(R.id.line_2);

        rl_mark.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        // 定义Dialog布局和参数
        dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        rl_share.setOnClickListener(this);
        rl_mark.setOnClickListener(this);
        rl_join.setOnClickListener(this);
        rl_edit.setOnClickListener(this);
        rl_del.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        return this;
    }

    /**
     * Builds the sheet for a special item. The mark row and dividers are hidden, while view5 and
     * the article manager row are shown. rl_article_manager gets a listener only in this overload.
     */
    public SheetDialog builder(List<ActionDomain> actions, SpecialDomain specialDomain) {
        this.actions = actions;
        this.specialDomain = specialDomain;
        this.shareDomain = specialDomain.share;
        // 获取Dialog布局
        View view = LayoutInflater.from(ctx).inflate(R.layout.view_actionsheet_opreate, null);
        // 设置自定义Dialog的大小
        view.setMinimumWidth(display.getWidth());
        // 获取自定义Dialog布局中的控件
        rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
        rl_mark = (RelativeLayout) view.findViewById(R.id.rl_mark);
        rl_join = (RelativeLayout) view.findViewById(R.id.rl_addin_vkan);
        rl_edit = (RelativeLayout) view.findViewById(R.id.rl_edit);
        rl_article_manager = (RelativeLayout) view.findViewById(R.id.rl_article_manager);
        rl_del = (RelativeLayout) view.findViewById(R.id.rl_delete);
        rl_del = (RelativeLayout) view.findViewById(R.id.rl_delete);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_mark = (TextView) view.findViewById(R.id.tv_markornot);
        View line = view.findViewById(R.id.view5);
        View line_1 = view.findViewById(R.id.line_1);
        View line_2 = view.findViewById(R.id.line_2);

        rl_mark.setVisibility(View.GONE);
        line.setVisibility(View.VISIBLE);
        line_1.setVisibility(View.GONE);
        line_2.setVisibility(View.GONE);
        rl_article_manager.setVisibility(View.VISIBLE);
        // 定义Dialog布局和参数
        dialog = new Dialog(ctx, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        rl_share.setOnClickListener(this);
        rl_mark.setOnClickListener(this);
        rl_join.setOnClickListener(this);
        rl_edit.setOnClickListener(this);
        rl_article_manager.setOnClickListener(this);
        rl_del.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        return this;
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        // Runs for every response, so any loading dialog from a delete request closes whether the
        // call succeeded or failed.
        dismiss();
        // Only response code HTTP_OK is dispatched by request code. Any other code goes to
        // MyViewTool.checkCentreError.
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case HTTP_HANDLER_DELETE: {
                    HttpResultDomain delDomain = (HttpResultDomain) data;
                    // An api_status of 1 counts as success. The server's info text is toasted in
                    // both outcomes.
                    if (delDomain.api_status == 1) {
                        operateDismiss();
                        dismiss();
                        // The same article object is posted with eventstring set, so subscribers
                        // can tell a deletion from the "rec" and "unrec" updates below.
                        article.eventstring = "del";
                        EventBus.getDefault().post(article);
                    }
                    ToastSingle.showToast(ctx, delDomain.info);
                }
                    break;
                case HTTP_HANDLER_DELETE_MAGAZINE: {
                    HttpResultDomain delmagazineDomain = (HttpResultDomain) data;
                    if (delmagazineDomain.api_status == 1) {
                        operateDismiss();
                        dismiss();
                        EventBus.getDefault().post(magazineDomain);
                    }
                    ToastSingle.showToast(ctx, delmagazineDomain.info);
                }
                    break;
                case HTTP_REQUEST_VKAN_LIST:
                    vkanListResult = (UserVkanListDomain) data;
                    // Only a status of 1 with a non-null data block opens the add dialog.
                    // Otherwise the server's info is toasted.
                    if (vkanListResult.api_status == 1 && vkanListResult.data != null) {
                        magazineList = vkanListResult.data.magazine_list;
                        checkindex.clear();
                        // Uses size + 1 entries. For example, 2 magazines produce 3 zero entries
                        // in checkindex.
                        for (int j = 0; j < magazineList.size() + 1; j++) {
                            checkindex.add(0);
                        }
                        showAddDialog();
                    } else {
                        ToastSingle.showToast(ctx, vkanListResult.info);
                    }
                    break;
                case HTTP_REQUEST_ADD_TO_VKAN:
                	HttpResultDomain addVkanResult = (HttpResultDomain) data;
                	// Dismisses the action sheet itself rather than the loading dialog.
                	dialog.dismiss();
                	ToastSingle.showToast(ctx, addVkanResult.info);
                    break;
                case HTTP_HANDLER_REC: {
                    HttpResultDomain recDomain = (HttpResultDomain) data;
                    // On success, the article is posted with eventstring "rec" and the sheet is
                    // hidden. The label in tv_mark is left as it was.
                    if (recDomain.api_status == 1) {
                        article.eventstring = "rec";
                        EventBus.getDefault().post(article);
                        operateDismiss();
                    }
                    ToastSingle.showToast(ctx, recDomain.info);
                }
                    break;
                case HTTP_HANDLER_UNREC: {
                    HttpResultDomain unrecDomain = (HttpResultDomain) data;
                    if (unrecDomain.api_status == 1) {
                        article.eventstring = "unrec";
                        EventBus.getDefault().post(article);
                        operateDismiss();
                    }
                    ToastSingle.showToast(ctx, unrecDomain.info);
                }
                    break;
                case HTTP_HANDLER_DELETE_SPECIAL:
                    HttpResultDomain delspecialDomain = (HttpResultDomain) data;
                    // On success, the special object itself is posted so subscribers can react to
                    // its removal.
                    if (delspecialDomain.api_status == 1) {
                        operateDismiss();
                        EventBus.getDefault().post(specialDomain);
                    }
                    ToastSingle.showToast(ctx, delspecialDomain.info);
                    break;
                default:
                    break;
            }
        } else {
            // Any response code other than HTTP_OK is passed, with its raw data, to
            // MyViewTool.checkCentreError.
            MyViewTool.checkCentreError(ctx, responseCode, data);
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked row, and every id handled here belongs to a view
        // wired by a builder.
        int resId = view.getId();
        switch (resId) {

            case R.id.tv_cancel:
                operateDismiss();
                break;
            case R.id.rl_delete:
                // Magazine and special deletions wait for confirmation in AlertDlgHelper before
                // any request is sent. An article is deleted at once without a prompt.
                if (magazineDomain != null) {
                    AlertDlgHelper.show(ctx, "", "您确认要删除该微刊?", null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteMagazine(magazineDomain);
                                }
                            });
                } else if (specialDomain != null) {
                	// Posts a Boolean true on EventBus before the confirmation dialog appears.
                	EventBus.getDefault().post(true);
                    AlertDlgHelper.show(ctx, "", "您确认要删除该话题?", null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteSpecial(specialDomain);
                                }
                            });
                } else {
                    deleteArticle(article);
                }
                // Hides the sheet right away, while the confirmation or the request continues. On
                // success, handleHttpResult hides it again.
                operateDismiss();
                break;
            case R.id.rl_share:
                operateDismiss();
                // Passes shareHandler so share outcomes come back as messages. Registering this
                // class as DialogClick lets the share dialog drive show and dismiss of the loading
                // dialog.
                shareDailog = new ShareDialogWithoutReport(shareDomain, ctx, shareHandler);
                shareDailog.setDialogClick(this);
                break;
            case R.id.rl_edit:
                if (magazineDomain != null) {
                    Intent intent = new Intent(ctx, CreateEditVkanActivity.class);
                    intent.putExtra(Constants.sExtraMagazineId, magazineDomain.id);
                    ctx.startActivity(intent);
                    operateDismiss();
                } else if (specialDomain != null) {
                    // Topic editing passes both the TOPIC_PREPARE and TOPIC_EDIT actions, with the
                    // id sent as a string and is_edit set to true.
                    ActionDomain tmpAction = RelConstants.getLinkAction(actions,
                            RelConstants.TOPIC_PREPARE);
                    ActionDomain editAction = RelConstants.getLinkAction(actions,
                            RelConstants.TOPIC_EDIT);
                    Intent intent = new Intent(ctx, CreateEditTopicActivity.class);
                    intent.putExtra(Constants.sExtraTopicId, "" + specialDomain.id);
                    intent.putExtra("is_edit", true);
                    intent.putExtra(Constants.sExtraActionDomain, tmpAction);
                    intent.putExtra(Constants.sExtraEditTopic, editAction);
                    ctx.startActivity(intent);
                    operateDismiss();
                } else {

                    // Article editing reuses ArticleFoundActivity, marked by the "com.cn.edit"
                    // intent action and the sArticleEditPrepare action.
                    Intent intent = new Intent(ctx, ArticleFoundActivity.class);
                    intent.setAction("com.cn.edit");
                    intent.putExtra(Constants.sExtraActionDomain,
                            RelConstants.getLinkAction(actions, RelConstants.sArticleEditPrepare));
                    intent.putExtra("extra_article_id", String.valueOf(article.id));
                    ctx.startActivity(intent);
                    operateDismiss();
                }
                break;
            case R.id.rl_mark:
                // The choice rests on the label that builder set. The sheet stays visible until a
                // successful response hides it.
                if (tv_mark.getText().toString().equals("标记")) {
                    recArticle(article);
                } else {
                    unRecArticle(article);
                }
                break;
            case R.id.rl_addin_vkan:
                // The add dialog opens only after the list response arrives, in handleHttpResult.
                getVkanList();
                break;

            case R.id.rl_article_manager: {
                operateDismiss();
                Intent intent = new Intent(ctx, ManagerTopicArticleActivity.class);
                // The special item's id is sent under the sExtraArticleId key.
                intent.putExtra(Constants.sExtraArticleId, "" + specialDomain.id);
                ctx.startActivity(intent);
            }
                break;
        }
    }

    /**
     * Needs a builder call first, since dialog is null until one runs.
     */
    public void operateShow() {
        dialog.show();
    }

    public void operateDismiss() {
        // hide() keeps the Dialog intact, so operateShow can display the same sheet again.
        dialog.hide();
    }

    /**
     * Share dialog callback that shows the loading dialog with "分享中" and does not allow it to be
     * cancelled by an outside touch.
     */
    @Override
    public void show() {
        showDialog("分享中", false);
    }

    /**
     * Shared by the share callback, handleHttpResult and shareHandler. It closes the loading
     * dialog only when one exists and is showing.
     */
    @Override
    public void dismiss() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Created lazily on first use and reused for every later loading message.
     */
    protected LoadingDialog mProgressDialog;

    protected void showDialog(String content, boolean cancel) {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(ctx);
        }
        // A null or empty message falls back to "请稍后..".
        if (!TextUtils.isEmpty(content)) {
            mProgressDialog.setMessage(content);
        } else {
            mProgressDialog.setMessage("请稍后..");
        }
        // Calls show() only when the dialog is not already showing, so repeated calls just update
        // the message. The window background is then set to color 0, which is fully transparent.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // The cancel flag is applied on every call, including when the dialog was already visible.
        mProgressDialog.setCanceledOnTouchOutside(cancel);
    }

    /**
     * 获取用户创建的vkan列表
     */
    protected void getVkanList() {
        // Without a USER_MAGAZINE_LIST action, nothing happens: no request, no loading dialog and
        // no toast.
        ActionDomain tempAction = RelConstants.getLinkAction(actions, RelConstants.USER_MAGAZINE_LIST);
        if (tempAction != null) {
            HttpService.doHttp(UserVkanListDomain.class,
                    tempAction, this, HTTP_REQUEST_VKAN_LIST);
        }
    }

    public void showAddDialog() {
        // Reads the list stored by handleHttpResult and sends the article id under the key
        // "article". This needs an article, so it requires the article builder.
        List<MagazineDomain> magazine_list = vkanListResult.data.magazine_list;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("article", "" + article.id);
        vkandialog = new AddMagazineDialog(ctx).builder(magazine_list, actions, map);
        operateDismiss();
        vkandialog.show2();
    }

    private void deleteArticle(ArticleDomain article) {
        // Shows "删除中" before sending the id, and handleHttpResult closes it when the response
        // arrives. The magazine and special deletions below follow the same pattern with their own
        // action keys and request codes.
        ActionDomain tempAction = RelConstants.getLinkAction(actions, RelConstants.sArticleDel);
        if (tempAction != null) {
            showDialog("删除中", false);
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", "" + article.id);
            HttpService.doHttp(HttpResultDomain.class, tempAction, params, this, HTTP_HANDLER_DELETE);
        }
    }

    private void deleteMagazine(MagazineDomain magazineDomain) {
        ActionDomain tempAction = RelConstants.getLinkAction(actions, RelConstants.MAGA_DEL);
        if (tempAction != null) {
            showDialog("删除中", false);
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", "" + magazineDomain.id);
            HttpService.doHttp(HttpResultDomain.class, tempAction, params, this,
                    HTTP_HANDLER_DELETE_MAGAZINE);
        }
    }

    private void deleteSpecial(SpecialDomain specialDomain) {
        ActionDomain tempAction = RelConstants.getLinkAction(actions, RelConstants.SPECIAL_DELETE);
        if (tempAction != null) {
            showDialog("删除中", false);
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", "" + specialDomain.id);
            HttpService.doHttp(HttpResultDomain.class, tempAction, params, this,
                    HTTP_HANDLER_DELETE_SPECIAL);
        }
    }

    private void recArticle(ArticleDomain article) {
        // Unlike the deletions, mark and unmark send their request without a loading dialog.
        ActionDomain tempAction = RelConstants.getLinkAction(actions,
                RelConstants.ARTICLE_AUTHOR_RECOMMEND);
        if (tempAction != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", "" + article.id);
            HttpService
                    .doHttp(HttpResultDomain.class, tempAction, params, this, HTTP_HANDLER_REC);
        }
    }

    private void unRecArticle(ArticleDomain article) {
        ActionDomain tempAction = RelConstants.getLinkAction(actions,
                RelConstants.ARTICLE_AUTHOR_NOT_RECOMMEND);
        if (tempAction != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", "" + article.id);
            HttpService.doHttp(HttpResultDomain.class, tempAction, params, this,
                    HTTP_HANDLER_UNREC);
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this object. A what of 1 means success, 0 failure and -1 cancelled; each
     * closes the loading dialog and shows a toast, and any other value is ignored.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismiss();
                    ToastSingle.showToast(ctx, "分享成功");
                    break;
                case 0:
                    dismiss();
                    ToastSingle.showToast(ctx, "分享失败");
                    break;
                case -1:
                    dismiss();
                    ToastSingle.showToast(ctx, "分享取消");
                    break;

                default:
                    break;
            }
        }

    };

}
