package com.lanrilor.log.rollinglogs;

import android.content.Context;
import android.util.Log;

import org.apache.commons.io.IOUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Queue;

/**
 * Task to write log entries to file
 */
public class PersistLogTask extends AbstractLogTask {
    private final Queue<RollingLogEntry> queue;
    private static final String logTag = "PersistLogTask";

    protected RollingLogConfig config = null;

    public PersistLogTask(Queue<RollingLogEntry> queue, Context context, RollingLogConfig configuration) {
        super(context);
        this.queue = queue;
        this.config = configuration;
    }

    @Override
    public void run() {
        writeEntries();
    }

    /**
     * Write all Rolling logs to file
     */
    private void writeEntries() {
        //Don't create the folder unless we have logs.
        Log.d(logTag, "Persist rolling log started ");

        // An empty queue returns before creating the directory or file, and also skips the
        // rollover check.
        if (queue.isEmpty()) {
            Log.d(logTag, "Skip persist rolling log. Queue is empty!");
            return;
        }

        ensureDirectory(getLogDir());

        BufferedWriter writer = null;
        FileWriter fileWriter = null;

        try {
            File logFile = new File(getLogFilePath());
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            Log.d(logTag, "Persist rolling log in file " + logFile.getName());
            fileWriter = new FileWriter(logFile, true);
            writer = new BufferedWriter(fileWriter);

            RollingLogEntry entry;
            while ((entry = queue.poll()) != null) {
                // Each entry already ends in \r\n, so no separator is added.
                writer.write(entry.getEntry());
            }
            Log.d(logTag, "Persist rolling log successful, file: " + logFile.getName() + " size: " + logFile.length());
        } catch (Exception e) {
            Log.e(logTag, "Exception while persisting rolling log " + e);
        } finally {
            IOUtils.closeQuietly(writer);
            IOUtils.closeQuietly(fileWriter);
        }

        // Runs after the writers are closed, so the length checked includes the data just written.
        rollOverIfNeeded();
    }

    private void rollOverIfNeeded() {
        try {
            // Check if RollingLog needs to be rollOver; if yes, rollover the file
            File logFile = new File(getLogFilePath());
            // Rolls over once the size reaches the limit (default 350,000 bytes), not before.
            if (logFile.length() >= this.config.getMaxFileSize()) {
                Log.d(logTag, "Rollover started while persisting rolling log ");
                rollOver();
            }
        } catch (Exception e) {
            Log.e(logTag, "Exception while Rolling rollOver log " + e);
        }
    }

    private void ensureDirectory(File defaultLogDir) {
        if (!defaultLogDir.exists()) {
            defaultLogDir.mkdir();
        }
    }

    protected void rollOver() {
        // If a backup delete or rename fails, the current file is not renamed and keeps growing.
        boolean rollover = shiftBackups();
        if (rollover) {
            // Rolling Log file exists, perform roll over
            File firstBackUpFile = new File(getLogFilePath() + ".1");
            File unrotatedLogFile = new File(getLogFilePath());
            // After this, the next write creates a new RollingLogs.txt.
            rollover = unrotatedLogFile.renameTo(firstBackUpFile);
            Log.d(logTag, "Renaming rolling log file " + unrotatedLogFile.getName() + " to " + firstBackUpFile.getName() + " success ? " + rollover);
        }
    }

    private boolean shiftBackups() {
        boolean backupDeletedSuccess = true;

        //Look for backup files; if it exists, delete the last file and shift all other files to last
        int backupFileCount = this.config.getMaxBackupFiles();

        if (backupFileCount > 0) {
            // Delete the last alternate file
            File lastBackUpFile = new File(getLogFilePath() + "." + backupFileCount);
            // A missing last backup counts as success.
            backupDeletedSuccess = !lastBackUpFile.exists() || lastBackUpFile.delete();

            backupFileCount--;

            // Shift all backup files by one
            // So that file .9 would go to .10 file and file .6 would go to .7
            // And finally file .1 will be shifted to .2.
            while (backupFileCount >= 1 && backupDeletedSuccess) {
                File backupFile = new File(getLogFilePath() + "." + backupFileCount);
                if (backupFile.exists()) {
                    File nextBackupFile = new File(getLogFilePath() + "." + (backupFileCount + 1));
                    Log.d(logTag, "Renaming rolling logfile " + backupFile.getName() + " to " + nextBackupFile.getName());
                    backupDeletedSuccess = backupFile.renameTo(nextBackupFile);
                }
                backupFileCount--;
            }
        }

        // With 0 backups nothing is shifted and true is returned, so the log still becomes .1.
        return backupDeletedSuccess;
    }


}
