package com.jalvidor.mail.ui;

import androidx.annotation.NonNull;

import com.jalvidor.unified.browse.ConversationMessage;

/**
 * The actions on one message of the conversation view (reply, forward, star, print, delete ...),
 * as the view's message callbacks call them.
 */
public interface MessageActions {

    void reply(@NonNull ConversationMessage message);

    void replyAll(@NonNull ConversationMessage message);

    void forward(@NonNull ConversationMessage message);

    void printMessage(@NonNull ConversationMessage message, boolean useJavaScript);

    /** Sets the message's flag (star) to the given value; position is its place in the list. */
    void setFlagged(@NonNull ConversationMessage message, int position, boolean flagged);

    /** The view's side of marking the message unread (the message is collapsed). */
    void markUnread(@NonNull ConversationMessage message, int position);

    /** Reports a message that did not render right. */
    void reportMessage(@NonNull ConversationMessage message);

    void deleteMessage(@NonNull ConversationMessage message);

    /** Shows the options (the overflow menu) of the message at the position. */
    void showMessageOptions(@NonNull ConversationMessage message, int position);
}
