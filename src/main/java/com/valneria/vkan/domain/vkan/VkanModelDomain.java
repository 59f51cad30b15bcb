/*
 * Describes one vkan template: its id, name and preview image, a selection flag, and a list of
 * config entries. Each entry gives a font, color, size, x and y position and a required flag.
 * CreateVkanDomain returns a list of these as its templates.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.ImageDomain;

import java.io.Serializable;
import java.util.List;

/**
 * @des 模板实体类
 */
public class VkanModelDomain implements Serializable
{
	private static final long serialVersionUID = 1L;

	public int id; // id

	public String name; // 模板名称

	public ImageDomain img_info; // 图片信息

	/**
	 * Starts false and is not printed by toString.
	 */
	public boolean isSelected; // 是否选中

	public List<ModelConfigDomain> config;

	@Override
	public String toString()
	{
		return "VkanModelDomain [id=" + id + ", name=" + name + ", img_info="
				+ img_info + ", config=" + config + "]";
	}

	/**
	 * Inner class; each config entry needs an enclosing VkanModelDomain instance.
	 */
	public class ModelConfigDomain implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public String name; // config名称

		public String font; // 字体

		public String font_color; // 字体颜色

		public int font_size; // 字体大小

		/**
		 * Coordinates are plain ints; no unit or origin is fixed here.
		 */
		public int coordinate_x; // 坐标x值

		public int coordinate_y; // 坐标y值
		
		/**
		 * Held as an int rather than a boolean, and its values are not checked here.
		 */
		public int required;  // 是否必填

		@Override
		public String toString()
		{
			return "ModelConfigDomain [name=" + name + ", font=" + font
					+ ", font_color=" + font_color + ", font_size="
					+ font_size + ", coordinate_x=" + coordinate_x
					+ ", coordinate_y=" + coordinate_y + ", required="
					+ required + "]";
		}
		
	}

}
