/*
 * Splash fragment that shows a stored logo, counts down three seconds, then opens the main tab
 * screen and finishes the host activity. The countdown subscription is kept in mDisposable.
 * Tapping skip or the ad image, or destroying the fragment, disposes it through cancel() before it
 * can complete and navigate on its own. Tapping the logo opens an ad described in shared
 * preferences, stacked on top of the main tab screen.
 */
package com.valneria.vkan.ui.activitys.logo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragment;
import com.valneria.vkan.common.rxTool.RxFileUtils;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.MyViewUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.config.PathConfig;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 启动页
 */
public class AdvertFragment extends BaseFragment {

    @BindView(R.id.iv_logo)
    ImageView iv_logo;

    @BindView(R.id.tv_count_down)
    TextView tv_count_down;

    @BindView(R.id.rl_skip)
    LinearLayout rl_skip;

    @BindView(R.id.root_layout)
    FrameLayout root_layout;

    /**
     * Seconds to count down; serves both as the first value shown and as the number of ticks
     * taken.
     */
    private int countTime = 3;
    /**
     * Handle to the running countdown; null before subscription and after cancel().
     */
    private Disposable mDisposable;

    public static AdvertFragment newInstance() {
        Bundle args = new Bundle();
        AdvertFragment fragment = new AdvertFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // 初始化 Logo
        if (RxFileUtils.isFileExists(PathConfig.LOGO_PATH)) {
            // Loaded only when the logo file exists on disk; otherwise iv_logo is left as the
            // layout provides it.
            ImgUtils.loadImg(PathConfig.LOGO_PATH, 0, 0, iv_logo);
        }

        // 倒计时
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(increaseTime -> countTime - increaseTime.intValue())
                .take(countTime)
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so cancel() can stop the countdown before onComplete navigates.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (integer != null) {
                            tv_count_down.setText(String.format("%ds", integer));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error takes the same path as completion, so the user still reaches
                        // the main screen.
                        if (getActivity() != null) {
                            MainTabActivity.start(getActivity());
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // getActivity() returns null once the fragment is detached, and navigation
                        // is skipped in that case.
                        if (getActivity() != null) {
                            MainTabActivity.start(getActivity());
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }
                });

        setListener();
    }

    private void setListener() {
        // 点击图片
        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps cannot start the activities twice.
                v.setClickable(false);
                // The preference holds comma-separated values; the first part and the second part
                // go to adBanner, with the second passed twice.
                String ad = SharePresHelper.getSharedPreferences("ad_content", "");
                if (!StringUtils.isEmpty(ad)) {
                    Intent intent_index = new Intent(getActivity(), MainTabActivity.class);
                    Intent intent_ad = MyViewUtils.adBanner(getActivity(), ad.split(",")[0], ad.split(",")[1], ad.split(",")[1]);
                    if (null != intent_ad) {
                        // Cancelled before the activities start so the countdown's onComplete does
                        // not open the main screen a second time.
                        cancel();
                        // The main tab intent is first in the array, so it sits below the ad and
                        // leaving the ad returns to it.
                        getActivity().startActivities(new Intent[]{intent_index, intent_ad});
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            }
        });

        // 点击跳过
        rl_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setClickable(false);
                // Same reason as for the ad tap: without disposal the countdown would later launch
                // the main screen again.
                cancel();
                MainTabActivity.start(getActivity());
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated with no parent, so layout parameters on the XML root are not applied here.
        View v = inflater.inflate(R.layout.fragment_advert, null);
        return v;
    }

    private void cancel() {
        // A second call does nothing because the field is set to null after disposal.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it cannot navigate after the fragment is destroyed.
        cancel();
    }
}
