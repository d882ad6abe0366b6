/*
 * Runs one-time file manager upgrade steps selected by an integer extra in the incoming intent.
 * Value 4 reshapes each account's attachment cache folders and then rewrites stored absolute paths
 * from account key and source id. Value 5 rewrites stored absolute paths from the filePath query
 * parameter of each row's content uri. Both path rewrites query the file manager provider, build
 * one update operation per row keyed by _id, and apply them in a single batch, logging provider
 * failures instead of rethrowing them. Any other value, including the default 0 when the extra is
 * absent, does nothing.
 */
package com.selnenia.workspace.service;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import app.logging11.Logger2;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.service.LockSafeAbstractBindableIntentService;
import com.jalvidor.emailcommon.provider.Account;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;

import app.archive.AttachmentUtils;

import org.apache.commons.io.FileUtils;

import accounts.AccountLoader;

import annotation2.NonNull2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Performs the file manager migrations for the upgrade version passed in the intent.
 */
public class FMObfuscationService extends LockSafeAbstractBindableIntentService {

    /**
     * Tag for every error this service logs, built per instance by appending a fixed suffix to the
     * shared base tag.
     */
    public final String obfuscationDir = LogTag.getLogTag() + "/FileObfuscation";

    public FMObfuscationService() {
        // Worker name handed to the base intent service.
        super("FMObfuscationService");
    }

    @Override
    public void onHandleIntent(@NonNull2 final Intent intent) {

        // A missing extra yields 0, which matches neither branch below, so the intent is ignored.
        int upgradeVersion = intent.getIntExtra("key_fm_upgrade_version", 0);

        // Moves the legacy cache folders into the new structure, then refreshes the stored absolute paths
        if (upgradeVersion == 4) {
            // migrateLegacyFolders ends by calling refreshAbsolutePaths, so version 4 also updates
            // stored paths once the files have moved.
            migrateLegacyFolders();
        }

        // Rebuilds the stored absolute paths from the file path of each record's content uri
        if (upgradeVersion == 5) {
            updateCachePaths();
        }
    }

    /* Updates absolute path from the file path segments of the content uri */
    public final void updateCachePaths() {
        final ContentResolver contentResolver = getApplicationContext().getContentResolver();
        final ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        final String[] projection = {
                "_id",
                "contentUri",
                "absolutePath"
        };
        // Only rows with bit 2048 or bit 4096 set in flags are rewritten; all other rows keep
        // their stored absolute path.
        final String flagWhereClause = "(((flags&2048)!=0) OR ((flags&4096)!=0))";
        Cursor cursor = null;
        try {
            // Columns are later read by position, so the projection order (0 _id, 1 contentUri, 2
            // absolutePath) must stay as declared.
            cursor = contentResolver.query(AWDbFile.CONTENT_URI, projection, flagWhereClause, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final String contentUriString = cursor.getString(1);
                    // Rows with an empty content uri, or a uri without a filePath parameter, add
                    // no operation and keep their old path.
                    if (!TextUtils.isEmpty(contentUriString)) {
                        final Uri contentUri = Uri.parse(contentUriString);
                        final String path = contentUri.getQueryParameter("filePath");
                        if (!TextUtils.isEmpty(path)) {
                            // Keep only the last two segments of the path under the cache dir
                            final String[] split = path.split("/");
                            // Example: filePath "/a/b/abc/report.pdf" splits into [..., "abc",
                            // "report.pdf"], so the new path becomes <cacheDir>/abc/report.pdf and
                            // any earlier segments are dropped.
                            String fileName = split[split.length-1];
                            String seg = split[split.length-2];
                            final ContentValues values = new ContentValues(1);
                            values.put("absolutePath", getApplicationContext().getCacheDir() +
                                    File.separator + seg + File.separator + fileName);
                            // The row id read from column 0 limits each update to exactly one row.
                            final String localRowId = String.valueOf(cursor.getLong(0));
                            final ContentProviderOperation update = ContentProviderOperation
                                    .newUpdate(AWDbFile.CONTENT_URI)
                                    .withSelection("_id=?", new String[] { localRowId })
                                    .withValues(values)
                                    .build();
                            ops.add(update);
                        }
                    }
                }
            }
            // With no qualifying rows, the batch call is skipped entirely.
            if (!ops.isEmpty()) {
                // All updates are sent to the file manager provider authority in one applyBatch
                // call.
                contentResolver.applyBatch("com.jalvidor.email.filemanagerprovider", ops);
            }
        } catch (RemoteException | OperationApplicationException e) {
            // A failed batch is only logged, and the finally block still closes the cursor.
            Logger2.errorWithThrowable(obfuscationDir, e, "error in batch operation" );
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /* Updates absolute path for records in DB from their account key and source id */
    public final void refreshAbsolutePaths() {
        final ContentResolver contentResolver = getApplicationContext().getContentResolver();
        final ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        final String[] projection = {
                "_id",
                "sourceId",
                "accountKey"
        };
        // Selects rows that have bit 2048 clear or a mime type not starting with image/, and that
        // also have both bits 4096 and 8192 clear. Image rows with bit 2048 set, and any row with
        // bit 4096 or 8192 set, keep their stored path.
        final String flagWhereClause = "(((flags&2048) == 0) OR (mimeType NOT LIKE 'image/%') ) AND ((flags&4096) == 0) AND ((flags&8192) == 0)";
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(AWDbFile.CONTENT_URI, projection, flagWhereClause, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final long sourceId = cursor.getLong(1);
                    final long accountKey = cursor.getLong(2);
                    final ContentValues values = new ContentValues(1);
                    // The new path comes entirely from the row's account key and source id through
                    // AttachmentUtils; the old absolutePath value is neither read nor used.
                    values.put("absolutePath", AttachmentUtils.getAttachmentFile(accountKey, sourceId).getAbsolutePath());
                    final String localRowId = String.valueOf(cursor.getLong(0));
                    final ContentProviderOperation update = ContentProviderOperation
                            .newUpdate(AWDbFile.CONTENT_URI)
                            .withSelection("_id=?", new String[] { localRowId })
                            .withValues(values)
                            .build();
                    ops.add(update);
                }
            }
            if (!ops.isEmpty()) {
                contentResolver.applyBatch("com.jalvidor.email.filemanagerprovider", ops);
            }
        } catch (RemoteException | OperationApplicationException e) {
            Logger2.errorWithThrowable(obfuscationDir, e, "error in batch operation" );
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /* Migrates Files from old cache structure into new structure */
    public final void migrateLegacyFolders () {
        // Every loaded account is processed, and only accounts whose cache directory already
        // exists are changed.
        final AccountLoader accountLoader = new AccountLoader(this);
        final List<Account> accountList = accountLoader.loadAccounts();
        try {
            for (Account account : accountList) {
                final File accountFolder = AttachmentUtils.getAccountCacheDirectory(account.getId());
                if (accountFolder.exists()) {
                    for (File obfuscatedFolder : accountFolder.listFiles()) {
                        final String folderName = obfuscatedFolder.getName();
                        // Plain files and the ".plain" subfolder are left in place; every other
                        // subdirectory is reshaped.
                        if (obfuscatedFolder.isDirectory() && !folderName.equals(".plain")) {
                            final File[] files = obfuscatedFolder.listFiles();
                            // Empty or unreadable subfolders are skipped and stay as folders.
                            if (files != null && files.length != 0) {
                                // Move the first file to a temporary location, then replace the old folder with it
                                final File attachment = files[0];
                                // Example: account folder A with subfolder X holding files f1 and
                                // f2. f1 moves to A/tempobfus, X is deleted together with f2, and
                                // A/tempobfus is renamed to A/X. X becomes a single file, and only
                                // the first listed file survives.
                                final File destinationFolder = new File(accountFolder.getAbsolutePath() +
                                        File.separator + "tempobfus");
                                // FileUtils.moveFile throws an IOException if the destination
                                // already exists. That aborts the loop for all remaining folders
                                // and accounts, and refreshAbsolutePaths is skipped.
                                FileUtils.moveFile(attachment, destinationFolder);
                                FileUtils.deleteDirectory(obfuscatedFolder);
                                destinationFolder.renameTo(new File(accountFolder.getAbsolutePath() + File.separator + folderName));
                            }
                        }
                    }
                }
            }
            // Runs only after every account has been processed without an I/O exception.
            refreshAbsolutePaths();
        } catch (FileNotFoundException e) {
            // This catch must come before the IOException catch because FileNotFoundException is a
            // subclass of IOException.
            Logger2.errorWithThrowable(obfuscationDir, e, "FileNotFoundException while handling upgrade for obfuscation" );
        } catch (IOException e) {
            Logger2.errorWithThrowable(obfuscationDir, e, "IOException while handling upgrade for obfuscation" );
        }
    }
}
