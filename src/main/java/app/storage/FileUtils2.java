package app.storage;

import analytics.AnalyticsEvent.AnalyticsEventBuilder;
import analytics.AnalyticsTracker;
import analytics2.AnalyticsEventNames;
import app.util2.Logger2;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;

public class FileUtils2 {
    public static final String LOG_TAG = "FileUtils";

    /**
     * A plain file is deleted directly; otherwise the directory is emptied with a work queue
     * instead of recursion.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isFile() && fileOrDirectory.exists()) {
            fileOrDirectory.delete();
            return;
        }

        // delete all files and directories, each directory after its content
        File[] directoryContent = fileOrDirectory.listFiles();
        if (directoryContent == null || directoryContent.length == 0) {
            Logger2.debug(LOG_TAG, "nothing to delete in dir");
            return;
        }

        // A non-empty directory is re-queued behind its children, so it is visited again once they
        // are gone. Example: [a] becomes [f, a], f is deleted, then a is empty and deleted.
        final LinkedList<File> fileContent = new LinkedList<>(Arrays.asList(directoryContent));
        while (!fileContent.isEmpty()) {
            final File file = fileContent.removeFirst();
            if (file.isDirectory()) {
                File[] subdirectory = file.listFiles();
                if (subdirectory == null || subdirectory.length == 0) {
                    if (!file.delete()) {
                        Logger2.warn(LOG_TAG, "could not delete directory " + file);
                    }
                } else {
                    fileContent.addAll(Arrays.asList(subdirectory));
                    // retry later
                    fileContent.addLast(file);
                }
            } else {
                if (!file.delete()) {
                    Logger2.warn(LOG_TAG, "could not remove incomingFile " + file);
                }
            }
        }

        // The top-level directory goes last, after all of its content.
        if (!fileOrDirectory.delete()) {
            Logger2.warn(LOG_TAG, "could not delete directory " + fileOrDirectory);
        }
    }

    /**
     * Counts one file opened (or attached) from the file list: the "File Opened" event, logged as the
     * tree's other analytics loggers log theirs. The tracker is the graph's (getAnalyticsTracker()),
     * which the caller hands in: this class is reached where the graph is not.
     */
    public static void trackFileOpened(AnalyticsTracker tracker) {
        tracker.logEvent(new AnalyticsEventBuilder("Event", AnalyticsEventNames.fileOpened).build());
    }
}
