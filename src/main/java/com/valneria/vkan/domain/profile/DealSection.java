/*
 * Wraps transaction rows for a sectioned list: header rows carry a title, and item rows wrap one
 * TradingEntity.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.ui.view.adapter.entity.SectionEntity;

public class DealSection extends SectionEntity<TradingEntity> {

    public DealSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public DealSection(TradingEntity tradingEntity) {
        super(tradingEntity);
    }

}
