package com.lanrilor.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.lanrilor.util.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Random;

/**
 * The Class is an implementation of default exception handler.
 * 
 * 
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Holds the reference of default exception handler.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Holds the Application context.
	 */
	private Context context;

	/**
	 * Constructor with two parameters.
	 * 
	 * @param ctx
	 *            - Current application context object.
	 * @param exception
	 *            - Instance of exception handler.
	 */
	public DefaultExceptionHandler(Context ctx, Thread.UncaughtExceptionHandler exception) {
		defaultHandler = exception;
		context = ctx;
	}

	/**
	 * This method creates and writes the stack trace of the current uncaught
	 * exception.
	 * 
	 * @param thrd
	 *            - the thread on which there was an uncaught exception.
	 * @param exception
	 *            - the exception that was uncaught.
	 */
	@Override
	@SuppressLint("NewApi")
	public void uncaughtException(Thread thrd, Throwable exception) {
		StringWriter stackTrace = new StringWriter();
		exception.printStackTrace(new PrintWriter(stackTrace));
		try {
			// nextInt(99999) yields 0 to 99998, giving names like AW-4821.stacktrace, which
			// LogUtils.sendCrashLogs matches. A repeated id overwrites the earlier file.
			String randomId = "AW-" + Integer.toString(new Random().nextInt(99999));
			String path = LogUtils.getLogDirectory(this.context);
			Logger.error("Writing unhandled exception to: " + path + "/" + randomId + ".stacktrace");
			BufferedWriter log = new BufferedWriter(new FileWriter(path + "/" + randomId + ".stacktrace"));

			// The first trace line is split on colons. "java.lang.IllegalStateException: bad
			// state" gives Cause "java.lang.IllegalStateException" and Message " bad state".
			String fstLine = stackTrace.toString().split("\n")[0];
			String[] msg = fstLine.split(":");
			int msgLen = msg.length;
			StringBuilder report = new StringBuilder();

			report.append("Device Manufacturer : " + Build.MANUFACTURER + "\n");
			report.append("Device Model : " + Build.MODEL + "\n");

			report.append("Cause : " + (msgLen > 0 ? msg[0] : "{null}"));
			report.append("\nMessage : " + (msgLen > 1 ? msg[1] : "{null}") + "\n");
			// Parts 3 to 5 appear only when the first line holds more colons. Parts beyond the
			// fifth are dropped.
			report.append("Root Cause : " + (msgLen >= 3 ? msg[2] : "{null}") + "\n");
			report.append("Message : " + (msgLen >= 4 ? msg[3] : "{null}") + (msgLen >= 5 ? " :" + msg[4] : "")
					+ "\n");
			report.append("StackTrace : \n");
			report.append(stackTrace.toString());

			log.write(report.toString());
			log.flush();
			log.close();
			File file = new File(path + "/" + randomId + ".stacktrace");
			if (file.exists() == true) {
				// ownerOnly is false, so the file becomes readable by all users.
				file.setReadable(true, false);
			}
		} catch (Exception e) {
			Logger.error("Exception while catching generic DefaultExceptionHandler", e.getMessage());
		}
		// Runs even if writing the file failed. The stored handler then gets the exception, so it
		// must not be null.
		Logger.error(stackTrace.toString());
		defaultHandler.uncaughtException(thrd, exception);
	}
}
