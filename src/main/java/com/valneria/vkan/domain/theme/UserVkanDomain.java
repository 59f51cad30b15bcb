package com.valneria.vkan.domain.theme;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.util.List;

/**
 * Data is static nested, so it can be created without an enclosing UserVkanDomain instance.
 */
public class UserVkanDomain extends HttpResultDomain {

    /*
        data	Object	数据对象
            actions	Array	杂志折叠部分核心数据
            magazine_list	array	杂志列表
    */

    public static class Data{

        public List<ActionDomain> actions;
        public List<MagazinesDomain> magazine_list;
    }

    public Data data;

}
