package com.valneria.vkan.comm.tool;

/**
 * The app's copy of the SDK's FileTool: the same helpers, called under this package.
 */
public class FileTool extends com.zalvolor.app.sdk.tool.FileTool {
}
