package com.lanrilor.sdk.logger;

import android.util.Log;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;

/*
 * Encapsulates a single log entry
 */
public class AWLogEntry
{
	private String tag = "LanriLor";
	private long timestamp = 0L;
	private int level = 3;
	private String message = null;
	private Throwable throwable = null;
	
	/**
	 * 
	 * @param logLevel 	the severity level of the log entry
	 * @param logTag 	the tag of the log entry
	 * @param msg 	the text message
	 */
	public AWLogEntry(int logLevel, String logTag, String msg) {
		// The timestamp is taken when the entry is created, not when it is written, so entries in
		// a batch keep their own times.
		timestamp = System.currentTimeMillis();
		tag = logTag;
		level = logLevel;
		message = msg;
		throwable = null;
	}
	
	/**
	 * 
	 * @param logLevel 	the severity level of the log entry
	 * @param logTag 	the tag of the log entry
	 * @param msg 	the text message
	 * @param tr  	optional exception associated with the log entry
	 */
	public AWLogEntry(int logLevel, String logTag, String msg, Throwable tr) {
		timestamp = System.currentTimeMillis();
		tag = logTag;
		level = logLevel;
		message = msg;
		throwable = tr;
	}
	
	/**
	 * Generate the string record version of the log entry
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Levels outside the Log constants are written as "D".
		String levelStr = "D";
		switch (level) {
		case (Log.VERBOSE): levelStr = "V"; break;
		case (Log.DEBUG): levelStr = "D"; break;
		case (Log.INFO): levelStr = "I"; break;
		case (Log.WARN): levelStr = "W"; break;
		case (Log.ERROR): levelStr = "E"; break;
		case (Log.ASSERT): levelStr = "A"; break;
		default: break;
		}
		
		// The date and time use the default locale and time zone. The record reads: date, time, ":
		// ", level letter, "/", tag, "(pid): ", message.
		String msgPrefix = MessageFormat.format("{0,date,MM-dd} {0,time,HH:mm:ss.sss}: ", new Date(timestamp));
		sb.append(msgPrefix);
		sb.append(levelStr).append("/");
		sb.append(tag).append("(");
		// The pid comes from the process that formats the entry, which is read when the entry is
		// written.
		sb.append(android.os.Process.myPid()).append("): ");
		sb.append(message).append("\n");

		if (throwable != null) {
			// Only the stack frames are written. The exception message and cause are left out.
			sb.append(Arrays.toString(throwable.getStackTrace())).append("\n");
		}
		
		return sb.toString();
	}
	
	public int getLevel(){
		return level;
	}
	
	
}
