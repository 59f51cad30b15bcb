/*
 * Background-image response whose data lists ImageDomain entries. Here api_status and sys_status
 * are Strings, not ints as in MemberResDomain, so they must be compared as text.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.domain.ImageDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 编辑背景图
 *
 */
public class EditBackdropEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	public String api_status;
	public String info;
	public String sys_status;
	public long current_time;
	public Content data;

	public static class Content implements Serializable{
		private static final long serialVersionUID = 1L;
		public List<ImageDomain> img_list;
	}
}
