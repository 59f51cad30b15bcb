/*
 * Models the vkan image response: a Datadomain payload holding a list of images, with no toString
 * declared in either type.
 */
package com.valneria.vkan.domain.http.service.vkan;

import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 看单图片domain
 */
public class HttpResultVkanimgDomain extends HttpResultDomain {

	private static final long serialVersionUID = 1L;

	public Datadomain data;

	public class Datadomain implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<ImageDomain> imgs;
	}

}
