/*
 * Response type for the theme list, whose data holds the special list.
 */
package com.valneria.vkan.domain.theme;

import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.util.List;

/**
 * 主题列表数据解析实体
 */
public class HttpResultSpecialListDomain extends HttpResultDomain {




    public DataDomain data;

    private static final long serialVersionUID = 1L;

    public HttpResultSpecialListDomain()
    {

    }


    /**
     * Inner class, so creating one directly needs an enclosing instance; the list may be null.
     */
    public class DataDomain
    {

        // 主题列表
        public List<SpecialDomain> special_list;

    }


}
