/*
 * Reason given to setUserDomain; every value notifies listeners with true.
 */
package com.valneria.vkan.ui.activitys.user.manager;

public enum UpUserType {
    TYPE_LOGIN, TYPE_REGISTER, TYPE_CHECK, TYPE_MOD, TYPE_OTHER
}
