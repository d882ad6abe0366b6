package com.jalvidor.mail.ui;

import android.content.ContentResolver;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.email.R;
import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.browse.ConversationMessage;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.ui.MessageActionsHandler;
import com.jalvidor.unified.ui.MessageOverflowMenu;

import java.util.Map;

import concurrency.Tasks;

/**
 * The message actions of the conversation view over its {@link Callbacks}. The bodies are those of
 * {@link MessageActionsHandler}, which keeps them under the message listener's names.
 */
public class MessageActionHandler extends MessageActionsHandler implements MessageActions {

    public final Callbacks callbacks;

    public MessageActionHandler(@NonNull Callbacks callbacks) {
        super(callbacks);
        this.callbacks = callbacks;
    }

    // The twin keeps these bodies under the listener's names.
    @Override
    public void reply(@NonNull ConversationMessage message) {
        onMessageStarred(message);
    }

    @Override
    public void replyAll(@NonNull ConversationMessage message) {
        onMessageDeleted(message);
    }

    @Override
    public void forward(@NonNull ConversationMessage message) {
        onMessageReplied(message);
    }

    @Override
    public void printMessage(@NonNull ConversationMessage message, boolean useJavaScript) {
        onReadChanged(message, useJavaScript);
    }

    @Override
    public void setFlagged(@NonNull ConversationMessage message, int position, boolean flagged) {
        onFlagChanged(message, position, flagged);
    }

    @Override
    public void markUnread(@NonNull ConversationMessage message, int position) {
        onMessageMoved(message, position);
    }

    @Override
    public void reportMessage(@NonNull ConversationMessage message) {
        onMessageSelected(message);
    }

    /**
     * Deletes the one message as the conversation list deletes a conversation: a delete of its
     * URI naming the folder it is shown from (the provider takes it out of that mailbox).
     */
    @Override
    public void deleteMessage(@NonNull ConversationMessage message) {
        if (message.messageUri == null) {
            return;
        }
        Uri uri = ConversationCursor.getOperationUri(message.messageUri);
        final Folder folder = message.getCurrentFolder();
        if (folder != null && folder.id >= 0) {
            uri = uri.buildUpon().appendQueryParameter("mailbox_key", String.valueOf(folder.id)).build();
        }
        final Uri deleteUri = uri;
        final ContentResolver resolver = ui.getContext().getContentResolver();
        Tasks.submitLowPriority(() -> resolver.delete(deleteUri, null, null));
    }

    /**
     * Shows the message's overflow menu, anchored on its row of the conversation's list (the
     * view itself when the row is not laid out).
     */
    @Override
    public void showMessageOptions(@NonNull ConversationMessage message, int position) {
        final View root = callbacks.getView();
        if (root == null) {
            return;
        }
        View anchor = root;
        final View list = root.findViewById(R.id.email_list);
        if (list instanceof RecyclerView) {
            final RecyclerView.ViewHolder holder =
                    ((RecyclerView) list).findViewHolderForAdapterPosition(position);
            if (holder != null) {
                anchor = holder.itemView;
            }
        }
        new MessageOverflowMenu(ui.getContext(), ui.getAccount(), message, ui).show(anchor, position);
    }

    /**
     * The conversation view's callbacks for one message's actions. They are also the
     * {@link MessageActionsUi} of the handler: the twin's names below lead to the callbacks that
     * do the same step (the overflow menu's items to the action callbacks, the handler's list
     * refreshes to {@link #onMessageUpdated(int)}).
     */
    public interface Callbacks extends MessageActionsUi {

        @Nullable
        View getView();

        @NonNull
        MessageActions getMessageListener();

        @NonNull
        Map<String, Address> getAddressCache();

        void onReply(@NonNull ConversationMessage message);

        void onReplyAll(@NonNull ConversationMessage message);

        void onForward(@NonNull ConversationMessage message);

        void onDeleteMessage(@NonNull ConversationMessage message);

        void onMarkUnread(@NonNull ConversationMessage message, int position);

        void onPrintMessage(@NonNull ConversationMessage message, boolean useJavaScript);

        void onPrintConversation();

        void onMessageOptions(@NonNull ConversationMessage message, int position);

        void onViewMessage(@NonNull ConversationMessage message);

        void onMessageRestricted(@NonNull ConversationMessage message);

        /** The message row at the adapter position changed. */
        void onMessageUpdated(int adapterPosition);

        void onMessageFocused(int adapterPosition);

        void onCalendarInviteUpdated();

        void onAttachmentStateChanged(Uri uri);

        void onAttachmentSaved(Uri uri);

        @Override
        @NonNull
        default Map<String, Address> getAddressMap() {
            return getAddressCache();
        }

        @Override
        default void notifyItemChanged(int position) {
            onMessageUpdated(position);
        }

        @Override
        default void notifyDataChanged(int position) {
            onMessageUpdated(position);
        }

        /** Overflow menu: mark unread. */
        @Override
        default void notifyMessageChanged(@NonNull ConversationMessage message, int position) {
            onMarkUnread(message, position);
        }

        /** Overflow menu: print (with JavaScript). */
        @Override
        default void setMessageRead(@NonNull ConversationMessage msg, boolean isRead) {
            onPrintMessage(msg, isRead);
        }

        /** Overflow menu: add or remove the star (the other state than the message's). */
        @Override
        default void updateMessageAt(@NonNull ConversationMessage message, int position) {
            getMessageListener().setFlagged(message, position, !message.starred);
        }

        @Override
        default void openMessage(@NonNull ConversationMessage msg) {
            onViewMessage(msg);
        }

        /** Overflow menu: report a rendering problem. */
        @Override
        default void handleMessage(@NonNull ConversationMessage msg) {
            getMessageListener().reportMessage(msg);
        }

        /** Overflow menu: delete. */
        @Override
        default void showMessageDetail(@NonNull ConversationMessage msg) {
            onDeleteMessage(msg);
        }

        /** Overflow menu: reply all. */
        @Override
        default void showAttachments(@NonNull ConversationMessage msg) {
            onReplyAll(msg);
        }

        /** Overflow menu: forward. */
        @Override
        default void onMessageRemoved(@NonNull ConversationMessage msg) {
            onForward(msg);
        }

        /** Overflow menu: reply. */
        @Override
        default void onMessageAction(@NonNull ConversationMessage msg) {
            onReply(msg);
        }
    }
}
