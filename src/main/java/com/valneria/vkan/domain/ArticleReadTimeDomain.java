/*
 * Serializable wrapper around a string-to-string map kept in its public data field.
 */
package com.valneria.vkan.domain;

import java.io.Serializable;
import java.util.HashMap;

public class ArticleReadTimeDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	public HashMap<String, String> data;

}
