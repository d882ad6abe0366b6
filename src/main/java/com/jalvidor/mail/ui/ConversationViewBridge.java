package com.jalvidor.mail.ui;

import androidx.annotation.NonNull;

import com.jalvidor.unified.browse.ConversationMessage;
import com.jalvidor.unified.providers.CalendarInvite;

/**
 * The conversation screen's answers to a meeting invite shown in one of its messages: a response
 * to the invite, and a response composed as a mail with a comment.
 */
public interface ConversationViewBridge {

    /** The user chose a response (choice: decline 0, accept 1, maybe 2) to the invite of the message. */
    void onCalendarResponse(@NonNull ConversationMessage msg, @NonNull CalendarInvite invite, int choice);

    /** Opens the compose screen for a response to the organiser (recipient) with a comment. */
    void composeResponse(@NonNull String recipient, @NonNull String eventTitle, int choice);
}
