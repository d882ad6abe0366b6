/*
 * A background job that drains the shared pending-event queue into the log file, appending each
 * event's JSON as one line. If the file is unavailable it returns at once and leaves the events
 * queued.
 */
package com.lanrilor.log.eventreporting;

import android.text.TextUtils;

import app.util2.CursorUtil;
import app.util2.Logger2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Queue;

public class PersistLogsTask implements Runnable
{
	public static final String TAG = "PersistTask";

	public final LogConfig configuration;
	public final Queue<EventLog> pendingLogs;

	public BufferedWriter writer;

	public PersistLogsTask(LogConfig configuration, Queue<EventLog> pendingLogs)
	{
		this.configuration = configuration;
		this.pendingLogs = pendingLogs;
	}

	@Override
	public void run()
	{
		File file = configuration.getLogFile();
		if (file == null || !file.exists() || !file.isFile())
		{
			Logger2.warn(TAG, "unable to store data due to storage not available");
			return;
		}

		try
		{
			// Append mode keeps earlier lines until they are sent or cleared.
			writer = new BufferedWriter(new FileWriter(file, true));
			while (true)
			{
				EventLog log = pendingLogs.poll();
				if (log == null)
				{
					break;
				}

				String logString = log.toString();
				// An empty string means JSON building failed: the polled event is lost, and later
				// events stay queued for the next run.
				if (TextUtils.isEmpty(logString))
				{
					break;
				}

				writer.append(logString);
				writer.newLine();
			}
		}
		catch (IOException e)
		{
			Logger2.error(TAG, "unable to write to file", e);
		}
		finally
		{
			// Closing the writer flushes the buffered lines to the file.
			CursorUtil.closeQuietly(writer);
		}
	}
}
