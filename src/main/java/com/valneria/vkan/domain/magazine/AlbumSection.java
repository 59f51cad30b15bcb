/*
 * Wraps album rows for a sectioned list: header rows carry a title, description, time and preview
 * flag, while item rows wrap one AlbumItemEntity.
 */
package com.valneria.vkan.domain.magazine;

import com.valneria.vkan.ui.view.adapter.entity.SectionEntity;

public class AlbumSection extends SectionEntity<AlbumItemEntity> {


    public String desc;
    public String time;
    public String is_preview;

    public AlbumSection(boolean isHeader, String header, String mDesc, String time, String is_preview) {
        super(isHeader, header);
        this.desc = mDesc;
        this.time = time;
        this.is_preview = is_preview;
    }

    /**
     * This form leaves desc, time and is_preview null.
     */
    public AlbumSection(AlbumItemEntity albumItemEntity) {
        super(albumItemEntity);
    }

}
