/*
 * Callback that receives two codes and two indexes when a selection is completed.
 */
package com.valneria.vkan.ui.dialog;

public interface OnSelectCompletedListener {
    void selectComplete(String perCode, String cityCode, int province_index, int city_index);
}
