/*
 * Hosts a three-step contribution flow in which the user picks an article, picks a column, and
 * then confirms. Each step is a fragment in one full-screen FrameLayout and is switched with
 * chooseStep. Step fragments report back through onStep1Finished, onStep2Finished and
 * onStep3Finished. The activity keeps the chosen article and column so later steps can read them
 * through the getters. The launch type decides where the flow starts and whether step two returns
 * a result and finishes instead of moving to step three.
 */
package com.valneria.vkan.ui.activitys.contribute;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseActivity;
import com.valneria.vkan.base.BaseFragment;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.uitls.BeanUtils;
import com.valneria.vkan.domain.contribute.ColDomain;
import com.valneria.vkan.ui.activitys.contribute.domain.ArticleListDomain;
import com.valneria.vkan.ui.activitys.contribute.presenter.ContributePresenter;
import com.valneria.vkan.ui.activitys.contribute.view.ContributeView;

import java.io.Serializable;
import java.util.List;

/**
 * The type field holds the step the activity was launched with, and the step callbacks branch on
 * it for the rest of the activity's life.
 */
public class ContributeArticleActivity extends BaseActivity<ContributePresenter> implements ContributeView {
    private ArticleListDomain article;
    private ColDomain.ColList colItem;
    private int type;

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater) {
        FrameLayout ffContent = new FrameLayout(this);
        ffContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The id is needed because chooseStep adds every step fragment into R.id.fl_content.
        ffContent.setId(R.id.fl_content);
        ffContent.setBackgroundColor(Color.WHITE);
        return ffContent;
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra(TYPE, STEP1);
        // Any type above STEP3 or below zero falls back to STEP1.
        if (type > STEP3 || type < 0) {
            type = STEP1;
        }

        if (type == STEP3) {
            // The article extra is read only when launching at STEP3, so an article passed with
            // another type is ignored.
            Serializable extra = getIntent().getSerializableExtra("extra_data_vkan");
            if (extra instanceof ArticleListDomain) {//从第三步进入
                article = (ArticleListDomain) extra;
            }
        }

        switch (type) {
            case STEP1:
                chooseStep(STEP1);
                break;
            case STEP2:
            // A STEP3 launch opens the column picker first. Picking a column there moves on to the
            // confirm step through onStep2Finished.
            case STEP3:
                chooseStep(STEP2);
                break;
        }
    }

    @Override
    public boolean isFullScream() {
        return true;
    }

    @Override
    public void chooseStep(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Every attached fragment is hidden first, so only the chosen step is visible after the
        // commit.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                fragmentTransaction.hide(f);
            }
        }

        // Fragments are tagged with their step number as a string, for example "2", so a step
        // shown before is reused with its state instead of being created again.
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(index + "");
        if (fragment != null && fragment.isAdded()) {
            // The visible hint is set again because a reused fragment was hidden rather than
            // removed.
            fragment.setUserVisibleHint(true);
            fragmentTransaction.show(fragment);
        } else {
            switch (index) {
                case STEP1:
                    fragment = ContributeArticleFragment.newInstance();
                    break;
                case STEP2:
                    fragment = ContributeSelColFragment.newInstance();
                    break;
                case STEP3:
                    fragment = ContributeConfirmFragment.newInstance();
                    break;
            }
            fragmentTransaction.add(R.id.fl_content, fragment, index + "");
        }
        fragmentTransaction.commit();
    }

    public ColDomain.ColList getSelectedCol() {
        return colItem;
    }

    public ArticleListDomain getSelectArticle() {
        return article;
    }

    @Override
    public void onStep1Finished(ArticleListDomain article) {
        chooseStep(STEP2);
        this.article = article;
    }

    @Override
    public void onStep2Finished(ColDomain.ColList col) {
        // The column is copied field by field into a new object, so later edits such as the name
        // replacement do not change the caller's instance. A failed copy is only printed and
        // leaves the copy partly filled.
        ColDomain.ColList colItem = new ColDomain.ColList();
        try {
            BeanUtils.copyObjectValues(col, colItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The check is for the literal two characters backslash and n in the name, not a newline.
        // For example, "A\nB" becomes "A·B".
        if (col != null && col.column_name.contains("\\n")) {
            colItem.column_name = colItem.column_name.replace("\\n", "·");
        }

        // A STEP2 launch is used only to pick a column, so the copy is returned as the activity
        // result and the activity finishes.
        if (type == STEP2) {
            Intent intent = new Intent();
            intent.putExtra("extra_data_vkan", colItem);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (type == STEP3) {
            // In the STEP3 flow, backing out with no column closes the activity. In the STEP1 flow
            // below, it returns to article selection.
            if (col == null) {
                finish();
            } else {
                LogHelper.e("the item name is :" + colItem.column_name);
                this.colItem = colItem;
                chooseStep(STEP3);
            }
        } else {

            if (col == null) {
                chooseStep(STEP1);
            } else {
                LogHelper.e("the item name is :" + colItem.column_name);
                this.colItem = colItem;
                chooseStep(STEP3);
            }
        }
    }

    @Override
    public void onStep3Finished(boolean finish) {
        // True ends the flow, while false goes back to column selection for another choice.
        if (finish) {
            finish();
        } else {
            chooseStep(STEP2);
        }
    }

    public final static int STEP1 = 1;
    public final static int STEP2 = 2;
    public final static int STEP3 = 3;

    private final static String TYPE = "type";

    /**
     * Starts the flow at the given page without an article or a result.
     */
    public static void start(Activity activity, int page) {
        Intent starter = new Intent(activity, ContributeArticleActivity.class);
        starter.putExtra(TYPE, page);
        activity.startActivity(starter);
    }

    /**
     * The article is stored under the same extra key that initView reads, and it is picked up only
     * when type is STEP3.
     */
    public static void startActivityForResult(Activity activity, ArticleListDomain article, int requestCode, int type) {
        Intent starter = new Intent(activity, ContributeArticleActivity.class);
        starter.putExtra(TYPE, type);
        starter.putExtra("extra_data_vkan", article);
        activity.startActivityForResult(starter, requestCode);
    }

    public static void startActivityForResult(Activity activity, int requestCode, int type) {
        startActivityForResult(activity, null, requestCode, type);
    }

    public static void startActivityForResult(Fragment fragment, ArticleListDomain article, int requestCode, int type) {
        Intent starter = new Intent(fragment.getContext(), ContributeArticleActivity.class);
        starter.putExtra(TYPE, type);
        starter.putExtra("extra_data_vkan", article);
        fragment.startActivityForResult(starter, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, int requestCode, int type) {
        startActivityForResult(fragment, null, requestCode, type);
    }
}
