/*
 * Holds one slide of magazine content as six public fields with no logic; toString joins every
 * field, calling toString on image and action.
 */
package com.valneria.vkan.domain;

import java.io.Serializable;

/**
 * @Description: 杂志内容实体
 */
public class SlideDomain implements Serializable {

	/**
	 * The class implements Serializable but declares no serialVersionUID, so Java computes the
	 * stream ID from the class shape, and adding or removing a field changes it.
	 */
	public String type;
	public ImageDomain image;
	public int duration;
	public String bref;
	public String src;
	public ActionDomain action;

	@Override
	public String toString() {
		return "SlideDomain [type=" + type + ", image=" + image + ", duration=" + duration
				+ ", bref=" + bref + ", src=" + src + ", action=" + action + "]";
	}

}
