/*
 * Holds one row of the magazine list. getItemType chooses the card or carousel layout from type,
 * and list holds the carousel's pages.
 */
package com.valneria.vkan.ui.activitys.magezine;

import com.valneria.vkan.ui.view.adapter.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class MagazineEntity extends MultiItemEntity implements Serializable {
    public static final int TYPE = 1;
    public static final int SLIDE = 2;

    public int type;
    public String icon;
    public String bg_img;
    public String label;
    public String title;
    public String desc;
    public String scenery;
    public List<MagazineItem> list;
    public String is_valid;
    public String category;
    public String buy_info;
    public String url;

    @Override
    public int getItemType() {
        int itemType = MagazineEntity.TYPE;
        // Only type 2 maps to SLIDE; any other value, including the default 0, is drawn as a TYPE
        // card.
        switch (type) {
            case 2:
                itemType = MagazineEntity.SLIDE;
                break;
        }
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        super.setItemType(itemType);
    }
}
