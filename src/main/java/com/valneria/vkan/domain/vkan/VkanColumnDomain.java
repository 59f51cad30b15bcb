/*
 * Describes one magazine column: name, owning magazine, sort order, image, status and its article
 * list.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.home.ArticleDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 期刊专栏
 */
public class VkanColumnDomain implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Starts false for every new column.
	 */
	public boolean isEditMode = false;

	public String name; // 名称
	public int magazine_id; // 期刊ID
	public int sort; // 排序
	public int id;
	public int article_count;

	public int img_id;
	public ImageDomain img_info;
	/** 0=正常，-1=删除  */
	public int status;
	public String create_time;
	public String change_time;

	public List<ArticleDomain> article_list;

	/**
	 * Fills only name and id; the other fields keep their defaults.
	 */
	public VkanColumnDomain(String name, int id) {
		super();
		this.name = name;
		this.id = id;
	}

	public VkanColumnDomain() {
		super();
	}

}
