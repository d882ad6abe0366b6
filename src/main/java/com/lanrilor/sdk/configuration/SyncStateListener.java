/*
 * Callbacks reporting a sync's start, its success or failure, and its finish.
 */
package com.lanrilor.sdk.configuration;

public interface SyncStateListener {
   void onSyncStarted();

   void onSyncResult(boolean success);

   void onSyncFinished();
}
