/*
 * Serializable month group of downloadable day entries, with a has_buy string.
 */
package com.valneria.vkan.domain.thinktank;

import java.io.Serializable;
import java.util.List;

public class ThinkDownloadEntity implements Serializable {

    public String month;
    public String has_buy;
    public List<DownloadEntity> list;
}
