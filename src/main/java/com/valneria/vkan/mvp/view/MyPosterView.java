/*
 * View callbacks for handing a PosterResult to the screen and signalling that the request has
 * completed.
 */
package com.valneria.vkan.mvp.view;

import com.valneria.vkan.base.view.BaseView;
import com.valneria.vkan.domain.PosterResult;

public interface MyPosterView extends BaseView{

    void showPosterResultData(PosterResult posterResult);

    void onComplete();
}
