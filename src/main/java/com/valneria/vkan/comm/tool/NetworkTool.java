package com.valneria.vkan.comm.tool;

/**
 * The app's copy of the SDK's NetworkTool: the same helpers, called under this package.
 */
public class NetworkTool extends com.zalvolor.app.sdk.tool.NetworkTool {
}
