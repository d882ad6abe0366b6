/*
 * Deletes one custom mailbox through the content resolver when called and reports whether any row
 * was removed; getMailbox hands back the mailbox it was built with.
 */
package com.jalvidor.unified.ui;

import com.jalvidor.unified.providers.CustomMailbox;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import com.jalvidor.unified.providers.Account;

import java.util.concurrent.Callable;

import annotation.NonNull;

/**
 * Task to delete a custom mailbox. If mailbox was deleted successfully, task will return {@code true}, {@code false} otherwise.
 */
public class DeleteCustomMailboxTask implements Callable<Boolean> {

    public CustomMailbox mailbox;

    public Account account;

    public Context context;

    public DeleteCustomMailboxTask(@NonNull final CustomMailbox mailbox, @NonNull final Account account,
                                   @NonNull final Context context) {
        this.mailbox = mailbox;
        this.account = account;
        this.context = context;
    }

    @Override
    public Boolean call() throws Exception {
        // Missing input yields false without touching the resolver, including a folder URI that is
        // the Uri.EMPTY instance.
        if (mailbox == null || mailbox.getFolderUri() == null || mailbox.getFolderUri() == Uri.EMPTY || account == null) {
            return false;
        }

        // The folder URI's last segment becomes the id appended to customMailboxesUri, so a
        // segment of 17 deletes customMailboxesUri with 17 appended; a missing or non-numeric
        // segment makes Long.valueOf throw out of call.
        final String mailboxId = mailbox.getFolderUri().getLastPathSegment();
        final Uri uri = ContentUris.withAppendedId(account.customMailboxesUri, Long.valueOf(mailboxId));


        return context.getContentResolver().delete(uri, null, null) > 0;
    }

    @NonNull
    public CustomMailbox getMailbox() {
        return mailbox;
    }
}
