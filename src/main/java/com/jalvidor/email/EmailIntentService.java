package com.jalvidor.email;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.jalvidor.unified.utils.EmailNotifications;

/**
 * Receives the delete intent of a single conversation notification (EmailNotifications sets it
 * when it posts the notification): when the user dismisses it, the conversation is marked cleared,
 * so later notification updates skip its messages in the digest while the mark stays (EmailNotifications reads it).
 */
public class EmailIntentService extends IntentService {

    private static final String ACTION_CLEAR_SINGLE_NOTIFICATION = "com.jalvidor.mail.action.CLEAR_SINGLE_NOTIFICATION";
    private static final String EXTRA_CONVERSATION_URI = "conversationUri";

    public EmailIntentService() {
        super(EmailIntentService.class.getName());
    }

    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {
        if (intent == null || !ACTION_CLEAR_SINGLE_NOTIFICATION.equals(intent.getAction())) {
            return;
        }
        final String conversationUri = intent.getStringExtra(EXTRA_CONVERSATION_URI);
        if (conversationUri != null) {
            EmailNotifications.setConversationCleared(conversationUri);
        }
    }
}
