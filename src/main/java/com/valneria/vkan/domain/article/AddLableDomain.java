/*
 * Response type that adds to HttpResultDomain a data list holding the returned LabelDomain
 * entries.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.base.LabelDomain;

import java.util.ArrayList;

public class AddLableDomain extends HttpResultDomain {

    /**
     * @category 序列化
     */
    private static final long serialVersionUID = 1L;

    /** 返回的数据 */
    public ArrayList<LabelDomain> data;
}
