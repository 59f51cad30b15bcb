/*
 * Holds shared intent-extra key names and a request code, plus a lazily created singleton instance
 * that carries no state of its own.
 */
package com.valneria.vkan.ui.acitivty.vkan;

public class CreatVkanComm {

	private static CreatVkanComm instance;

	public static String VKAN_SELF_NAME = "vkan_self_name";
	public static String IMG_PATH = "img_path";
	public static String IMG_URL = "img_url";
	public static final int CREATE_CATEGORY=980;
	public static final String CATEGORY_ID="category_id";
	public static final String IMG_ID="img_id";
	private CreatVkanComm() {
	}

	/**
	 * The method is synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized CreatVkanComm getInstance() {
		if (instance == null) {
			instance = new CreatVkanComm();
		}
		return instance;
	}

}
