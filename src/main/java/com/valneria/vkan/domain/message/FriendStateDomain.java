/*
 * Holds a friend-activity response: data carries a list of actions and a list of messages. Each
 * MsgInfo describes one like, share, comment or reply on an article or video, with a link for
 * details.
 */
package com.valneria.vkan.domain.message;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.ui.view.adapter.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class FriendStateDomain extends HttpResultDomain implements Serializable{
    /**
     * The nested classes are Serializable too, since serializing this object also writes data and
     * each MsgInfo it holds. The fixed serialVersionUID keeps stored copies readable while fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;
    public Data data;
    public static class Data implements Serializable{
        private static final long serialVersionUID = 1L;
        public List<ActionDomain> action;
        public List<MsgInfo> list;

    }

    public static class MsgInfo extends MultiItemEntity implements Serializable{
        private static final long serialVersionUID = 1L;
        public String time;//消息时间
        public String user_id;//用户id
        public String friend_id;//好友id
        public String friend_name;//好友名称
        public String content_description; //好友写得话
        public String content_title; //文章标题
        public String content_id; //文章id
        public String article_id;//文章id
        public String content_type;//类型 0-视频 1-文章
        public ImgInfo img_info;//文章图片
        public String type; //类型 1-点赞 2-分享 3-评论文章 4-评论回复
        public String typevalue;//查看详情时链接
    }
}
