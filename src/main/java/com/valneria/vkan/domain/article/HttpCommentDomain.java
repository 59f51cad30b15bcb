package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 文章评论返回的domain
 *
 */
public class HttpCommentDomain extends HttpResultDomain implements Serializable {

    /**
     * @category 序列化
     */
    private static final long serialVersionUID = 1L;

    /** 返回的数据 */
    public DataDomain data;

    //data的对象
    public class DataDomain implements Serializable{
        /**
         * @category 序列化
         */
        private static final long serialVersionUID = 4269288799346068938L;

        /** actions对象 */
        public List<ActionDomain> actions;

        /** 评论数据对象 */
        public List<CommentDomain> comment_list;

        /** 点击加载更多时的链接 */
        public ActionDomain next_page;
    }
}
