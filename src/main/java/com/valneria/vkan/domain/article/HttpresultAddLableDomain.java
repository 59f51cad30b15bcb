/*
 * Response type extending HttpResultDomain; its data field is an ArrayList of LabelDomain entries.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.base.LabelDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.util.ArrayList;

public class HttpresultAddLableDomain extends HttpResultDomain {
	private static final long serialVersionUID = 1L;
	public ArrayList<LabelDomain> data;
}
