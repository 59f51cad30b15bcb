/*
 * Wraps a MagazineEntity as a SectionEntity: either a header row built from a flag and header
 * text, or an item row.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.find.MagazineEntity;
import com.valneria.vkan.ui.view.adapter.entity.SectionEntity;

public class MagazineSection extends SectionEntity<MagazineEntity> {

    public MagazineSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MagazineSection(MagazineEntity t) {
        super(t);
    }
}
