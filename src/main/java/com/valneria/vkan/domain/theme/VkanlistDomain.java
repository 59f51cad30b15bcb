/*
 * Describes one magazine entry for lists: ids, title, description, template and background image
 * ids, counters, timestamps, cover image and share data.
 */
package com.valneria.vkan.domain.theme;

import com.valneria.vkan.domain.comm.ImgInfo;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.ui.view.adapter.entity.MultiItemEntity;

/**
 * Extends MultiItemEntity, so entries can be mixed with other item kinds in one list.
 */
public class VkanlistDomain  extends MultiItemEntity{

	public int id;

	public int user_id;

	public int img_id;
	
	public String title;

	public String description;

	public int template_id;  //类型
		
	public int template_img_id;  //背景图片 

	public int view_count;  //浏览次数

	public int article_count;

	public int share_count;  //分享次数

	public int like_count;

	public int subscribe_count;

	/**
	 * An int flag, unlike the String used in MagazineEntity.
	 */
	public int is_subscribed;

	public String create_time;

	public String update_time;

	public String change_time;

	public ImgInfo img_info;

	public ShareDomain share;

}
