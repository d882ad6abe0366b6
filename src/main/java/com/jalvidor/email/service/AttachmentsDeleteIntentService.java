/*
 * Runs as queued job work: enqueueDeletion posts an intent with no extras, and processIntent
 * ignores that intent and scans the file provider for rows with the 8192 flag bit set. For each
 * accountKey and messageKey pair returned it calls AttachmentUtils to delete that message's
 * attachments and their records. Because the work is defined only by the query, each run rescans
 * every flagged row.
 */
package com.jalvidor.email.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.app.JobIntentService;

import com.jalvidor.common.app.locked.LockSafeJobIntentService;
import com.jalvidor.common.logging.LogTags;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;

import app.di4.AppComponent;

import app.locked.sync.JobId;

import app.logging11.Logger2;

import app.archive.AttachmentUtils;

import annotation2.NonNull2;

import nullness.NonNullable;

/**
 * Deletes the attachments of files that are flagged for removal.
 */
@JobId(id = 2007)
public class AttachmentsDeleteIntentService extends LockSafeJobIntentService {

    public static final String LOG_TAG = LogTags.prefixTag("AttSoftDelete");

    /**
     * Only the two keys are queried, so rows returned differ just by account and message.
     */
    public static final String[] PROJECTION = {
            "accountKey",
            "messageKey"
    };

    /**
     * These column indexes must match the order of PROJECTION.
     */
    public static final int ACCOUNT_KEY_COLUMN = 0;
    public static final int MESSAGE_KEY_COLUMN = 1;

    /**
     * Uses the job id read from this class's JobId annotation; the intent carries no data.
     */
    public static void enqueueDeletion(@NonNull2 Context context) {
        Intent intent = new Intent(context, AttachmentsDeleteIntentService.class);
        JobIntentService.enqueueWork(context, AttachmentsDeleteIntentService.class,
                readJobId(AttachmentsDeleteIntentService.class), intent);
    }

    @NonNullable
    @Override
    public ComponentName getComponentName() {
        return new ComponentName(AppComponent.get().getAppContext(), AttachmentsDeleteIntentService.class);
    }

    @Override
    public void processIntent(@NonNullable final Intent intent) {
        // Adds distinct=true as a query parameter on the file content URI before querying.
        final Uri fileUri = AWDbFile.CONTENT_URI.buildUpon()
                .appendQueryParameter("distinct", Boolean.TRUE.toString())
                .build();

        // Matches rows whose flags value has the 8192 bit set; no selection arguments are used.
        final String selection = "flags & 8192 != 0";

        final Cursor cursor = getApplicationContext().getContentResolver()
                .query(fileUri, PROJECTION, selection, null, null);
        // A null cursor means nothing is deleted and the method simply returns.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    final long accountId = cursor.getLong(ACCOUNT_KEY_COLUMN);
                    final long messageId = cursor.getLong(MESSAGE_KEY_COLUMN);
                    Logger2.verbose(LOG_TAG, "Deleting the attachments for the messageKey %d and accountKey %d"
                            , messageId, accountId);
                    AttachmentUtils.deleteMessageAttachmentsAndRecords(getApplicationContext(),
                            accountId, messageId);
                }
            } finally {
                // Closing in finally releases the cursor even if a deletion throws partway through
                // the loop.
                cursor.close();
            }
        }
    }
}
