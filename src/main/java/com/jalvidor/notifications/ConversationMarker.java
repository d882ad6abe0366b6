package com.jalvidor.notifications;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.email.util.ConversationNotifier;

import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;

/**
 * Tells the notifications that the user has seen an account's conversation (the conversation view
 * marked it read): the account's new-mail notifications are rebuilt from its unread state.
 */
public final class ConversationMarker {

    private ConversationMarker() {
    }

    /** The account of the URI had a conversation seen; an unknown account changes nothing. */
    public static void markSeen(@NonNull Context context, @Nullable Uri accountUri) {
        final Account account = MailAppProvider.getAccountForUri(accountUri);
        if (account != null) {
            ConversationNotifier.refreshNotifications(context, account.id);
        }
    }
}
