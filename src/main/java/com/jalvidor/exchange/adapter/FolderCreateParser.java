/*
 * Parses a FolderCreate response and writes its results to the email provider. parse reads the
 * status, sync key and server id from the response, then queues provider updates in the shared
 * operations list and commits them in one or more batches. The account update is queued only when
 * the sync key differs from the stored one. The mailbox update is queued only when the status is
 * STATUS_SUCCESS.
 */
package com.jalvidor.exchange.adapter;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import app.logging11.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * FolderCreateParser parses the result of a FolderCreate command
 *
 */
public class FolderCreateParser extends Parser {

    // FolderCreate status codes
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_EXISTS = 2;
    public static final int STATUS_PARENT_NOT_FOUND = 3;
    public static final int STATUS_SERVER_ERROR = 5;
    public static final int STATUS_ACCESS_DENIED = 6;
    public static final int STATUS_INVALID_REQUEST = 9;
    public static final int STATUS_CONFLICT = 10;
    public static final int STATUS_NOT_SUPPORTED = 11;
    public static final int STATUS_UNKNOWN = 12;

    public static final String NAME = "FolderCreateParser";

    public static final String LOG_TAG14 = LogTag.getLogTag() + "/ExchangeFolderParser";


    /**
     * Pending provider updates, filled by addSyncKeyUpdate and addServerIdUpdate and emptied by
     * commitOperations at the end of parse.
     */
    public final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
    public final Account account;
    public final Mailbox mailbox;
    public String serverId;
    /**
     * Stays 0 when the response has no status tag, which parse treats as failure.
     */
    public int status;
    public final Context context;

    public FolderCreateParser(InputStream in, final Mailbox m, final Account account,
                              final Context context) throws IOException {
        super(in);
        this.account = account;
        mailbox = m;
        this.context = context;
    }

    /**
     * Applies the queued operations in batches, starting with all of them and halving the batch
     * size each time the provider reports the transaction as too large. For example, with 10
     * operations, a failed batch of 10 is retried as 5, and then the remaining 5 are sent. If even
     * a single operation is too large, or the provider fails in any other way, an IOException is
     * thrown.
     */
    private void commitOperations() throws IOException {
        if (operations.isEmpty()) {
            return;
        }

        int operationCount = operations.size();

        ArrayList<ContentProviderOperation> accumulator =
                new ArrayList<ContentProviderOperation>(operationCount);

        while (!operations.isEmpty()) {
            accumulator.clear();
            // Clamps the batch size to what is left, since subList would throw if the batch were
            // larger than the remaining list.
            if (operationCount > operations.size()) {
                operationCount = operations.size();
            }
            accumulator.addAll(operations.subList(0, operationCount));
            try {
                context.getContentResolver().applyBatch(
                        "com.jalvidor.email.provider", accumulator);
                // Only successfully applied operations leave the list, so a retry after halving
                // resends the unapplied ones.
                operations.removeAll(accumulator);
            } catch (TransactionTooLargeException e) {
                if (operationCount == 1) {
                    Logger2.error(LOG_TAG14, "Single operation transaction too large");
                    throw new IOException("Single operation transaction too large");
                }

                Logger2.debug(LOG_TAG14,
                        "Transaction operation count %d too large, halving...",
                        operationCount);

                operationCount /= 2;
                if (operationCount < 1) {
                    operationCount = 1;
                }
            } catch (RemoteException e) {
                Logger2.error(LOG_TAG14, "RemoteException in commit");
                throw new IOException("RemoteException in commit");
            } catch (OperationApplicationException e) {
                Logger2.error(LOG_TAG14, "OperationApplicationException in commit");
                throw new IOException("OperationApplicationException in commit");
            }
        }

        operations.clear();
    }

    @Override
    public boolean parse() throws IOException {
        boolean res = false;

        // Any first token other than 467 rejects the whole response before anything is queued.
        if (readUntilEndTag(0) != 467) {
            throw new IOException();
        } else {
            boolean synckeyChanged = false;

            // Read elements until the end tag (3)
            while (readUntilEndTag(0) != 3) {

                if (tagToken == 460) {
                    status = readIntegerValue();
                } else if (tagToken == 466) {
                    String synckey = readStringValue();
                    // A missing sync key leaves both the flag and the stored key untouched. When
                    // several sync key tags appear, only the last one decides whether the key
                    // changed.
                    if (synckey != null) {
                        synckeyChanged = !synckey.equals(account.syncKey);
                        // Updated in memory here because addSyncKeyUpdate later reads
                        // account.syncKey for the value it writes.
                        account.syncKey = synckey;
                    }
                } else if (tagToken == 456) {
                    serverId = readStringValue();
                } else {
                    skipTag();
                }
            }

            if (status == STATUS_SUCCESS) {
                res = true;
            }

            if (synckeyChanged) {
                addSyncKeyUpdate();
            }

            if (res) {
                // Queued only on success, so a failed create never stores a server id, even one
                // the response supplied.
                addServerIdUpdate(serverId);
            }

            commitOperations();
        }

        return res;
    }

    public final void addServerIdUpdate(final String serverId) {
        // An unsaved or missing mailbox has no row URI to update, so nothing is queued for it.
        if (mailbox != null && mailbox.isSaved()) {
            final ContentValues cv = new ContentValues(1);
            cv.put("serverId", serverId);
            operations.add(ContentProviderOperation.newUpdate(
                    mailbox.getUri()).withValues(cv).build());
        }
    }

    public String getServerId() {
        return serverId;
    }

    public int getStatus() {
        return status;
    }

    public final void addSyncKeyUpdate() {
        ContentValues cv = new ContentValues();
        cv.put("syncKey", account.syncKey);
        operations.add(ContentProviderOperation.newUpdate(account.getUri()).withValues(cv).build());
    }

    @Override
    public String getParserName() {
        return FolderCreateParser.NAME;
    }
}
