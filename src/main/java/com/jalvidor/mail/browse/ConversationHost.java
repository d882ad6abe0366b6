package com.jalvidor.mail.browse;

import androidx.annotation.Nullable;

import com.jalvidor.mail.preferences.AvatarSource;
import com.jalvidor.unified.browse.MessageCursor;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.ui.ConversationUpdater;

/**
 * The screen that shows one conversation, as the views inside it see it: the account, folder and
 * conversation shown, the loaded messages and their attachments, and whether the screen is
 * attached and visible.
 */
public interface ConversationHost {

    /** The account of the conversation (for a combined account, the conversation's own account). */
    Account getAccount();

    /** The account the screen was opened with; null before it is known. */
    @Nullable
    Account getCurrentAccount();

    Folder getFolder();

    @Nullable
    Conversation getConversation();

    /** The loaded messages of the conversation; null before they are loaded. */
    @Nullable
    MessageCursor getMessageCursor();

    /** The attachment of a loaded message by its key ("message id/attachment id"); null if none. */
    @Nullable
    Attachment getAttachmentById(String key);

    boolean isFragmentAdded();

    boolean isVisibleToUser();

    /** Whether the screen shows the conversation's messages together (not one message alone). */
    boolean isMultiMessageView();

    /** Whether the screen lists the messages in a RecyclerView (rather than one web view). */
    boolean usesRecyclerView();

    /** Where the conversation's avatars come from. */
    AvatarSource getAvatarSource();

    /** The activity's conversation updater; null while the screen is not attached. */
    @Nullable
    ConversationUpdater getConversationUpdater2();
}
