/*
 * Deletes conversations in one of three modes. setDeleteFolder picks the mode from the folder:
 * trash gives permanent, capability 8 gives outbox, anything else gives default. performAction
 * refreshes the view when started from it, then deleteWithMode sends the work to the cursor or,
 * with no cursor, to an async batch for that mode. The mode is not parceled, so a restored
 * executor starts at 0, MODE_DEFAULT.
 */
package com.jalvidor.unified.providers.executor;

import android.content.ContentProviderOperation;
import android.net.Uri;
import android.os.Parcel;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.action.Action;

import workspace.intelligence.CrashLogger;

import app.di4.AppComponent;

import annotation.Nullable;
import annotation.VisibleForTesting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Actor for deleting a conversation.
 */
public class DeleteActionExecutor extends ActionExecutor {
    /**
     * Marks int values that hold one of the MODE_ constants; it has SOURCE retention, so it does
     * not exist at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode2 {}
    public static final int MODE_DEFAULT = 0;


    public static final int MODE_PERMANENT = 1;


    public static final int MODE_OUTBOX = 2;
    public static final String TAG = LogTags.prefixTag("DeleActEx");
    public static final CrashLogger logger2 = AppComponent.get().getCrashLogger();
    /**
     * One of the MODE_ constants; it starts at MODE_DEFAULT and changes only through setMode or
     * setDeleteFolder.
     */
    public int mode;

    public DeleteActionExecutor(final Action action) {
        super(action);
        mode = MODE_DEFAULT;
    }

    @Override
    public String getTitle() {
        return "Delete Email";
    }

    @Override
    public void setDeleteFolder(@Nullable final Folder folder) {
        setMode(getDeleteMode(folder));
    }

    @Override
    public boolean isDeleteAction() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @VisibleForTesting
    public void defaultDelete(@Nullable ConversationCursor cursor) {
        if (cursor != null) {
            cursor.delete(conversations, getMailboxKey());
        } else {
            deleteConversationsAsync();
        }
    }

    @VisibleForTesting
    public void permanentDelete(@Nullable ConversationCursor cursor) {
        if (cursor != null) {
            cursor.deletePermanently(conversations, getMailboxKey());
        } else {
            deletePermanentlyAsync();
        }
    }

    @VisibleForTesting
    public void outboxDelete(@Nullable ConversationCursor cursor) {

        if (cursor != null) {
            cursor.deleteOutbox(conversations, getMailboxKey());
        } else {
            deleteOutboxAsync();
        }
    }

    public final void deleteWithMode(@Mode2 int mode, @Nullable ConversationCursor cursor) {
        // From the conversation view the stored mode is ignored and a default delete is always
        // done.
        if (fromConversationView) {
            defaultDelete(cursor);
        } else {
            switch (mode) {
                case MODE_DEFAULT:
                    defaultDelete(cursor);
                    break;
                case MODE_PERMANENT:
                    permanentDelete(cursor);
                    break;
                case MODE_OUTBOX:
                    outboxDelete(cursor);
                    break;
                default:
                    // Any value outside the three constants throws, even if it came through
                    // setMode.
                    throw new IllegalArgumentException("Unknown delete action mode: " + mode);
            }
        }
    }


    @VisibleForTesting
    public void deletePermanentlyAsync() {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        long mailboxKey = getMailboxKey();
        String authority = null;
        for (final Conversation conversation : conversations) {
            if (authority == null) {
                authority = conversation.accountUri.getAuthority();
            }

            Uri uri = ConversationCursor.getOperationUri(conversation.uri);
            if (mailboxKey >= 0) {
                uri = uri.buildUpon().appendQueryParameter("mailbox_key", String.valueOf(mailboxKey))
                        .build();
            }

            operations.add(ContentProviderOperation.newDelete(uri).build());
        }
        if (authority != null && !operations.isEmpty()) {
            logger2.leaveBreadcrumb(String.format("executeActionAsync to be started from DeleteActionExecutor with authority %s.", authority));
            executeAsync(new ApplyBatchTask(authority, operations));
        }
    }

    @VisibleForTesting
    public void deleteOutboxAsync() {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        long mailboxKey = getMailboxKey();
        String authority = null;
        for (final Conversation conversation : conversations) {
            if (authority == null) {
                authority = conversation.accountUri.getAuthority();
            }
            Uri uri = ConversationCursor.getOperationUri(conversation.uri);
            if (mailboxKey >= 0) {
                uri = uri.buildUpon().appendQueryParameter("mailbox_key", String.valueOf(mailboxKey))
                        .build();
            }
            operations.add(ContentProviderOperation.newUpdate(uri)
                    .withValue("operation",
                            "delete_outbox_messages")
                    .build());
        }
        if (authority != null && !operations.isEmpty()) {
            AppComponent.get().getCrashLogger().leaveBreadcrumb(String.format("executeActionAsync to be started from DeleteActionExecutor with authority %s.", authority));
            executeAsync(new ApplyBatchTask(authority, operations));
        }
    }

    /**
     * Returns an appropriate delete mode for this folder.
     *
     */
    public final @Mode2 int getDeleteMode(@Nullable final Folder folder) {
        // Trash is checked first, so a trash folder that also has capability 8 gets
        // MODE_PERMANENT. A null folder gives MODE_DEFAULT.
        if (folder != null && folder.isTrash()) {
            return MODE_PERMANENT;
        } else if (folder != null && folder.supportsCapability(8)) {
            return MODE_OUTBOX;
        } else {
            return MODE_DEFAULT;
        }
    }

    @VisibleForTesting
    public @Mode2 int getMode() {
        return mode;
    }

    public void setMode(@Mode2 int mode) {
        this.mode = mode;
    }

    @Override
    public boolean hasMenuItem() {
        // Does not depend on needsCursorUpdate, unlike the base version; it needs a set callback
        // and a non-null folder, and is false only for type 2048.
        return !callback.getFolder().isType(2048);
    }

    @Override
    public boolean performAction() {

        // The cursor is read before the refresh and then passed to the chosen mode.
        final ConversationCursor cursor = callback.getCursor();
        if (fromConversationView) {
            refreshConversations();
        }

        deleteWithMode(mode, cursor);

        return true;
    }

    @Override
    public boolean needsCursorUpdate() {
        // Always true, so initiate marks every selected conversation as waiting on a cursor
        // update.
        return true;
    }

    @Override
    public int getMenuItemId() {
        return R.id.delete;
    }

    public static final Creator<DeleteActionExecutor> CREATOR = new Creator<DeleteActionExecutor>() {
        @Override
        public DeleteActionExecutor createFromParcel(Parcel source) {
            return new DeleteActionExecutor(source);
        }

        @Override
        public DeleteActionExecutor[] newArray(int size) {
            return new DeleteActionExecutor[size];
        }
    };

    public DeleteActionExecutor(Parcel in) {
        super(in);
    }
}
