/*
 * Tags GrowingIO analytics with the logged-in user's id and name as custom variables one and
 * three.
 */
package com.valneria.vkan.comm.uitl;

import com.growingio.android.sdk.collection.GrowingIO;

public class GrowingUtils {
	
	public static void setUserLogin(String id , String name){
		GrowingIO mGrowingIO = GrowingIO.getInstance();
		mGrowingIO.setCS1("user_id", id);
		mGrowingIO.setCS3("user_name", name);
	}

	
}
