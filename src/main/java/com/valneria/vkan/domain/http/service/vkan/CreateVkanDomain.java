/*
 * Holds the reply for creating a vkan magazine: the magazine info, default images, the available
 * templates with their text layout, and actions. toString reports the data block along with the
 * inherited api_status and info.
 */
package com.valneria.vkan.domain.http.service.vkan;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.vkan.VkanModelDomain;

import java.io.Serializable;
import java.util.List;

public class CreateVkanDomain extends HttpResultDomain implements Serializable
{
	private static final long serialVersionUID = 1L;

	public DataDomain data;

	/**
	 * Inner class with no declared serialVersionUID, so Java computes one from its structure, and
	 * changing its fields changes that id.
	 */
	public class DataDomain implements Serializable
	{
		public MagazineDomain magazine; // 杂志信息

		public List<ImageDomain> default_img; // 默认图片

		/**
		 * Each template carries its own config entries for font and position; see VkanModelDomain.
		 */
		public List<VkanModelDomain> template; // 模板数组

		public List<ActionDomain> actions; // 动作

		@Override
		public String toString()
		{
			return "DataDomain [magazine=" + magazine + "default_img="
					+ default_img + ", template=" + template + ", actions="
					+ actions + "]";
		}

	}

	@Override
	public String toString()
	{
		// Adds the inherited api_status and info, so the status and message print next to the
		// data.
		return "CreateVkanDomain [data=" + data + ", api_status=" + api_status
				+ ", info=" + info + "]";
	}

}
