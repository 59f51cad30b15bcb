/*
 * Declares the screen callbacks for toggling the to-top and plus controls, showing a column ad,
 * passing a local HTML path and opening a photo.
 */
package com.valneria.vkan.ui.activitys.think.view;

import com.valneria.vkan.base.view.BaseView;

public interface ThinkMainView extends BaseView {

    void setToTopVisible(boolean toppic);

    void setPlusVisible(boolean toppic);

    void showAdInColumn(String href);

    void toTellJsLocalPath(String mHtmlPath);

    void startPhotoView(String url);
}
