/*
 * Response holder for a paged topic list: status codes, server time, and data with a next-page
 * marker and TopicEntity items.
 */
package com.valneria.vkan.model;

import java.util.List;

public class InterestedTopicEntity{
    public int api_status;
    public int sys_status;
    public long current_time;
    public HotTopic data;
    public static class HotTopic{
         public NextPage next_page;
         public List<TopicEntity> interested_topics;
    }
}
