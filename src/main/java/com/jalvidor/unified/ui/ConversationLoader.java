/*
 * Loads one ConversationCursor, made in the constructor, and hands that same cursor back on every
 * load without ever closing it. The first background load calls cursor.load(); after that the
 * cursor is loaded again only in onStartLoading, and only after resetCursor has asked it to
 * requery and set needsReset. onReset passes resetCursor to a coroutine helper along with dbScope,
 * and setResetSuppressed can block resets for a while. Starting forces a load and then resumes the
 * cursor; stopping cancels the load and then pauses it.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.net.Uri;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.providers.Account;

import app.coroutines.CoroutineUtilsKt;

import kotlinx.coroutines.CoroutineScope;

import androidx.loader.content.AsyncTaskLoader;

import kotlin.Unit;

import java.util.ArrayList;

import v.k1_2;
import v.l1_2;
import v.n0_2;

/**
 * A cursor loader that never closes the underlying cursor.
 */
public class ConversationLoader extends AsyncTaskLoader<ConversationCursor>{

    public static final String logTag = LogTag.getLogTag() + "/EmailConversation";

    public static final boolean debug = false;

    @k1_2
    public static final String resetTraceName = "reset conversation cursor loader";

    public final ConversationCursor cursor;

    /**
     * Set after the first background load so that loadInBackground calls cursor.load() only once
     * for the loader's lifetime.
     */
    public boolean loadedOnce = false;

    /**
     * Set by resetCursor and cleared by onStartLoading, which then reloads the cursor before
     * forcing a load.
     */
    public boolean needsReset = false;

    /**
     * While true, resetCursor does nothing: the cursor is not told to requery and needsReset stays
     * as it was.
     */
    @k1_2
    public boolean resetSuppressed = false;

    public boolean pendingStop = false;

    public final Uri uri;

    public final String name;

    public boolean limited;

    public static final ArrayList<ConversationLoader> instances = new ArrayList<>();

    @k1_2
    public CoroutineScope dbScope;

    public ConversationLoader(Context context, Account account, Uri uri, String name,
            CoroutineScope dbScope) {
        super(context);

        this.uri = uri;
        this.name = name;
        // limited is set inline from the account capability check, and the same value is passed to
        // the new cursor.
        this.cursor = createCursor(context, name, uri, this.limited = account.supportsCapability(262144));
        this.dbScope = dbScope;
        prepare();
    }

    /**
     * Hook run after the cursor is created or reloaded; currently does nothing.
     */
    public final void prepare() {
    }

    /**
     * Called from the constructor after uri and name are set but before dbScope is assigned, so an
     * override must not rely on dbScope.
     */
    @k1_2
    @n0_2
    public ConversationCursor createCursor(Context context, String name, Uri uri,
            boolean limited) {
        return new ConversationCursor(context.getContentResolver(), uri, limited, name);
    }

    public static void doNothing() {
    }

    /**
     * Ask the cursor to handle a request to requery
     */
    @k1_2
    @l1_2
    public void resetCursor() {
        if (!resetSuppressed) {
            cursor.handleRequery();
            // Makes the next onStartLoading call cursor.load() again, because loadInBackground
            // skips loading once loadedOnce is true.
            needsReset = true;
        }
    }

    /**
     * Calls {@link #resetCursor()} for use as a lambda; always returns null.
     */
    public final Unit resetCursorForTask(){
        resetCursor();
        return null;
    }

    @Override
    public ConversationCursor loadInBackground() {
        // Only ever load the data once.
        if (!loadedOnce) {
            cursor.load();
            loadedOnce = true;
        }

        // We never close the underlying cursor.
        return cursor;
    }

    /**
     * Temporary disable or re-enable reset handling.
     */
    public void setResetSuppressed(boolean resetSuppressed) {
        this.resetSuppressed = resetSuppressed;
    }

    @Override
    public void onReset() {
        // The trace name and log tag go to the helper with dbScope, and resetCursorForTask is
        // passed as the work to run.
        CoroutineUtilsKt.doInCoroutineIfCalledOnMainThread(resetTraceName, logTag, dbScope, this::resetCursorForTask);
    }

    @Override
    public void onStartLoading() {
        if (needsReset) {
            needsReset = false;
            cursor.load();
            prepare();
        } else if (pendingStop) {
            pendingStop = false;
        }

        // forceLoad runs loadInBackground again; after the first load, this just returns the same
        // cursor for delivery.
        forceLoad();
        cursor.resume();
    }

    @Override
    public void onStopLoading() {
        cancelLoad();
        cursor.pause();
    }

}
