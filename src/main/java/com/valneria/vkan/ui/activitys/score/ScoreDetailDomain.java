/*
 * Response model for the task-list request: the user's score and background image, plus the tasks
 * drawn as colored cards in ScoreDetailActivity. The fields take the names of the response keys.
 */
package com.valneria.vkan.ui.activitys.score;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImgInfo;

import java.util.List;

public class ScoreDetailDomain extends HttpResultDomain {
    public Data data;

    public static class Data {
        public List<TaskList> task_list;
        public User user;
    }

    public static class TaskList {
        public String times;
        public String desc1;
        public String id;
        public String score;
        public String do_times;
        /**
         * ScoreDetailActivity dims a task whose status is "1" and shows the others at full
         * strength.
         */
        public String status;
        public String desc2;
        public String title;
        public String url;
        public String color;//背景色
    }

    public static class User {
        public String score;
        public String img_id;
        public ImgInfo img_info;
    }
}
