package com.lanrilor.log;

import android.content.Context;

import com.lanrilor.bizlib.callback.IConfigManager;
import com.lanrilor.core.Connectivity;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * The class contains generic information about the LanriLor logging.
 *
 */
public class LogUtils {
	
	/**
	 * Log type system
	 */
	public static final byte logTypeSystem = 1;

	/**
	 * Log type crash
	 */
	public static final byte logTypeCrash = 2;

	/**
	 * Log type device
	 */
	public static final byte logTypeDevice = 3;

	/**
	 * Format type plain
	 */
	public static final byte formatPlain = 1;

	/**
	 * Format JSON
	 */
	public static final byte formatJson = 2;

	/**
	 * Format binary
	 */
	public static final byte formatBinary = 3;

	/**
	 * Line separator.
	 */
	public static final String lineSeparator = "\r\n";

	/**
	 * Maximum log size
	 */
	public static final int maxLogSize = 1048576;

	/**
	 * Maximum system log size.
	 */
	public static final int maxSystemLogSize = 50000;
	
	/**
	 * Log file endpoint path
	 */
	public static final String loggingEndpointPath = "/deviceservices/awmdmsdk/v2/platform/5/uid/%s/logging";

	/**
	 * Crash files are written and read in the application's files directory.
	 */
	public static String getLogDirectory(Context context) {
        Context applicationContext = context.getApplicationContext();
        return applicationContext.getFilesDir().toString();
    }


	/**
	 * Reads stack traces from files in the log directory, and sends them on to the server.
     *
	 * @param context - The application context used to retrieve the logging location.
	 * @param configManager - The configManager being used
	 */
	public static void sendCrashLogs(Context context, IConfigManager configManager) {
		// Without a network, crash files stay on disk for a later call.
		if(!Connectivity.isNetworkConnected(context)){
			Logger.error("Error sending crash log. Network not available!!");
			return;
		}
		File f = new File(getLogDirectory(context));
		if(!f.isDirectory()){
			return;
		}

		StringBuilder postData = new StringBuilder();
		for(String name : f.list()){
			File crashFile = new File(f + "/" + name);
			// Only names like AW-12345.stacktrace, the pattern DefaultExceptionHandler writes, are
			// collected.
			if(!name.matches("AW-" + "[0-9]+\\.stacktrace")){
				continue;
			}
			if(crashFile.isDirectory()){
				continue;
			}
			BufferedReader stackBuffer;
			try {
				stackBuffer = new BufferedReader(new FileReader(crashFile));
			}catch (FileNotFoundException _e){
				continue;
			}

			try{
				String line;
				while((line = stackBuffer.readLine()) != null){
					postData.append(line);
					postData.append(LogUtils.lineSeparator);
				}
				stackBuffer.close();
				// Each file is deleted once read, before the post below, so its contents are gone
				// even if the post fails.
				crashFile.delete();
			}catch(IOException _e){
				// On a read error the file is skipped and left on disk.
				continue;
			}
		}
		String stacktrace = postData.toString();
		// Nothing is posted when no matching file had content.
		if(stacktrace.length() > 0){
			// All collected files go out together in one crash-type message.
			HttpPostMessage message = new LogPostMessage(context, configManager, context.getPackageName(), LogUtils.logTypeCrash,
                    LogUtils.formatBinary, stacktrace);
			try{
				message.send();
			}catch(MalformedURLException _e){
				Logger.error("Error sending crash log. " + _e.getMessage());
			}
		}

	}
}
