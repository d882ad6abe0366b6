package com.lanrilor.log.eventreporting;

import android.text.TextUtils;

import org.apache.commons.io.IOUtils;
import com.lanrilor.util.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Queue;

/**
 * This is the task class which is responsible for writing the data to the channel
 */
class PersistTask implements Runnable {

    private final LogConfig config;
    private final Queue<LogEvent> queue;
    private BufferedWriter writer;
    private static final String logTag = "PersistTask";

    /**
     * Constructor for PersistTask
     * @param config the configuration data needed for writing the logs to the file
     * @param queue the logrequests
     */
    public PersistTask(LogConfig config, Queue<LogEvent> queue) {
        this.config = config;
        this.queue = queue;
    }

    @Override
    public void run() {
        File logFile = config.getLogFile();
        // If there is no usable file, nothing is polled and events stay queued.
        if(logFile == null || !logFile.exists() || !logFile.isFile()) {
            Logger.warning(logTag, "unable to store data due to storage not available");
            return;
        }
        try {
            // Opened in append mode, so each run adds lines after earlier ones.
            writer = new BufferedWriter(new FileWriter(logFile,true));
            LogEvent event;
            while((event = queue.poll()) != null) {
                String line = event.toString();
                if(TextUtils.isEmpty(line)) {
                    // The empty event has already been polled and is not written. Later events
                    // stay queued for the next task.
                    break;
                }
                writer.append(line);
                // One JSON object per line. SendTask relies on this to join lines into an array.
                writer.newLine();
            }
        } catch (IOException e) {
            Logger.error(logTag, "unable to write to file",e);
        } finally {
            IOUtils.closeQuietly(writer);
        }
    }
}
