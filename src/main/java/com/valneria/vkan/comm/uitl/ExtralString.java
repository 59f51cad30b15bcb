/*
 * Holds shared string key constants: one pair for a category's id and name, one for a magazine's
 * id and name.
 */
package com.valneria.vkan.comm.uitl;

public class ExtralString {

	/** 区别图志专题的ID */
	public static final String EXTRE_CATEGROY_ID = "extre_categroy_id";
	/** 区别图志专题的名字 */
	public static final String EXTRE_CATEGROY_NAME = "extre_categroy_name";
	
	public static final String EXTRE_MAGAZINE_ID = "extre_magazine_id";

	public static final String EXTRE_MAGAZINE_NAME = "extre_magazine_name";
}
