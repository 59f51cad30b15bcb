/*
 * Declares the contribute screen's step callbacks: choosing a step, plus finishing step one with
 * an article, step two with a column, and step three with a success flag.
 */
package com.valneria.vkan.ui.activitys.contribute.view;

import com.valneria.vkan.base.view.BaseView;
import com.valneria.vkan.domain.contribute.ColDomain;
import com.valneria.vkan.ui.activitys.contribute.domain.ArticleListDomain;

public interface ContributeView extends BaseView {
    void chooseStep(int step);
    void onStep1Finished(ArticleListDomain atcItem);
    void onStep2Finished(ColDomain.ColList col);
    void onStep3Finished(boolean isOk);
}
