/*
 * Shows the last step of a contribution: a title bar tinted with the selected column's gradient,
 * the chosen article's title, and a box for recommendation text. The column and article are read
 * from the host ContributeArticleActivity on attach, and again whenever the page becomes visible;
 * initView then lays out and fills the header. Tapping confirm hands the column type, article id
 * and text to the presenter, whose result comes back through succeeded or failed. Success and the
 * back controls both end the step through the activity's onStep3Finished, with true or false.
 */
package com.valneria.vkan.ui.activitys.contribute;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragment;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.contribute.ColDomain;
import com.valneria.vkan.ui.activitys.contribute.domain.ArticleListDomain;
import com.valneria.vkan.ui.activitys.contribute.domain.ConfirmDataDomain;
import com.valneria.vkan.ui.activitys.contribute.presenter.ContributeConfirmPresenter;
import com.valneria.vkan.ui.activitys.contribute.presenter.ContributeConfirmPresenterImpl;
import com.valneria.vkan.ui.activitys.contribute.view.ContributeConfirmView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ContributeConfirmFragment extends BaseFragment<ContributeConfirmPresenter> implements ContributeConfirmView {
    @BindView(R.id.iv_go_back)
    ImageView ivGoBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_article_title)
    TextView tvArticleTitle;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_recommend)
    EditText tvRecommend;

    /**
     * Height of the title bar in dp; initView converts it to pixels both to size the bar and to
     * centre the title inside it.
     */
    private final int titleTotalHeight = 100;
    private Activity activity;
    private ContributeArticleActivity mActivity;
    /**
     * Column and article chosen in the earlier steps; initView dereferences both, so they must be
     * non-null by the time the page is shown.
     */
    private ColDomain.ColList selectedCol;
    private ArticleListDomain selectArticle;

    public static ContributeConfirmFragment newInstance() {
        Bundle args = new Bundle();
        ContributeConfirmFragment fragment = new ContributeConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The raw activity is kept so setUserVisibleHint can re-read the selections later; the
        // cast and reads happen only when the host is a ContributeArticleActivity.
        this.activity = activity;
        if (activity instanceof ContributeArticleActivity) {
            mActivity = (ContributeArticleActivity) activity;
            selectedCol = mActivity.getSelectedCol();
            selectArticle = mActivity.getSelectArticle();
        }
    }

    @Override
    public boolean isFullScream() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible it re-reads the selections and rebuilds the view, so
        // the header and article title reflect the latest choices from the earlier steps.
        if (isVisibleToUser) {
            if (activity instanceof ContributeArticleActivity) {
                mActivity = (ContributeArticleActivity) activity;
                selectedCol = mActivity.getSelectedCol();
                selectArticle = mActivity.getSelectArticle();
            }
            initView();
        }
    }

    @Override
    public void initView() {
        RelativeLayout.LayoutParams rlTitleParams = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
        RelativeLayout.LayoutParams tvTitleParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();

        rlTitleParams.height = UIUtils.dp2px(getContext(), titleTotalHeight);
        // Both specs have zero mode bits, which is MeasureSpec.UNSPECIFIED, so the title reports
        // its natural height for the margin calculation below.
        tvTitle.measure(1, 1);
        // Centres the text in the bar, then shifts it down by half the status bar height; e.g. a
        // 200 px bar, 40 px text and 50 px status bar give (200 - 40) / 2 + 25 = 105 px.
        tvTitleParams.topMargin = (UIUtils.dp2px(getContext(), titleTotalHeight) - tvTitle.getMeasuredHeight()) / 2 + getStatusBarHeight() / 2;

        // color_start and color_end must be strings Color.parseColor accepts, such as #RRGGBB, or
        // it throws IllegalArgumentException.
        GradientDrawable backGround = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(selectedCol.color_start), Color.parseColor(selectedCol.color_end)});
        rlTitle.setBackground(backGround);
        rlTitle.setLayoutParams(rlTitleParams);
        tvTitle.setLayoutParams(tvTitleParams);

        // A new presenter is created on every initView call, replacing any earlier one.
        mPresenter = new ContributeConfirmPresenterImpl(this);
        tvTitle.setText(selectedCol.column_name);
        tvArticleTitle.setText(selectArticle.title);

        Disposable subscribe = RxView.clicks(tvConfirm).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object object) throws Exception {
                // The int article id becomes a string, sent with the column type and whatever
                // recommendation text was typed, which may be empty.
                mPresenter.confirm(selectedCol.type, selectArticle.id + "", tvRecommend.getText().toString());
            }
        });
        addDisposable(subscribe);

        // The back icon and the title text share one handler, and both report step 3 as not
        // finished.
        Observable.merge(RxView.clicks(ivGoBack), RxView.clicks(tvTitle)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                mActivity.onStep3Finished(false);
            }
        });
    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.activity_contribute_confirm, null);
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }


    @Override
    public void succeeded(ResultDomain<ConfirmDataDomain> result) {
        // The toast carries result.info rather than any field of ConfirmDataDomain; the activity
        // is then told the step completed.
        showToast(result.info);
        mActivity.onStep3Finished(true);
    }

    @Override
    public void failed(String msg) {
        // Failure only toasts, and the page stays open so the user can edit the text and confirm
        // again.
        showToast(msg);
    }

}
