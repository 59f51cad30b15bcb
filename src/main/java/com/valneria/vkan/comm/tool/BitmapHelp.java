package com.valneria.vkan.comm.tool;

/**
 * The app's name for the SDK's image-loader factory: getBitmapUtils(context) and
 * getBitmapUtils(context, cacheDir, defaultImage) as com.zalvolor.app.sdk.tool.BitmapHelp makes them.
 */
public class BitmapHelp extends com.zalvolor.app.sdk.tool.BitmapHelp {
}
