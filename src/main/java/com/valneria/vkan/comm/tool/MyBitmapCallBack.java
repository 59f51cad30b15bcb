package com.valneria.vkan.comm.tool;

/**
 * The app's name for the SDK's load callback: the bitmap into the ImageView, or the default image.
 */
public class MyBitmapCallBack extends com.zalvolor.app.sdk.tool.MyBitmapCallBack {

    public MyBitmapCallBack(int defaultResId) {
        super(defaultResId);
    }
}
