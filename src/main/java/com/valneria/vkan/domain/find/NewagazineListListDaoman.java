/*
 * Magazine-style list entry with an id, title, description, counters, time strings, template and
 * image ids, an is_subscribed flag, user_id, and a nested image holding src and file_id.
 */
package com.valneria.vkan.domain.find;

/**
 * Does not implement Serializable, unlike the other records in this package.
 */
public class NewagazineListListDaoman {

	public int id;
	public String title;
	public String description;
	public int article_count;
	public int subscribe_count;
	public int view_count;
	public int share_count;
	public int like_count;
	public String create_time;
	public String change_time;
	public String update_time;
	public int template_id;
	public int template_img_id;
	public int is_subscribed;
	public int user_id;
	public int img_id;
	/**
	 * Nested image type; it holds the same src and file_id fields as the other image holders in
	 * this package.
	 */
	public NewagazineImageDaoman img_info;

	/**
	 * Prints every scalar field but leaves out img_info.
	 */
	@Override
	public String toString() {
		return "NewagazineListListDaoman [id=" + id + ", title=" + title
				+ ", description=" + description + ", article_count="
				+ article_count + ", subscribe_count=" + subscribe_count
				+ ", view_count=" + view_count + ", share_count="
				+ share_count + ", like_count=" + like_count + ", create_time="
				+ create_time + ", change_time=" + change_time
				+ ", update_time=" + update_time + ", template_id="
				+ template_id + ", template_img_id=" + template_img_id
				+ ", is_subscribed=" + is_subscribed + ", user_id=" + user_id
				+ ", img_id=" + img_id + "]";
	}

	/**
	 * Inner class, also not Serializable, with no toString of its own.
	 */
	public class NewagazineImageDaoman {
		public String src;
		public int file_id;
	}

}
