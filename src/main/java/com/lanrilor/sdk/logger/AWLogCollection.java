package com.lanrilor.sdk.logger;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.Vector;

/*
 * Collection of log entries to be aggregated, processed and written to file
 *
 */
public class AWLogCollection {

	private static final int 		MAX_CACHED_ENTRIES = 50;
	public static final long		MAX_LOG_FILE_SIZE = 1048576L; // 1 MB
	private static AWLogCollection 	instance = null;
	private static Context 			context = null;
	private static boolean 			isWriting = false;
	/**
	 * Vector makes single add, clear and toArray calls synchronized. The cache is static and
	 * shared, whatever instance is used.
	 */
	private static Vector<AWLogEntry>	cachedEntries = new Vector<AWLogEntry>(MAX_CACHED_ENTRIES);
	private static AWLogEntry[]		pendingEntries = null;
	private static int				logLevel = 3;
	public static OutputStreamWriter fileWriter = null;
	
	public static OutputStreamWriter timedFileWriter = null;

	/**
	 * Open the active log file for writing
	 */
    static void openLogFile() {
    	createLogWriter();
    }

    /**
     * Constructor
     */
    protected AWLogCollection(Context ctx) {
    	// Keeping the application context stops the static field from holding an Activity.
    	context = ctx.getApplicationContext();
    }

    /**
     * Return the singleton instance of AWLogCollection
     * 
     * @return AWLogCollection instance
     */
    public static synchronized AWLogCollection getInstance(Context ctx) {
    	// The first caller's context wins, and contexts passed on later calls are ignored.
    	if (instance == null) {
    		instance = new AWLogCollection(ctx);
		}
		return instance;
    }
    
    /**
     * Check if singleton instance has been initialized
     * 
     * @return true if getInstance has been called, false otherwise
     */
    public static boolean isInitialized() {
    	return (instance != null);
    }
    
    private void clearInstance() {
    	instance = null;
    }
    
    public static void setLogLevel(int level){
    	logLevel = level;
    }  
    
    /**
     * Indicates whether a write operation is active
     * 
     * @return true if a log file write is in progress, false otherwise
     */
    public boolean isWriting() {
    	return isWriting;
    }
    
    /**
     * Add a new log entry to local collection.
     * If maximum cached count is reached, launch an AsyncTask to write the cached entries.
     * 
     * @param entry	the log entry to add
     * @return	true if entry was added successfully, false otherwise
     */
    public boolean addEntry(AWLogEntry entry) {
    	boolean ret = false;
    	
    	
    	// When the cache is full at 50 entries, the batch is handed to the writer first, so the
    	// new entry starts the next batch.
    	if (cachedEntries.size() < MAX_CACHED_ENTRIES) {
    		ret = cachedEntries.add(entry);
    	} else {
    		flushCache();
    		ret = cachedEntries.add(entry);
    	}
    	return ret;
    }

    /**
     * Launch an AsyncTask to write out the cached entries to file.
     */
    public void flushCache() {
        // Nothing is written before getInstance has run, or when the cache is empty. The cache is
        // copied and cleared before the background write, so new entries collect in the emptied
        // cache.
        if (isInitialized() && !cachedEntries.isEmpty()) {
        	pendingEntries = new AWLogEntry[0];
	    	pendingEntries = cachedEntries.toArray(pendingEntries);
	    	cachedEntries.clear();
	    	isWriting = true;
	        new FileWriteTask().execute(pendingEntries);    	
        }
    }

    /**
     * Writes log entries to file in background and closes the writers on the main thread.
     */
    private class FileWriteTask extends AsyncTask<AWLogEntry, Void, String> {  

        protected String doInBackground(AWLogEntry... entries) {

        	String ret = null;

    		try {
        		isWriting = true;
    			openLogFile();
    			for (AWLogEntry entry : entries) {
            		fileWriter.write(entry.toString());
            		fileWriter.flush();
            		// The timed file only gets entries whose level is at least logLevel. With the
            		// default of 3 (Log.DEBUG), VERBOSE entries go only to awlog.txt.
            		if (AWLog.isTimedLoggingEnabled() && logLevel <= entry.getLevel()){
            			timedFileWriter.write(entry.toString());
                		timedFileWriter.flush();
            		}
            	}
    			ret = "SUCCESS";
    		} catch (IOException _ex) {
    			Log.e("LanriLorSDK", "Error in writing to log file!", _ex);
    		}
            return ret;
        }
    
        /**
         * This runs on the main thread and closes the writers opened in doInBackground. The next
         * task opens them again.
         */
        protected void onPostExecute(String result) {
           	try {
            	fileWriter.flush();
            	fileWriter.close();
            	if (AWLog.isTimedLoggingEnabled()) {
            		timedFileWriter.flush();
	            	timedFileWriter.close();
            	}
            	// check for file size
            	truncateLogFile(MAX_LOG_FILE_SIZE);
           	} catch (IOException _ex) {
    			Log.e("LanriLorSDK", "Error in writing to log file!", _ex);
    		}
    		isWriting = false;
    		if (result == null) {
    			Log.e("LanriLorSDK", "Error in writing to log file!");
    		}
        }

    }

    private static void createLogWriter() {
    	if (context != null) {
	        try {
	        	// MODE_APPEND keeps earlier content, so each batch adds to the end of awlog.txt in
	        	// the app's files directory.
	        	FileOutputStream fileOutputStream = context.openFileOutput("awlog.txt", Context.MODE_APPEND);
	        	fileWriter = new OutputStreamWriter(fileOutputStream);
	        	// also open the timed log file when timed logging is active
	        	if(AWLog.isTimedLoggingEnabled()){
	        		createTimedLogWriter(logLevel); 
				}
	        } catch (FileNotFoundException _ex) {
	    		Log.e("LanriLorSDK", "Error in creating the Log file!", _ex);
	    	}
    	}
    }
    
    /**
     * Keeps only the newest maxSize bytes. Example: a 1,100,000-byte file with a max of 1,048,576
     * gives diff 51,424. The bytes from offset 51,424 onward move to offset 0 and the length is
     * cut to the max. The oldest bytes are dropped and the cut can land mid-line. maxSize must fit
     * in an int.
     */
    public static void truncateLogFile(long maxSize) {
    	if (context != null) {
	    	File file = new File(context.getFilesDir() + File.separator + "awlog.txt");
	    	long currSize = file.length();
	    	long diff = currSize - maxSize;
	    	
	    	if (diff > 0L) {
	    		RandomAccessFile raf = null;
	    		byte[] data = null;
	    		try {
	    			raf = new RandomAccessFile(file, "rwd");
	    			data = new byte[(int)(maxSize +10)];
	    			raf.seek(diff);
	    			raf.read(data, 0, (int)maxSize);
	    			raf.seek(0L);
	    			raf.write(data);
	    			raf.setLength(maxSize);
	    			raf.close();
		    	} catch (FileNotFoundException _ex) {
		    		Log.e("LanriLorSDK", "Error in finding to log file!", _ex);
		    	} catch (IOException _ex) {
	    			Log.e("LanriLorSDK", "Error in writing to log file!", _ex);
	    		} catch (IndexOutOfBoundsException _ex) {
	    			Log.e("LanriLorSDK", "Error in reading the log file for truncating!", _ex);
	    		}
	    	}
    	}
    }
    
    /**
     * This is a synchronous form of flushCache that writes on the caller's thread. It also
     * truncates the file afterwards.
     */
    public void writeCachedLogs() {
        if (isInitialized() && !cachedEntries.isEmpty()) {
        	AWLogEntry[] pendingEntries = new AWLogEntry[0];
        	pendingEntries = cachedEntries.toArray(pendingEntries);
	    	cachedEntries.clear();
	    	isWriting = true;
	    	
	    	try {
				createLogWriter();
				for (AWLogEntry entry : pendingEntries) {
					fileWriter.write(entry.toString());
					fileWriter.flush();
					if (AWLog.isTimedLoggingEnabled() && logLevel <= entry.getLevel()){
	        			timedFileWriter.write(entry.toString());
	            		timedFileWriter.flush();
	        		}
				}
				fileWriter.close();
				fileWriter = null;
				if (AWLog.isTimedLoggingEnabled()) {
					timedFileWriter.close();
					timedFileWriter = null;
        		}
				truncateLogFile(MAX_LOG_FILE_SIZE);
			} catch (IOException _ex) {
        		Log.e("LanriLorSDK", "writeCachedLogsToFile : Error in writing to log file!", _ex);
        	}
	    	isWriting = false;
        }
    }
    
    public static void createTimedLogWriter(int level){
    	if (context != null) {
	        try {
	        	// This also replaces the shared logLevel that filters entries for the timed file.
	        	setLogLevel(level);
	        	// MODE_PRIVATE overwrites, so each call starts awlog_timed.txt empty.
	        	// createLogWriter calls this on every write while timed logging is on.
	        	FileOutputStream fileOutputStream = context.openFileOutput("awlog_timed.txt", Context.MODE_PRIVATE);
	        	timedFileWriter = new OutputStreamWriter(fileOutputStream);
	        } catch (FileNotFoundException _ex) {
	    		Log.e("LanriLorSDK", "Error in creating the Log file!", _ex);
	    	}
    	}
    }
}
