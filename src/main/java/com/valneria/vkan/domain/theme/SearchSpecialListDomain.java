/*
 * Search result for specials: next_page is used for paging, and a DataDomain holds a total count,
 * an int has_more flag and the SpecialDomain list.
 */
package com.valneria.vkan.domain.theme;

import com.valneria.vkan.domain.ActionDomain;

import java.util.List;

/**
 * 搜索词的 专题列表
 */
public class SearchSpecialListDomain {
    
    public ActionDomain next_page;
    
    public DataDomain special;
    
    public class DataDomain {
        public int special_count;
        
        public int has_more;
        
        public List<SpecialDomain> special_list;
    }
    
}
