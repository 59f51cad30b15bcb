/*
 * Returns a page of MicroblogEntity items and a next_page ActionDomain, nested in Content rather
 * than Data.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.util.List;

/**
 * Description 微博返回类
 */
public class MicroblogRes extends HttpResultDomain {

    public Content data;

    public static class Content {
        public List<MicroblogEntity> list;
        public ActionDomain next_page;
    }

}
