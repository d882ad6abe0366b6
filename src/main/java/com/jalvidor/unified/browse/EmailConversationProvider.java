/*
 * Gives the inherited ConversationProvider logic a fixed content authority, so conversations are
 * served under the Email provider's authority string.
 */
package com.jalvidor.unified.browse;

import androidx.annotation.VisibleForTesting;

/**
 * Conversation provider using the Email conversation provider authority.
 */

public class EmailConversationProvider extends ConversationCursor.ConversationProvider {

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public static final String AUTHORITY = "com.jalvidor.email2.conversation.provider";

    @Override
    public String getAuthority() {
        return AUTHORITY;
    }

}
