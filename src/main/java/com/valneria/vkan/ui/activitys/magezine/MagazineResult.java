/*
 * Server response for a magazine list: one page of MagazineEntity items plus a next_page action,
 * on top of the common HTTP result fields.
 */
package com.valneria.vkan.ui.activitys.magezine;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class MagazineResult extends HttpResultDomain {
    public Data data;

    public class Data implements Serializable {
        public List<MagazineEntity> list;
        public ActionDomain next_page;
    }
}
