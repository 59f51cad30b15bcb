/*
 * Builds the push service for a type; only MI is accepted, anything else throws.
 */
package com.valneria.vkan.ui.activitys.user.manager;

public class PushFactory{

    public static PushServe create(PushType pushType){
        if (PushType.MI != pushType) {
            throw new IllegalArgumentException("创建失败");
        }
        return new MiPush();
    }
}
