/*
 * One page of points history records, as read by ScoreGetActivity, along with the next_page field,
 * whose type is ActionDomain.
 */
package com.valneria.vkan.ui.activitys.score;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.util.ArrayList;

public class ScoreGetData extends HttpResultDomain {
    public ArrayList<TaskRecordList> task_record_list;
    public ActionDomain next_page;

    public static class TaskRecordList {
        public String score;
        public String create_time;
        public String title;
        public String description;
    }
}
