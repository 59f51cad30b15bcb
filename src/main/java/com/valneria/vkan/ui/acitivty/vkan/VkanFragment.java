/*
 * Shows the signed-in user's magazine and article counts as two tab labels and hosts two child
 * lists in a pager that cannot be swiped, switched only by tapping a label. The first visible call
 * starts the count request, whose action is looked up by rel, and builds the pager;
 * handleHttpResult then stores the reply and fills the labels. currentshow remembers the chosen
 * tab so later visible calls restore the same page and cursor. The children call back after each
 * deletion to decrement a count, and onResume refetches the counts once a first load has
 * succeeded.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.http.service.vkan.HttpMyVkanDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseFragment;
import com.valneria.vkan.ui.adapter.ViewPagerAdapter;
import com.valneria.vkan.ui.widgets.MyViewPager;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class VkanFragment extends BaseFragment implements MyVkanFragment.UpdateVkanCount, MyArticleFragment.UpdateArticleCount {
    /**
     * Stays null until a successful reply arrives; onFragmentVisible and onResume both use it to
     * tell whether the first load has happened.
     */
    private HttpMyVkanDomain resultDomain;

    @ViewInject(R.id.tv_my_vkan)
    TextView tv_my_vkan;

    @ViewInject(R.id.tv_my_article)
    TextView tv_my_article;
    @ViewInject(R.id.iv_vakn_cursor)
    ImageView iv_vakn_cursor;
    @ViewInject(R.id.iv_article_cursor)
    ImageView iv_article_cursor;

    @ViewInject(R.id.vkan_viewPager)
    MyViewPager vkanviewPager;

    private ArrayList<BaseFragment> fragmentList;
    private ViewPagerAdapter mAdapter;
    private ActionDomain magazineAction;
    private UserDomain userDomain;
    /**
     * Selected tab: 0 is the magazine list, 1 the article list. Set by the label clicks and read
     * on each visible call.
     */
    private int currentshow = 0;

    public static VkanFragment newInstance() {
        Bundle args = new Bundle();
        VkanFragment fragment = new VkanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * errCode 1 is success, and any other code goes to the shared error display. Request code 100
     * matches the one sent by loadInitData. A null reply leaves the labels unchanged.
     */
    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        setProgerssDismiss();
        if (errCode == 1) {
            switch (what) {
                case 100:
                    resultDomain = (HttpMyVkanDomain) data;
                    if (resultDomain != null) {
                        userDomain = resultDomain.data.user;
                        setUI();
                    }
                    break;
            }
        } else {
            MyViewTool.checkCentreError(ct, errCode, data);
        }
    }

    @Override
    protected void loadInitData() {
        // With no action stored for this rel, no request is sent and the progress indicator is not
        // shown.
        magazineAction = CommDao.getInstance().getActionDomainByRel(RelUtil.MY_MAGAZINE);
        if (magazineAction != null) {
            setLoadProgerss(true);
            Http2Service.doHttp(HttpMyVkanDomain.class, magazineAction, this, 100);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_vkan, null);
        return v;
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void setUI() {
        // Needs userDomain to be set, so it runs only from a successful reply.
        tv_my_vkan.setText("我的微刊(" + userDomain.magazine_count + ")");
        tv_my_article.setText("我的文章(" + userDomain.article_count + ")");
    }

    /**
     * While no reply has been stored, every visible call sends the request again and rebuilds the
     * pager. The list of children is kept after its first build, so the same two children are
     * reused.
     */
    @Override
    public void onFragmentVisible(boolean isUpdate) {
        if (resultDomain == null) {
            loadInitData();
            initviewpager();
        }
        if (currentshow == 0) {
            iv_article_cursor.setVisibility(View.GONE);
            iv_vakn_cursor.setVisibility(View.VISIBLE);
            // The chosen child is also told it is visible, so it can load its own data.
            fragmentList.get(0).onFragmentVisible(true);
            vkanviewPager.setCurrentItem(0, false);
        } else if (currentshow == 1) {
            iv_article_cursor.setVisibility(View.VISIBLE);
            iv_vakn_cursor.setVisibility(View.GONE);
            fragmentList.get(1).onFragmentVisible(true);
            vkanviewPager.setCurrentItem(1, false);
        }
        // Runs after the tab is restored.
        super.onFragmentVisible(isUpdate);
    }

    private void initlistener() {
        //我的文章
        tv_my_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentshow = 1;
                setUmengEvent(R.string.vkan_article, null);
                iv_article_cursor.setVisibility(View.VISIBLE);
                iv_vakn_cursor.setVisibility(View.GONE);
                fragmentList.get(1).onFragmentVisible(true);
                vkanviewPager.setCurrentItem(1, false);
            }
        });

        // Hides the soft keyboard whenever the page changes, so it does not stay open over the
        // newly shown list.
        vkanviewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(vkanviewPager.getWindowToken(), 0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        //我的微刊
        tv_my_vkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentshow = 0;
                iv_article_cursor.setVisibility(View.GONE);
                iv_vakn_cursor.setVisibility(View.VISIBLE);
                fragmentList.get(0).onFragmentVisible(true);
                vkanviewPager.setCurrentItem(0, false);
            }
        });
    }

    /**
     * viewpage fragment设置
     */
    private void initviewpager() {
        // 禁用滑动
        vkanviewPager.setSlideable(false);
        initlistener();
        // The children are created only once; later calls only rebuild the adapter around the
        // existing two children.
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
            MyVkanFragment myVkanFragment = new MyVkanFragment();
            myVkanFragment.setUpdateVkanCount(this);
            fragmentList.add(myVkanFragment);
            MyArticleFragment myArticleFragment = new MyArticleFragment();
            myArticleFragment.setUpdateArticleCount(this);
            fragmentList.add(myArticleFragment);
        }
        mAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        // With two pages, a limit of 2 keeps both children attached, so switching tabs does not
        // recreate them.
        vkanviewPager.setOffscreenPageLimit(fragmentList.size());
        vkanviewPager.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load comes from onFragmentVisible. A resume refetches only after a reply has
        // been stored and the login flag is set.
        if (resultDomain != null) {
            if (CommUtil.sLogin) {
                loadInitData();
            }
        }

    }

    @Override
    public void updatearticlecount() {
        // A child reports each deletion, so the count drops by one locally instead of refetching.
        // Before a successful load sets userDomain there is no count to update.
        if (userDomain == null) {
            return;
        }
        userDomain.article_count = userDomain.article_count - 1;
        tv_my_article.setText("我的文章(" + userDomain.article_count + ")");
    }

    /**
     * Mirror of updatearticlecount for the magazine count: with counts of 5 magazines and 3
     * articles, one callback changes the label to show 4 and leaves the article label at 3.
     */
    @Override
    public void updatevkancount() {
        if (userDomain == null) {
            return;
        }
        userDomain.magazine_count = userDomain.magazine_count - 1;
        tv_my_vkan.setText("我的微刊(" + userDomain.magazine_count + ")");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
