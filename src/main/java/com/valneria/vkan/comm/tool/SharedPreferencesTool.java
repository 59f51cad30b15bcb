package com.valneria.vkan.comm.tool;

/**
 * The app's copy of the SDK's SharedPreferencesTool: the same helpers, called under this package.
 */
public class SharedPreferencesTool extends com.zalvolor.app.sdk.tool.SharedPreferencesTool {
}
