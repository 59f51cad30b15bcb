/*
 * Single-method callback that hands an integer type code and a text string to its implementer.
 */
package com.valneria.vkan.ui.impl;

public interface SearchMoreListener {
	
	void onMoreListener(int type, String content);
}
