package com.lanrilor.log;

import android.content.Context;

import com.lanrilor.bizlib.callback.IConfigManager;
import com.lanrilor.task.BackgroundTaskQueue;
import com.lanrilor.task.CallbackFuture;
import org.apache.commons.io.IOUtils;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The Class is helper to provide task to SDK posts the log in the background.
 * 
 * 
 */
public class SystemLog {
	/**
	 * To maintain the reference to system log task.
	 */
	protected static CallbackFuture<Boolean> systemLogTask;
	
	/**
	 * Logged when a post is skipped for lack of network.
	 */
	public static final String networkUnavailableMessage ="Network is not available.  Transmit skipped.";

	/**
	 * To maintain the reference to transmit task.
	 */
	private static CallbackFuture<Boolean> transmitTask;

	/**
	 * Different LOG types to filter LOG.
	 */
	private static final String[] logcatFilters = new String[] { Logger.getTag() + ":V", "*:W" };


	/**
	 * Reads and returns the logcat lines matching the filters in the form of
	 * StringBuilder object.
	 *
	 * @return the string builder object containing the logcat lines.
	 */
	public static StringBuilder readSystemLog() {
		BufferedReader bufReader = null;
		Process process = null;
		// The capacity is only an initial size; the output is never trimmed to maxSystemLogSize.
		StringBuilder logBuilder = new StringBuilder(LogUtils.maxSystemLogSize);

		try {

			// Build argument list
			ArrayList<String> args = new ArrayList<String>();
			args.add("logcat");
			args.add("-d");
			args.add("-v");
			args.add("time");

			// Build filters
			ArrayList<String> filters = new ArrayList<String>();

			// Filters keep this SDK's tag at verbose and above, and every other tag at warning and
			// above.
			if (logcatFilters != null) {
				for (String filter : logcatFilters) {
					filters.add(filter);
				}
			}

			if (filters.size() > 0) {
				args.addAll(filters);
			}

			// "-d" dumps the current buffer and exits, so the read loop below reaches end of
			// stream.
			process = Runtime.getRuntime().exec(args.toArray(new String[0]));

			bufReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			for (String tLine = ""; (tLine = bufReader.readLine()) != null;) {
				logBuilder.append(tLine);
				logBuilder.append(LogUtils.lineSeparator);
			}

		} catch (Exception ex) {
			Logger.error("getSystemLog failed: ", ex);
		} finally {
			// Destroying in finally ends the logcat process even when reading throws.
			if (process != null) {
				process.destroy();
			}

			IOUtils.closeQuietly(bufReader);
		}

		return logBuilder;
	}

	/**
	 * Posts the given string builder, having logcat log lines to the endpoint
	 * URL.
	 * 
	 * @param logBuilder
	 *            - The string builder object, having logcat log lines.
	 */
	public static void postSystemLog(Context context, IConfigManager configManager, StringBuilder logBuilder) {
		// Without a network the log is dropped, not retried.
		if (!NetworkUtility.isNetworkConnected(context)) {
			Logger.warning(SystemLog.networkUnavailableMessage);
			return;
		}
		LogPostMessage message = new LogPostMessage(context, configManager, context.getPackageName(), LogUtils.logTypeSystem,
				LogUtils.formatPlain, logBuilder.toString());
		try {
			Logger.debug("SystemLog.send before send");
			message.send();
		} catch (Exception _ex) {
			Logger.debug("SystemLog.send exception: " + _ex);
		}
		Logger.debug("SystemLog.send exit");
	}

	/**
	 * Reads the system log and posts it to the endpoint URL on the background
	 * task queue, cancelling a pending run first.
	 * 
	 * @param context
	 * 			  Context
	 * @param configManager
	 * 			  the configuration manager to use
	 */
	public static synchronized void collectAndSendSystemLog(final Context context, final IConfigManager configManager) {
		// Synchronized, so the check, cancel and replace of systemLogTask cannot interleave
		// between callers. A new request cancels any earlier one not yet cancelled.
		if (systemLogTask != null && !systemLogTask.isCancelled()) {
			systemLogTask.cancel(true);
		}


		systemLogTask = BackgroundTaskQueue.post(new Runnable() {
			@Override
			public void run() {
				Logger.debug("SystemLog.sendSystemLog: start; appVersion: " + configManager.getPlatform());
				StringBuilder postData = readSystemLog();
				Logger.debug("SystemLog.sendSystemLog: before send to endpoint");
				postSystemLog(context, configManager, postData);
				Logger.debug("SystemLog.sendSystemLog: after send to endpoint");
			}
		});
	}

	/**
	 * Posts the given log to the endpoint URL on the background task queue,
	 * cancelling a pending post first.
	 * 
	 * @param context
	 * 			  Context
	 * @param configManager 
	 * 			  the configuration manager to use
	 * @param  _logBuilder
	 *            - Log string to be posted.
	 */
	public static synchronized void scheduleSystemLogPost(final Context context, final IConfigManager configManager, final StringBuilder _logBuilder) {
		// transmitTask is separate from systemLogTask, so a post and a collection never cancel
		// each other.
		if (transmitTask != null && !transmitTask.isCancelled()) {
			transmitTask.cancel(true);
		}

		transmitTask = BackgroundTaskQueue.post(new Runnable() {
			@Override
			public void run() {
				// The builder is read when the task runs, so changes made to it before then are
				// sent.
				postSystemLog(context, configManager, _logBuilder);
			}
		});
	}

	/**
	 * Constructor.
	 */
	protected SystemLog() {
	}
}
