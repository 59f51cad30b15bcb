package com.valneria.vkan.comm.tool;

/**
 * The app's copy of the SDK's StringTool: the same helpers, called under this package.
 */
public class StringTool extends com.zalvolor.app.sdk.tool.StringTool {
}
