package com.valneria.vkan.ui.acitivty.home;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐返回类: a page of home/topic articles and the link to the next page. Same shape as
 * domain.home.RecommendDomain, with this package's ArticleListBean items.
 */
public class RecommendDomain extends HttpResultDomain {

    public Data data;

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public ActionDomain next_page;//下次翻页
        public List<ActionDomain> actions;
        public List<ArticleListBean> article_list;
    }
}
