/*
 * Response type extending HttpResultDomain whose data payload is a single CreateArticleDomain.
 */
package com.valneria.vkan.domain.article;

import com.zalvolor.app.sdk.domain.HttpResultDomain;

public class HttpResultArticleCreateDomain extends HttpResultDomain {

	public CreateArticleDomain data;
}
