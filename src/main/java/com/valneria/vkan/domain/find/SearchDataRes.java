/*
 * Search result page: articles under data.zkArticle with a has_more flag held as a string, plus
 * the action for loading the next page.
 */
package com.valneria.vkan.domain.find;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.util.List;

public class SearchDataRes extends HttpResultDomain {

    public Content data;


    public static class ThinkArt {

        public String has_more;
        public List<SearchEntity> list;
    }

    public static class Content {
        public ThinkArt zkArticle;
        public ActionDomain next_page;
    }
}
