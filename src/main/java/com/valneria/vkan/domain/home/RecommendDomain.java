/*
 * Recommendation response whose Data holds a page of ArticleListBean items, an actions list and
 * the next_page action used to load the following page.
 */
package com.valneria.vkan.domain.home;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 *     推荐返回类
 */
public class RecommendDomain extends HttpResultDomain{

    public Data data;


    public static  class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public ActionDomain next_page;//下次翻页
        public List<ActionDomain> actions;
        public List<ArticleListBean> article_list;
    }
}
