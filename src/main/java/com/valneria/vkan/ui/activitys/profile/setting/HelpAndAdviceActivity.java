/*
 * Shows the help-and-feedback conversation as a chat list and lets the user send text or a
 * picture, with all network work handed to HelpAdvicePresenter through the HelpAdviceView
 * callbacks. initView builds the presenter, the title and the list, then asks for the first page.
 * The presenter answers with initAdapterData, addAdapterData or sendMessageSuccess, and each of
 * these edits mList in place and notifies mAdapter. Pulling down requests the next page, which is
 * prepended above the existing rows. A picture is chosen through CropUtils under one of two
 * request codes, and the result comes back via onActivityResult to the presenter's deadPic.
 */
package com.valneria.vkan.ui.activitys.profile.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseActivity;
import com.valneria.vkan.common.uitls.CropUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.config.PathConfig;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.activitys.article.ArticleDetailActivity;
import com.valneria.vkan.ui.activitys.profile.setting.domain.AdviceData;
import com.valneria.vkan.ui.activitys.profile.setting.presenter.HelpAdvicePresenter;
import com.valneria.vkan.ui.activitys.profile.setting.view.HelpAdviceView;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.valneria.vkan.ui.view.AdviceItemDecoration;
import com.valneria.vkan.ui.widgets.vkan.VKanPullRefreshView;
import com.valneria.vkan.ui.widgets.vkan.VkanRecycleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HelpAndAdviceActivity extends BaseActivity<HelpAdvicePresenter> implements SwipeRefreshLayout.OnRefreshListener, HelpAdviceView {

    /**
     * Passed to CropUtils when starting the gallery or camera and matched again in the presenter's
     * deadPic, so the two codes must stay distinct.
     */
    public static final int REQUEST_CODE_PIC = 102;
    public static final int REQUEST_CODE_CAMERA = 103;
    @BindView(R.id.swipe_refresh)
    VKanPullRefreshView swipeRefresh;
    @BindView(R.id.recycler_view)
    VkanRecycleView recyclerView;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.et_message)
    EditText etMessage;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.iv_choose_img)
    ImageView ivChooseImg;
    /**
     * The same list instance is handed to AdviceAdapter, so every update mutates it in place and
     * then notifies the adapter; replacing the reference would leave the adapter showing the old
     * list.
     */
    private ArrayList<AdviceData.ListBean> mList;
    private AdviceAdapter mAdapter;
    /**
     * Built on the first tap of the image button and reused afterwards, so its three listeners are
     * created only once.
     */
    private AlertDialog mDialog;

    public static void start(Context context) {
        Intent starter = new Intent(context, HelpAndAdviceActivity.class);
        context.startActivity(starter);
    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_help_advice, null);
    }

    @Override
    public void initView() {
        mList = new ArrayList<>();
        // Creating the presenter also starts its message-loop subscription, because its
        // constructor calls loadServer.
        mPresenter = new HelpAdvicePresenter(this);
        initTitleView();
        // The adapter must exist before LoadList runs, since the presenter's replies call
        // setHeadInfo and notifyDataSetChanged on mAdapter.
        initRecycleView();
        // 下拉刷新设置
        swipeRefresh.setOnRefreshListener(this);
        // 点击事件 - 意见反馈
        tvSend.setOnClickListener(this);
        // 点击事件 - 发送图片
        ivChooseImg.setOnClickListener(this);
        //初始化数据
        mPresenter.LoadList();
    }

    private void initRecycleView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(HelpAndAdviceActivity.this));
        mAdapter = new AdviceAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        // Item spacing is 23dp converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new AdviceItemDecoration(UIUtils.dp2px(HelpAndAdviceActivity.this,23)));
    }

    /**
     * 初始化标题内容
     */
    private void initTitleView() {
        setBaseTitleInfo("反馈与帮助", this);
        TextView tvRight = (TextView) getTitleView().findViewById(R.id.tv_right);
        tvRight.setText("常见问题");
        // The activity itself handles this click, and onClick routes it by the tv_right id.
        tvRight.setOnClickListener(this);
        tvRight.setTextSize(15);
        tvRight.setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_right:
                // 跳转到常见问题的文章中去
                ArticleDetailActivity.startActivity(HelpAndAdviceActivity.this, "251103");
                break;
            case R.id.tv_send:
                String message = etMessage.getText().toString();
                // The raw text goes to the presenter, which rejects empty or whitespace-only
                // input; the field is cleared only in sendMessageSuccess, so a failed send keeps
                // the typed text.
                mPresenter.sendTextMessage(message);
                break;
            case R.id.iv_choose_img:
                // 点击添加按钮，添加图片
                if (mDialog == null) {
                    mDialog = AlertDlgHelper.show(HelpAndAdviceActivity.this,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 选择图片
                                    CropUtils.startPicActivity(HelpAndAdviceActivity.this, REQUEST_CODE_PIC);
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    /***拍照***/
                                    File PathFile = new File(PathConfig.TEMP);
                                    // If a plain file occupies the temp path, it is removed first,
                                    // because mkdirs cannot create a directory over an existing
                                    // file.
                                    if (PathFile.isFile()) {
                                        PathFile.delete();
                                    }
                                    if (!PathFile.exists()) {
                                        PathFile.mkdirs();
                                    }
                                    // 启动系统拍照的Activity
                                    CropUtils.startCameraActivity(HelpAndAdviceActivity.this, PathFile, REQUEST_CODE_CAMERA);
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The cancel button only hides the dialog, so the else branch
                                    // below can show the same instance again.
                                    mDialog.dismiss();
                                }
                            });
                } else {
                    mDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The pull gesture fetches the page behind the presenter's stored next_page link, not a
        // fresh first page.
        mPresenter.loadNextPage();
    }

    @Override
    public void LoadNextFinished() {
        // 关闭下拉刷新
        if (swipeRefresh != null) {
            // The null check covers a callback arriving after the view binding is gone.
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void addAdapterData(List<AdviceData.ListBean> list) {
        // The fetched page is inserted at index 0 so that it sits above the rows already shown;
        // for example, [C, D] plus page [A, B] becomes [A, B, C, D].
        mList.addAll(0, list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void sendMessageSuccess(List<AdviceData.ListBean> listBeen) {
        // 清空之前的所有数据
        etMessage.setText("");
        // The server's reply is the whole conversation, so it replaces the list instead of
        // appending the one new message, and the view then jumps to the last row.
        mList.clear();
        mList.addAll(listBeen);
        mAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(mList.size() - 1);
    }

    @Override
    public void setHeadInfo(UserDomain userDomain, UserDomain official) {
        mAdapter.setHeadInfo(userDomain, official);
    }

    @Override
    public void initAdapterData(List<AdviceData.ListBean> listBeen) {
        mList.clear();
        mList.addAll(listBeen);
        // Scrolls to the newest row at the bottom; the presenter only calls this with a non-empty
        // list, so the position is never negative here.
        recyclerView.scrollToPosition(mList.size() - 1);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not forwarded, so the presenter decides only from requestCode and the
        // returned Intent.
        mPresenter.deadPic(requestCode, data);
    }
}
