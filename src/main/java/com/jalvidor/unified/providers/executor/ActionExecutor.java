/*
 * Runs one user action on a set of conversations. A caller first calls initiate with the selection
 * and a Callback; initiate stores them, begins a tracker flow keyed by getTitle(), and may mark
 * each conversation as waiting on a cursor update. If the result is Proceed, execute runs the
 * subclass's performAction and ends or cancels that flow. Subclasses change data through the
 * host's ConversationCursor or, with no cursor, through a batch of ContentProviderOperations that
 * ApplyBatchTask applies in the background. The parcel form holds only the action, the
 * conversations and fromConversationView, so a restored executor has no callback until setCallback
 * or initiate sets one.
 */
package com.jalvidor.unified.providers.executor;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.action.Action;
import com.jalvidor.unified.ui.ActionGridDialogFragment;
import com.jalvidor.unified.ui.ConversationActionListener;
import com.jalvidor.unified.ui.ConversationListHost;

import workspace.intelligence.CrashLogger;
import workspace.intelligence.ExceptionRecorder;

import app.attachment2.ItemView2;
import app.di4.AppComponent;
import app.logging11.Logger2;
import app.task.FullCallback;
import app.task.TaskScheduler;

import annotation.NonNull;
import annotation.Nullable;
import annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a series of steps that are required to perform an action on a conversation.
 */
public abstract class ActionExecutor implements Parcelable {
    /**
     * Queue name under which executeAsync posts every batch task from every executor.
     */
    public static final String queuedTasksName = "ActionExecutorQueuedTasks";
    /**
     * Tag for the error logs written by executeAsync and ApplyBatchTask.
     */
    public static final String emailActionTag = LogTag.getLogTag() + "/EmailAction";
    /**
     * Static, so it is fetched from AppComponent once, when the class loads; it records
     * breadcrumbs around each async batch.
     */
    public static final CrashLogger logger = AppComponent.get().getCrashLogger();


    /**
     * Link from an executor back to the host screen. The accessors supply the cursor, folder,
     * account and updaters the actions need. The status methods let an executor tell the host it
     * was cancelled, may proceed, has a view to show, or that targets were chosen from the action
     * grid.
     */
    public interface Callback {
        /** Accessors to app data */
        @NonNull
        Context getContext();
        ConversationCursor getCursor();
        Folder getFolder();
        ConversationListHost getActivity();
        @NonNull
        ConversationActionListener getConversationUpdater();
        Account getAccount();
        /** Status transitions */
        void onCancelled(ActionExecutor who);
        void onProceed(ActionExecutor who);
        void onShowView(ActionExecutor who, ItemView2 view);
        void onViewDismissed(ItemView2 view);
        void onTargetsChosen(Action who, List<Conversation> conversations);
    }

    /**
     * Flow is begun in initiate, ended or cancelled in execute, and cancelled in releaseTask.
     * Every call uses getTitle() as the key.
     */
    @VisibleForTesting(otherwise = 4)
    public ExceptionRecorder tracker = AppComponent.get().getExceptionRecorder();

    public final Action action;
    /**
     * Set by initiate or from a parcel and shared with subclasses, which may change its items
     * (FlagActionExecutor sets starred on each); getConversations hands out a copy.
     */
    public List<Conversation> conversations;
    public Callback callback;
    /**
     * When true, Archive and Delete refresh the conversation view before acting, and Delete always
     * uses its default mode.
     */
    public boolean fromConversationView;

    /**
     * Only stored here; getErrorMessage returns it.
     */
    public String errorMessage;

    public ActionExecutor(final Action action) {
        this.action = action;
    }

    /**
     * Calls into {@link #performAction()} but wraps the call with a tracker to ensure that if an exception
     * occurs and the action fails, then the execution of the action (and it's consequential events)
     * are accurately recorded.
     *
     * @return true if successful, otherwise false.
     */
    public boolean execute() {
        // Only a true result ends the flow. A false result or a thrown exception cancels it, and
        // the exception is rethrown unchanged to the caller.
        try {
            boolean success = performAction();
            if (success) {
                tracker.endFlow(getTitle());
            }else {
                tracker.cancelFlow(getTitle());
            }

            return success;
        } catch (Exception e) {
            tracker.cancelFlow(getTitle());
            throw e;
        }
    }

    /**
     * Check if a view is showing.
     * @return Check if there is a {@link ItemView2} showing or not.
     */
    public boolean hasPendingView() {
        return false;
    }

    /**
     * Glue the {@link ActionExecutor} to a {@link ActionGridDialogFragment}.
     * @param actionGrid
     */
    public void attachActionGrid(final ActionGridDialogFragment actionGrid) {}

    /**
     * Refresh the UI to show the updated location for the conversations.
     */
    public void refreshConversations() {
        // Needs callback to be set; the host's updater receives this executor's current list.
        callback.getActivity().getConversationUpdater().onConversationsUpdated(conversations);
    }

    public void setCallback(final Callback callback) {
        // Rejects null here so a missing callback fails at once, not at a later dereference.
        if (callback == null) {
            throw new IllegalArgumentException("Callback can not be null");
        }
        this.callback = callback;
    }

    /**
     * Only used by {@link DeleteActionExecutor}, whose implementation is overridden.
     * @param folder The delete folder.
     */
    public void setDeleteFolder(@Nullable final Folder folder) {
        // Executors that do not override this throw; DeleteActionExecutor overrides it to pick its
        // delete mode from the folder.
        throw new UnsupportedOperationException("This executor doesn't support delete mode.");
    }

    public void setErrorMessage(@Nullable final String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Returns whether this {@link ActionExecutor} represents an undoable action.
     */
    public boolean isUndoable() {
        return true;
    }

    public boolean isDeleteAction() {
        return false;
    }

    public boolean canExecute() {
        return true;
    }

    public boolean hasMenuItem() {
        // With the base needsCursorUpdate this is always false. For Archive in a folder whose type
        // is not 512, both checks pass (R.id.archive is non-zero), so applyUpdate adds a seq
        // parameter to each URI.
        return needsCursorUpdate() && getMenuItemId() != 0;
    }

    /**
     * No-op hook; ActionsActionExecutor overrides it to close its grid.
     */
    public void onCancel2() {}

    /**
     * Do all the work that is required to actually perform the action on the
     * conversation.
     *
     * @return true if successful.
     */
    public abstract boolean performAction();

    /**
     * Both values and operation are optional, and operation is written as an extra "operation"
     * column. At least one must be non-null, because ContentProviderOperation refuses to build an
     * update with no values.
     */
    public final ContentProviderOperation buildUpdateOperation(final Uri uri,
                                                            final ContentValues values,
                                                            final String operation) {
        ContentProviderOperation.Builder b = ContentProviderOperation.newUpdate(uri);
        if (values != null) {
            b = b.withValues(values);
        }
        if (operation != null) {
            b = b.withValue("operation", operation);
        }

        return b.build();
    }

    /**
     * Method that can be used to hide a view for user input.
     */
    public void hideView() {
        // Executors that show no view keep this throwing version; ActionsActionExecutor overrides
        // it.
        throw new IllegalStateException("ActionExecutor does not provide a context for display");
    }

    /**
     * Display a view to the user for an {@link ActionExecutor} in the implementation class.
     */
    public void displayView(final ItemView2 view) {
        throw new IllegalStateException("ActionExecutor does not provide a context for display");
    }

    /**
     * Result of {@link #initiate}: whether the action waits on the user, proceeds or is cancelled.
     */
    public enum InitiateStatus {
        WaitingOnUser, Proceed, Cancel
    }

    /**
     * False by default, so initiate skips the pendingCursorUpdate marking and hasMenuItem returns
     * false.
     */
    public boolean needsCursorUpdate() {
        return false;
    }

    public InitiateStatus initiate(final List<Conversation> conversations, final boolean fromConversationView, final Callback callback) {
        // The flow is begun before the null check so that the failure path can cancel it.
        tracker.beginFlow(getTitle());
        if (callback == null) {
            tracker.cancelFlow(getTitle());
            throw new IllegalArgumentException("Callback can not be null");
        }

        this.fromConversationView = fromConversationView;
        this.conversations = conversations;
        this.callback = callback;

        // Marks every conversation in the list, so conversations must be non-null whenever this
        // returns true.
        if (needsCursorUpdate()) {
            for (final Conversation conversation: this.conversations) {
                conversation.pendingCursorUpdate = true;
            }
        }

        // do nothing else specific to an action executor by default. Since the Executor is not
        // waiting on user input, it should proceed.
        return InitiateStatus.Proceed;
    }

    public boolean isViewShowing(final ItemView2 view) {
        return false;
    }

    /**
     * The callback field is read when the task finishes, not when it is posted, so it must still
     * be set at that point. On success the selection is cleared; on failure the error is only
     * logged.
     */
    public void executeAsync(@NonNull final Runnable task) {
        logger.leaveBreadcrumb("executeActionAsync started.");

        TaskScheduler.getInstance().post(queuedTasksName, task).addCallback(new FullCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean updateSuccess) {
                logger.leaveBreadcrumb("executeActionAsync finished successfully");
                callback.getConversationUpdater().onSelectionCleared();
            }

            @Override
            public void onFailure(Exception e) {
                logger.leaveBreadcrumb(String.format("executeActionAsync failed with error %s", e.getMessage()));
                Logger2.errorWithThrowable(getEmailActionTag(), e, "%s", e.getMessage());
            }
        });
    }

    /**
     * Inner class, so run() reaches the content resolver through the outer executor's callback at
     * run time. All operations go to one authority in a single applyBatch call.
     */
    public class ApplyBatchTask implements Runnable {
        public String authority;
        public ArrayList<ContentProviderOperation> operations;
        public ApplyBatchTask(String authority, ArrayList<ContentProviderOperation> operations) {
            this.authority = authority;
            this.operations = operations;
        }

        @Override
        public void run() {
            try {
                callback.getActivity().getContentResolver().applyBatch(authority, operations);
            } catch (RemoteException|OperationApplicationException e) {
                // The two checked batch exceptions are caught and logged here and not rethrown.
                Logger2.errorWithThrowable(getEmailActionTag(), e, "%s", e.getMessage());
            }
        }
    }

    /**
     * Builds one delete per conversation. The authority comes from the first conversation's
     * accountUri and is used for the whole batch. Each URI gets the current ConversationCursor
     * sequence as seq, and mailbox_key when getMailboxKey() is 0 or more: for a folder URI ending
     * in "/42", mailbox_key=42 is added; with no callback or folder, -1 leaves it out.
     */
    public void deleteConversationsAsync() {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        long mailboxKey = getMailboxKey();
        String authority = null;
        for (final Conversation conversation : conversations) {
            if (authority == null) {
                authority = conversation.accountUri.getAuthority();
            }

            Uri uri = ConversationCursor.getOperationUri(conversation.uri).buildUpon()
                    .appendQueryParameter("seq", Integer.toString(ConversationCursor.getSequence())).build();
            if (mailboxKey >= 0) {
                uri = uri.buildUpon().appendQueryParameter("mailbox_key", String.valueOf(mailboxKey))
                        .build();
            }

            operations.add(ContentProviderOperation.newDelete(uri).build());
        }
        // An empty list leaves authority null, so nothing is posted and the selection is not
        // cleared.
        if (authority != null && !operations.isEmpty()) {
            logger.leaveBreadcrumb(String.format("executeActionAsync to be started from ActionExecutor with authority %s.", authority));
            executeAsync(new ApplyBatchTask(authority, operations));
        }
    }

    /**
     * Applies the update to this executor's own stored list.
     */
    public void updateConversations(@Nullable final ContentValues values, @NonNull final String operation) {
        applyUpdate(values, conversations, operation);
    }

    /**
     * Same batching as deleteConversationsAsync, but each item is an update built by
     * buildUpdateOperation, and seq is added only when hasMenuItem() is true.
     */
    public void applyUpdate(@Nullable final ContentValues values, @NonNull List<Conversation> conversations, @NonNull final String operation) {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        long mailboxKey = getMailboxKey();
        String authority = null;
        for (final Conversation conversation: conversations) {
            if (authority == null) {
                authority = conversation.accountUri.getAuthority();
            }
            Uri uri;
            if (hasMenuItem()) {
                uri = ConversationCursor.getOperationUri(conversation.uri).buildUpon()
                        .appendQueryParameter("seq", Integer.toString(ConversationCursor.getSequence())).build();
            } else {
                uri = ConversationCursor.getOperationUri(conversation.uri);
            }
            if (mailboxKey >= 0) {
                uri = uri.buildUpon().appendQueryParameter("mailbox_key", String.valueOf(mailboxKey))
                        .build();
            }

            operations.add(buildUpdateOperation(uri, values, operation));
        }
        if (authority != null && !operations.isEmpty()) {
            logger.leaveBreadcrumb(String.format("executeActionAsync to be started from ActionExecutor with authority %s.", authority));
            executeAsync(new ApplyBatchTask(authority, operations));
        }
    }

    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }

    public int getMenuItemId() {return 0;}

    @Override
    public String toString() {
        if (action != null) {
            return action.toString();
        }
        // Just print out the class name of this action if there is no action
        // associated with it.
        return getClass().getName();
    }


    /**
     * Returns -1 when there is no callback or no folder; both batch builders skip mailbox_key for
     * negative keys. Otherwise the folder URI's last path segment must be numeric, since
     * Long.valueOf throws on anything else.
     */
    public long getMailboxKey() {
        if (callback == null) {
            return -1;
        }

        final Folder folder = callback.getFolder();
        if (folder == null) {
            return -1;
        }

        return Long.valueOf(folder.folderUri.uri.getLastPathSegment());
    }

    public List<Conversation> getConversations() {
        // A copy, so callers cannot change the executor's own list.
        return new ArrayList<>(conversations);
    }

    public static CrashLogger getLogger() {
        return logger;
    }
    public static String getEmailActionTag() {
        return emailActionTag;
    }

    /**
     * Executors without an override key their tracker flow with null.
     */
    public String getTitle() {return null;}

    /**
     * Release the tracked task of this executor.
     */
    public void releaseTask() {
        // Cancels the flow that initiate began.
        tracker.cancelFlow(getTitle());
    }


    // Parcelable implementation.

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor: action, conversations,
        // then the flag as one byte.
        dest.writeParcelable(action, flags);
        dest.writeTypedList(conversations);
        dest.writeByte(fromConversationView ? (byte)1 : (byte)0);
    }

    /**
     * Restores only the parceled fields; callback and errorMessage start as null.
     */
    public ActionExecutor(Parcel in) {
        action = in.readParcelable(Action.class.getClassLoader());
        conversations = in.createTypedArrayList(Conversation.CREATOR);
        fromConversationView = in.readByte() != 0;
    }
}
