/*
 * Response listing the user's friends. Data.list holds Friend entries. Each Friend carries profile
 * fields as strings plus an ImgInfo with a file id and an image source.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class MyFriendsDomain extends HttpResultDomain implements Serializable {
    public static final long serialVersionUID = 1L;


    public class Data implements Serializable {
        /**
         * As an instance field rather than a static one, this serialVersionUID is stored as
         * ordinary data and does not set the stream version of Data, Friend or ImgInfo.
         */
        public final long serialVersionUID = 1L;
        public List<Friend> list;

        public class Friend implements Serializable {

            public final long serialVersionUID = 1L;

            public String id;
            public String username;
            public String head_img;
            public String mobile;
            public String nickname;
            public String sex;
            public String description;
            /**
             * Counts and statuses are strings, so callers that need arithmetic or comparisons must
             * parse them and handle null.
             */
            public String follower_count;
            public String following_count;
            public String article_count;
            public String magazine_count;
            public String subscribe_count;
            public String create_time;
            public String follower_status;
            public String following_status;
            public String status;
            public String follow_time;


            public class ImgInfo implements Serializable {
                public final long serialVersionUID = 1L;
                public int file_id;
                public String src;
            }

            /**
             * Fully qualified reference to the ImgInfo class nested just above.
             */
            public MyFriendsDomain.Data.Friend.ImgInfo img_info;
        }
    }

    public Data data;
}
