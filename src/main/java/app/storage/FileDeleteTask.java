/*
 * Deletes the direct children of one directory that a FileFilter accepts, and can run either as a
 * Callable that returns a list of files or as a Runnable that throws that list away.
 * Subdirectories are not descended into, and File.delete() fails on a directory that still has
 * content.
 */
package app.storage;

import app.util2.Logger2;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

public class FileDeleteTask implements Callable<List<File>>, Runnable {
    public static final String LOG_TAG = "FileDelete";
    public final File directory;
    public final FileFilter filter;

    public FileDeleteTask(File directory, FileFilter filter) {
        this.directory = directory;
        this.filter = filter;
    }

    @Override
    public List<File> call() throws Exception {
        // The list starts with every accepted child. A file whose delete() fails is removed from
        // it and logged, so the returned list holds only the files that were deleted.
        final List<File> failedToDelete = new LinkedList<>(Arrays.asList(directory.listFiles(filter)));

        for (Iterator<File> iterator = failedToDelete.iterator(); iterator.hasNext(); ) {
            File file = iterator.next();
            if (!file.delete()) {
                iterator.remove();
                Logger2.warn(LOG_TAG, "could not delete incomingFile " + file.getName());
            } else {
                Logger2.debug(LOG_TAG, "deleted incomingFile " + file.getName());
            }
        }

        return failedToDelete;
    }

    @Override
    public void run() {
        try {
            call();
        } catch (Exception e) {
            // Wraps checked exceptions so the task fits the Runnable contract; the result of
            // call() is discarded.
            throw new RuntimeException("could not run", e);
        }
    }
}
