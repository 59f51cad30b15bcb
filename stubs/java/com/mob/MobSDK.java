/*
 * Stand-in for MobSDK (the Mob platform that SMSSDK runs on): there is no Mob service behind it,
 * so init has nothing to set up.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private MobSDK() {
    }

    public static void init(Context context) {
    }
}
