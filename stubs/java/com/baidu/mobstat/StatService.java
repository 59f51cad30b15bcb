/*
 * Stand-in for Baidu mobstat's StatService: events are taken and dropped; nothing is sent.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    private StatService() {
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
    }
}
