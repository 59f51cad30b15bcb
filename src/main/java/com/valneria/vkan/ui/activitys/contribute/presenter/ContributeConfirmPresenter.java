/*
 * Declares the presenter contract for confirming a contribution from a column id, article id and
 * recommendation text.
 */
package com.valneria.vkan.ui.activitys.contribute.presenter;

import com.valneria.vkan.base.present.BasePresenter;

public interface ContributeConfirmPresenter extends BasePresenter {
    void confirm(String column_id, String article_id, String recommend_words);
}
