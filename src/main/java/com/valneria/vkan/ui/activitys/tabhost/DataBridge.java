/*
 * Lets callers store and read back one home tips string.
 */
package com.valneria.vkan.ui.activitys.tabhost;

public interface DataBridge {
    void setHomeTipsData(String data);
    String getHomeTipsData();
}
