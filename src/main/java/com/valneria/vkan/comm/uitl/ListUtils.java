package com.valneria.vkan.comm.uitl;

/**
 * The older name of common.uitls.ListUtils: null-safe list checks and joining.
 */
public class ListUtils extends com.valneria.vkan.common.uitls.ListUtils {
}
