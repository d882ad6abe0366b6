/*
 * Lists the start and completion phases of a full sync, a regular sync and a repository-list sync,
 * plus a failure state.
 */
package com.lanrilor.contentsdk.sync.enums;

/**
 * Status of a content sync.
 */
public enum SyncStatus {
    FullSyncStarted,
    FullSyncCompleted,
    SyncStarted,
    SyncCompleted,
    REPO_LIST_SYNC_STARTED,
    REPO_LIST_SYNC_COMPLETED,
    SYNC_FAILED;

    static public SyncStatus[] getAll() {
        // Builds a new array of all seven constants in declaration order on each call.
        return new SyncStatus[]{FullSyncStarted,
                FullSyncCompleted,
                SyncStarted,
                SyncCompleted,
                REPO_LIST_SYNC_STARTED,
                REPO_LIST_SYNC_COMPLETED,
                SYNC_FAILED
        };
    }
}
