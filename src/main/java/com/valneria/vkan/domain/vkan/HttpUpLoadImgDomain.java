/*
 * Carries a list of ImgInfo images inside Data.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImgInfo;

import java.io.Serializable;
import java.util.List;

public class HttpUpLoadImgDomain  extends HttpResultDomain {

	private static final long serialVersionUID = 1L;
	public Data data;
	
	/**
	 * Data is a non-static inner class, so it needs an enclosing HttpUpLoadImgDomain instance.
	 */
	public class Data implements Serializable{
		private static final long serialVersionUID = 1L;
		public List<ImgInfo> imgs;

	}
}
