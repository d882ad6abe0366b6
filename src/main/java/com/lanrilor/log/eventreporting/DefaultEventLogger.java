/*
 * Collects audit events in a shared in-memory queue and hands the work to background tasks. audit
 * filters each event by severity, queues it, and starts a task that appends pending events to the
 * log file. flush starts a task that uploads the file, and clear drops pending events and starts a
 * task that deletes the file. Each kind of task has a static handle, and a new task of that kind
 * is enqueued only when no handle is stored or the stored task has finished. The queue, the
 * threshold and the handles are static, so every instance shares them.
 */
package com.lanrilor.log.eventreporting;

import app.task.BackgroundTaskQueue;
import app.task.CallbackFuture;

import app.util2.AuditLogger;
import app.util2.Logger2;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DefaultEventLogger implements AuditLogger
{
	public static final String TAG = "EventLogger";

	/**
	 * Shared by every instance, so a filterSeverity call on one logger changes filtering for all
	 * of them.
	 */
	public static int minSeverity = EventSeverity.Information.getLevel();  //Default severity is Information

	public static Queue<EventLog> pendingLogs = new ConcurrentLinkedQueue<>();

	public static CallbackFuture<Boolean> persistTask;
	public static CallbackFuture<Boolean> sendTask;
	public static CallbackFuture<Boolean> clearTask;

	public LogConfig configuration;
	public MessageData messageData;

	public DefaultEventLogger(LogConfig configuration, MessageData messageData)
	{
		this.configuration = configuration;
		this.messageData = messageData;
	}

	@Override
	public void audit(EventLog eventLog)
	{
		// An event passes when its level is equal to or numerically lower than minSeverity, and is
		// dropped when its level is numerically greater.
		if (eventLog == null || eventLog.getSeverityLevel() > minSeverity)
		{
			return;
		}

		// The event is queued before the task check, so a persist task that is still polling can
		// pick it up; otherwise the new task drains it.
		pendingLogs.add(eventLog);
		if (persistTask == null || persistTask.isDone())
		{
			persistTask = BackgroundTaskQueue.enqueueRunnable(new PersistLogsTask(configuration, pendingLogs));
		}
	}

	@Override
	public void filterSeverity(EventSeverity severity)
	{
		if (severity != null)
		{
			// A null severity leaves the current threshold unchanged.
			minSeverity = severity.getLevel();
		}
	}

	@Override
	public void flush()
	{
		if (!(sendTask != null && !sendTask.isDone()))
		{
			sendTask = BackgroundTaskQueue.enqueueRunnable(new SendLogsTask(configuration, messageData));
		}
	}

	@Override
	public void clear()
	{
		Logger2.debug(TAG, "clear() called");
		// Events not yet written to the file are discarded before the deletion task is queued.
		pendingLogs.clear();

		if (clearTask == null || clearTask.isDone())
		{
			clearTask = BackgroundTaskQueue.enqueueRunnable(() -> deleteLogFile());
		}
	}

	public final void deleteLogFile()
	{
		File logFile = configuration.getLogFile();
		if (logFile != null && logFile.exists())
		{
			logFile.delete();
		}
	}
}
