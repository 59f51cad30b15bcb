/*
 * Wraps a subclass's content view inside a shared base layout that can add a status-bar spacer, a
 * title bar and a no-network view, and returns that wrapper from onCreateView. Progress dialogs go
 * to the host when it is a BaseActivity, and otherwise to a ProgressDialog created in onAttach. Rx
 * subscriptions passed to addDisposable collect in one CompositeDisposable. It is cleared and set
 * to null in onDestroyView, then rebuilt by the next onCreateView. When mPresenter is set, it
 * receives onResume and onDestroy from the matching fragment callbacks.
 */
package com.valneria.vkan.base;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valneria.vkan.R;
import com.valneria.vkan.base.present.BasePresenter;
import com.valneria.vkan.base.view.BaseView;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.ui.view.ProgressDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * T is the presenter type held in mPresenter; the view callbacks of BaseView are implemented here,
 * and clicks are handled only for the no-network view.
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView, View.OnClickListener {

    private Unbinder bind;
    protected ImageView ivBack;
    TextView tvTitleInfo;

    TextView tvRight;
    /**
     * Created with the fragment, set to null in onDestroyView, and created again in onCreateView
     * if it is null.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Set only when the host activity is a BaseActivity; while it stays null, dialogs, status bar
     * height and the full-screen checks take their fallback paths.
     */
    protected BaseActivity mActivity;
    protected ProgressDialog mProcessDialog;
    ViewStub vNoNet;
    /**
     * Set to null on every onCreateView because the stub in vNoNet belongs to the newly inflated
     * base layout; showErrorView inflates it on first use.
     */
    private View noNetView;
    protected T mPresenter;
    private RelativeLayout rlTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The subclass view is created and bound before the base layout exists, so ButterKnife
        // fields can only resolve views inside the subclass layout, not the title bar or error
        // stub.
        View view = createView(savedInstanceState, inflater, container);
        bind = ButterKnife.bind(this, view);
        View basView = inflater.inflate(R.layout.activity_fragment_base_layout, null);
        vNoNet = (ViewStub) basView.findViewById(R.id.v_no_net);
        noNetView = null;
        if (disposable == null) disposable = new CompositeDisposable();
        FrameLayout flContent = (FrameLayout) basView.findViewById(R.id.fl_content);
        //为base添加statusbar 占位view
        if (isActivityFullScream() && !isFullScream() && basView instanceof LinearLayout) {
            View statusBar = new View(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getStatusBarHeight());
            statusBar.setLayoutParams(params);
            statusBar.setBackgroundColor(getResources().getColor(R.color.rec_gray_dc));
            ((LinearLayout) basView).addView(statusBar, 0);
        }
        // The title stub is inflated only when isShowTitle is true; otherwise rlTitle stays null
        // and getTitleView throws.
        if (isShowTitle()) {
            ViewStub titleSub = (ViewStub) basView.findViewById(R.id.v_title);
            rlTitle = (RelativeLayout) titleSub.inflate();
        }
        flContent.addView(view);
        //如果是全屏就不需要添加占位view，引导用户自己设置 布局为fitswindow
        initView();
        return basView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseActivity) {
            mActivity = (BaseActivity) activity;
            // The fragment shares the host's dialog, so the fragment and the activity show one
            // indicator; any other host gets a dialog of its own.
            mProcessDialog = mActivity.mProcessDialog;
        } else {
            mProcessDialog = new ProgressDialog(activity);
        }
    }

    @Override
    public void showDialog() {
        if (mActivity != null) {
            mActivity.showDialog();
        } else {
            // The isShowing check keeps repeated calls from showing the fallback dialog twice.
            if (mProcessDialog != null && !mProcessDialog.isShowing()) {
                mProcessDialog.show();
            }
        }
    }

    @Override
    public void dismissDialog() {
        if (mActivity != null) {
            mActivity.dismissDialog();
        } else {
            if (mProcessDialog != null && mProcessDialog.isShowing()) {
                mProcessDialog.dismiss();
            }
        }
    }

    public abstract View createView(Bundle savedInstanceState, LayoutInflater inflater, @Nullable ViewGroup container);

    /**
     * inflate  R.layout.activity_fragment_base 后的回调view
     */
    protected abstract void initView();

    @Override
    public void showToast(String msg) {
        ToastSingle.showToast(getContext(), msg);
    }

    /**
     * The body is empty, so debug messages passed here are dropped, including the empty-list hint
     * from the list base classes.
     */
    @Override
    public void showDebugToast(String msg) {
    }

    @Override
    public void addDisposable(Disposable d) {
        disposable.add(d);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is null after this, so addDisposable must not be called until the view is
        // created again.
        if (disposable != null) {
            // clear disposes every added subscription; dispose then also stops the container from
            // accepting new ones until it is replaced.
            disposable.clear();
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
    }

    @Override
    public void showErrorView() {
        // A ViewStub can be inflated only once, so the first call inflates it and later calls just
        // make the inflated view visible again. vNoNet is set in onCreateView, so this needs the
        // view to exist.
        if (noNetView == null) {
            noNetView = vNoNet.inflate();
        } else {
            noNetView.setVisibility(View.VISIBLE);
        }
        noNetView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) mPresenter.onResume();
    }

    public RelativeLayout getTitleView() {
        // Throws unless a subclass overrides isShowTitle to return true, because only then was the
        // title stub inflated.
        if (!isShowTitle())
            throw new IllegalArgumentException("没有添加头布局.请调用isShowTitle");
        return rlTitle;
    }

    /**
     * 设置头布局信息
     *
     * @param title
     */
    public void setBaseTitleInfo(String title, View.OnClickListener clickback) {
        // Leaves the right-hand text empty and sets no listener for it.
        setBaseTitleInfo(title, "", clickback);
    }

    public void setBaseTitleInfo(String title, String rightView, View.OnClickListener clickback) {
        setBaseTitleInfo(title, rightView, clickback, null);
    }

    public void setBaseTitleInfo(String title, String rightView, View.OnClickListener clickback, View.OnClickListener clickRight) {
        // The title views are looked up again on each call and stored in the fields, so later
        // calls overwrite the earlier text and listeners.
        RelativeLayout titleView = getTitleView();
        ivBack = (ImageView) ButterKnife.findById(titleView, R.id.iv_back);
        tvTitleInfo = (TextView) ButterKnife.findById(titleView, R.id.tv_title_info);
        tvRight = (TextView) ButterKnife.findById(titleView, R.id.tv_right);
        ivBack.setOnClickListener(clickback);
        tvRight.setOnClickListener(clickRight);
        tvTitleInfo.setText(title);
        tvRight.setText(rightView);
    }

    /**
     * 获取状态栏高度
     *
     * @return dispalyFrame.top
     */
    protected int getStatusBarHeight() {
        if (mActivity != null) {
            return mActivity.getStatusBarHeight();
        } else {
            // Without a BaseActivity host, the top of the window's visible display frame is used;
            // it equals the status bar height while the bar is shown. The fragment must be
            // attached, since getActivity() is dereferenced.
            Rect rect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            return rect.top;
        }
    }

    @Override
    public void onDestroy() {
        // mActivity is never reset in this class, so the branch only reflects whether the host was
        // a BaseActivity at attach time.
        if (mActivity != null)
            LogHelper.e("宿主activity还没被销毁");
        else
            LogHelper.e("宿主activity已经被销毁");
        // The presenter is destroyed before the ButterKnife bindings are released and before the
        // superclass runs.
        if (mPresenter != null) mPresenter.onDestroy();
        if (bind != null) bind.unbind();
        super.onDestroy();
    }

    /**
     * 是否显示头布局
     *
     * @return
     */
    public boolean isShowTitle() {
        // Subclasses return true to get the title bar, which setBaseTitleInfo needs.
        return false;
    }

    /**
     * 子类需要全屏 重写此方法
     *
     * @return 是否全屏
     */
    public boolean isFullScream() {
        return isActivityFullScream();
    }

    private boolean isActivityFullScream() {
        return mActivity != null ? mActivity.isFullScream() : false;
    }

    @Override
    public void onClick(View v) {
        // Only the no-network view is handled; it hides only when onNoNetClick returns true.
        if (v == noNetView) {
            boolean needHide = onNoNetClick();
            if (needHide) noNetView.setVisibility(View.GONE);
        }
    }

    /**
     * 网络错误 点击重新加载。。。子类需要回掉，则返回true，隐藏view
     *
     * @return
     */
    protected boolean onNoNetClick() {
        // Returning false leaves the error view on screen after the click.
        return false;
    }
}
