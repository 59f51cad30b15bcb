/*
 * A bottom action sheet offering share, mark or unmark, add to a magazine, edit and delete for one
 * article or one magazine, depending on which builder filled it. The caller constructs it, calls
 * one builder, then calls opreateshow. Row clicks reach onClick, which either starts an activity,
 * opens a share or add dialog, or sends a request through Http2Service with a request code.
 * Results come back to handleHttpResult, which switches on that code to close the sheet and a
 * separate progress dialog, show a toast and post the changed item on the default EventBus. The
 * share dialog reports progress back through show, dismiss and shareHandler.
 */
package com.valneria.vkan.ui.dialog;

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
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.business.share.ShareDialogWithoutReport;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.article.UserVkanListDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleCreateActivity;
import com.valneria.vkan.ui.acitivty.vkan.AddVkanDialog;
import com.valneria.vkan.ui.acitivty.vkan.VkanEditActivity;
import com.valneria.vkan.ui.widgets.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * It acts as the callback for network results, for clicks on its own rows and for the share
 * dialog's progress events, so each request and share flow ends in a method of this class.
 */
public class OpreateSheetDialog implements IDataCallBack,
        View.OnClickListener, ShareDialogWithoutReport.DialogClick {

    /**
     * These private codes tag the magazine-list fetch and the add-to-magazine result when they
     * come back to handleHttpResult.
     */
    private static final int HTTP_REQUEST_VKAN_LIST = 1993;
    private static final int HTTP_REQUEST_ADD_TO_VKAN = 1994;
    /**
     * These public codes are passed to Http2Service as request codes and come back as reqCode, so
     * each must differ from every other code switched on in handleHttpResult.
     */
    public static final int HTTP_HANDLER_DELETE = 12;
    public static final int HTTP_HANDLER_DELETE_MAGAZINE = 13;
    public static final int HTTP_HANDLER_REC = 14;
    public static final int HTTP_HANDLER_UNREC = 15;

    private Context context;
    /**
     * This is the action sheet itself; builder creates it, so opreateshow and opreatedismis need a
     * builder call first.
     */
    private Dialog dialog;
    private Display display;
    private AddVkanDialog vkandialog;
    private ArticleDomain article;
    private MagazineDomain magazineDomain;
    private RelativeLayout rl_share, rl_mark, rl_edit, rl_del, rl_addin;
    private TextView tv_cancel, markornot;
    private int displayHeight;
    private ShareDomain shareDomain;
    private ShareDialogWithoutReport shareDailog;
    private List<MagazineDomain> magazineList;
    /**
     * One 0 per magazine plus one more, rebuilt on every successful magazine-list fetch.
     */
    private List<Integer> checkindex = new ArrayList<Integer>();
    /**
     * This progress dialog is separate from the action sheet; showDialog creates it on first use,
     * and dismiss calls it without a null check.
     */
    protected LoadingDialog mProgressDialog;
    private UserVkanListDomain vkanListResult;
    /**
     * These are the server-supplied links that each request looks up with RelUtil.getLinkDomian;
     * when a link is missing, its action does nothing.
     */
    private List<ActionDomain> actions;

    /**
     * msg.what 1, -1 and 0 stand for share success, cancel and failure, and each closes the
     * progress dialog and shows the matching toast; any other value is ignored.
     */
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 分享成功
                    dismiss();
                    ToastSingle.showToast(context, "分享成功");
                    break;
                case -1: // 分享取消
                    dismiss();
                    ToastSingle.showToast(context, "分享取消");
                    break;
                case 0: // 分享失败
                    dismiss();
                    ToastSingle.showToast(context, "分享失败");
                    break;
            }
        }
    };

    /**
     * Only reads screen metrics here, the display for the sheet's width and the pixel height; no
     * dialog exists until a builder runs.
     */
    public OpreateSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        displayHeight = dm.heightPixels;
    }

    /**
     * Article variant: it keeps the article and its share data, wires every row to onClick and
     * builds a new Dialog each time it is called.
     */
    public OpreateSheetDialog builder(List<ActionDomain> actions, ArticleDomain article) {
        this.actions = actions;
        this.article = article;
        this.shareDomain = article.share;

        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet_opreate, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 初始化控件
        rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
        rl_mark = (RelativeLayout) view.findViewById(R.id.rl_mark);
        rl_addin = (RelativeLayout) view.findViewById(R.id.rl_addin_vkan);
        rl_edit = (RelativeLayout) view.findViewById(R.id.rl_edit);
        rl_del = (RelativeLayout) view.findViewById(R.id.rl_delete);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        markornot = (TextView) view.findViewById(R.id.tv_markornot);
        // Any author_recommend other than 0 counts as already marked, and onClick later reads this
        // label text to choose between recommend and unrecommend.
        markornot.setText(article.author_recommend == 0 ? "标记" : "取消标记");

        rl_share.setOnClickListener(this);
        rl_mark.setOnClickListener(this);
        rl_addin.setOnClickListener(this);
        rl_edit.setOnClickListener(this);
        rl_del.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with a zero offset, together with the minimum width set on the view,
        // pins the sheet to the bottom edge across the screen.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // Back closes the sheet and consumes the key; any other key returns false so the dialog
        // handles it as usual.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        return this;
    }

    /**
     * Magazine variant: the layout and wiring match the article builder, but it sets
     * magazineDomain, and onClick uses that field to route edit and delete to the magazine
     * actions.
     */
    public OpreateSheetDialog builder(List<ActionDomain> actions, MagazineDomain magazineDomain) {
        this.actions = actions;
        this.magazineDomain = magazineDomain;
        this.shareDomain = magazineDomain.share;

        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet_opreate, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 初始化控件
        rl_share = (RelativeLayout) view.findViewById(R.id.rl_share);
        rl_mark = (RelativeLayout) view.findViewById(R.id.rl_mark);
        rl_addin = (RelativeLayout) view.findViewById(R.id.rl_addin_vkan);
        rl_edit = (RelativeLayout) view.findViewById(R.id.rl_edit);
        rl_del = (RelativeLayout) view.findViewById(R.id.rl_delete);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        markornot = (TextView) view.findViewById(R.id.tv_markornot);
        // 微刊没有标记项，隐藏标记行及其分隔线
         View line1 = view.findViewById(R.id.line_1);
         View line2 = view.findViewById(R.id.line_2);
        rl_mark.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);

        rl_share.setOnClickListener(this);
        // The mark row is GONE, so this listener gets no clicks in the magazine sheet.
        rl_mark.setOnClickListener(this);
        rl_addin.setOnClickListener(this);
        rl_edit.setOnClickListener(this);
        rl_del.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        return this;
    }

    /**
     * responseCode 1 means the call went through; the api_status inside each result then decides
     * between the success steps and a toast with the server's info.
     */
    @Override
    public void handleHttpResult(int responseCode, int reqCode, Object object) {
        if (responseCode == 1) {
            switch (reqCode) {
                case HTTP_REQUEST_VKAN_LIST:
                    vkanListResult = (UserVkanListDomain) object;
                    // Only a good status with non-null data opens the add dialog; otherwise the
                    // server's info text is shown.
                    if (vkanListResult.api_status == 1
                            && vkanListResult.data != null) {
                        magazineList = vkanListResult.data.magazine_list;
                        checkindex.clear();
                        // The loop runs size+1 times, so three magazines give four zeros; clear
                        // comes first so a repeated fetch does not grow the list.
                        for (int i = 0; i < magazineList.size() + 1; i++) {
                            checkindex.add(0);
                        }
                        showAddVkanDialog();
                    } else {
                        ToastSingle.showToast(context, vkanListResult.info);
                    }
                    break;
                case HTTP_REQUEST_ADD_TO_VKAN:
                    HttpResultDomain addVkanResult = (HttpResultDomain) object;
                    // This result closes the action sheet and shows the server's message whatever
                    // its api_status.
                    dialog.dismiss();
                    ToastSingle.showToast(context, addVkanResult.info);
                    break;
                case HTTP_HANDLER_DELETE: {
                    HttpResultDomain delDomain = (HttpResultDomain) object;
                    // On success both dialogs close before the event is posted; on failure only
                    // the progress dialog closes, so the sheet stays open.
                    if (delDomain.api_status == 1) {
                        opreatedismis();
                        dismiss();
                        // The eventstring tag lets EventBus subscribers of ArticleDomain tell
                        // delete, mark and unmark apart, since all three post the same article
                        // object.
                        article.eventstring = "del";
                        EventBus.getDefault().post(article);
                    } else {
                        dismiss();
                    }
                    ToastSingle.showToast(context, delDomain.info);
                    break;
                }
                case HTTP_HANDLER_DELETE_MAGAZINE: {
                    HttpResultDomain delmagazineDomain = (HttpResultDomain) object;
                    if (delmagazineDomain.api_status == 1) {
                        opreatedismis();
                        dismiss();
                        // The deleted magazine is posted with no tag, so subscribers treat any
                        // posted MagazineDomain as a removal.
                        EventBus.getDefault().post(magazineDomain);

                    } else {
                        dismiss();
                    }
                    ToastSingle.showToast(context, delmagazineDomain.info);
                    break;
                }
                case HTTP_HANDLER_REC: {
                    HttpResultDomain recDomain = (HttpResultDomain) object;
                    // Mark and unmark show no progress dialog, so success closes only the sheet,
                    // and failure leaves it open with the toast.
                    if (recDomain.api_status == 1) {
                        article.eventstring = "rec";
                        EventBus.getDefault().post(article);
                        opreatedismis();
                    }
                    ToastSingle.showToast(context, recDomain.info);
                    break;
                }
                case HTTP_HANDLER_UNREC: {
                    HttpResultDomain unrecDomain = (HttpResultDomain) object;
                    if (unrecDomain.api_status == 1) {
                        article.eventstring = "unrec";
                        EventBus.getDefault().post(article);
                        opreatedismis();
                    }
                    ToastSingle.showToast(context, unrecDomain.info);
                    break;
                }

                default:
                    break;
            }
        } else {
            // Only the delete requests opened the progress dialog, so only they close it here
            // before the shared error handling runs.
            if (reqCode == HTTP_HANDLER_DELETE || reqCode == HTTP_HANDLER_DELETE_MAGAZINE) {
                dismiss();
            }
            MyViewTool.checkCentreError(context, responseCode, object);
        }
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        switch (resId) {
            case R.id.tv_cancel:
                opreatedismis();
                break;
            case R.id.rl_share:
                opreatedismis();
                // The sheet closes first, then the share dialog takes over, reporting progress
                // through show, dismiss and shareHandler.
                shareDailog = new ShareDialogWithoutReport(shareDomain, context, shareHandler);
                shareDailog.setDialogClick(this);
                break;
            case R.id.rl_mark:
                // The label set by the builder decides the request: the mark label sends
                // recommend, any other text sends unrecommend.
                if (markornot.getText().toString().equals("标记")) {
                    recomendArticle(article);
                } else {
                    unrecomendArticle(article);
                }
                break;
            case R.id.rl_addin_vkan:
                getVkanList();
                break;
            case R.id.rl_edit:
                // A non-null magazineDomain means the magazine builder ran, so the magazine editor
                // gets the id and the whole actions list; otherwise the article editor gets only
                // the edit-prepare link and the id as a string.
                if (magazineDomain != null) {
                    Intent intent = new Intent(context, VkanEditActivity.class);
                    intent.putExtra(CommUtil.EXTRA_MAGAZINE_ID, magazineDomain.id);
                    // The cast needs the runtime list to implement Serializable, as ArrayList
                    // does, or it throws ClassCastException.
                    intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN_LIST, (Serializable) actions);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ArticleCreateActivity.class);
                    intent.setAction("com.cn.edit");
                    intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN, RelUtil.getLinkDomian(actions, RelUtil.ARTICLE_EDIT_PREPARE));
                    intent.putExtra("extra_article_id", "" + article.id);
                    context.startActivity(intent);
                }
                break;
            case R.id.rl_delete:
                // Deletion keeps the sheet open until handleHttpResult gets the result, which
                // closes it only on success.
                if (magazineDomain != null) {
                    deletemagazine(magazineDomain);
                } else {
                    deleteArticle(article);
                }
                break;

        }
    }

    /**
     * It needs a builder call first, since dialog is null before then.
     */
    public void opreateshow() {
        dialog.show();
    }

    public void opreatedismis() {
        dialog.dismiss();
    }

    /**
     * The share dialog calls show and dismiss; they drive only the progress dialog, never the
     * action sheet.
     */
    @Override
    public void show() {
        showDialog("分享中", false);

    }

    @Override
    public void dismiss() {
        mProgressDialog.dismiss();
    }

    /**
     * An empty or null content falls back to the default waiting text; an already visible dialog
     * gets only its message and outside-touch flag updated.
     */
    protected void showDialog(String content, boolean cancel) {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(context);
        }

        if (!TextUtils.isEmpty(content)) {
            mProgressDialog.setMessage(content);
        } else {
            mProgressDialog.setMessage("请稍后..");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
            // A ColorDrawable of 0 is fully transparent, so only the dialog's own layout shows and
            // not the window frame behind it.
            mProgressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0));
        }
        mProgressDialog.setCanceledOnTouchOutside(cancel);
    }

    /**
     * Without a USER_MAGAZINE_LIST link no request is sent and the user sees nothing happen.
     */
    protected void getVkanList() {
        ActionDomain tempAction = RelUtil.getLinkDomian(actions, RelUtil.USER_MAGAZINE_LIST);
        if (tempAction != null) {
            Http2Service.doHttp(UserVkanListDomain.class, tempAction, this, HTTP_REQUEST_VKAN_LIST);
        }
    }

    /**
     * It reads article.id, so it needs the article builder to have run; the map passes that id to
     * the add dialog as the article parameter.
     */
    public void showAddVkanDialog() {
        List<MagazineDomain> magazine_list = vkanListResult.data.magazine_list;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("article", "" + article.id);
        vkandialog = new AddVkanDialog(context).builder(magazine_list, actions, map);
        opreatedismis();
        vkandialog.show2();
    }

    /**
     * The progress dialog opens before the request, and the result handler closes it.
     */
    private void deleteArticle(ArticleDomain item) {
        // If the ARTICLE_DEL link is absent, no progress dialog opens and no request is sent.
        ActionDomain tempAction = RelUtil.getLinkDomian(actions, RelUtil.ARTICLE_DEL);
        if (tempAction != null) {
            showDialog("删除中", false);
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", "" + item.id);
            Http2Service.doHttp(HttpResultDomain.class, tempAction, params, this, HTTP_HANDLER_DELETE);
        }
    }

    private void deletemagazine(MagazineDomain item) {
        ActionDomain tempAction = RelUtil.getLinkDomian(actions, RelUtil.MAGA_DEL);
        if (tempAction != null) {
            showDialog("删除中", false);
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", "" + item.id);
            Http2Service.doHttp(HttpResultDomain.class, tempAction, params, this, HTTP_HANDLER_DELETE_MAGAZINE);
        }
    }

    /**
     * The recommend and unrecommend requests differ only in the link looked up and the request
     * code, so handleHttpResult can tell their results apart.
     */
    private void recomendArticle(ArticleDomain item) {
        ActionDomain tempAction = RelUtil.getLinkDomian(actions, RelUtil.ARTICLE_AUTHOR_RECOMMEND);
        if (tempAction != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", "" + item.id);
            Http2Service.doHttp(HttpResultDomain.class, tempAction, params, this, HTTP_HANDLER_REC);
        }
    }

    private void unrecomendArticle(ArticleDomain item) {
        ActionDomain tempAction = RelUtil.getLinkDomian(actions, RelUtil.ARTICLE_AUTHOR_NOT_RECOMMEND);
        if (tempAction != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", "" + item.id);
            Http2Service.doHttp(HttpResultDomain.class, tempAction, params, this, HTTP_HANDLER_UNREC);
        }
    }


}
