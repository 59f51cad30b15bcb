/*
 * Adds nothing to Area; it exists only as a distinct subtype.
 */
package com.valneria.vkan.support.wheelPicker.entity;

public class County extends Area {
}
