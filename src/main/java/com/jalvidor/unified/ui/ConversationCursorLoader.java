package com.jalvidor.unified.ui;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.emailcommon.utility.EmailAsyncTaskLoader;
import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.providers.Account;

import java.util.ArrayList;

public class ConversationCursorLoader extends EmailAsyncTaskLoader {
    /** Logging tag */
    private static final String LOG_TAG = LogTag.getLogTag() + "/EmailConversation";
    /** Debug flag */
    private static final boolean DEBUG = false;

    /** Static list of loaders */
    private static final ArrayList<ConversationCursorLoader> loaders =
            new ArrayList<ConversationCursorLoader>();

    /** Whether the cursor is prepared for use */
    private boolean cursorPrepared = false;

    /** Whether the loader was reset */
    private boolean wasReset = false;

    /** Whether the cursor should be preserved after reset */
    private boolean keepCursor = false;

    /** Whether a reload was forced */
    private boolean forceReload = false;

    /** The conversation cursor; it's a cursor of cursors! */
    private final ConversationCursor cursor;

    /** The URI/URL for the conversation list */
    private final Uri uri;

    /** The folder name */
    private final String folderName;
    private boolean accountSupportsFlag;

    @Override
    public Object load() {
        return getCursor();
    }

    /**
     * Create a loader for the conversation cursor of the given conversation list.
     * @param context the calling Context
     * @param uri the Uri of the conversation list
     * @param folderName the name of the folder
     */
    public ConversationCursorLoader(Context context, Account account, Uri uri, String folderName) {
        super(context);
        this.uri = uri;
        this.folderName = folderName;
        // The account is consulted only here, for one capability flag, and is not kept.
        accountSupportsFlag = account.supportsCapability(262144);
        // createCursor runs inside the constructor, so an override sees subclass fields still at
        // their default values.
        cursor = createCursor(context, folderName, this.uri, accountSupportsFlag);
        init();
    }

    @NonNull
    @VisibleForTesting
    ConversationCursor createCursor(Context context, String folderName, Uri uri, boolean supportsFlag) {
        return new ConversationCursor(context.getContentResolver(), uri, supportsFlag, folderName);
    }

    private static void clearStatic () {
    }

    private void init() {
    }

    /**
     * Sets whether the cursor is kept when the loader is reset.
     */
    public void setKeepCursor(boolean keep) {
        keepCursor = keep;
    }

    @Override
    public void onReset() {
        // With keepCursor set, the cursor survives a reset and wasReset stays false. The next
        // start then does not prepare it again.
        if (!keepCursor) {
            cursor.release();
            wasReset = true;
        }
    }

    /**
     * Prepares the cursor once, on first use. After a reset, onStartLoading prepares it instead,
     * since this flag stays true.
     */
    public ConversationCursor getCursor() {
        if (!cursorPrepared) {
            cursor.prepare();
            cursorPrepared = true;
        }
        return cursor;
    }

    @Override
    protected void onStartLoading() {
        if (wasReset) {
            wasReset = false;
            // A released cursor has to be prepared again before it is handed out.
            cursor.prepare();
            init();
        } else if (forceReload) {
            forceReload = false;
        }
        // Start watching for changes in the app data.
        forceLoad();
        // Every start forces a load and resumes the cursor, and onStopLoading pauses it again.
        cursor.resume();
    }

    @Override
    protected void onStopLoading() {
        // Stop monitoring for changes.
        cancelLoad();
        cursor.pause();
    }

}
