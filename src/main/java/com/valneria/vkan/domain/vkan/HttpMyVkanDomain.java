/*
 * Models the personal center result: the inherited result fields plus a nested data object holding
 * actions, the user, a menu, messages, settings, a next-page link and the user's magazines. The
 * menu here is a plain list of actions, while the similar profile result uses a
 * ContentGroupDomain.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.profile.ContentDomain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 个人中心页面
 * */
public class HttpMyVkanDomain extends HttpResultDomain implements
        Serializable {

    private static final long serialVersionUID = 1L;
    public DataDomain data;

    @Override
    public String toString() {
        return "HttpResultProfileDomain [data=" + data + "]";
    }

    public class DataDomain implements Serializable {

        private static final long serialVersionUID = 1L;

        public List<ActionDomain> actions; //操作链接

        public UserDomain user;

        /**
         * A flat list of actions, with no magazine, article and subscription groups.
         */
        public List<ActionDomain> menu;

        public List<ActionDomain> message_group; // 消息列表

        /**
         * Defaults to 1 until another value is set.
         */
        public int new_message_count = 1;// 是否有新消息

        public ActionDomain next_page;

        public ArrayList<ActionDomain> setting;// 个人设置

        public List<MagazineDomain> magazine_list; // 用户的期刊列表

        @Override
        public String toString() {
            // Omits actions, next_page and new_message_count from the text.
            return "DataDomain [user=" + user + ", menu=" + menu
                    + ", message_group=" + message_group
                    + ", setting=" + setting + ", magazine_list="
                    + magazine_list + "]";
        }

        /**
         * Groups magazine, article and subscription content as an inner class of DataDomain.
         */
        public class ContentGroupDomain implements Serializable {

            public ContentDomain magazine;// 用户的期刊

            public ContentDomain article;// 用户的文章

            public ContentDomain subscribe;// 用户订阅的期刊

            @Override
            public String toString() {
                return "ContentGroupDomain [magazine=" + magazine + ", article="
                        + article + ", subscribe=" + subscribe + "]";
            }

        }
    }
}
