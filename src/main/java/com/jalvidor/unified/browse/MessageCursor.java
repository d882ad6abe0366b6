package com.jalvidor.unified.browse;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalvidor.unified.content.CursorCreator;
import com.jalvidor.unified.content.ObjectCursor;
import com.jalvidor.unified.compose.ComposeHelper;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.CalendarInvite;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.ui.ConversationActionListener;
import com.jalvidor.unified.ui.ConversationUpdater;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The message cursor, which holds the list of messages of a conversation.
 */
public class MessageCursor extends ObjectCursor<ConversationMessage> {
    /**
     * This is null until setController is called. getMessage passes it to every message it
     * returns.
     */
    private ConversationController controller;
    /**
     * The status is cached from the extras on first use; null means it has not been read yet.
     */
    private Integer cursorStatus;
    /**
     * This list only grows. findAttachment returns the first match, so for a duplicate content id
     * the earliest added attachment wins.
     */
    private final List<Attachment> attachments = new ArrayList<>();

    /**
     * Factory that uses the
     * {@code ConversationMessage(Context, Cursor)} constructor when creating a
     * message object from a cursor row.
     */
    public static class CreateConversationMessageFactory implements CursorCreator {
        /**
         * The weak reference keeps the factory from holding the context alive. get() may then
         * return null, and that null is passed to ConversationMessage.
         */
        private WeakReference<Context> contextRef;

        public CreateConversationMessageFactory(@NonNull Context context) {
            contextRef = new WeakReference<>(context);
        }

        @NonNull
        public ConversationMessage createMessage(@Nullable Cursor c) {
            final ConversationMessage msg = new ConversationMessage(contextRef.get(), c);
            return msg;
        }

        @NonNull
        @Override
        public ConversationMessage create(@Nullable Cursor cursor) {
            return createMessage(cursor);
        }

        @NonNull
        @Override
        public String toString() {
            return "ConversationMessage CursorCreator factory";
        }
    }

    /**
     * @param cursor a raw database cursor containing all the messages for
     *               this conversation
     */
    public MessageCursor(@Nullable Cursor cursor, @NonNull CursorCreator<ConversationMessage> cursorCreator) {
        super(cursor, cursorCreator);
    }

    public void setController(ConversationController controller) {
        this.controller = controller;
    }

    /**
     * Returns the row at the current position, with the controller attached to it.
     */
    public ConversationMessage getMessage() {
        final ConversationMessage message = getCurrent();
        message.setController(controller);
        return message;
    }

    /**
     * Return a reference to this conversation's data model.
     */
    public Conversation getConversation() {
        return controller != null ? controller.getConversation() : null;
    }

    /**
     * @return whether any one message is starred
     */
    public boolean hasStarred() {
        // Starting at -1 and pre-incrementing visits every row. moveToPosition returns false past
        // the end, and that ends the loop. Like the other scans here, this leaves the cursor
        // moved. An empty cursor returns false.
        int position = -1;
        while (moveToPosition(++position)) {
            final ConversationMessage message = getMessage();
            if (message.starred) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if every message in the cursor is read, otherwise false.
     */
    public boolean allMessagesRead() {
        // An empty cursor returns true.
        int position = -1;
        while (moveToPosition(++position)) {
            final ConversationMessage message = getMessage();
            if (!message.read) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the number of unread messages in this cursor
     */
    public int countUnread() {
        int unreadCount = 0;
        if (moveToFirst()) {
            do {
                final ConversationMessage message = getMessage();
                if (!message.read) {
                    unreadCount++;
                }
            } while (moveToNext());
        }
        return unreadCount;
    }

    /**
     * @return the sent message that happened most recently
     */
    public ConversationMessage getLastSent() {
        // Scans from the newest row to the oldest. moveToPosition(-1) fails and ends the loop.
        int position = getCount();
        while (moveToPosition(--position)) {
            final ConversationMessage message = getMessage();
            if (message.isSent()) {
                return message;
            }
        }
        return null;
    }

    /**
     * The message whose mobile flows card the conversation shows: the newest one that carries mobile
     * flows data; null when there is none or the user turned mobile flows off.
     */
    @Nullable
    public ConversationMessage getMobileFlowsMessage(@NonNull Context context) {
        if (!com.jalvidor.common.prefs.MobileFlowsSettings.get(context).isEnabled()) {
            return null;
        }
        int position = getCount();
        while (moveToPosition(--position)) {
            final ConversationMessage message = getMessage();
            if (!TextUtils.isEmpty(message.getMobileFlowsData())) {
                return message;
            }
        }
        return null;
    }

    @Nullable
    public ConversationMessage getLastWithAddress() {
        int position = getCount();
        while (moveToPosition(--position)) {
            final ConversationMessage message = getMessage();

            // if this message has an address then we are done
            if (!TextUtils.isEmpty(message.getAddress())) {
                return message;
            }
        }

        return null;
    }

    /**
     * @return the latest message sent by someone other than this account, or the latest message
     * if there is no such message
     */
    @Nullable
    public ConversationMessage getLastForeignMessage() {
        // Fallback when no foreign message is found; stays null for an empty conversation
        ConversationMessage latestMessage = null;

        // The first row visited is the newest one, and it is kept as the fallback.
        int position = getCount();
        while (moveToPosition(--position)) {
            final ConversationMessage message = getMessage();

            if (latestMessage == null) {
                latestMessage = message;
            }

            final Address fromAddress = Address.fromString(message.getFrom());
            // The controller must be set. With a null account no message counts as foreign, so the
            // newest message is returned.
            final Account account = controller.getAccount();
            if (fromAddress != null && account != null && !ComposeHelper.isOwnAddress(fromAddress.getAddress(), account)) {
                return message;
            }
        }
        return latestMessage;
    }

    /**
     * Whether every message of the conversation is a deleted one (what is left in the trash). The
     * message rows carry no deleted state, so no message counts as deleted: false.
     */
    public boolean hasOnlyDeletedMessages() {
        return false;
    }

    /**
     * @return Whether the latest message is a draft
     */
    public boolean isLastDraft() {
        if (moveToLast()) {
            final ConversationMessage message = getMessage();
            // Any nonzero draftType counts as a draft.
            return message != null && message.draftType != 0;
        } else {
            return false;
        }
    }

    /**
     * Return the calendar invite object for this cursor, requested through the cursor's
     * {@code respond} call.
     */
    public CalendarInvite getCalendarInvite() {
        // The invite is requested through respond using this key with a null value, and it is read
        // back from the response under the same key.
        final Bundle request = new Bundle(1);
        request.putString("get_calendar_invite", null);
        Bundle response = respond(request);
        return (CalendarInvite) response.getParcelable("get_calendar_invite");
    }

    /**
     * Return the calendar invite if this conversation has a sent message, otherwise
     * <tt>null</tt>.
     */
    public CalendarInvite getLastCalendarInvite() {
        ConversationMessage lastSent = getLastSent();
        // The last sent message only decides whether to ask. The invite itself comes from the
        // cursor as a whole.
        return lastSent != null ? getCalendarInvite() : null;
    }

    /**
     * Marks all messages in the cursor as read.
     */
    public void markAllRead() {
        int position = -1;
        while (moveToPosition(++position)) {
            final ConversationMessage message = getMessage();
            // This sets the flag on the object returned by getMessage; nothing here writes to the
            // provider.
            message.read = true;
        }
    }

    /**
     * Returns the ConversationMessage with the given ID, or <tt>null</tt> if not found.
     */
    @Nullable
    public ConversationMessage getMessageById(long messageId) {
        // A closed cursor returns null without moving.
        if (isClosed()) {
            return null;
        }
        int position = -1;
        while (moveToPosition(++position)) {
            final ConversationMessage message = getMessage();
            // Messages are matched by id only.
            if (messageId == message.messageId) {
                return message;
            }
        }
        return null;
    }

    /**
     * Returns the index of the passed-in ConversationMessage, compared against its
     * ID, or -1 if not found.
     */
    public int indexOf(@NonNull ConversationMessage message) {
        if (isClosed()) {
            return -1;
        }
        int position = -1;
        while (moveToPosition(++position)) {
            final ConversationMessage currMessage = getMessage();
            if (currMessage.messageId == message.messageId) {
                return position;
            }
        }
        return -1;
    }

    public int getHash() {
        return computeHash(0);
    }

    /**
     * Get a hash that includes all the rendering state about this message cursor, but
     * excludes the first <code>n</code> messages.
     * @param n the number of messages to exclude
     * @return the hash
     */
    public int computeHash(int n) {
        // Hashes the messages at positions below getCount() - n, so the last n are left out. For
        // example, with 3 messages and n = 1, the result is 31 * (31 * 17 + h0) + h1. If n is at
        // least the count, the result is 17.
        int hash = 17;
        int position = -1;
        final int maxToCheck = getCount() - n;
        while (moveToPosition(++position)) {
            if (position >= maxToCheck) {
                return hash;
            }
            final ConversationMessage message = getMessage();
            hash = 31 * hash + message.contentHashCode();
        }
        return hash;
    }

    /**
     * Return the cursor status as indicated by the cursor extras, or {@code 2}
     * if no status extra is found.
     */
    public int getCursorStatus() {
        // The status is cached after the first call, so later changes to the extras are not seen.
        if (cursorStatus != null) {
            return cursorStatus;
        }
        // 2 is the default when the extras carry no status.
        cursorStatus = 2;
        final Bundle extras = getExtras();
        if (extras != null && extras.containsKey("cursor_status")) {
            cursorStatus = extras.getInt("cursor_status");
        }
        return cursorStatus;
    }

    public boolean isLoading() {
        return !UIProvider.CursorStatus.isLoaded(getCursorStatus());
    }

    /**
     * Return a String representation of minimal information about this
     * cursor to help debugging.
     */
    public String toDebugString() {
        final StringBuilder builder = new StringBuilder();
        // The controller must be set before this is called.
        builder.append(String.format("conv='%s' status=%d messages:\n",
                controller.getConversation(), getCursorStatus()));
        int position = -1;
        while (moveToPosition(++position)) {
            final ConversationMessage message = getMessage();
            final List<Object> attUris = new ArrayList<>();
            for (final Attachment att : message.getAttachments()) {
                attUris.add(att.uri);
            }
            builder.append(String.format("[Message #%d hash=%s uri=%s id=%s serverId=%s from='%s' " +
                            "draftType=%d isSending=%s read=%s starred=%s attUris=%s]\n",
                    position, message.contentHashCode(), message.messageUri, message.messageId, message.serverId,
                    message.getFrom(), message.draftType, message.isSending,
                    message.read, message.starred, attUris));
        }

        return builder.toString();
    }

    /**
     * Adds the {@link Attachment} to the list of attachments held by this cursor.
     *
     * @param attachment an {@link Attachment}
     */
    public void addAttachment(@NonNull final Attachment attachment) {
        attachments.add(attachment);
    }

    /**
     * Looks in the list of attachments held by this cursor and returns the {@link Attachment} for a given {@link String}
     * CID if present. Otherwise it returns {@code null}.
     *
     * @param cid the content ID for the {@link Attachment} of interest.
     * @return an {@link Attachment} if present. Otherwise, {@code null}.
     */
    @Nullable
    public Attachment findAttachment(@NonNull final String cid) {
        for (Attachment attachmentHandle : this.attachments) {
            // Attachments with a null contentId never match, because cid is non-null.
            if (TextUtils.equals(attachmentHandle.getContentId(), cid)) {
                return attachmentHandle;
            }
        }

        return null;
    }

    public interface ConversationController {
        Conversation getConversation();
        Account getAccount();
        Folder getFolder();
        ConversationUpdater getUpdater();
        @Nullable
        MessageCursor getCursor();
        /** Told when a message of the conversation changes (ConversationMessage's starred state). */
        @Nullable
        ConversationActionListener getListener();
    }
}
