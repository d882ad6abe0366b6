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

/**
 * Container that manages and updates a list of conversations.
 *
 */
public interface ConversationUpdater extends ConversationListCallbacks {

    /**
     * Returns an action without taking a conversation id. performDestructiveAction later takes
     * such an action together with the same kind of target collection.
     */
    DestructiveAction createDestructiveAction(Collection<Conversation> target, Folder srcFolder,
                                              boolean showSrc, boolean showUndo, boolean isBatch);

    /**
     * Returns the internally-maintained pending action for the specified
     * action id.
     * @param action The ID of the action to get.
     */
    DestructiveAction getPendingAction(final int action);

    /**
     * Returns the destructive action for the specified ID.
     */
    DestructiveAction getDestructiveAction(final int action);

    /**
     * Takes a flag id and its boolean value.
     */
    void setFlag(int id, boolean value);

    /**
     * decodedSuccessfully tells the updater whether the message content was decoded.
     */
    void updateMessage(final ConversationMessage message, final boolean decodedSuccessfully);

    /**
     * isBatch matches the flag passed to createDestructiveAction for the same operation.
     */
    void performDestructiveAction(final int id, final Collection<Conversation> target,
                                  DestructiveAction action, final boolean isBatch);

    void dismissUndo();

    /**
     * position is passed along with the conversation collection and the new state.
     */
    void applyConversationChange(final int id,
            final Collection<Conversation> target, final boolean newState,
            final int position);

    /**
     * options travels as raw bytes next to the folder URI set.
     */
    void updateConversationData(Conversation c, Set<Uri> folderSet, byte[] options);

    /**
     * Sets one conversation's flag to newState.
     */
    void setConversationFlag(Conversation c, boolean newState);

    /**
     * @param message The message to refresh.
     */
    void refreshMessage(Message message);

    /**
     * Marks exactly the given messages of the conversation read; allMessages: every message of the
     * conversation is read now, so the conversation is too. conversationInfo is the conversation's
     * info as the view changed it (may be null).
     */
    void markMessagesRead(Conversation conversation, Set<Uri> messageUris, byte[] conversationInfo,
            boolean allMessages);

    /**
     * Marks exactly the given messages of the conversation unread; with allMessages (or no messages
     * given) the conversation as a whole.
     */
    void markMessagesUnread(Conversation conversation, Set<Uri> messageUris, byte[] conversationInfo,
            boolean allMessages);

    /**
     * Sets the conversations read (or unread); with viewed, also marks them seen and viewed.
     */
    void markConversationsRead(Collection<Conversation> targets, boolean read, boolean viewed);

    /**
     * Acts on the given collection of conversations.
     */
    void processConversations(Collection<Conversation> target);

    /**
     * Update the conversations in the collection.
     * @param target the target collection of conversations
     * @param values the ContentValues to be applied
     */
    void updateConversations(Collection<Conversation> target, ContentValues values);

    /**
     * Apply changes to the in-memory conversation set.
     * @param conversations the collection of conversations
     * @param field the field to set
     * @param value the new value for the field
     */

    void setConversationsFlag(Collection<Conversation> conversations,
                                     String field, boolean value);

    /**
     * String counterpart of setConversationsFlag and setConversationsValue: the named field is set
     * to value.
     */
    void setConversationsString(Collection<Conversation> conversations,
            String field, String value);
/**
 * Update the specified conversations in the local cache.
 * @param conversations the collection of conversations
 * @param field the int field to set
 * @param value the new value for the field
 */
    void setConversationsValue(Collection<Conversation> conversations,
    String field, int value);

/**
 * Apply folder operations to the specified conversations.
 * @param operations the folder operations to apply
 * @param conversations the collection of conversations
 * @param isSelectedSet
 * @param isBatch
 * @param isSync
 */
    void applyFolderOperations(Collection<FolderOperation> operations,
                                      Collection<Conversation> conversations, boolean isSelectedSet, final boolean isBatch,
                                      final boolean isSync);


/**
 * Enable or disable conversations in the in-memory set.
 * @param conversations
 * @param enable
 * @param isSelectedSet
 */
    void setConversationsEnabled(Collection<Conversation> conversations, boolean enable,
                                        boolean isSelectedSet);

/**
 * @param updatedConversationList A list of the conversations returned
 *                                from an update command.
 */
    void processConversationList(List<Conversation> updatedConversationList);

    /**
     * Listener for a dialog's confirm click.
     */
    DialogInterface.OnClickListener getConfirmListener();

}
