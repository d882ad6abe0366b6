/*
 * Schedules a one-shot upload of captured logs: each call opens a new timed log file at the given
 * level and arms a timer that, once the period ends, asks the SDK manager to upload the logs.
 * Calling it again cancels the earlier timer before arming a new one.
 */
package com.lanrilor.sdk.logger;

import android.content.Context;
import android.util.Log;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;

import java.util.Timer;
import java.util.TimerTask;

public class TimedLogHandler {

	private static TimedLogHandler instance;
	private static final int MILLIS_PER_SECOND = 1000;
	private static Timer timer;
	private static TimerTask timerTask;
	private static Context context = null;
	private static boolean isScheduled = false;
	
	// Default Constructor
	private TimedLogHandler() {
	}

	/**
	 * Return the singleton instance of TimedLogHandler and schedule the log upload
	 * 
	 * @return TimedLogHandler instance
	 */
	public static TimedLogHandler getInstance(Context context, int periodSeconds,int level) {
		TimedLogHandler.context = context;
		if (instance == null) {
			instance = new TimedLogHandler();
		}
		schedule(context, periodSeconds,level);
		return instance;
	}

	public static void schedule(Context ctx, int periodSeconds, int level) {
		context = ctx;
		TimedLogHandler.periodSeconds = periodSeconds;
		// Creates the log collection singleton if needed, so its context is set before the timed
		// writer is opened.
		AWLogCollection.getInstance(context);

		// The earlier timer is cancelled so that only one upload stays pending.
		if(isScheduled == true && timer != null){
			timer.cancel();
			if(!timerTask.cancel()){
				timerTask = instance.new MyTimerTask();
				
				AWLogCollection.createTimedLogWriter(level);
			}
		}
		
		timer = new Timer(); 
		timerTask = instance.new MyTimerTask();
		
		AWLogCollection.createTimedLogWriter(level);
		
		// Fires once, not repeatedly; for example, 30 seconds becomes a 30000 ms delay.
		timer.schedule(timerTask,TimedLogHandler.periodSeconds * MILLIS_PER_SECOND);
		isScheduled = true;
	}

	private static long periodSeconds;

	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			Log.i("LanriLorSDK","LogPeriod timeout has expired. Uploading the captured logs now");
			try {
				// Runs on the timer's thread, and an upload failure is only logged.
				SDKManager.init(context.getApplicationContext()).uploadLogs();				
			} catch (LanriLorSDKException e) {
				Log.e("LanriLorSDK", "Error:" , e);
			} 
			
		}

	}
}
