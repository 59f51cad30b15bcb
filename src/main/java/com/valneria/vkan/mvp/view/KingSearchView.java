/*
 * Search-screen view callbacks that receive a KingData list with a result string, show the empty
 * state, or mark completion.
 */
package com.valneria.vkan.mvp.view;

import com.valneria.vkan.base.view.BaseView;
import com.valneria.vkan.domain.KingData;

import java.util.ArrayList;

public interface KingSearchView extends BaseView {

    void showNewsKingData(ArrayList<KingData> kingDatas, String res);

    void showNotDataView();

    void onComplete();
}
