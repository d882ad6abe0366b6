package com.lanrilor.util;

import android.support.annotation.NonNull;
import android.util.Log;

import com.lanrilor.log.eventreporting.EventSeverity;
import com.lanrilor.log.eventreporting.LogEvent;
import com.lanrilor.log.rollinglogs.RollingLogs;

/**
 * Static facade over logcat and an optional rolling file log. A message must first pass minLevel.
 * Only then is it written to the file, if rolling logs are on and the level reaches fileLogLevel,
 * and to logcat under the tag "<tag>: <subTag>".
 */
public class Logger
{
	private static String tag = "LanriLor";
	private static String auditTag = "LanriLorAudit";
	private static boolean rollingLogEnabled;
	/**
	 * Messages below this level go nowhere, neither to logcat nor to the file. With the DEBUG
	 * default, VERBOSE calls are dropped.
	 */
	private static int minLevel = Log.DEBUG;
	/**
	 * Applied only after minLevel passes, so the file in effect receives levels at or above the
	 * higher of the two thresholds.
	 */
	private static int fileLogLevel = Log.INFO;
	private static final String separator = "-----";

	public static String getTag()
	{
		return tag;
	}

	public static void setTag(String logTag)
	{
		tag = logTag;
	}

	public static void setMinLevel(int minLevel) {
		Logger.minLevel = minLevel;
	}

	public static void setFileLogLevel(int level) {
		fileLogLevel = level;
	}

	public static void setRollingLogEnabled(boolean enabled) {
		rollingLogEnabled = enabled;
	}

	/**
	 * rollingLogEnabled starts false, so nothing reaches the file until setRollingLogEnabled(true)
	 * is called.
	 */
	private static boolean shouldWriteToFile(int level) {
		return rollingLogEnabled && level >= fileLogLevel;
	}
	
	/**
	 * The file write happens before the logcat write. Both receive the same message text.
	 */
	private static void log(String subTag, int priority, String message)
	{
		if (isLevelEnabled(priority)) {
			if (shouldWriteToFile(priority)) {
				RollingLogs.log(message, priority, null);
			}
			logToLogcat(subTag, priority, message);
		}
	}

	/**
	 * Only the five listed priorities print. Any other value, such as Log.ASSERT, is silently
	 * skipped here, even though the file write in the caller still happens.
	 */
	private static void logToLogcat(String subTag, int priority, String message) {
		switch(priority) {
			case Log.DEBUG:
				Log.d(tag + ": " + subTag, message);
				break;
			case Log.ERROR:
				Log.e(tag + ": " + subTag, message);
				break;
			case Log.INFO:
				Log.i(tag + ": " + subTag, message);
				break;
			case Log.VERBOSE:
				Log.v(tag + ": " + subTag, message);
				break;
			case Log.WARN:
				Log.w(tag + ": " + subTag, message);
				break;
		}
	}

	/**
	 * The throwable is annotated non-null. Every caller passes its throwable straight through.
	 */
	private static void logToLogcatWithThrowable(String subTag, int priority, String message, @NonNull Throwable throwable) {
		switch(priority) {
			case Log.DEBUG:
				Log.d(tag + ": " + subTag, message, throwable);
				break;
			case Log.ERROR:
				Log.e(tag + ": " + subTag, message, throwable);
				break;
			case Log.INFO:
				Log.i(tag + ": " + subTag, message, throwable);
				break;
			case Log.VERBOSE:
				Log.v(tag + ": " + subTag, message, throwable);
				break;
			case Log.WARN:
				Log.w(tag + ": " + subTag, message, throwable);
				break;
		}
	}

	/**
	 * Formatting runs only after the level check, so disabled levels skip String.format. A pattern
	 * that does not match its argument throws IllegalFormatException out of the logging call.
	 */
	private static void logFormatted(String subTag, int priority, String message, Object param) {
		if (isLevelEnabled(priority)) {
			message = String.format(message, param);
			if (shouldWriteToFile(priority)) {
				RollingLogs.log(message, priority, null);
			}
			logToLogcat(subTag, priority, message);
		}
	}

	/**
	 * The fixed one- and two-argument overloads let callers avoid building a varargs array.
	 */
	private static void logFormattedWithTwoArgs(String subTag, int priority, String message, Object param1, Object param2) {
		if (isLevelEnabled(priority)) {
			message = String.format(message, param1, param2);
			if (shouldWriteToFile(priority)) {
				RollingLogs.log(message, priority, null);
			}
			logToLogcat(subTag, priority, message);
		}
	}

	private static void logFormattedVarargs(String subTag, int priority, String message, Object... params) {
		if (isLevelEnabled(priority)) {
			message = String.format(message, params);
			if (shouldWriteToFile(priority)) {
				RollingLogs.log(message, priority, null);
			}
			logToLogcat(subTag, priority, message);
		}
	}

	/**
	 * The same throwable goes to the rolling log and to logcat.
	 */
	private static void logWithThrowable(String subTag, int priority, String message, Throwable throwable) {
		if (isLevelEnabled(priority)) {
			if (shouldWriteToFile(priority)) {
				RollingLogs.log(message, priority, throwable);
			}
			logToLogcatWithThrowable(subTag, priority, message, throwable);
		}
	}

	/**
	 * Logs a debug message without a sub tag.
	 */
	@Deprecated()
	public static void debug(String message) {
		// An empty sub tag still produces the combined tag "LanriLor: " while the tag keeps its
		// default.
		log("", Log.DEBUG, message);
	}

	/**
	 * Logs a debug message and throwable without a sub tag.
	 */
	@Deprecated()
	public static void debug(String message, Throwable t) {
		logWithThrowable("", Log.DEBUG, message, t);
	}

	/**
	 * Logs a debug with sub tag set to specific tag.
	 *
	 * @param logTag sub tag
	 * @param message the message to log
	 */
	public static void debug(String logTag, String message) {
		log(logTag, Log.DEBUG, message);
	}

	public static void debug(String logTag, String message, Throwable t) {
		logWithThrowable(logTag, Log.DEBUG, message, t);
	}

	public static void debug(String logTag, String message, Object param) {
		logFormatted(logTag, Log.DEBUG, message, param);
	}

	public static void debug(String logTag, String message, Object param1, Object param2) {
		logFormattedWithTwoArgs(logTag, Log.DEBUG, message, param1, param2);
	}

	public static void debug(String logTag, String message, Object... params) {
		logFormattedVarargs(logTag, Log.DEBUG, message, params);
	}

	/**
	 * Logs an info message without a sub tag.
	 */
	@Deprecated()
	public static void info(String message) {
		log("", Log.INFO, message);
	}

	/**
	 * Logs an info message and throwable without a sub tag.
	 */
	@Deprecated()
	public static void info(String message, Throwable t) {
		logWithThrowable("", Log.INFO, message, t);
	}

	/**
	 * Logs an info with sub tag set to specific tag.
	 */
	public static void info(String logTag, String message) {
		log(logTag, Log.INFO, message);
	}

	public static void info(String logTag, String message, Throwable t) {
		logWithThrowable(logTag, Log.INFO, message, t);
	}

	public static void info(String logTag, String message, Object param) {
		logFormatted(logTag, Log.INFO, message, param);
	}

	public static void info(String logTag, String message, Object param1, Object param2) {
		logFormattedWithTwoArgs(logTag, Log.INFO, message, param1, param2);
	}

	public static void info(String logTag, String message, Object... params) {
		logFormattedVarargs(logTag, Log.INFO, message, params);
	}

	/**
	 * Logs a verbose message without a sub tag.
	 */
	@Deprecated()
	public static void verbose(String message) {
		log("", Log.VERBOSE, message);
	}

	/**
	 * Logs a verbose message and throwable without a sub tag.
	 */
	@Deprecated()
	public static void verbose(String message, Throwable t) {
		logWithThrowable("", Log.VERBOSE, message, t);
	}

	/**
	 * Logs a verbose message with sub tag set to specific tag.
	 */
	public static void verbose(String logTag, String message) {
		log(logTag, Log.VERBOSE, message);
	}

	public static void verbose(String logTag, String message, Throwable t) {
		logWithThrowable(logTag, Log.VERBOSE, message, t);
	}

	public static void verbose(String logTag, String message, Object param) {
		logFormatted(logTag, Log.VERBOSE, message, param);
	}

	public static void verbose(String logTag, String message, Object param1, Object param2) {
		logFormattedWithTwoArgs(logTag, Log.VERBOSE, message, param1, param2);
	}

	public static void verbose(String logTag, String message, Object... params) {
		logFormattedVarargs(logTag, Log.VERBOSE, message, params);
	}

	/**
	 * Logs an error message without a sub tag.
	 */
	@Deprecated()
	public static void error(String message) {
		log("", Log.ERROR, message);
	}

	/**
	 * Logs an error message and throwable without a sub tag.
	 */
	@Deprecated()
	public static void error(String message, Throwable t) {
		logWithThrowable("", Log.ERROR, message, t);
	}

	/**
	 * Logs an error with sub tag set to specific tag.
	 */
	public static void error(String logTag, String message) {
		log(logTag, Log.ERROR, message);
	}

	public static void error(String logTag, String message, Throwable t) {
		logWithThrowable(logTag, Log.ERROR, message, t);
	}

	public static void error(String logTag, String message, Object param) {
		logFormatted(logTag, Log.ERROR, message, param);
	}

	public static void error(String logTag, String message, Object param1, Object param2) {
		logFormattedWithTwoArgs(logTag, Log.ERROR, message, param1, param2);
	}

	public static void error(String logTag, String message, Object... params) {
		logFormattedVarargs(logTag, Log.ERROR, message, params);
	}

	/**
	 * Logs a warning message without a sub tag.
	 */
	@Deprecated()
	public static void warning(String message) {
		log("", Log.WARN, message);
	}

	/**
	 * Logs a warning message and throwable without a sub tag.
	 */
	@Deprecated()
	public static void warning(String message, Throwable t) {
		logWithThrowable("", Log.WARN, message, t);
	}

	/**
	 * Logs a warning with sub tag set to specific tag.
	 */
	public static void warning(String logTag, String message) {
		log(logTag, Log.WARN, message);
	}

	public static void warning(String logTag, String message, Throwable t) {
		logWithThrowable(logTag, Log.WARN, message, t);
	}

	public static void warning(String logTag, String message, Object param) {
		logFormatted(logTag, Log.WARN, message, param);
	}

	public static void warning(String logTag, String message, Object param1, Object param2) {
		logFormattedWithTwoArgs(logTag, Log.WARN, message, param1, param2);
	}

	public static void warning(String logTag, String message, Object... params) {
		logFormattedVarargs(logTag, Log.WARN, message, params);
	}
	
	/*
	 * The short names (d, e, i, v, w, warn) that part of the callers use; each goes to the long
	 * name of its level.
	 */
	public static void d(String message) {
		debug(message);
	}

	public static void d(String message, Throwable t) {
		debug(message, t);
	}

	public static void d(String logTag, String message) {
		debug(logTag, message);
	}

	public static void d(String logTag, String message, Throwable t) {
		debug(logTag, message, t);
	}

	public static void e(String message) {
		error(message);
	}

	public static void e(String logTag, String message) {
		error(logTag, message);
	}

	public static void e(String logTag, String message, Throwable t) {
		error(logTag, message, t);
	}

	public static void i(String message) {
		info(message);
	}

	public static void i(String logTag, String message) {
		info(logTag, message);
	}

	public static void v(String logTag, String message) {
		verbose(logTag, message);
	}

	public static void v(String logTag, String message, Throwable t) {
		verbose(logTag, message, t);
	}

	public static void w(String logTag, String message, Throwable t) {
		warning(logTag, message, t);
	}

	public static void warn(String message, Throwable t) {
		warning(message, t);
	}

	public static void warn(String logTag, String message) {
		warning(logTag, message);
	}

	public static void warn(String logTag, String message, Throwable t) {
		warning(logTag, message, t);
	}

	public static void logException(String logTag, String message, Throwable t) {
		error(logTag, message, t);
	}

	public static void logTaggedDebug(String logTag, String message) {
		debug(logTag, message);
	}

	public static void logTaggedException(String logTag, String message, Throwable t) {
		error(logTag, message, t);
	}

	/**
	 * Logs a message at the start of a method call.
	 * 
	 * @param methodName the name of the method entered
	 */
	@Deprecated()
	public static void logMethodEntry(String methodName) {
		// With methodName "foo", this logs "----- foo  entered." with two spaces, because the
		// third argument already begins with a space. It goes through the no-sub-tag verbose path,
		// so it is dropped unless minLevel is VERBOSE.
		verbose(String.format("%s %s %s", separator, methodName, " entered."));
	}
	
	/**
	 * Logs a message at the end of a method call.
	 * 
	 * @param methodName the name of the method exited
	 */
	public static void logMethodExit(String methodName) {
		verbose(String.format("%s %s %s", separator, methodName, " exited."));
	}

	/**
	 * Android priorities rise from VERBOSE (2) to ASSERT (7), so >= keeps the given level and
	 * everything more severe.
	 */
	private static boolean isLevelEnabled(int priority) {
		return (priority >= minLevel);
	}

	/**
	 * Null until setAuditLogger is called. Audit events passed in before then are dropped.
	 */
	private static AuditLogger auditLogger;

	public interface AuditLogger {
		void setSeverityThreshold(EventSeverity maxSeverity);
		void logEvent(LogEvent event);
		void flush();
	}

	public static void setAuditLogger(AuditLogger auditLogger) {
		Logger.auditLogger = auditLogger;
	}

	/**
	 * Null events are ignored. The event goes to the audit logger first and is then echoed to
	 * logcat at DEBUG, and that echo is still subject to minLevel.
	 */
	public static void logAuditEvent(LogEvent event) {
		if (event != null && auditLogger != null) {
			auditLogger.logEvent(event);
			Logger.debug(auditTag, event.toString());
		}
	}
}
