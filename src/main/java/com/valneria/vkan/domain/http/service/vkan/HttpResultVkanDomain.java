/*
 * Carries a reply listing the supported images inside one data block.
 */
package com.valneria.vkan.domain.http.service.vkan;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImageDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultVkanDomain extends HttpResultDomain
{
	private static final long serialVersionUID = 1L;

	public Datadomain data;

	/**
	 * Spelled Datadomain with a lowercase d; the data field's type above uses the same spelling.
	 */
	public class Datadomain implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public List<ImageDomain> imgs;// 支持的图片

	}

}
