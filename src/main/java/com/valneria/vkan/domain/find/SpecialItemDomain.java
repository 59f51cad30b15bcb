/*
 * Holds one special item with an ImageDomain; unlike its neighbours in this package it does not
 * implement Serializable.
 */
package com.valneria.vkan.domain.find;

import com.valneria.vkan.domain.ImageDomain;

public class SpecialItemDomain {

	public int id;
	public String name;
	public String describe;
	public String create_time;
	public String change_time;
	public int is_subscribed;
	public int allow_commit;
	
	public ImageDomain img_info;
}
