package com.jalvidor.unified.browse;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.AbstractCursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.UIProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The conversation list's cursor: wraps the provider's conversations of a folder and shows the
 * user's actions (read, star, archive, delete, spam ...) at once, before the provider has applied
 * them. Each action is kept as a local change of the conversation's row (or its removal from the
 * list) and sent to the provider as a batch; the local changes are dropped when the list is loaded
 * again. While resumed, a change of the provider's data asks the listeners for a refresh.
 */
public class ConversationCursor extends AbstractCursor {

    private static final String logTag = LogTag.getLogTag() + "/ConversationCursor";

    /** The column a conversation's row carries its URI in. */
    private static final String URI_COLUMN = "conversationUri";

    /** Counts the local changes of all conversation cursors; sent with each operation. */
    private static int sequence = 0;

    /** Hears of the cursor's data: a refresh is needed, ready, or the shown data changed. */
    public interface Listener {
        void onRefreshRequired();

        void onRefreshReady();

        void onDataSetChanged();
    }

    /** A listener of the conversations of the list. */
    public interface ConversationListener extends Listener {
    }

    private final ContentResolver resolver;
    private final Uri uri;
    /** Whether the folder's list is loaded in pages (the account's capability). */
    private final boolean limited;
    private final String name;

    /** The local changes of each conversation (by its URI), not yet in the loaded data. */
    private final Map<String, ContentValues> pendingValues = new HashMap<>();
    /** The conversations (by URI) removed from the list, not yet in the loaded data. */
    private final Set<String> deletedUris = new HashSet<>();
    /** The conversations (by URI) changed since the last load. */
    private final Set<String> updatedUris = new HashSet<>();

    private final List<Listener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ContentObserver observer = new ContentObserver(mainHandler) {
        @Override
        public void onChange(boolean selfChange) {
            refreshRequired = true;
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onRefreshRequired();
            }
        }
    };

    private boolean resumed = false;
    private boolean refreshRequired = false;
    private boolean loaded = false;
    /** Until the conversation view marks its first conversation loaded (markInitialLoadComplete). */
    private boolean initialLoadPending = true;
    private final List<DataSetObserver> initialLoadObservers = new ArrayList<>();

    /** The rows of the list as shown: the loaded rows less the removed ones. */
    private final List<Integer> visibleRows = new ArrayList<>();
    /** The provider's conversations of the folder, as last loaded. */
    private Cursor underlying = new MatrixCursor(UIProvider.CONVERSATION_PROJECTION);
    /** The provider's conversations queried by prepareUpdate, not yet shown. */
    private Cursor pendingUpdate;

    public ConversationCursor(ContentResolver resolver, Uri uri, boolean limited, String name) {
        this.resolver = resolver;
        this.uri = uri;
        this.limited = limited;
        this.name = name;
    }

    /** Whether the cursor has loaded its folder's conversations. */
    public static boolean isLoaded(ConversationCursor cursor) {
        return cursor != null && cursor.loaded;
    }

    /** The URI an operation on the conversation is sent to: its URI without query parameters. */
    public static Uri getOperationUri(Uri conversationUri) {
        return conversationUri.buildUpon().clearQuery().build();
    }

    /** The count of local changes so far. */
    public static synchronized int getSequence() {
        return sequence;
    }

    private static synchronized void nextSequence() {
        sequence++;
    }

    /** Loads the folder's conversations from the provider; the local changes are dropped. */
    public void load() {
        final Cursor cursor = resolver.query(uri, UIProvider.CONVERSATION_PROJECTION, null, null, null);
        show(cursor != null ? cursor : new MatrixCursor(UIProvider.CONVERSATION_PROJECTION));
    }

    /** Shows the given rows in place of the current ones; the local changes are dropped. */
    private void show(Cursor cursor) {
        synchronized (this) {
            final Cursor previous = underlying;
            underlying = cursor;
            if (previous != null) {
                previous.close();
            }
            pendingValues.clear();
            deletedUris.clear();
            refreshRequired = false;
            loaded = true;
            rebuildRows();
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onRefreshReady();
        }
    }

    /** A requery was asked for: the next load reloads; the listeners hear that data changed. */
    public void handleRequery() {
        refreshRequired = true;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onRefreshRequired();
        }
    }

    /** Whether the provider's data changed since the list was loaded (an update is waiting). */
    public boolean isPending() {
        return refreshRequired;
    }

    /** Queries the folder's conversations again; they are shown once applyPendingUpdates is called. */
    public void prepareUpdate() {
        final Cursor cursor = resolver.query(uri, UIProvider.CONVERSATION_PROJECTION, null, null, null);
        synchronized (this) {
            if (pendingUpdate != null) {
                pendingUpdate.close();
            }
            pendingUpdate = cursor;
        }
    }

    /** Shows the rows that prepareUpdate queried (as a load does, the local changes are dropped). */
    public void applyPendingUpdates() {
        final Cursor update;
        synchronized (this) {
            update = pendingUpdate;
            pendingUpdate = null;
        }
        if (update != null) {
            show(update);
        }
    }

    /** Queries the folder's conversations again and shows them at once. */
    public void refresh() {
        prepareUpdate();
        applyPendingUpdates();
    }

    /** Reads the provider's rows up to the last shown one, so that scrolling finds them in memory. */
    public synchronized void prefetch() {
        if (visibleRows.isEmpty()) {
            return;
        }
        final int current = getPosition();
        underlying.moveToPosition(visibleRows.get(visibleRows.size() - 1));
        // Back to the current row (moveToPosition would skip the move: the position is unchanged).
        if (current >= 0 && current < visibleRows.size()) {
            underlying.moveToPosition(visibleRows.get(current));
        }
    }

    /** Starts hearing the provider's changes of the folder. */
    public void resume() {
        if (!resumed) {
            resolver.registerContentObserver(uri, true, observer);
            resumed = true;
        }
    }

    /** Stops hearing the provider's changes until resumed. */
    public void pause() {
        if (resumed) {
            resolver.unregisterContentObserver(observer);
            resumed = false;
        }
    }

    public boolean isRefreshRequired() {
        return refreshRequired;
    }

    public boolean isLimited() {
        return limited;
    }

    public String getName() {
        return name;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Whether the first conversation opened from this list has yet to load (the conversation view
     * marks it, markInitialLoadComplete); the other conversation pages wait for it.
     */
    public boolean isInitialLoadPending() {
        return initialLoadPending;
    }

    /** The observer is told (onChanged) when the initial load is marked complete. */
    public void addInitialLoadObserver(DataSetObserver observer) {
        if (!initialLoadObservers.contains(observer)) {
            initialLoadObservers.add(observer);
        }
    }

    public void removeInitialLoadObserver(DataSetObserver observer) {
        initialLoadObservers.remove(observer);
    }

    /** The initial load is done: the waiting observers are told, once. */
    public void markInitialLoadComplete() {
        if (!initialLoadPending) {
            return;
        }
        initialLoadPending = false;
        for (DataSetObserver observer : new ArrayList<>(initialLoadObservers)) {
            observer.onChanged();
        }
    }

    /** The URIs of the conversations changed since the last load. */
    public Set<String> getUpdatedUris() {
        return Collections.unmodifiableSet(new HashSet<>(updatedUris));
    }

    /** The ids of the conversations removed from the list since the last load. */
    public Set<String> getDeletedIds() {
        final Set<String> ids = new HashSet<>();
        for (String uriString : deletedUris) {
            ids.add(Uri.parse(uriString).getLastPathSegment());
        }
        return ids;
    }

    /** The conversation at the current position, with the local changes applied. */
    public Conversation getCurrentConversation() {
        final Conversation conversation = new Conversation(this);
        conversation.position = getPosition();
        return conversation;
    }

    // --- The user's actions

    public void updateBoolean(Collection<Conversation> conversations, String column, boolean value,
            long mailboxKey) {
        final ContentValues values = new ContentValues(1);
        values.put(column, value);
        updateValues(conversations, values, mailboxKey);
    }

    public void updateValues(Collection<Conversation> conversations, ContentValues values,
            long mailboxKey) {
        nextSequence();
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (Conversation conversation : conversations) {
            final String key = conversation.uri.toString();
            synchronized (this) {
                ContentValues pending = pendingValues.get(key);
                if (pending == null) {
                    pending = new ContentValues();
                    pendingValues.put(key, pending);
                }
                pending.putAll(values);
                updatedUris.add(key);
            }
            operations.add(ContentProviderOperation.newUpdate(operationUri(conversation, mailboxKey, true))
                    .withValues(values).build());
        }
        apply(operations);
    }

    public void delete(Collection<Conversation> conversations, long mailboxKey) {
        remove(conversations);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (Conversation conversation : conversations) {
            operations.add(ContentProviderOperation.newDelete(
                    operationUri(conversation, mailboxKey, true)).build());
        }
        apply(operations);
    }

    public void deletePermanently(Collection<Conversation> conversations, long mailboxKey) {
        remove(conversations);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (Conversation conversation : conversations) {
            operations.add(ContentProviderOperation.newDelete(
                    operationUri(conversation, mailboxKey, false)).build());
        }
        apply(operations);
    }

    public void deleteOutbox(Collection<Conversation> conversations, long mailboxKey) {
        removeWithOperation(conversations, mailboxKey, "delete_outbox_messages");
    }

    public void archive(Collection<Conversation> conversations, long mailboxKey) {
        removeWithOperation(conversations, mailboxKey, "archive");
    }

    public void reportSpam(Collection<Conversation> conversations, long mailboxKey) {
        removeWithOperation(conversations, mailboxKey, "report_spam");
    }

    public void reportSpamWithForwarding(Collection<Conversation> conversations, long mailboxKey) {
        removeWithOperation(conversations, mailboxKey, "report_spam_forwarding");
    }

    public void reportPhishing(Collection<Conversation> conversations, long mailboxKey) {
        removeWithOperation(conversations, mailboxKey, "report_phishing");
    }

    private void removeWithOperation(Collection<Conversation> conversations, long mailboxKey,
            String operation) {
        remove(conversations);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (Conversation conversation : conversations) {
            operations.add(ContentProviderOperation.newUpdate(operationUri(conversation, mailboxKey, true))
                    .withValue("operation", operation).build());
        }
        apply(operations);
    }

    /** Takes the conversations out of the shown list at once. */
    private void remove(Collection<Conversation> conversations) {
        nextSequence();
        synchronized (this) {
            for (Conversation conversation : conversations) {
                final String key = conversation.uri.toString();
                deletedUris.add(key);
                updatedUris.add(key);
            }
            rebuildRows();
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onDataSetChanged();
        }
    }

    private static Uri operationUri(Conversation conversation, long mailboxKey, boolean withSequence) {
        Uri operationUri = getOperationUri(conversation.uri);
        if (withSequence) {
            operationUri = operationUri.buildUpon()
                    .appendQueryParameter("seq", Integer.toString(getSequence())).build();
        }
        // A key of -1 means there is no folder; mailbox_key is then omitted.
        if (mailboxKey >= 0) {
            operationUri = operationUri.buildUpon()
                    .appendQueryParameter("mailbox_key", String.valueOf(mailboxKey)).build();
        }
        return operationUri;
    }

    /** Sends the operations to the provider of the folder, off the main thread. */
    private void apply(final ArrayList<ContentProviderOperation> operations) {
        if (operations.isEmpty()) {
            return;
        }
        final String authority = uri.getAuthority();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                resolver.applyBatch(authority, operations);
            } catch (Exception e) {
                android.util.Log.e(logTag, "Operations on conversations of " + name + " failed", e);
            }
        });
    }

    // --- The shown rows

    private void rebuildRows() {
        visibleRows.clear();
        final int uriColumn = underlying.getColumnIndex(URI_COLUMN);
        for (int i = 0; i < underlying.getCount(); i++) {
            underlying.moveToPosition(i);
            if (uriColumn < 0 || !deletedUris.contains(underlying.getString(uriColumn))) {
                visibleRows.add(i);
            }
        }
        moveToPosition(-1);
    }

    /**
     * The position among the shown rows of the conversation with the given URI, or -1 when no shown
     * row holds it (TwoPaneController.syncListSelection selects that row). The current row is kept.
     */
    public synchronized int getPositionForUri(Uri conversationUri) {
        final int uriColumn = underlying.getColumnIndex(URI_COLUMN);
        if (conversationUri == null || uriColumn < 0) {
            return -1;
        }
        final String wanted = conversationUri.toString();
        final int current = underlying.getPosition();
        int found = -1;
        for (int i = 0; i < visibleRows.size(); i++) {
            underlying.moveToPosition(visibleRows.get(i));
            if (wanted.equals(underlying.getString(uriColumn))) {
                found = i;
                break;
            }
        }
        underlying.moveToPosition(current);
        return found;
    }

    @Override
    public synchronized int getCount() {
        return visibleRows.size();
    }

    @Override
    public String[] getColumnNames() {
        return underlying.getColumnNames();
    }

    @Override
    public synchronized boolean onMove(int oldPosition, int newPosition) {
        return newPosition >= 0 && newPosition < visibleRows.size()
                && underlying.moveToPosition(visibleRows.get(newPosition));
    }

    /** The pending local change of the column in the current row; null if there is none. */
    private Object pendingValue(int columnIndex) {
        final ContentValues pending = currentPending();
        return pending != null ? pending.get(getColumnName(columnIndex)) : null;
    }

    private synchronized ContentValues currentPending() {
        if (pendingValues.isEmpty()) {
            return null;
        }
        final int uriColumn = underlying.getColumnIndex(URI_COLUMN);
        return uriColumn < 0 ? null : pendingValues.get(underlying.getString(uriColumn));
    }

    @Override
    public String getString(int columnIndex) {
        final Object value = pendingValue(columnIndex);
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return value != null ? value.toString() : underlying.getString(columnIndex);
    }

    @Override
    public short getShort(int columnIndex) {
        return (short) getLong(columnIndex);
    }

    @Override
    public int getInt(int columnIndex) {
        return (int) getLong(columnIndex);
    }

    @Override
    public long getLong(int columnIndex) {
        final Object value = pendingValue(columnIndex);
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return value instanceof Number ? ((Number) value).longValue() : underlying.getLong(columnIndex);
    }

    @Override
    public float getFloat(int columnIndex) {
        final Object value = pendingValue(columnIndex);
        return value instanceof Number ? ((Number) value).floatValue() : underlying.getFloat(columnIndex);
    }

    @Override
    public double getDouble(int columnIndex) {
        final Object value = pendingValue(columnIndex);
        return value instanceof Number ? ((Number) value).doubleValue() : underlying.getDouble(columnIndex);
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        return underlying.getBlob(columnIndex);
    }

    @Override
    public boolean isNull(int columnIndex) {
        return pendingValue(columnIndex) == null && underlying.isNull(columnIndex);
    }

    @Override
    public Bundle getExtras() {
        return underlying.getExtras();
    }

    @Override
    public void close() {
        pause();
        underlying.close();
        super.close();
    }
}
