package com.jalvidor.unified.browse;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.email.smime.X509CertificateProperties;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.MessageSMIMEProperties;
import com.jalvidor.unified.ui.ConversationActionListener;
import com.jalvidor.unified.ui.ConversationMessage2;

import app.prefs.HashUtils;
import app.task.FullCallback;

import concurrency.Tasks;

import smime.CertificateInfo;

import app.mail.rfc822.MimePart;

import msgfile.DocumentHandler;

import annotation2.Keep2;
import annotation2.Nullable2;

/**
 * A message shown in the conversation view. Unlike {@link Message}, it keeps a controller
 * for state specific to the conversation view.
 */
public final class ConversationMessage extends Message implements ConversationMessage2 {

    /**
     * Transient and not written to the parcel, so a copy made from a parcel has no controller
     * until setController is called. hasConversation, notifyStarredChanged and setStarred need it
     * to be set.
     */
    public transient MessageCursor.ConversationController controller;

    /** Whether the conversation view shows this message expanded (view state only, not parcelled). */
    public transient boolean expanded;

    /** Whether the preview was filled in by the conversation view (from an attachment), not stored. */
    public transient boolean snippetUpdated;

    @Keep2
    public ConversationMessage() {}

    public ConversationMessage(@Nullable2 Context context, @Nullable2 Cursor cursor) {
        super(context, cursor);
    }

    public ConversationMessage(Context context, MimePart message, Uri messageUri) throws MessagingException {
        super(context, message, messageUri);
    }

    public ConversationMessage(Context context, DocumentHandler folderContentsMessage,
                               Uri messageBaseUri) throws MessagingException {

        super(context, folderContentsMessage, messageBaseUri);
    }

    public int contentHashCode() {
        // Changes whenever read, starred, draft or S/MIME state or the attachment URIs change, so
        // two equal values mean the displayed content can be treated as unchanged.
        return HashUtils.hashOf(messageUri, read, starred, getAttachmentUriHashSum(), draftType, smimeProcessState);
    }

    /**
     * Returns true if the controller's message cursor reports a conversation.
     */
    /**
     * Whether the message has gone out or come in: neither a draft nor still being sent
     * (MessageCursor.getLastSent takes the latest such message).
     */
    public boolean isSent() {
        return draftType == 0 && !isSending;
    }

    /** The message's sender address, its From header (MessageCursor.getLastWithAddress). */
    public String getAddress() {
        return getFrom();
    }

    public boolean hasConversation() {
        final MessageCursor cursor = controller.getCursor();
        return cursor != null && cursor.getConversation() != null;
    }

    public Conversation getConversation() {
        if (controller != null) {
            return controller.getConversation();
        }
        // Returns null without a controller. The starred and conversation methods below do not
        // check for this.
        return null;
    }

    public Folder getCurrentFolder() {
        if (controller != null) {
            return controller.getFolder();
        }
        return null;
    }

    public void setController(MessageCursor.ConversationController controller) {
        this.controller = controller;
    }

    public void notifyStarredChanged(final boolean newValue) {
        final ConversationActionListener listener = controller.getListener();
        if (listener != null) {
            listener.onConversationMessageUpdated(this, newValue);
        }
    }

    /**
     * Sets the starred state on this message and on the cursor's copy of it.
     */
    public void setStarred(final boolean newValue) {
        this.starred = newValue;
        final MessageCursor cursor = controller.getCursor();
        if (cursor != null) {
            // The cursor's copy is looked up by messageId and kept in step with this one. If the
            // cursor lacks it, only this object changes.
            final Message msg = cursor.getMessageById(messageId);
            if (msg != null) {
                msg.starred = newValue;
            }
        }
    }

    public final int getAttachmentUriHashSum() {
        // The sum ignores order, so attachments A,B and B,A give the same value. Null URIs add 0,
        // an empty list gives 0, and an overflowing sum wraps.
        int sum = 0;
        for (final Attachment a : getAttachments()) {
            Uri attachmentUri = a.getUri();
            sum += (attachmentUri != null) ? attachmentUri.hashCode() : 0;
        }
        return sum;
    }

    /**
     * Makes unparcelling produce a ConversationMessage rather than a plain Message.
     */
    public static final Parcelable.Creator<ConversationMessage> CREATOR = new Parcelable.Creator<ConversationMessage>() {

        @Override
        public ConversationMessage createFromParcel(final Parcel source) {
            return new ConversationMessage(source);
        }

        @Override
        public ConversationMessage[] newArray(final int size) {
            return new ConversationMessage[size];
        }
    };

    public ConversationMessage(Parcel source) {
        super(source);
    }

    /*
     * ConversationMessage2 (what MessageHtmlProcessor and the message view model read) names the
     * body members of HtmlMessage, which Message implements, under other names.
     */

    /** Whether the body loads external resources (images); MessageHtmlProcessor blocks them. */
    @Override
    public boolean hasExternalImages() {
        return embedsExternalResources();
    }

    /**
     * The domain through which the sender sent this message, shown beside the addresses of the
     * header's details (MessageHeaderView). No column of the message row carries one, so it stays
     * null and no "via" is shown.
     */
    public transient String viaDomain;

    /**
     * Whether the header hides this S/MIME message's status row. No policy or preference of the
     * tree suppresses it, so the status always shows.
     */
    public boolean isSmimeStatusSuppressed() {
        return false;
    }

    /** Receives the signing certificate of the message, or null when it has none. */
    public interface CertificatePropertiesCallback {
        void onLoaded(@Nullable2 X509CertificateProperties certProperties);
    }

    /**
     * Loads the signing certificate's properties off the main thread, as SmimePropertiesLoader
     * loads the S/MIME properties (for the account of messageAccountUri), and hands them to the
     * callback (on the callback thread of the task). A certificate already loaded (the
     * certificateProperties that verifying a certificate clears) is not loaded again. A failed
     * load hands over null.
     */
    public void loadCertificateProperties(final Context context, final CertificatePropertiesCallback callback) {
        Tasks.callLowPriority(() -> {
            if (certificateProperties == null && messageAccountUri != null) {
                final MessageSMIMEProperties properties = getSmimeProperties();
                properties.loadAllProperties(ContentUris.parseId(messageAccountUri), context);
                certificateProperties = properties.getSigningCertificateProps();
            }
            final CertificateInfo info = certificateProperties;
            return info == null ? null : new X509CertificateProperties(context, info.getCertificate(),
                    info.getRevocationStatus(), info.getTrustStatus());
        }).addCallback(new FullCallback<X509CertificateProperties>() {
            @Override
            public void onSuccess(X509CertificateProperties result) {
                callback.onLoaded(result);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onLoaded(null);
            }
        });
    }

    /** The body to render: the linkified body, else the HTML form. */
    @Override
    public String getBody() {
        return getDisplayBody();
    }

    /** The body as HTML, the plain text body converted where there is no HTML one. */
    @Override
    public String getPlainText() {
        return getBodyAsHtml();
    }

}
