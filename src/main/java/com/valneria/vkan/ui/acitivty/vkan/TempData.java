/*
 * Declares an empty public class with no fields or methods.
 */
package com.valneria.vkan.ui.acitivty.vkan;

public class TempData {}
