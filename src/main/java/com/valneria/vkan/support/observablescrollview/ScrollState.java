/*
 * Scroll direction reported when a touch ends: stopped, up or down.
 */
package com.valneria.vkan.support.observablescrollview;

public enum ScrollState {
	STOP, UP, DOWN
}
