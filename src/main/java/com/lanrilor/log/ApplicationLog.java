package com.lanrilor.log;

import android.content.Context;

import com.lanrilor.bizlib.callback.IConfigManager;
import com.lanrilor.core.Connectivity;
import com.lanrilor.util.Logger;

import java.io.BufferedReader;

/**
 * Contains the methods to copy application log lines from a reader to a
 * string builder and post the collected log to the server.
 *
 *
 */
public final class ApplicationLog {

	/**
	 * Holds the application package name.
	 */
	private static String packageName = "";

	/**
	 * Whether the log may only be sent over Wi-Fi.
	 */
	private static boolean wifiOnly = false;

	private static IConfigManager configManager = null;

	private static Context context = null;

	/**
	 * Reads and posts log of application logcat lines.
	 * 
	 * @param packageName
	 *            - package name of application which logs are being read.
	 * @param bufReader
	 *            - BufferedReader object to the input stream.
	 * @param wifiOnly
	 *            flag
	 */
	public static void readAndSend(Context context, IConfigManager configManager, String packageName,
								   BufferedReader bufReader, boolean wifiOnly) {
		// These static fields are read by the background thread when it posts, not captured here.
		ApplicationLog.packageName = packageName;
		ApplicationLog.wifiOnly = wifiOnly;
		ApplicationLog.configManager = configManager;
		ApplicationLog.context = context;
		// The capacity is only an initial size; nothing trims this log to maxLogSize.
		StringBuilder logBuilder = new StringBuilder(LogUtils.maxLogSize);
		StringBuilder header = new StringBuilder(
				" ##### Starting Application Logs for package : " + packageName + " #####"
						+ LogUtils.lineSeparator);
		try {
			for (String tLine = ""; (tLine = bufReader.readLine()) != null;) {
				logBuilder.append(tLine);
				logBuilder.append(LogUtils.lineSeparator);
			}
			// The reader is closed here only when reading completes without an exception.
			bufReader.close();
		} catch (Exception e) {
			Logger.error("readApplicationLogs failed : ", e);
		}
		// The header is placed first. Lines read before a failure are still sent.
		logBuilder = header.append(logBuilder);
		sendApplicationLog(logBuilder);
	}

	/**
	 * Sends the log information to the endpoint URL.
	 *
	 * @param logBuilder
	 *            - Instance of current application log lines.
	 */
	private static void postLog(StringBuilder logBuilder) {

		// With Wi-Fi-only set and no Wi-Fi, the log is dropped, not queued.
		if(wifiOnly && !Connectivity.isWifiConnected(context)){
			Logger.error("ApplicationLog can not be sent as device is not connected to Wifi");
			return;
		}

		LogPostMessage message = new LogPostMessage(context, configManager, packageName, LogUtils.logTypeSystem,
				LogUtils.formatPlain, logBuilder.toString());
		try {
			Logger.debug("ApplicationLog.send before send");
			message.send();
		} catch (Exception _ex) {
			Logger.debug("ApplicationLog.send exception: " + _ex);
		}
		Logger.debug("ApplicationLog.send exit");
	}

	/**
	 * Starts a new Thread in the background to send logs from the logBuilder to
	 * the endpoint URL.
	 * 
	 * @param logBuilder
	 *            - Instance of current application log lines.
	 */
	public static void sendApplicationLog(StringBuilder logBuilder) {
		final StringBuilder logD = logBuilder;

		Thread systemLogRecorder = new Thread() {
			@Override
			public void run() {
				// configManager is the static field set by readAndSend. Calling this method first
				// throws NullPointerException on the background thread.
				Logger.debug("ApplicationLog.sendApplicationLog: start; appVersion: " + configManager.getPlatform());

				StringBuilder postData = logD;
				Logger.debug("ApplicationLog.sendApplicationLog: before send to endpoint");
				postLog(postData);
				Logger.debug("ApplicationLog.sendApplicationLog: after send to endpoint");
			}
		};
		// Low priority so the upload competes less with app threads.
		systemLogRecorder.setPriority(Thread.MIN_PRIORITY);
		systemLogRecorder.start();
	}

	/**
	 * Constructor.
	 */
	private ApplicationLog() {
	}
}
