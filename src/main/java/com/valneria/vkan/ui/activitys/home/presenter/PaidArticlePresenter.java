/*
 * Presenter for PaidArticleView that adds nothing to BasePresenterImpl beyond passing the view to
 * its constructor.
 */
package com.valneria.vkan.ui.activitys.home.presenter;

import com.valneria.vkan.base.present.BasePresenterImpl;
import com.valneria.vkan.ui.activitys.home.view.PaidArticleView;

public class PaidArticlePresenter extends BasePresenterImpl<PaidArticleView> {

    public PaidArticlePresenter(PaidArticleView view) {
        super(view);
    }
}
