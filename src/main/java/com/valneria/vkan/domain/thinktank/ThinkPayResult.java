package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.HttpResultDomain;

/**
 * Purchase result built on HttpResultDomain: left and right description text, a purchase count,
 * and the start, end and current days, all as Strings.
 */
public class ThinkPayResult extends HttpResultDomain {

    public Content data;

    public static class Content {
        public String right_desc;
        public String buy_num;
        public String start_day;
        public String end_day;
        public String today;
        public String left_desc;
    }
}
