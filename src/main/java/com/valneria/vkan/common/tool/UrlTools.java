package com.valneria.vkan.common.tool;

/**
 * 从一段文字中取出网址: the current name of comm.html.UrlTools, whose getRealWebUrl it keeps.
 */
public class UrlTools extends com.valneria.vkan.comm.html.UrlTools {
}
