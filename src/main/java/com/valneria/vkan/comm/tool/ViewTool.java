package com.valneria.vkan.comm.tool;

/**
 * The app's copy of the SDK's ViewTool: the same helpers, called under this package.
 */
public class ViewTool extends com.zalvolor.app.sdk.tool.ViewTool {
}
