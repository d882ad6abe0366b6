package com.jalvidor.unified.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;

import com.jalvidor.unified.browse.ConversationMessage;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.Message;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import v.n0_2;
import v.p0_2;

/**
 * A callback interface for conversation list operations.
 *
 */
public interface ConversationActionListener extends ConversationListController {

    /**
     * Show the add folder/remove folder dialog
     *
     * @param conversations conversations to add or remove folders from
     * @param action        the dialog action
     * @param actionId      the id of the action
     */
    void showLabelDialog(Collection<Conversation> conversations, String action, int actionId);

    /**
     * Show the move folder dialog
     *
     * @param conversations conversations to move
     * @param action        the dialog action
     * @param destination   the identifier for the destination folder
     */
    void showMoveDialog(Collection<Conversation> conversations, String action, String destination);

    /**
     * Show the star dialog
     *
     * @param conversations conversations to act upon
     * @param action        the dialog action
     * @param fromNotification true if this operation came from a status bar notification, false otherwise
     */
    void showStarDialog(Collection<Conversation> conversations, String action, boolean fromNotification);

    /**
     * Confirm and perform an action on the selected set of conversations.
     * @param action the action being confirmed
     * @param conversations the conversations to act upon
     * @param how additional work to do after the action is complete
     * @param confirm whether to show a confirmation dialog or perform the operation immediately.
     */
    void showConfirmation(int action, final Collection<Conversation> conversations, final Refreshable how,
                          boolean confirm);

    /**
     * @param title the title to display on the dialog.
     */
    void showActionDialog(int title, final Collection<Conversation> conversations,
                          boolean isMultiple, final int parentActionId);


    /**
     * showAlertDialog and isMoveTo are chosen by the caller; nothing in this interface fixes how
     * they combine.
     */
    void showFolderChange(Collection<Conversation> conversations,
                          boolean showAlertDialog, boolean isMoveTo);


    /**
     * Get the default set of listeners for the list items.
     * @return An on click listener (probably a dialog) to execute something
     */
    DialogInterface.OnClickListener getClickListener();

    /**
     * Returns the batch operation eventually being done.
     * @return batch operation eventually being done
     */
    Refreshable getOperation(int actionId);

    /**
     * Get any pending operations.
     */
    Refreshable getPendingOperation(int action);


    /**
     * Inform listeners that the selection was cleared.
     */

    void onSelectionCleared();

    void toggleStarred(Collection<Conversation> conversations);

    void onConversationsSelected(@n0_2 Collection<Conversation> conversations);

    /** The list's rows of these conversations were swiped. */
    void onConversationsSwiped(Collection<Conversation> conversations);

    /**
     * Returns a Refreshable for the conversations and destinationFolder, taking the isMoveTo,
     * isBatchOperation and viewChanged flags that showBatchDialog also takes.
     */
    Refreshable createBatchOperation(final Collection<Conversation> conversations,
        Folder destinationFolder, final boolean isMoveTo, final boolean isBatchOperation,
        final boolean viewChanged);

    /**
     * Inform listeners that the conversations have been updated.
     */
    void onConversationsUpdated(List<Conversation> conversations);

    /**
     * Inform listeners that a particular item's state has changed.
     * @param on Whether to make the selected item "on" or "off"
     */
    void onItemStateChanged(final int position, boolean on);

    /**
     * Inform listeners that a particular attachment has changed.
     */
    void onAttachmentChanged(Conversation conversation, Set<Uri> uris, byte[] types,
            boolean canSave);

    /**
     * Inform listener that a particular message has changed.
     */
    void onMessageChanged(Message message);

    /**
     * Replace the current values with the specified {@link ContentValues} for a list of {@link Conversation}
     * @param values content values to be applied
     */
    void applyValues(Collection<Conversation> conversations, ContentValues values);

    /**
     * Inform listener that a batch action has been
     * successfully completed.
     */
    void onBatchActionDone(final int operation,
                                    @n0_2 final Collection<Conversation> succeededConversations);

    /**
     * Inform listener that single conversation has changed
     */
    void onConversationUpdated(Conversation conversation, boolean ignoreUnselect);

    /**
     * Refresh the shown conversations after a change made from the conversation view
     * (ReadActionExecutor: marked unread), as {@link #onConversationUpdated} for one conversation;
     * null refreshes them all.
     */
    void refresh(@p0_2 Conversation conversation, boolean ignoreUnselect);
    /**
     * Inform listener that single conversation message has changed
     */
    void onConversationMessageUpdated(ConversationMessage conversationMessage, boolean ignoreUnselect);

    /**
     * Show attachment save/preview options
     */
    void showAttachmentDialog(@n0_2 final Conversation conversation,
            @n0_2 final Set<Uri> uris, @p0_2 final byte[] contentTypes,
            final boolean canSave, final boolean isEmbeddedMessageAttachment);

    /**
     * Show the confirmation for a batch of folder operations.
     */
    void showBatchDialog(Collection<FolderOperation> operations,
                                  Collection<Conversation> affectedConversations,
                                  boolean viewChanged,
                                  boolean isMoveTo,
                                  boolean isBatchOperation);
}
