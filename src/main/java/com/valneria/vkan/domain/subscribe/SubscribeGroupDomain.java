/*
 * Groups magazines under one date string; HttpResultSubscribeDomain holds a list of these groups
 * as its update list.
 */
package com.valneria.vkan.domain.subscribe;

import com.valneria.vkan.domain.home.MagazineDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 订阅分组
 */
public class SubscribeGroupDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as plain text, so no date parsing or format check happens here.
     */
    public String date; //日期

    public List<MagazineDomain> magazine_list; //同一日期杂志列表

    @Override
    public String toString() {
        return "SubscribeGroupDomain [date=" + date + ", magazine_list=" + magazine_list + "]";
    }


}
