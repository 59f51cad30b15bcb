/*
 * Groups reading records into one list row whose view kind is chosen by type.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.ui.view.adapter.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ThinkReadEntity extends MultiItemEntity implements Serializable {

    /**
     * These values match the cases in getItemType.
     */
    public static final int TYPE_FIR = 1;
    public static final int TYPE_SEC = 2;
    public static final int TYPE_THI = 3;
    private static final long serialVersionUID = 1L;

    public ArrayList<ReadEntity> readArr;
    public int type;

    @Override
    public int getItemType() {
        // Returns type unchanged for 1, 2 or 3 and falls back to 1 otherwise, so type 0 or 7 both
        // give 1. The result never depends on setItemType.
        int i=1;
        switch (type){
            case 1: i=1;
                break;
            case 2: i=2;
                break;
            case 3: i=3;
                break;
            default:break;
        }
        return i;
    }

    @Override
    public void setItemType(int itemType) {
        super.setItemType(itemType);
    }
}
