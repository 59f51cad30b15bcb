/*
 * Process-wide static holders shared through the class: string-keyed maps of remaining times,
 * CountDownTimer objects and boolean flags, plus one standalone remaining time and timer.
 */
package com.valneria.vkan.comm.tool;

import android.os.CountDownTimer;

import java.util.HashMap;

public class DataSaver {
	public static HashMap<String, Long> mRemainTimeMap = new HashMap<String, Long>();
	public static HashMap<String, CountDownTimer> mCountDownTimerMap = new HashMap<String, CountDownTimer>();
	public static HashMap<String, Boolean> isCorect = new HashMap<String, Boolean>();
	/**
	 * Starts at zero and the timer starts null until some caller assigns them.
	 */
	public static long remain_time = 0l;
	public static CountDownTimer mCountDownTimer = null;
}
