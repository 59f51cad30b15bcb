/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp, read as GMT+8, into a short relative label measured
 * from now.
 */
package com.valneria.vkan.comm.uitl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

	public static long getTime() {
		Date dt = new Date();
		return dt.getTime();
	}

	/**
	 * 时间字符串转换成相对时间描述
	 */
	public static String formatData(String sd) {
		String mTime = "刚刚";
		try {
			Date nd = new Date();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			DateFormat df_year = new SimpleDateFormat("MM-dd");
			df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			String nt = df.format(nd);
			// Round-tripping through the format drops the milliseconds, so both dates are compared
			// at whole seconds.
			nd = df.parse(nt);
			Date bd = df.parse(sd);
			long diff = nd.getTime() - bd.getTime();
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
			if (days > 0) {
				mTime = df_year.format(df.parse(sd));
			} else {
				if (hours > 0) {
					mTime = hours + "小时前";
				} else {
					// A 90-minute gap gives "1小时前" and 45 minutes gives "45分钟前". Twenty minutes or
					// a future time gives "刚刚", while a gap over a day shows month and day.
					// Unparseable input also falls back to "刚刚".
					if (minutes > 30) {
						mTime = minutes + "分钟前";
					} else {
						mTime = "刚刚";
					}
				}
			}
		} catch (Exception e) {
		}

		return mTime;
	}
}
