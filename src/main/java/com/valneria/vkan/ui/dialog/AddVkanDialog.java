/*
 * Adds an article to one of the user's magazines. If the user record has a nonzero
 * only_magazine_id, show sends the add request straight to that magazine with no picker.
 * Otherwise, and only when the context is an Activity, it opens a bottom dialog that loads the
 * user's magazines, preselects the first, lets the user toggle one and sends the add request for
 * the chosen id on confirm. In both paths a successful add shows the server's message or a default
 * text and marks the article as included in WebViewDataManager. The loaded list, the adapter and
 * the current selection are kept in fields shared by the network callbacks and the click handlers.
 */
package com.valneria.vkan.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.DensityUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.find.MagazineEntity;
import com.valneria.vkan.domain.thinktank.RecordMagazineResEntity;
import com.valneria.vkan.ui.activitys.article.ArticleAdapter.MagazineRecordAdapter;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.activitys.user.manager.WebViewDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddVkanDialog {
    private Context mContext;
    /**
     * The article id, sent as article_id in the add request and as id when loading the magazine
     * list.
     */
    private String id;
    private String titleStr;
    public List<MagazineEntity> recordMagazines;
    private MagazineRecordAdapter mRecordAdapter;
    private String selectId;
    /**
     * Sent as is_single in every add request; it stays an empty string unless setTag is called
     * before show.
     */
    private String tag = "";

    public AddVkanDialog(Context mContext, String id, String titleStr) {
        this.mContext = mContext;
        this.id = id;
        this.titleStr = titleStr;
    }

    /**
     * Returns this so the call can be chained before show.
     */
    public AddVkanDialog setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void show() {
        int only_magazine_id = UserManager.getInstance().getUserDomain().only_magazine_id;
        // Zero means the user has no single magazine, so the picker is needed; any other value
        // skips it.
        if (only_magazine_id != 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("article_id", id);
            params.put("is_single", tag);
            params.put("magazine_id", Integer.toString(only_magazine_id));
            Class<HttpResultDomain> resultClass = HttpResultDomain.class;
            ActionDomain mAction = RelConfig.getAction(Method.GET, RelConfig.THINK_ADD_MAGAZINE);
            HttpService.doHttp(resultClass, mAction, params, new HttpCallBack() {
                @Override
                public void onFail(String err) {
                    ToastSingle.showToast(App.context, err);
                }

                @Override
                public void onSuccess(Object result) {
                    HttpResultDomain bean = (HttpResultDomain) result;
                    String msg = bean.info;
                    if (!StringUtils.isEmpty(msg)) {
                        ToastSingle.showToast(App.context, msg);
                    } else {
                        ToastSingle.showToast(App.context, "文章收录成功~");
                    }
                    // Runs only on success, so a failed add leaves the article's included state as
                    // it was.
                    WebViewDataManager.INSTANCE.setIsInclude(id, true);
                }
            });
        } else {
            // With no single magazine and a context that is not an Activity, show does nothing.
            if (mContext instanceof Activity) {
                final Dialog mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_article_record, null);
                RecyclerView recyRecord = dialogView.findViewById(R.id.recycler_view);
                TextView tv_titleMessage = dialogView.findViewById(R.id.tv_titleMessage);
                final LinearLayout mProgress = dialogView.findViewById(R.id.mProgress);
                TextView tv_confirm = dialogView.findViewById(R.id.tv_confirm);
                Window window = mDialog.getWindow();
                // Content, placement, animation and size are applied only when the dialog has a
                // window.
                if (null != window) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setContentView(dialogView);
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.dialogBottomAnim); //设置窗口弹出动画
                    // Full width, with a fixed height of 460 dp converted to pixels for the
                    // device's density.
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mContext, (float) 460));
                }
                recyRecord.setLayoutManager(new LinearLayoutManager(mContext));
                recyRecord.setHasFixedSize(false);
                recyRecord.setOverScrollMode(View.OVER_SCROLL_NEVER);
                // The adapter is kept in a field so the load callback, through initRecordView, and
                // the row click listener all work on the same instance.
                mRecordAdapter = new MagazineRecordAdapter(mContext);
                recyRecord.setAdapter(mRecordAdapter);

                // The progress view shown while the list loads is hidden again in both onFail and
                // onSuccess.
                mProgress.setVisibility(View.VISIBLE);
                ActionDomain mAction = RelConfig.getAction(Method.GET, RelConfig.GET_MAGAZINE);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                HttpService.doHttp(RecordMagazineResEntity.class, mAction, params, new HttpCallBack() {

                    @Override
                    public void onFail(String err) {
                        mProgress.setVisibility(View.GONE);
                        ToastSingle.showToast(mContext, err);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        mProgress.setVisibility(View.GONE);
                        RecordMagazineResEntity bean = (RecordMagazineResEntity) result;
                        // A null result leaves the list unloaded and nothing preselected.
                        if (bean != null) {
                            recordMagazines = bean.data.magazine_list;
                            String title = bean.data.article.title; //文章标题
                            // The fetched title only decides whether the message is replaced; the
                            // text itself uses titleStr passed to the constructor.
                            if (!StringUtils.isEmpty(title)) {
                                String sText = "把文章《" + titleStr + "》加入到我的收藏";
                                tv_titleMessage.setText(sText);
                            }
                            initRecordView();
                        }
                    }
                });

                mRecordAdapter.setOnItemClickListener(new MagazineRecordAdapter.OnItemClickListener() {

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }

                    @Override
                    public void onItemClick(View view, int position) {
                        // Taps on positions past the end of the loaded list are ignored.
                        if (position < recordMagazines.size()) {
                            MagazineEntity entity = recordMagazines.get(position);
                            selectId = entity.id;
                            ArrayList<Boolean> isSelected = mRecordAdapter.getIsSelected();
                            // Tapping a row flips its flag, and if the flip turns it off the
                            // selection is cleared, so tapping the selected row again deselects
                            // it.
                            isSelected.set(position, !isSelected.get(position));
                            if (!isSelected.get(position)) {
                                selectId = null;
                            }
                            // Clears at most one other set flag and stops, which keeps a single
                            // selection while no more than one flag was set before the tap; for
                            // example flags [true, false, false] and a tap on index 2 become
                            // [false, false, true].
                            for (int i = 0; i < isSelected.size(); i++) {
                                if (isSelected.get(i) && i != position) {
                                    isSelected.set(i, false);
                                    break;
                                }
                            }
                            mRecordAdapter.notifyDataSetChanged();
                        }

                    }
                });

                tv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that CommonUtils.isFastClick reports as too quick are ignored, so a
                        // double tap does not send two add requests.
                        if (!CommonUtils.isFastClick()) {
                            // selectId is empty only when no magazine was loaded or the chosen
                            // one was tapped off, because initRecordView preselects the first one.
                            if (!StringUtils.isEmpty(selectId)) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("article_id", id);
                                params.put("magazine_id", selectId);
                                params.put("is_single", tag);
                                // Shown for the duration of the add request; the dialog is
                                // dismissed whether the request fails or succeeds, so a retry
                                // needs a new show.
                                mProgress.setVisibility(View.VISIBLE);
                                Class<HttpResultDomain> resultClass = HttpResultDomain.class;
                                ActionDomain mAction = RelConfig.getAction(Method.GET, RelConfig.THINK_ADD_MAGAZINE);
                                HttpService.doHttp(resultClass, mAction, params, new HttpCallBack() {
                                    @Override
                                    public void onFail(String err) {
                                        mProgress.setVisibility(View.GONE);
                                        ToastSingle.showToast(mContext, err);
                                        mDialog.dismiss();
                                    }

                                    @Override
                                    public void onSuccess(Object result) {
                                        mProgress.setVisibility(View.GONE);
                                        HttpResultDomain bean = (HttpResultDomain) result;
                                        String msg = bean.info;
                                        if (!StringUtils.isEmpty(msg)) {
                                            ToastSingle.showToast(mContext, msg);
                                        } else {
                                            ToastSingle.showToast(mContext, "文章收录成功~");
                                        }
                                        // As in the single-magazine path, the article is marked as
                                        // included only after a successful add.
                                        WebViewDataManager.INSTANCE.setIsInclude(id, true);
                                        mDialog.dismiss();
                                    }
                                });
                            } else {
                                ToastSingle.showToast(mContext, "您还没有选择微刊哦~");
                            }
                        }
                    }
                });
                // Touching outside closes the picker without sending anything.
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.show();
            }
        }

    }

    /**
     * Preselects the first magazine and gives the list to the adapter; with an empty or null list
     * nothing changes, so selectId keeps its earlier value, null on a new instance, and confirm
     * shows the prompt to choose a magazine.
     */
    private void initRecordView() {
        if (!ListUtils.isEmpty(recordMagazines)) {
            selectId = recordMagazines.get(0).id;
            mRecordAdapter.updateContent(recordMagazines);
        }
    }
}
