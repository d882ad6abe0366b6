package com.jalvidor.emailcommon.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.providers.Conversation;

import java.util.Collection;
import java.util.List;

import annotation2.NonNull2;
import app.logging11.Logger2;

/**
 * Collection of helper functions we use to inspect a set of messages that form a single logical
 * conversation.
 */
public class ConversationHelper {

    public static final String TAG = LogTags.prefixTag("ConvHelper");

    /**
     * Utility function to combine the flags of message collection
     *
     * @param messageCollection Collection of messages to combine the flags
     * @return ORed flags of all the messages
     */
    public static int combineFlags(final Collection<EmailContent.Message> messageCollection) {
        int combinedFlags = 0;
        for(EmailContent.Message msg : messageCollection) {
            combinedFlags |= msg.flags;
        }
        return combinedFlags;
    }

    /**
     * Utility function to check if any of the messages in the collection has attachments
     *
     * @param messageCollection Collection of message to check for attachments
     * @return {@code true} if any of the messages has at least 1 attachment, {@code false} otherwise
     */
    public static boolean anyHasAttachments(@NonNull2 final Collection<EmailContent.Message> messageCollection) {
        for (EmailContent.Message msg : messageCollection) {
            if (msg.flagAttachment) {
                return true;
            }
        }

        return false;
    }

    /**
     * Utility function to check if any of the messages in the collection has flagged messages
     *
     * @param messageCollection Collection of messages to check for flagged ones
     * @return {@code true} if any of the messages is flagged, {@code false} otherwise
     */
    public static boolean anyFlagged(final Collection<EmailContent.Message> messageCollection) {
        for (EmailContent.Message msg : messageCollection) {
            if (msg.flagFavorite) {
                return true;
            }
        }

        return false;
    }

    /**
     * Utility function to check if any of the messages in the collection has unread messages
     *
     * @param messageCollection Collection of messages to check for unread ones
     * @return {@code true} if any of the messages is unread, {@code false} otherwise
     */
    public static boolean anyUnread(final Collection<EmailContent.Message> messageCollection) {
        for (EmailContent.Message msg : messageCollection) {
            if (!msg.flagRead) {
                return true;
            }
        }

        return false;
    }

    /**
     * Utility function to check if any of the messages in the collection has unstarred messages
     *
     * @param messageCollection Collection of messages to check for unstarred ones
     * @return {@code true} if any of the messages is unstarred, {@code false} otherwise
     */
    public static boolean anyUnstarred(final Collection<EmailContent.Message> messageCollection) {
        for (EmailContent.Message msg : messageCollection) {
            if (!msg.flagFavorite) {
                return true;
            }
        }

        return false;
    }

    /**
     * Get the account the conversation belongs to
     *
     * @param context Context used to query the conversation
     * @param conversation Conversation to query the account from
     * @return Account that the conversation belongs to
     */
    public static com.jalvidor.unified.providers.Account getAccountFromConversation(Context context,
            Conversation conversation) {
        final Uri uri = conversation.uri;
        // Queries the conversation's own uri with the account projection and reads the first row
        // as an account.
        final Cursor c = context.getContentResolver().query(uri, UIProvider.ACCOUNTS_PROJECTION,
                null, null, null);
        if (c == null) {
            throw new RuntimeException("getAccountFromConversation: Couldn't load account");
        }
        try {
            // The Account is built from the cursor before the finally block closes it, and only
            // the first row is used.
            if (c.moveToFirst()) {
                return new com.jalvidor.unified.providers.Account(c);
            }
        } finally {
            c.close();
        }
        // Reached only when the cursor has no rows. A null cursor fails earlier with a different
        // message.
        throw new RuntimeException("getAccountFromConversation: No account found");
    }

    /**
     * Maps an importance level (0, 1 or 2) to the importance value we use.
     * Unknown levels are logged and treated as 1.
     *
     * @param serverImportance importance level to convert
     * @return the importance value
     */
    public static int convertImportance(int serverImportance) {
        // Levels 0 to 2 pass through unchanged. Any other value, for example 5 or -1, is reported
        // through wtf and becomes 1.
        switch(serverImportance) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                Logger2.logWtf(TAG, "Unknown importance type : %d", serverImportance);
                return 1;
        }
    }

    /**
     * Finds the highest importance among the messages.
     *
     * @param messages a list of messages that represent a set of messages from a conversation
     * @return the maximum importance level (0, 1 or 2)
     */
    public static int maxImportance(@NonNull2 List<EmailContent.Message> messages) {
        // Starts at 0, so an empty list or only negative importances yields 0.
        int max = 0;

        for (EmailContent.Message msg : messages) {
            final int maybeMax = msg.importance;

            if (maybeMax > max) {
                max = maybeMax;
            }

            // 2 is the highest level, no need to look further
            if (max == 2) {
                break;
            }
        }

        return max;
    }

    /**
     * Gets the overall importance of a list of messages.
     */
    public static int getImportance(@NonNull2 final List<EmailContent.Message> messages) {
        // The maximum is passed through convertImportance, so a message importance outside 0 to 2
        // is logged there and mapped to 1.
        return convertImportance(maxImportance(messages));
    }

    /**
     * Checks if all conversations are ready.
     * @param messages
     * @return <tt>true</tt> if all members of <tt>messages</tt> are ready, <tt>false</tt> otherwise.
     */
    public static boolean allConversationsReady(final Collection<Conversation> messages) {
        // An empty collection yields true. Every conversation must have a non-null info.
        for (Conversation message : messages) {
            if (!message.conversationInfo.isReady()) {
                return false;
            }
        }
        return true;
    }
}
