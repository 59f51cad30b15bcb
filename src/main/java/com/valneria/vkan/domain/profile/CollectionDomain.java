/*
 * Serializable holder for one collected goods item: its id, presale flag, image, name, price text,
 * praise rate text and the action to run when it is opened.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImageDomain;

import java.io.Serializable;

public class CollectionDomain implements Serializable{
	private static final long serialVersionUID = 1L;
	public int id;// 商品id
	public int is_presale;//"is_presale":"是否预售0否1是"
	public ImageDomain picture;// 商品图片
	public String name;// 商品名称
	public String price;// 商品价格
	public String praise_percent;// 好评率
	public ActionDomain action;
	/**
	 * Prints every field except is_presale.
	 */
	@Override
	public String toString() {
		return "CollectionDomain [id=" + id + ", picture=" + picture
				+ ", name=" + name + ", price=" + price + ", praise_percent="
				+ praise_percent + ", action=" + action + "]";
	}
	
	
}
