/*
 * Reports that a database migration has finished by watching the database's directory for the
 * deletion of that file. checkMigrationStatusWithListener starts a FileObserver and keeps it in a
 * field, because Android stops delivering events once an observer is garbage collected.
 * checkMigrationStatus stops it again and ignores its argument. Only one observer is tracked at a
 * time.
 */
package com.lanrilor.boxer.crypto;

import android.content.Context;
import android.os.FileObserver;

import com.lanrilor.boxer.crypto.api.MigrationStatusReader;
import com.lanrilor.boxer.crypto.api.MigrationStatusReader$MigrationCompletionListener;

public class FileBasedMigrationStatusReader implements MigrationStatusReader {

    private Context context;

    private FileObserver observer;

    public FileBasedMigrationStatusReader(Context context) {
        this.context = context;
    }

    /**
     * Will notify completion of migration via listener passed in
     *
     * @param databaseName database to be migrated
     * @param listener     The listener notified on completion of migration
     */
    @Override
    public void checkMigrationStatusWithListener(final String databaseName, final MigrationStatusReader$MigrationCompletionListener listener) {
        observer = new FileObserver(context.getDatabasePath(databaseName).getParentFile().getAbsolutePath(), FileObserver.DELETE) {
            @Override
            public void onEvent(int event, String path) {
                // path is relative to the watched directory, so it matches only when databaseName
                // is a bare file name. The listener runs on the observer's own thread.
                if (event == FileObserver.DELETE && databaseName.equals(path)) {
                    listener.onMigrationComplete();
                }
            }
        };
        observer.startWatching();
    }

    @Override
    public void checkMigrationStatus(String databaseName) {
        if (observer != null) {
            observer.stopWatching();
        }
    }
}
