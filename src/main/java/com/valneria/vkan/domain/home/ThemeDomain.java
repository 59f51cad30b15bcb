/*
 * Serializable theme record whose id is a String, with name, describe text, text timestamps, an
 * ActionDomain and an ImageDomain; it has no methods of its own.
 */
package com.valneria.vkan.domain.home;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;

public class ThemeDomain implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String id;
	
	public String name;
	
	public String describe;
	
	public String create_time;
	
	public String change_time;
	
	public ActionDomain action;
	
	public ImageDomain img_info;

}
