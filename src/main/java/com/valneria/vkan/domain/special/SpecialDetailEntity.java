package com.valneria.vkan.domain.special;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.find.MagazineEntity;

import java.util.List;

/**
 * One page of magazines: data.list holds MagazineEntity items, and data.next_page is the
 * ActionDomain that points to the following page.
 */
public class SpecialDetailEntity {
    public int sys_status;
    public int api_status;
    public long current_time;
    public String info;

    public Content data;

    public static class Content {
        public List<MagazineEntity> list;
        public ActionDomain next_page;
    }
}
