/*
 * Public-field holder for a status-and-message response whose content holds a next-page marker and
 * topic list.
 */
package com.valneria.vkan.model;

import java.util.List;

public class TotalTopicEntity {
	
	public int api_status;
	public int sys_status;
	public long current_time;
	public String info;
	public Content data;
	public  static class Content{
		public NextPage next_page;
		public List<TopicEntity> special_list;
	}
}
