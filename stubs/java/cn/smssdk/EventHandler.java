/*
 * Stand-in for Mob SMSSDK's EventHandler: told the outcome of each SMS-code event
 * (see SMSSDK for the event and result codes).
 */
package cn.smssdk;

public abstract class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
