/*
 * Column selection view: the paged list contract typed to ColDomain.
 */
package com.valneria.vkan.ui.activitys.contribute.view;

import com.valneria.vkan.domain.contribute.ColDomain;

public interface SelectColView extends BaseRecycleView<ColDomain> {

}
