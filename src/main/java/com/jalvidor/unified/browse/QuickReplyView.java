/*
 * Lists the quick responses of one account and reports the user's choice. onFinishInflate wires a
 * cursor adapter, showing each response's text column, to the list and the cancel button; both
 * report to the listener and do nothing while none is set. The caller sets the conversations
 * before bind, which starts a loader whose cursor feeds that adapter. bind keeps the loader
 * manager and id so that onDismiss can destroy the same loader.
 */
package com.jalvidor.unified.browse;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.QuickResponseContent;
import com.jalvidor.unified.providers.AccountColumns;
import com.jalvidor.unified.providers.Conversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.attachment2.ItemView2;

/**
 * The quick reply picker of the quick action (layout quick_reply): lists the quick responses of
 * the account of the conversations it is given; tapping one hands its text to the listener,
 * the cancel button tells the listener the user backed out.
 */
public class QuickReplyView extends LinearLayout implements ItemView2 {

    /** Told which quick response the user chose, or that the user cancelled. */
    public interface QuickReplyListener {
        void onResponse(String text);

        void onCancel();
    }

    /**
     * Filled by setConversations; only the first entry is read, and only for its account.
     */
    private final List<Conversation> conversations = new ArrayList<>();
    private QuickReplyListener listener;
    private SimpleCursorAdapter adapter;
    private LoaderManager loaderManager;
    private int loaderId;

    public QuickReplyView(Context context) {
        super(context);
    }

    public QuickReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        adapter = new SimpleCursorAdapter(getContext(), R.layout.quick_response_item, null,
                new String[] {EmailContent.QuickResponseItem.TEXT}, new int[] {R.id.quick_response_text}, 0);
        final ListView list = findViewById(android.R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            final Cursor cursor = (Cursor) parent.getItemAtPosition(position);
            // No response is reported while no listener is set or the row has no cursor.
            if (listener != null && cursor != null) {
                listener.onResponse(cursor.getString(
                        cursor.getColumnIndexOrThrow(EmailContent.QuickResponseItem.TEXT)));
            }
        });
        findViewById(R.id.cancel_button).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    /** The conversations to reply to; the quick responses are those of the first one's account. */
    public void setConversations(Collection<? extends Conversation> conversations) {
        // Clearing first makes each call replace the earlier set instead of adding to it.
        this.conversations.clear();
        this.conversations.addAll(conversations);
    }

    public void setListener(QuickReplyListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView() {
        return this;
    }

    /** Loads the account's quick responses into the list. */
    @Override
    public void bind(final LoaderManager manager, final int loaderId) {
        // With no conversations nothing loads, and the kept loader manager and id stay as they
        // were, so onDismiss acts only on a loader that was started.
        if (conversations.isEmpty()) {
            return;
        }
        this.loaderManager = manager;
        this.loaderId = loaderId;
        // The account id is the last segment of the first conversation's account URI: an account
        // URI ending in /7 gives 7, so the query goes to the quick responses URI with /7 appended.
        final Uri quickResponsesUri = ContentUris.withAppendedId(QuickResponseContent.ACCOUNT_CONTENT_URI,
                ContentUris.parseId(conversations.get(0).accountUri));
        // initLoader reuses a loader already under this id and hands its data to the new
        // callbacks, so binding again with the same id does not query again.
        manager.initLoader(loaderId, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
                return new CursorLoader(getContext(), quickResponsesUri,
                        AccountColumns.QUICK_RESPONSE_PROJECTION, null, null, null);
            }

            @Override
            public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
                // changeCursor closes the cursor the adapter held before, so each new load
                // replaces the old one.
                adapter.changeCursor(data);
            }

            @Override
            public void onLoaderReset(@NonNull Loader<Cursor> loader) {
                // Detaching the cursor here keeps the list from reading one the loader is about to
                // close.
                adapter.changeCursor(null);
            }
        });
    }

    /** Stops loading and lets go of the cursor. */
    @Override
    public void onDismiss() {
        if (loaderManager != null) {
            // Destroying the loader triggers onLoaderReset, which empties the list; nulling the
            // manager makes a second dismiss do nothing.
            loaderManager.destroyLoader(loaderId);
            loaderManager = null;
        }
    }
}
