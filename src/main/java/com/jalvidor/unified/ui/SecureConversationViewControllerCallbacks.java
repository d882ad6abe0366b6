package com.jalvidor.unified.ui;

import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.jalvidor.unified.ContactInfoSource;
import com.jalvidor.unified.browse.ConversationAccountController;
import com.jalvidor.unified.browse.ConversationViewHeader;
import com.jalvidor.unified.browse.MessageAttachmentBar;
import com.jalvidor.unified.browse.MessageHeaderView;
import com.jalvidor.unified.providers.Address;

import java.util.Map;

/**
 * Callbacks from the host of a secure conversation view, giving access to its fragment, web view
 * client, account, contacts, attachments and UI handler.
 */
public interface SecureConversationViewControllerCallbacks {

    /**
     * Interface for getting the underlying fragment.
     */
    Fragment getFragment();

    /**
     * Interface for getting WebViewClient.
     */
    AbstractConversationWebViewClient getWebViewClient();

    boolean isSecure();

    /**
     * @return ConversationAccountController to pass through to the client.
     */
    ConversationAccountController getAccountController();

    /**
     * @return The Address info for each message being viewed.
     */
    Map<String, Address> getContactAddresses();

    /**
     * Reloads the conversation.
     */
    void reloadConversation();

    /**
     * Returns the title for the conversation.
     */
    String getConversationTitle();

    boolean isLoading();
    /**
     * @return {@link Uri} of the current conversation
     */
    Uri getConversationUri();

    /**
     * @return {@code true} if attachments are enabled.
     */
    boolean isAttachmentsEnabled();

    /**
     * @return Return a callback interface for use in associating attachments with the containing
     * message
     */
    @Nullable
    MessageAttachmentBar.MessageAttachmentCallbacks getAttachmentCallbacks();

    /**
     * @return A {@link ContactInfoSource} for this conversation.
     */
    ContactInfoSource getContactInfoSource();

    /**
     * @return The UI handler
     */
    Handler getHandler();

    /**
     * Sets the {@link ConversationViewHeader} object.
     */
    void setConversationViewHeader(ConversationViewHeader header);

    /**
     * Sets the {@link MessageHeaderView} object.
     */
    void setMessageHeaderView(MessageHeaderView view);
}
