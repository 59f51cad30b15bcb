package com.valneria.vkan.comm.tool;

/**
 * The app's copy of the SDK's IntentTool: the same helpers, called under this package.
 */
public class IntentTool extends com.zalvolor.app.sdk.tool.IntentTool {
}
