package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.HttpResultDomain;

public class ViewPlanRes extends HttpResultDomain{

    public Content data;

    public static class Content{

        /*
        all_view 所有文章数量总和
        not_view_count： 减未阅读杂志期数
        status: 是否完成  1 完成了 / 0 没完成

         */

        public String all_view;
        public String not_view_count;
        public String status;

    }
}
