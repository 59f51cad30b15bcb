/*
 * View callbacks a presenter uses to deliver a KingData list with a result string, signal no data,
 * or finish.
 */
package com.valneria.vkan.mvp.view;

import com.valneria.vkan.base.view.BaseView;
import com.valneria.vkan.domain.KingData;

import java.util.ArrayList;

public interface KingCollectionView extends BaseView{

	void showNewsKingData(ArrayList<KingData> kingDatas,String res);
	
	void showNotDataView();

	void onComplete();
	
}
