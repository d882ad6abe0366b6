package com.selnenia.workspace.fileexplore.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.jalvidor.common.app.locked.LockSafeBroadcastReceiver;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;
import com.selnenia.workspace.service.FMObfuscationService;

import com.selnenia.workspace.fileexplore.Util;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import storage.AppStorage;

import accounts.AccountLoader;

import db.keys.WrappedKey;
import db.keys.StoredKey;

import app.di4.AppComponent;

import annotation.Keep;
import annotation.AnyThread;
import annotation.NonNull;
import annotation.Nullable;

import static logging.Logger.LOGE;
import static logging.Logger.LOGI;
import static logging.Logger.LOGW;

/**
 * Broadcast receiver class to handle filemanager db upgrade due to package replacement.
 */
public class FileManagerUpgradeReceiver extends LockSafeBroadcastReceiver {

    public static final String LOG_TAG =
            LogTag.getLogTag() + "/" + "FMUpgradeReceiver";

    /**
     * Upgrades run on this pool so the broadcast thread is not blocked.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public PowerManager.WakeLock wakeLock;

    @Override
    public void handleReceive(@NonNull final Context context, @NonNull final Intent intent) {
        final String action = intent.getAction();

        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            // The lock is created once per receiver instance. It is reference counted, so each
            // acquire below must be matched by the release in runUpgradeAndRelease.
            if (wakeLock == null) {
                final PowerManager powerManager =
                    (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "CalendarReceiver_Provider");
                wakeLock.setReferenceCounted(true);
            }

            wakeLock.acquire();
            // goAsync keeps the broadcast alive until finish is called from the worker thread.
            BroadcastReceiver.PendingResult result = goAsync();
            executor.submit(() -> runUpgradeAndRelease(context, result));
        }
    }

    /**
     * Upgrades the cipher key stored in each {@link AWDbFile} row to the storable string form of a
     * {@link WrappedKey}. Rows whose key is missing or already upgraded are skipped. A failure on one row is
     * logged and the other rows continue processing; the collected updates are applied in one batch.
     */
    public final void upgradeAttachmentKeys(@NonNull final Context context, @Nullable final Cursor attCursor)
        throws RemoteException, OperationApplicationException {

        final ArrayList<ContentProviderOperation> opList = new ArrayList<>();

        // Upgrade the keys contained within the AWDbFiles.
        try (final Cursor attachmentCursor = attCursor) {
            // A null or empty cursor ends the method with no batch. Try-with-resources still
            // closes a non-null cursor.
            if (attachmentCursor == null || !attachmentCursor.moveToFirst()) {
                return;
            }
            do {
                // Column 0 is _id and column 1 is key, matching the projection built in
                // upgradeToVersion6.
                final int attId = attachmentCursor.getInt(0);
                final String keyString = attachmentCursor.getString(1);
                if (TextUtils.isEmpty(keyString)) {
                    LOGW(LOG_TAG, "Missing cipher key, continuing..");
                    // In a do-while, continue jumps to the moveToNext check, so the loop goes on
                    // to the next row.
                    continue; //No Key.. we can't do much to upgrade it.
                } else if (isKeyUpgraded(keyString)) {
                    LOGI(LOG_TAG, "File (%d) cipher key is already upgraded, continuing..", attId);
                    continue;
                }
                // Any failure on a row drops only that row's update. The WrappedKey is closed once
                // its storable string is taken.
                try (final WrappedKey wrappedKey = new WrappedKey(Base64.decode(keyString, Base64.DEFAULT))) {
                    opList.add(ContentProviderOperation.newUpdate(
                        ContentUris.withAppendedId(AWDbFile.CONTENT_URI, attId))
                        .withValue("key", wrappedKey.toStorableString())
                        .build());
                } catch (Exception e) {
                    LOGE(LOG_TAG, e, "Error occurred while upgrading file key!");
                }

            } while (attachmentCursor.moveToNext());
        }

        // Apply the operations
        if (!opList.isEmpty()) {
            LOGI(LOG_TAG, "Upgrading %d attachment keys", opList.size());
            // All row updates are sent in one batch after the cursor is read; a batch failure
            // propagates to the caller.
            context.getContentResolver().applyBatch("com.jalvidor.email.filemanagerprovider", opList);
        }
    }

    /**
     * Any exception while building a StoredKey counts as not upgraded.
     */
    public final boolean isKeyUpgraded(@NonNull final String keyString) {
        try {
            // The key counts as upgraded when a StoredKey can be built from it.
            new StoredKey(keyString).close();
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Runs the upgrade and releases the wake lock and result finish
     *
     * @param context of the application
     * @param result of the receiver to be finished after upgrades
     */
    public final void runUpgradeAndRelease(Context context, PendingResult result) {
        runUpgrades(context);

        if(result != null) {
            result.finish();
        }

        wakeLock.release();
    }

    /**
     * Handles upgrading the filemanager db/preferences to the next version.
     *
     * @param context to use for any needed lookups.
     */
    @SuppressLint("ApplySharedPref")
    @Keep
    public void runUpgrades(@NonNull final Context context) {
        final SharedPreferences fmParams = context.getApplicationContext()
            .getSharedPreferences("preference_fm_params", Context.MODE_PRIVATE);

        // -1 means no upgrade has ever been recorded, so every step below applies.
        int fmVersion = fmParams.getInt("key_fm_upgrade_version", -1);

        // Each step compares against the version read at start, not the value just written. A
        // start value of -1 runs steps 2, 4, 5 and 6 but skips 3; a start value of 2 runs 3
        // through 6.
        if (fmVersion < 2) {
            upgradeToVersion2(context);
            // update preferences with db version
            fmParams.edit().putInt("key_fm_upgrade_version", 2).commit();
        }
        if (fmVersion >= 2 && fmVersion < 3) {
            upgradeToVersion3(context);
            // update preferences with db version
            fmParams.edit().putInt("key_fm_upgrade_version", 3).commit();
        }
        if (fmVersion < 4) {
            // Steps 4 and 5 only start the service. The version is recorded as soon as the start
            // request is made, whatever the service later does.
            startObfuscationVersion4(context);
            fmParams.edit().putInt("key_fm_upgrade_version", 4).commit();
        }
        if (fmVersion < 5) {
            startObfuscationVersion5(context);
            fmParams.edit().putInt("key_fm_upgrade_version", 5).commit();
        }
        if (fmVersion < 6) {
            // Version 6 is recorded even when upgradeToVersion6 only logged a failure.
            upgradeToVersion6(context);
            fmParams.edit().putInt("key_fm_upgrade_version", 6).commit();
        }
        // add more upgrades here
    }

    /**
     * Version 2 deletes the file storage folder and the attachment database of every account.
     *
     * @param context to use for any needed lookups.
     */
    @AnyThread
    public final void upgradeToVersion2(Context context) {
        Context appContext = context.getApplicationContext();
        // clear all the attachments
        List<Account> emailAccounts = new AccountLoader(appContext).loadAccounts();

        // Each account's storage folder is named after its email address under the storage root.
        // Delete errors are ignored so the other accounts still get cleared.
        for(Account account : emailAccounts) {
            File accountFileStorage = new File(AppStorage.getInstance().getRootPath()
                + File.separator + account.getEmailAddressValue());
            if(accountFileStorage.exists()) {
                try {
                    FileUtils.forceDelete(accountFileStorage);
                } catch (IOException e) {
                }
            }
        }
        for (Account account : emailAccounts) {
            // Per-account attachment databases are named "<account id>.db_att".
            File databasePath = context.getDatabasePath(account.getId() + ".db_att");
            if(databasePath.exists()) {
                try {
                    FileUtils.forceDelete(databasePath);
                } catch (IOException e) {
                }
            }
        }
        // The loader is reset after the deletions.
        new AccountLoader(appContext).reset();
    }

    /**
     * Version-3 cleans up the filemanager db entries that have no key.
     * <p>
     * Entries whose attachment is still available in the Email attachment provider take its size, content uri
     * and key. The other entries are deleted and their file paths are collected, so those files are deleted too.
     * </p>
     *
     * @param context to use for any needed lookups.
     */
    @AnyThread
    public final void upgradeToVersion3(Context context) {
        final ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
        final List<File> filesToDelete = new ArrayList<>();
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Rows whose key is null or empty are selected. Columns are 0 _id, 1 sourceId, 2
            // absolutePath.
            cursor = contentResolver.query(AWDbFile.CONTENT_URI,
                new String[]{"_id", "sourceId",
                    "absolutePath"}, "key IS NULL OR key=?", new String[]{""},
                null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // sourceId is looked up as an Email attachment id; a null result means the
                    // attachment no longer exists.
                    EmailContent.Attachment attachment = EmailContent.Attachment.restoreAttachmentWithId(context,
                        cursor.getLong(1));
                    if (attachment != null) {
                        ContentValues values = new ContentValues();
                        values.put("size", attachment.size);
                        values.put("contentUri", attachment.getContentUri());
                        values.put("key", attachment.cipherKey);
                        operations.add(ContentProviderOperation.newUpdate
                            (AWDbFile.CONTENT_URI).withSelection("_id=?",
                                new String[]{String.valueOf(cursor.getLong(0))})
                            .withValues(values).build());
                    } else {
                        filesToDelete.add
                            (new File(cursor.getString(2)));
                        operations.add(ContentProviderOperation
                            .newDelete(AWDbFile.CONTENT_URI).withSelection
                                ("_id=?", new String[]{String.valueOf
                                    ((cursor.getLong(0)))}).build());
                    }
                }
                if (!operations.isEmpty()) {
                    contentResolver.applyBatch("com.jalvidor.email.filemanagerprovider", operations);
                }
                // Files are deleted only after the batch succeeds. If applyBatch throws, the catch
                // skips this step and no files are removed.
                if (!filesToDelete.isEmpty()) {
                    Util.deleteFiles(filesToDelete);
                }
            }
        } catch (RemoteException | OperationApplicationException e) {
            LOGE(LOG_TAG, "error in batch operation::", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final void startObfuscationVersion4(Context context) {
        final Intent intent = new Intent(context, FMObfuscationService.class);
        intent.putExtra("key_fm_upgrade_version", 4);
        AppComponent.getInstance().getServiceLauncher().startService(context, intent);
    }

    public final void startObfuscationVersion5(Context context) {
        final Intent intent = new Intent(context, FMObfuscationService.class);
        intent.putExtra("key_fm_upgrade_version", 5);
        AppComponent.getInstance().getServiceLauncher().startService(context, intent);
    }

    /**
     * Version 6 of FM DB upgrade will upgrade the keys in the existing database. Refer to upgradeAttachmentKeys
     * for technical details.
     * @param context to use for any needed lookups.
     */
    @Keep
    public void upgradeToVersion6(@NonNull final Context context) {
        try {
            final String[] projection = {"_id", "key"};
            final String selection = "key NOT NULL";
            final ContentResolver cr = context.getContentResolver();
            // upgradeAttachmentKeys closes this cursor. Rows with an empty key still match this
            // selection and are skipped there.
            Cursor cursor = cr.query(AWDbFile.CONTENT_URI, projection, selection, null, null);
            upgradeAttachmentKeys(context, cursor);
        } catch (SQLException | RemoteException | OperationApplicationException e) {
            LOGE(LOG_TAG, e, "Unable to upgrade FileManager.db to version 6");
        }
    }
}
