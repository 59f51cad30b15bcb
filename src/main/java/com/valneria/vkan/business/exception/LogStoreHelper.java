/*
 * Stores crash reports as text and manages the log files kept under the app root's log and backup
 * folders on external storage. saveFile appends one entry per Throwable to a single log.log. The
 * listing methods return only files named as a date plus ".log", so log.log itself is never
 * listed. getNeedDelLogFile merges both folders, keeps the 60 most recently modified files and
 * returns the rest for delFiles to remove. Each listing and path method first checks that external
 * storage is mounted and returns an empty or false result when it is not.
 */
package com.valneria.vkan.business.exception;

import android.os.Environment;
import android.text.format.Time;

import com.valneria.vkan.common.uitls.IOCloseUtils;
import com.valneria.vkan.config.PathConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 错误日志存储帮助类
 * 
 */
public class LogStoreHelper {

	public static final String sLogPath = PathConfig.ROOT_PATH + "/log";
	public static final String sLogFile = PathConfig.ROOT_PATH + "/log/log.log";
	public static final String sLogBackup = PathConfig.ROOT_PATH + "/backup";
	/**
	 * Shared by the listing methods so that only date-named log files are returned, not log.log or
	 * any other file.
	 */
	private FilenameFilter mFilenameFilter = new FilenameFilter() {

		@Override
		public boolean accept(File dir, String filename) {
			return matchFileName(filename);
		}
	};

	/**
	 * 获取存储的所有新日志
	 * @return
	 */
	public File[] getStoredNewLogs() {
		return getLogs(sLogPath);
	}

	/**
	 * 获取存储的新日志
	 * @return
	 */
	public File[] getStoredNewLogs(int maxFileCount) {
		// Starts empty, so an unmounted or unreadable folder gives a zero-length array rather than
		// null.
		File[] returnFiles = new File[0];
		File[] files = getLogs(sLogPath);
		if(files.length > 0) {
			// Caps the copy at maxFileCount: 7 files with a limit of 5 return the first 5 in
			// listFiles order, which is not sorted by date.
			int filesCount = files.length > maxFileCount ? maxFileCount : files.length;
			returnFiles = new File[filesCount];
			for(int i = 0; i < filesCount; i++) {
				returnFiles[i] = files[i];
			}
		}
		return returnFiles;
	}

	/**
	 * 获取存储的所有备份日志
	 * @return
	 */
	public File[] getStoredBackupLogs() {
		return getLogs(sLogBackup);
	}

	/**
	 * Returns an empty array when storage is not mounted or the path is not a readable directory.
	 * Otherwise it returns the result of listFiles, which the platform returns as null on an I/O
	 * error.
	 */
	private File[] getLogs(String path) {
		File[] records = new File[0];
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File logPathFile = new File(path);
			if (logPathFile.exists() && logPathFile.canRead() && logPathFile.isDirectory()) {
				records = logPathFile.listFiles(mFilenameFilter);
			}
		}
		return records;
	}

	/**
	 * 判断是否有需要上传的日志文件
	 * @return
	 */
	public boolean isHaveNeedUploadLog() {
		boolean hasLogs = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File logPathFile = new File(sLogPath);
			// Only whether a matching name exists matters here. list returns null when the folder
			// is missing, and that case counts as no logs.
			String[] logFiles = logPathFile.list(mFilenameFilter);
			if(logFiles != null && logFiles.length > 0) {
				hasLogs = true;
			}
		}
		return hasLogs;
	}

	private boolean matchFileName(String fileName) {
		// Accepts names such as "2015-3-10.log", with a one- or two-digit month and day. The dot
		// before "log" is a regex wildcard, so any single character in that spot also matches.
		return fileName.matches("\\d{4}-\\d{1,2}-\\d{1,2}.log");
	}

	/**
	 * 获得已经需要删除的文件
	 * @return 从最新修改开始，保留60个
	 */
	public List<File> getNeedDelLogFile() {
		List<File> files = new LinkedList<File>();
		File[] newLogs = getStoredNewLogs();
		if(newLogs != null) {
			for (int i = 0; i < newLogs.length; i++) {
				files.add(newLogs[i]);
			}
		}
		File[] backupLogs = getStoredBackupLogs();
		if(backupLogs != null) {
			for (int i = 0; i < backupLogs.length; i++) {
				files.add(backupLogs[i]);
			}
		}
		// Sorts newest first: a later lastModified returns -1, which puts that file ahead. Null
		// entries compare as equal.
		Collections.sort(files, new Comparator<File>() {
			private static final int NOT_MOVE = 0;
			private static final int LHS_MOVE_TO_LEFT = 1;
			private static final int RHS_MOVE_TO_LEFT = -1;
			@Override
			public int compare(File lhs, File rhs) {
				int result = NOT_MOVE;
				if(lhs != null && rhs != null) {
					long lhsTime = lhs.lastModified();
					long rhsTime = rhs.lastModified();

					if(lhsTime > rhsTime) {
						result = RHS_MOVE_TO_LEFT;
					} else if(lhsTime < rhsTime) {
						result = LHS_MOVE_TO_LEFT;
					}
				}
				return result;
			}
		});
		// With 75 files the result is the 15 oldest, at indexes 60 to 74. With 60 or fewer files,
		// nothing is returned for deletion. The subList is a view backed by the sorted list.
		if(files.size() > 60) {
			files = files.subList(60, files.size());
		} else {
			files.clear();
		}
		return files;
	}

	/**
	 * 删除指定文件
	 * @param files
	 */
	public void delFiles(List<File> files) {
		if(files != null) {
			for(File tempFile : files) {
				// Files that are already gone or are not writable are skipped silently, and the
				// result of delete is not checked.
				if(tempFile.exists() && tempFile.canWrite()) {
					tempFile.delete();
				}
			}
		}
	}

	public String getSavePath() {
		return getPath(sLogPath);
	}

	public String getBackupPath() {
		return getPath(sLogBackup);
	}

	/**
	 * Returns "" when storage is not mounted, so callers must treat an empty path as unavailable.
	 * Otherwise it creates the folder when missing and returns the same path.
	 */
	private String getPath(String absolutPath) {
		String state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			absolutPath = "";
		} else {
			File file = new File(absolutPath);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return absolutPath;
	}

	public boolean saveFile(Throwable exception) {
		boolean saved = false;
		if(exception != null) {
			String time = getCurrentTime();
			// Every entry goes to the one fixed log.log file, not to a date-named file.
			File myFile = new File(LogStoreHelper.sLogFile);

			// Entry layout: a timestamp line, the bracketed localized message, the bracketed
			// exception class, a stack trace, then a blank line as a separator.
			StringBuilder sb = new StringBuilder();
			sb.append(time + "\r\n");
			sb.append("[" + exception.getLocalizedMessage() +"]\r\n");
			sb.append("[" + exception.getClass() + "]\r\n");

			Throwable cause = exception.getCause();
			// Fall back to the exception itself when it has no cause
			if (cause == null) {
				cause = exception;
			}

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			// When a cause exists, only the cause's trace is written, so the outer exception
			// appears only through the message and class lines above.
			cause.printStackTrace(pw);
			sb.append(sw.toString() + "\r\n\r\n");

			FileWriter writer = null;
			try {
				// Opens in append mode so earlier crash entries are kept.
				writer = new FileWriter(myFile, true);
				writer.write(sb.toString());
				writer.flush();
				// Set only after write and flush succeed, so any IOException leaves the result
				// false.
				saved = true;
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				try {
					IOCloseUtils.close(writer);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return saved;
	}

	/**
	 * 获取当前时间
	 * @return 2015-4-11 19:19:30(年-月-日 时:分:秒)
	 */
	public String getCurrentTime() {
		Time t = new Time();
		t.setToNow();

		int year = t.year;
		// Time.month counts from 0, hence the +1.
		int month = t.month + 1;
		int day = t.monthDay;
		int hour = t.hour;
		int minute = t.minute;
		int second = t.second;

		// Fields are not zero-padded, so hour 9, minute 5 and second 3 end the string as "9:5:3".
		String time = year+"-"+month+"-"+day+" "+hour+":"+minute+":"+second;

		return time;
	}

	/**
	 * 获取文件名
	 * @return 2015-3-10(年-月-日)
	 */
	public String getFileName() {
		Time t = new Time();
		t.setToNow();

		int year = t.year;
		int month = t.month + 1;
		int day = t.monthDay;

		// Uses the same unpadded form: month 3 and day 10 give "-3-10" after the year. This is the
		// shape the listing pattern expects before ".log".
		String time = year+"-"+month+"-"+day;

		return time;
	}

	public static class LogRecod {
		private String content;// 崩溃文件内容
		private Map<String, String> infos;// 异常信息及全部信息

		public Map<String, String> getInfo(){
			return infos;
		}

		public String getContent(){
			return content;
		}

	}
}
