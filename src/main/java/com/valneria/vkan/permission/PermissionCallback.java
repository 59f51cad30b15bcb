/*
 * Callback pair reporting whether a requested permission was granted or refused.
 */
package com.valneria.vkan.permission;

public interface PermissionCallback {
    void permissionGranted();
    void permissionRefused();
}
