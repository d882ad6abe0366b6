package com.lanrilor.log;

import android.content.Context;

import com.lanrilor.bizlib.callback.IConfigManager;
import com.lanrilor.core.Connectivity;
import org.apache.commons.io.IOUtils;
import com.lanrilor.util.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The Class collects the device log and posts it in the background.
 * 
 */
public abstract class AbstractDeviceLog {
	/**
	 * Version reported in the log header.
	 */
	public static final float appVersion = 0.1f;
	/**
	 * Sections added to the device log.
	 */
	protected abstract StringBuilder getSettingsLog();
	protected abstract StringBuilder getAppState();
	protected abstract StringBuilder getDeviceInfo();

	/**
	 * To hold application name and log for the same.
	 */
	private static HashMap<String, String> properties = new HashMap<String, String>();

	/**
	 * Applications Id
	 */
	protected static String applicationId = "";

	/**
	 * Only wifi flag
	 */
	private static boolean wifiOnly = false;
	
	/**
	 * Context
	 */
	private static Context context = null;

    /**
     * All fields are static, so each new instance replaces the application id, context and config
     * manager for every instance.
     */
    private static IConfigManager configManager = null;

	/**
	 * Reads and returns the device logcat lines in the form of
	 * StringBuilder object. This always restricts the size to LogUtils.maxLogSize.
	 *
	 * @return the string builder object containing the logcat lines.
	 */
	public StringBuilder readLogcat() {
		int offset;
		BufferedReader bufReader = null;
		Process process = null;
		// The capacity is only an initial size. The builder grows past maxLogSize while reading
		// and is trimmed afterwards.
		StringBuilder logBuilder = new StringBuilder(LogUtils.maxLogSize);

		try {

			// Build argument list
			ArrayList<String> args = new ArrayList<String>();
			args.add("logcat");
			args.add("-d");
			args.add("-v");
			args.add("time");

			// "-d" dumps the current buffer and exits, so the read loop below reaches end of
			// stream. "-v time" prefixes each line with a timestamp.
			process = Runtime.getRuntime().exec(args.toArray(new String[0]));
			bufReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			for (String tLine = ""; (tLine = bufReader.readLine()) != null;) {
				logBuilder.append(tLine);
				logBuilder.append(LogUtils.lineSeparator);
			}
		} catch (Exception ex) {
			Logger.error("getDeviceLog failed: ", ex);
		} finally {
			// Destroying in finally ends the logcat process even when reading throws.
			if (process != null) {
				process.destroy();
			}

			IOUtils.closeQuietly(bufReader);
		}
		// Keeps only the newest maxLogSize characters by dropping from the front. For example,
		// 1048676 characters gives an offset of 100.
		offset = Math.max((logBuilder.length() - LogUtils.maxLogSize), 0);
		if (offset > 0) {
			logBuilder.delete(0, offset);
		}

		return logBuilder;
	}

	/**
	 * Posts the given string builder, having logcat log lines to the endpoint
	 * URL.
	 * 
	 * @param _logBuilder
	 *            - The string builder object, having logcat log lines.
	 */
	private void sendLog(StringBuilder _logBuilder) {

		// With Wi-Fi-only set and no Wi-Fi, the log is dropped, not queued.
		if (wifiOnly && !Connectivity.isWifiConnected(context)) {
			Logger.error("DeviceLog can not be sent as device is not connected to Wifi");
			return;
		}

		LogPostMessage message = new LogPostMessage(context, configManager, applicationId,
				LogUtils.logTypeDevice, LogUtils.formatPlain,
				_logBuilder.toString());
		try {
			Logger.debug("DeviceLog.send before send");
			message.send();
		} catch (Exception _ex) {
			Logger.debug("DeviceLog.send exception: " + _ex);
		}
		Logger.debug("DeviceLog.send exit");
	}

	/**
	 * Collects the device information, application data and logcat lines on a
	 * background thread and posts them.
	 * 
	 * @param WifiOnly
	 *            - whether the log may only be sent over Wi-Fi.
	 */
	public void sendDeviceLog(boolean WifiOnly) {

		// The flag is static and is read later by sendLog on the background thread.
		wifiOnly = WifiOnly;

		Thread deviceLogRecorder = new Thread() {
			@Override
			public void run() {

				Logger.debug("DeviceLog.sendDeviceLog: start; ");

				StringBuilder postData = new StringBuilder(LogUtils.maxLogSize);

				// Add Header Information
				StringBuilder header = new StringBuilder(
						"*****************************************************************\r\n");
				header.append("*\r\n");
				header.append("* LanriLor App Diagnostics \r\n");
				header.append("* Version : " + appVersion + "\r\n");
				header.append("* Application Id : " + applicationId + "\r\n");
				header.append("* Timestamp : " + new Date() + "\r\n");
				header.append("*\r\n");
				header
						.append("*****************************************************************\r\n");
				postData.append(header);

				// Gather device information and logcat logs
				StringBuilder loglines = readLogcat();
				// Only the logcat section is capped, so the whole post can exceed maxLogSize.
				StringBuilder devicelines = getDeviceInfo();
				StringBuilder settings = getSettingsLog();
				StringBuilder profiles = getAppState();
				postData.append("\r\n");
				postData.append(devicelines);
				postData.append("\r\n");
				postData.append(profiles);
				postData.append("\r\n");
				postData.append(settings);
				postData.append("\r\n");
				
				// Section numbers shift. Logcat is section 5 when application data exists for
				// applicationId, and section 4 otherwise.
				String application = getApplicationData();
				if (application != null) {
					postData.append(" 4. Log data from Application\r\n");
					postData.append("=============================\r\n");
					postData.append(application);
					postData.append("\r\n\r\n");
					postData.append(" 5. Logcat logs from device\r\n");
					postData.append("===========================\r\n");
				} else {
					postData.append(" 4. Logcat logs from device\r\n");
					postData.append("===========================\r\n");
				}

				postData.append(loglines);
				StringBuilder deviceLog = postData;
				
				
				Logger.debug("DeviceLog.sendDeviceLog: before send to endpoint");
				sendLog(deviceLog);
				Logger.debug("DeviceLog.sendDeviceLog: after send to endpoint");
			}
		};
		// Low priority so collecting and posting compete less with app threads.
		deviceLogRecorder.setPriority(Thread.MIN_PRIORITY);
		deviceLogRecorder.start();
	}

	/**
	 * An empty log removes the entry. A null log throws NullPointerException after any old entry
	 * is removed.
	 */
	public void setProperty(String app, String log) {
		if (properties.get(app) != null) {
			properties.remove(app);
		}
		if (log.length() != 0) {
			properties.put(app, log);
		}
	}

	/**
	 * Returns null when nothing was set for the current application id.
	 */
	public String getApplicationData() {
		return properties.get(applicationId);
	}

	/**
	 * Creates the device log for the given application package.
	 * 
	 * @param _package
	 *            - Name of the application for which logcats are being read.
	 */
	public AbstractDeviceLog(Context context, IConfigManager configManager, String _package) {
		// A constructor call always resets wifiOnly to false.
		applicationId = _package;
		AbstractDeviceLog.context = context;
        AbstractDeviceLog.configManager = configManager;
		wifiOnly = false;
	}
}
