/*
 * A static entry point that holds one DefaultEventLogger. getLogger or initLogger creates it on
 * the first call; later calls return the existing logger and ignore their arguments. log,
 * setSeverity, flush and clear forward to the logger and do nothing before it exists.
 */
package com.lanrilor.log.eventreporting;

import android.content.Context;

import app.util2.AuditLogger;

import app.network.NullChecks;

public final class EventReporter
{
	public static DefaultEventLogger instance;

	public synchronized static AuditLogger getLogger(Context context)
	{
		// The context is checked even when the logger already exists.
		NullChecks.checkNotNull(context);
		if (instance == null)
		{
			// Default wiring builds the file settings and message credentials from the context.
			instance = new DefaultEventLogger(new FileLogConfig(context), new DeviceMessageData(context));
		}
		return instance;
	}

	public static synchronized AuditLogger initLogger(LogConfig config, MessageData messageData)
	{
		if (instance == null)
		{
			instance = new DefaultEventLogger(config, messageData);
		}
		return instance;
	}

	public static boolean isInitialized()
	{
		return instance != null;
	}

	public static void log(EventLog eventLog)
	{
		if (instance != null)
		{
			instance.audit(eventLog);
		}
	}

	public static void setSeverity(EventSeverity severity)
	{
		if (instance != null)
		{
			instance.filterSeverity(severity);
		}
	}

	public static void flush()
	{
		if (instance != null)
		{
			instance.flush();
		}
	}

	public static void clear()
	{
		if (instance != null)
		{
			instance.clear();
		}
	}

	public static String getEventPath()
	{
		return "/deviceservices/firedeviceevent";
	}
}
