/*
 * Builds a two-tab screen: a ViewPager holding two child magazine fragments, with a MagicIndicator
 * tab strip above it. createView inflates the layout and looks up the pager and the indicator.
 * initView then wires them together. It fills the fragment list, builds a CommonNavigator whose
 * adapter makes one scaling title per label plus an underline, attaches the navigator, spaces the
 * titles and binds the strip to the pager. initView needs createView to have run first, because it
 * uses both views. Label order in CHANNELS has to match the order in which the fragments are
 * added.
 */
package com.valneria.vkan.ui.activitys.magezine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragment;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.ui.adapter.ViewPagerAdapter;
import com.valneria.vkan.ui.view.magicindicator.MagicIndicator;
import com.valneria.vkan.ui.view.magicindicator.ViewPagerHelper;
import com.valneria.vkan.ui.view.magicindicator.buildins.UIUtil;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MagazineRemitFragment extends BaseFragment {

    //全部杂志和已购杂志
    private static final String[] CHANNELS = new String[]{"全 部", "已 购"};
    /**
     * Fixed-size list view over CHANNELS. The navigator adapter takes its tab count (2) and its
     * title texts from here.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);

    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    /**
     * Pages handed to the adapter in initView. onDestroy clears this list and sets it to null, so
     * initView must not run again afterwards.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ViewPagerAdapter mAdapter;
    /**
     * Passes an empty Bundle; the fragment reads no arguments from it.
     */
    public static MagazineRemitFragment newInstance() {
        Bundle args = new Bundle();

        MagazineRemitFragment fragment = new MagazineRemitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    protected void initView() {
        fragments.add(AllMagazineFragment.newInstance());
        fragments.add(HaveMagazineFragment.newInstance());
        // Uses the child fragment manager, so the pages are tied to this fragment's lifecycle
        // rather than the activity's.
        mAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // index is captured as final so that each title's click moves the pager to its own
                // page; tapping the second title calls setCurrentItem(1).
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_grey_66));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.rec_black_28));
                simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Underline in the selected-title colour, 1dp tall and 10dp wide.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(ContextCompat.getColor(context, R.color.rec_black_28));
                indicator.setLineHeight(UIUtils.dp2px(getActivity(), 1));
                indicator.setLineWidth(UIUtil.dip2px(getActivity(), 10));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // SHOW_DIVIDER_MIDDLE draws dividers only between titles, so two titles get a single 40dp
        // gap. The ColorDrawable has no colour set and is used only for the intrinsic width it
        // overrides.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(getContext(), 40);
            }
        });

        // Forwards pager scroll and selection events to the indicator, so the underline and the
        // title scaling follow swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater, @Nullable ViewGroup container) {

        // Inflates with a null parent, so layout params declared on the root element are not
        // applied.
        View mView = inflater.inflate(R.layout.fragment_magezine_remit, null);
         mViewPager = (ViewPager) mView.findViewById(R.id.view_pager);
        magicIndicator = (MagicIndicator) mView.findViewById(R.id.magic_indicator);

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the list before dropping the reference; the adapter was built from this same
        // list.
        fragments.clear();
        fragments =null;
    }
}
