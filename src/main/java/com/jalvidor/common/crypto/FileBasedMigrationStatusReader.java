/*
 * Signals the end of a migration by watching the database directory for deletions:
 * startMigration() arms an observer that calls the listener when the named plain database file is
 * deleted, and clearMigrationStatus() stops it.
 */
package com.jalvidor.common.crypto;

import android.content.Context;
import android.os.FileObserver;

import com.jalvidor.common.crypto.api.MigrationStatusReader;

public class FileBasedMigrationStatusReader implements MigrationStatusReader {

    private Context context;
    /**
     * Only the observer from the latest startMigration() call is kept, and a FileObserver stops
     * delivering events once garbage collected, so it must stay referenced here.
     */
    private FileObserver observer;

    public FileBasedMigrationStatusReader(Context context) {
        this.context = context;
    }

    @Override
    public boolean isMigrated(String plainDbName) {
        return this.context.getDatabasePath(plainDbName).exists();
    }

    @Override
    public void startMigration(String plainDbName, MigrationCompletionListener listener) {
        observer = new FileObserver(this.context.getDatabasePath(plainDbName).getParentFile().getAbsolutePath(),
                FileObserver.DELETE) {
            @Override
            public void onEvent(int event, String fileName) {
                if (event == FileObserver.DELETE && plainDbName.equals(fileName)) {
                    listener.onMigrationComplete();
                }
            }};
        observer.startWatching();
    }

    @Override
    public void clearMigrationStatus(String plainDbName) {
        if (observer != null) {
            observer.stopWatching();
        }
    }

}
