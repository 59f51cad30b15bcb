/*
 * HTTP result with search hits as one flat list, without paging fields.
 */
package com.valneria.vkan.domain.find;

import com.valneria.vkan.domain.HttpResultDomain;

import java.util.List;

public class SearchNewRes extends HttpResultDomain {
    public Content data;


    public static class Content {
        public List<SearchEntity> list;
    }
}
