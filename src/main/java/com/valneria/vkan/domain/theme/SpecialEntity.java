/*
 * Describes one special: name, intro, cover image, counters, owner, flags and share data. It
 * extends MultiItemEntity, so it can sit in the same lists as other such items.
 */
package com.valneria.vkan.domain.theme;

import com.valneria.vkan.domain.comm.ImgInfo;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.ui.view.adapter.entity.MultiItemEntity;

import java.io.Serializable;

public class SpecialEntity extends MultiItemEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public int id;

	public String name; // 专题名字

	public String describe; // 介绍

	public ImgInfo img_info;

	public int article_count;

	public int subscribe_count;

	public int view_count;

	public int user_id;

	public String change_time;

	public int need_verify;

	/**
	 * is_subscribed uses 1 for subscribed and 0 for not, as the Chinese note says.
	 */
	public int is_subscribed; //是否定阅，1为定阅，0为没定阅

	public int allow_commit;

	public String create_time;

	public ShareDomain share;
}
