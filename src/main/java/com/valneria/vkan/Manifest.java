/*
 * Holds the custom permission name for receiving MiPush messages as a constant.
 */
package com.valneria.vkan;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.valneria.vkan.permission.MIPUSH_RECEIVE";
    }
}
