package com.jalvidor.exchange.adapter;

import android.content.ContentResolver;
import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.CommandStatusException;

import app.logging11.Logger2;

import java.io.IOException;
import java.io.InputStream;

/**
 * The base of the EAS Sync response parsers of a collection (CalendarSyncParser stands on it): it
 * walks Sync / Collections / Collection as {@link EmailSyncParser#parse()} does and hands the
 * Commands and Responses blocks to the subclass, then has the subclass commit the new sync key
 * before the mailbox takes it.
 */
public abstract class DepTypeA extends Parser {

    /** The sync key of the collection: the last one while a response is parsed, then the new one. */
    public static class SyncState {
        public String syncKey;

        public SyncState(final String syncKey) {
            this.syncKey = syncKey;
        }
    }

    public final Context context;
    public final ContentResolver contentResolver;
    public final Mailbox mailbox;
    public final Account account;
    public final SyncState syncState;

    /** The sync key of the response, null until its SyncKey element is read. */
    private String newSyncKey;

    public DepTypeA(final Context context, final ContentResolver contentResolver,
                    final InputStream in, final Mailbox mailbox, final Account account)
            throws IOException {
        super(in);
        this.context = context;
        this.contentResolver = contentResolver;
        this.mailbox = mailbox;
        this.account = account;
        this.syncState = new SyncState(mailbox.syncKey);
    }

    /** Removes the collection's local data. */
    public abstract void wipe();

    /** Parses the Commands block (adds, changes, deletes from the server). */
    public abstract void parseCommands() throws IOException;

    /** Parses the Responses block (the server's answers to local changes). */
    public abstract void parseResponses() throws IOException;

    /** Stores the parsed changes with {@link #syncState}'s key, which is then the new one. */
    public abstract void commitSyncKey() throws IOException;

    /** Called before the response is parsed. */
    public abstract void onStart();

    public String getNewSyncKey() {
        return newSyncKey;
    }

    /** The next tag inside the element {@code endTag}, or END at its end ({@link #readUntilEndTag}). */
    public final int nextTagSkipDelay(final int endTag) throws IOException {
        return readUntilEndTag(endTag);
    }

    /** Skips the value of the current element {@code tag}. */
    public final void skipValue(final int tag) throws IOException {
        skipTag();
    }

    public final void logInfo(final String tag, final String format, final Object... args) {
        Logger2.info(tag, format, args);
    }

    @Override
    public boolean parse() throws IOException, CommandStatusException {
        onStart();
        if (readUntilEndTag(0) != 5) {
            throw new IOException("Invalid start tag for sync");
        }
        while (readUntilEndTag(0) != END) {
            if (tagToken == 28) {
                parseCollections();
            } else {
                skipTag();
            }
        }
        return moreAvailable;
    }

    private void parseCollections() throws IOException, CommandStatusException {
        while (readUntilEndTag(28) != END) {
            if (tagToken == 15) {
                parseCollection();
            } else {
                skipTag();
            }
        }
    }

    private void parseCollection() throws IOException, CommandStatusException {
        while (readUntilEndTag(15) != END) {
            switch (tagToken) {
                case 11:
                    newSyncKey = readStringValue();
                    break;
                case 14:
                    final int status = readIntegerValue();
                    if (status != 1) {
                        throw new CommandStatusException(status, mailbox.serverId);
                    }
                    break;
                case 20:
                    moreAvailable = true;
                    break;
                case 22:
                    parseCommands();
                    break;
                case 6:
                    parseResponses();
                    break;
                default:
                    skipTag();
            }
        }
        if (newSyncKey != null) {
            syncState.syncKey = newSyncKey;
            commitSyncKey();
            mailbox.compareAndSetSyncKey(context, mailbox.syncKey, newSyncKey);
            mailbox.syncKey = newSyncKey;
        }
    }
}
