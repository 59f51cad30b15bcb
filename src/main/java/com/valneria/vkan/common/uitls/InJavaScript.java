/*
 * Declares an empty public class with no fields or methods.
 */
package com.valneria.vkan.common.uitls;

public class InJavaScript {

}
