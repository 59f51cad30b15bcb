package com.valneria.vkan.comm.tool;

/**
 * The app's copy of the SDK's DES3Tool: the same helpers, called under this package.
 */
public class DES3Tool extends com.zalvolor.app.sdk.tool.DES3Tool {
}
