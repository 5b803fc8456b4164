/*
 * Sends debug text to Logcat under the tag "shiptrack" while enabled, and appends lines to a
 * per-day text file in external storage. The first writeToFile call creates the shared instance.
 * Its constructor names the file from the prefix plus today's yyyyMMdd date, creates the file if
 * absent, then deletes older files with the same prefix.
 */
package com.df.business.common;

import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

/**
 * 调试信息类
 */
public final class DebugLog {

	private static boolean enabled = true;
	private static String logFilePrefix = "df_gps_";
	private File logFile = null;
	private static DebugLog instance = null;
	
	public static void logVerbose(String msg) {
		if (enabled) {
			Log.v("shiptrack", msg);
		}
	}
	
	public static void logDebug(String msg) {
		if (enabled) {
			Log.d("shiptrack", msg);
		}
	}

	/**
	 * The instance and its file name are fixed on first use, so a process running past midnight
	 * keeps writing to the earlier day's file.
	 */
	public static void writeToFile(String info) {
		if(instance == null) {
			instance = new DebugLog();
		}
		synchronized(instance) {
			// If createNewFile failed in the constructor the file does not exist, and every write
			// is silently dropped.
			if (instance.logFile != null && instance.logFile.exists() && instance.logFile.isFile()) {
				try {
					String s;
					// Appends CRLF only when missing, so each call adds exactly one line.
					if (!info.endsWith("\r\n")) {
						s = info + "\r\n";
					} else {
						s = info;
					}
					// Opens in append mode and closes after every call, so no handle stays open
					// between writes.
					FileWriter fw = new FileWriter(instance.logFile, true);
					fw.write(s);
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void cleanOldLogs() {
		// 清理前3天以前的调试日志
		File externalStorage = Environment.getExternalStorageDirectory();
		Time time = new Time();
		time.setToNow();
		long millis = time.toMillis(true);
        // Three days is 3 × 24 × 3600 × 1000 = 259,200,000 ms, giving the cutoff day's file name.
        millis -= 3 * 24 * 3600 * 1000L;
        time.set(millis);
		String filename = String.format(Locale.US, "%s%s.txt", logFilePrefix, time.format("%Y%m%d"));
        File[] files = externalStorage.listFiles();
        if (files == null) {
            return;
        }
        for(File file : files) {
            if(file.isFile()) {
                String name = file.getName();
                if(name.startsWith(logFilePrefix) && file.getName() != logFile.getName()) {
                    // Names compare as strings, and the zero-padded yyyyMMdd part makes string
                    // order match date order; files dated before the cutoff day are deleted and
                    // the cutoff day itself is kept.
                    if(name.compareTo(filename) < 0) {
                        file.delete();
                    }
                }
            }
        }
	}
	
	public DebugLog() {
		Time time = new Time();
		time.setToNow();
		String filename = String.format(Locale.US, "%s%s.txt", logFilePrefix, time.format("%Y%m%d"));
		logFile = new File(Environment.getExternalStorageDirectory(), filename);
		synchronized (this) {
			if (!logFile.exists()) {
				try {
					logFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
            // Runs after logFile is assigned, because cleanOldLogs reads its name.
            cleanOldLogs();
		}
	}
}
