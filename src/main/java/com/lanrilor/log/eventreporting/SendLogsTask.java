/*
 * Reads the log file, joins its lines into a JSON array and posts it with the auth token and HMAC
 * header. The file is deleted when the server answers 201, or when it is over the size cap or past
 * the send interval even though sending failed.
 */
package com.lanrilor.log.eventreporting;

import annotation2.Keep2;

import app.util2.CursorUtil;
import app.util2.Logger2;

import com.lanrilor.net.HttpPostMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;

public class SendLogsTask implements Runnable
{
	public static final String TAG = "SendTask";

	public LogConfig configuration;
	public BufferedReader reader;
	public MessageData messageData;

	public SendLogsTask(LogConfig configuration, MessageData messageData)
	{
		this.configuration = configuration;
		this.messageData = messageData;
	}

	@Override
	public void run()
	{
		File file = configuration.getLogFile();
		if (file == null || !file.exists() || file.length() == 0)
		{
			return;
		}

		StringBuilder parsedJson = new StringBuilder();
		try
		{
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			// Trace for lines a and b: "[ " a "," b "," then end of file; dropping the last
			// character and appending "]" gives "[ a,b]".
			String separator = "[ ";
			while (true)
			{
				parsedJson.append(separator);
				String line = reader.readLine();
				if (line == null)
				{
					break;
				}
				parsedJson.append(line);
				separator = ",";
			}
			// Removes the separator appended just before the final null read.
			parsedJson.deleteCharAt(parsedJson.length() - 1);
			parsedJson.append("]");

			boolean sent = sendLogs2(parsedJson.toString());
			// Deleting when ready even after a failed send stops the file from growing past its
			// limits, and the unsent events are lost.
			if (sent || isReadyToSend(file))
			{
				boolean deleted = file.delete();
				if (!deleted)
				{
					Logger2.warn(TAG, "log file deletion failed");
				}
				Logger2.debug(TAG, "logs sent successfully");
			}
		}
		catch (IOException e)
		{
			Logger2.error(TAG, "error while sending the log file", e);
		}
		finally
		{
			CursorUtil.closeQuietly(reader);
		}
	}

	public final boolean isReadyToSend(File file)
	{
		// With FileLogConfig, this is true over 10,485,760 bytes or when more than the send
		// interval has passed since the last-sent time.
		return file.length() > configuration.getMaxFileSize() ||
				configuration.getSendInterval() < System.currentTimeMillis() - configuration.getLastSentTime();
	}

	/**
	 * Each call fetches the token and a fresh HMAC header from MessageData.
	 */
	@Keep2
	public HttpPostMessage createMessage(JSONArray parsedJson)
	{
		return new EventSendMessage(
				messageData.getAuthToken(),
				messageData.getHmacHeader(),
				parsedJson);
	}

	public final boolean sendLogs2(String fileContents)
	{
		Logger2.debug(TAG, "sendLogs() called with: " + fileContents);
		try
		{
			// A malformed line makes parsing fail, which returns false.
			JSONArray parsedJson = new JSONArray(fileContents);
			HttpPostMessage message = createMessage(parsedJson);
			message.send();
			Logger2.debug(TAG, "file send message status code = " + message.getResponseStatusCode());
			// Only status 201 counts as a successful send.
			return message.getResponseStatusCode() == 201;
		}
		catch (JSONException | MalformedURLException e)
		{
			Logger2.error(TAG, "error while sending the log file", e);
		}
		return false;
	}
}
