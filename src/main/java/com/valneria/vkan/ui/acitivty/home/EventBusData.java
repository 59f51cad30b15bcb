/*
 * Plain holder for a message-update flag and a count, both public, defaulting to false and 0.
 */
package com.valneria.vkan.ui.acitivty.home;

public class EventBusData {
    public boolean update_message=false;
    public int take_msg_count=0;

    public void setUpdate_message(boolean update_message) {
        this.update_message = update_message;
    }

    public boolean getUpdate_message() {
        return update_message;
    }
}
