/*
 * Holds a list of PayEntity items together with a top_desc string.
 */
package com.valneria.vkan.domain.forum;

import com.valneria.vkan.domain.PayEntity;

import java.util.List;

public class Content {
	public String top_desc;
 
	public List<PayEntity> list;
}
