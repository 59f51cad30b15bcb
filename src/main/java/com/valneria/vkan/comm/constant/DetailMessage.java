/*
 * Empty class with no fields, constants or methods at all.
 */
package com.valneria.vkan.comm.constant;

public class DetailMessage {
}
