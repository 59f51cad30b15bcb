/*
 * Models the response used to create a vkan from a template: a data payload with the magazine,
 * default images, template list and actions. The outer toString adds api_status and info, fields
 * inherited from HttpResultDomain, to the payload text.
 */
package com.valneria.vkan.domain.http.service.vkan;

import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.vkan.VkanModelDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 生成看单模板domain
 */
public class HttpResultCreateVkanDomain extends HttpResultDomain  implements Serializable{

	private static final long serialVersionUID = 1L;

	public DataDomain data;

	@Override
	public String toString() {
		// Reads api_status and info from the parent class, so renaming them there breaks this
		// method.
		return "HttpResultCreateVkanDomain [data=" + data + ", api_status="
				+ api_status + ", info=" + info + "]";
	}

	public class DataDomain implements Serializable {
		public MagazineDomain magazine;
		public List<ImageDomain> default_img;
		public List<VkanModelDomain> template;
		public List<ActionDomain> actions;

		@Override
		public String toString() {
			return "DataDomain [magazine=" + magazine + "default_img=" + default_img 
					+ ", template=" + template + ", actions=" + actions + "]";
		}

	}
}
