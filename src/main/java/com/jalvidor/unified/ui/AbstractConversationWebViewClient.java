package com.jalvidor.unified.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jalvidor.R;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.unified.browse.WebLinkClickHandler;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.utils.Utils;
import com.vmware.roswell.framework.rendering.HeroCardWebViewClientDelegate;

import java.util.Iterator;
import java.util.List;

/**
 * Base {@link WebViewClient} for conversation views.
 * Handles link clicks and resolves inline attachments.
 */
public abstract class AbstractConversationWebViewClient extends WebViewClient {
    /**
     * An optional host delegate.
     */
    @Nullable
    private final HeroCardWebViewClientDelegate delegate;

    /** Currently selected account. */
    private Account account;

    /** Current activity */
    private FragmentActivity activity;
    /**
     * Constructor.
     *
     * @param account current selected account.
     */
    public AbstractConversationWebViewClient(@NonNull final Account account) {
        this.account = account;
        // Without a delegate, bridge URL handling in shouldOverrideUrlLoading is skipped entirely.
        this.delegate = null;
    }

    /**
     * Super constructor.
     *
     * @param account current selected account.
     * @param delegate optional host delegate
     */
    public AbstractConversationWebViewClient(@NonNull final Account account,
                                             @Nullable HeroCardWebViewClientDelegate delegate) {
        this.account = account;
        this.delegate = delegate;
    }

    /**
     * Set the current account.
     *
     * @param account current account.
     */
    public void setAccount(final Account account) {
        this.account = account;
    }

    /**
     * Set the current fragment activity.
     *
     * @param activity current activity.
     */
    public void setActivity(final FragmentActivity activity) {
        // Until an activity is set, shouldOverrideUrlLoading declines every URL.
        this.activity = activity;
    }

    /**
     * Get the current activity.
     * @return current activity.
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * {@link WebViewClient} override that provides click handling.
     * @param webView the web view.
     * @param clickedUrl next url.
     * @return true if the navigation was handled here.
     */
    @Override
    @CallSuper
    public boolean shouldOverrideUrlLoading(WebView webView, String clickedUrl) {
        // Nothing can be opened without an activity; returning false lets the WebView load the URL
        // itself.
        if (activity == null) {
            return false;
        }

        // The delegate gets the first look, so any URL it claims never reaches mailto or link
        // handling.
        if (delegate != null) {
            if (delegate.handleBridgeUrl(activity, clickedUrl)) {
                /* If the delegate handled the url, there's no reason to continue. */
                return true;
            }
        }

        final Uri clickedUri = Uri.parse(clickedUrl);
        // Mailto links that the app supports open compose with the current account and stop here.
        if (Utils.composeMailtoIfSupported(activity, clickedUri, account,
                "Conversation View")) {
            return true;
        }

        try {
            // Any non-file scheme is handed off outside the web view, and file links only show a
            // toast. Both paths return true, so the WebView never navigates itself.
            if (!"file".equalsIgnoreCase(clickedUri.getScheme())) {
                // WebLinkClickHandler opens the link outside of the web view.
                new WebLinkClickHandler(activity).openLink(clickedUri);
            } else {
                // file:// links are not opened; tell the user instead.
                Toast.makeText(activity.getApplicationContext(),
                        activity.getResources().getString(R.string.file_not_found),
                        Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (ActivityNotFoundException e) {
            // The navigation was not handled.
            return false;
        }
        return true;
    }

    /**
     * Resolve an inline attachment URI into a web response, using the attachment found for the
     * message id and content id in the URI.
     *
     * @param context Context object for this request.
     * @param contentUri The URI to resolve.
     * @return null if the URI is invalid or the attachment is not available, the matching
     * WebResourceResponse otherwise
     */
    @Nullable
    protected WebResourceResponse resolveInlineAttachment(@NonNull Context context,
                                                          @NonNull final Uri contentUri) {
        // Stays null for a malformed URI, a zero message id or a missing attachment. It also stays
        // null for an attachment not in state 3 while offline.
        WebResourceResponse response = null;
        // The URIs are in the format <scheme>:<message id>/<content id>
        String mailId = contentUri.toString()
                .substring(contentUri.getScheme().length() + 1);

        // Example: for "x:12/abc" the scheme and its colon are dropped, leaving "12/abc". That
        // splits into message id 12 and content id "abc". A content id containing "/" gives more
        // than two parts and is rejected.
        String[] split = mailId.split("/");
        if (split.length != 2) {
            LogUtils.wtf(LogTag.getLogTag(), "An invalid URI was " +
                    "specified for an inline attachment: " + contentUri.toString());
        } else {
            // The message id must parse as a long; otherwise NumberFormatException propagates to
            // the caller.
            long messageId = Long.parseLong(split[0]);
            String attachmentId = split[1];

            // A message id of 0 never resolves to an attachment.
            if (messageId != 0) {
                Attachment att = getAttachment2(messageId, attachmentId);
                // Only resolve when the attachment is in state 3 or the device is connected.
                if (att != null && (att.state == 3 ||
                        EmailConnectivityManager.isConnected(context))) {
                    response = getAttachmentResponse(att);
                }
            }
        }
        return response;
    }

    /**
     * Using the content ID specified as a part of the inline attachment URI, find a matching
     * attachment in a provided list of attachments.
     *
     * @param attachments A list of message attachments. We loop through this to inspect the
     *                    content ID and find a match.
     * @param contentId The content ID specified in the URI.
     *
     * @return The attachment object that has a matching content ID or null if one cannot be found.
     */
    @Nullable
    protected Attachment findAttachmentByKey(@NonNull final List<Attachment> attachments,
                                             @NonNull final String contentId) {
        // Returns the first match in list order, so duplicate content ids resolve to the earliest
        // attachment. An empty list gives null.
        for (Attachment att : attachments) {
            // If the content ID matches, return the matching attachment object.
            if (contentId.equals(att.getContentId())) {
                return att;
            }
        }
        return null;
    }

    /**
     * Find a matching attachment in the provided cursor. The cursor is closed afterwards.
     *
     * @param cursor Cursor for a list of attachment objects.
     * @param notVirtualAttachment Optional attachment whose uri is matched. If it is null or has
     *                             no uri, the content ID is matched instead.
     * @param contentId The content ID specified in the URI.
     *
     * @return The matching attachment object or null if one cannot be found.
     */
    @Nullable
    protected Attachment findAttachmentInCursor(@NonNull final Cursor cursor,
                                                @Nullable Attachment notVirtualAttachment,
                                                @NonNull final String contentId) {
        // Reset to null after each non-matching row. After the loop it holds either the matching
        // row or null, including for an empty cursor.
        Attachment realAttachment = null;
        try {
            while (cursor.moveToNext()) {
                realAttachment = new Attachment(cursor);
                // With a given attachment, compare its uri with the cursor's attachment.
                if (notVirtualAttachment != null && notVirtualAttachment.uri
                        != null) {
                    if (notVirtualAttachment.uri.equals(realAttachment.uri)) {
                        break;
                    }
                // Otherwise compare the content ID.
                } else {
                    // If the content ID matches, return the matching attachment object.
                    if (contentId.equals(realAttachment.getContentId())) {
                        break;
                    }
                }
                // No match; keep looking.
                realAttachment = null;
            }
        } finally {
            // Closed on every path, including when building an Attachment throws; callers must not
            // use the cursor afterwards.
            cursor.close();
        }
        return realAttachment;
    }

    /**
     * Fetch an attachment with the given parameters.
     *
     * @param id The message id taken from the URI.
     * @param contentId The content ID taken from the URI.
     * @return the attachment that can be found.
     */
    @Nullable
    protected abstract Attachment getAttachment2(long id, String contentId);

    /**
     * Get a resource response from an input attachment. This is meant to be a part of the resolve
     * inline attachment flow.
     *
     * @param attachment The attachment that is being resolved into a resource.
     * @return the resolved resource web response. If null, the attachment was not properly
     * resolved.
     */
    @Nullable
    protected abstract WebResourceResponse getAttachmentResponse(
            @NonNull final Attachment attachment);

    /**
     * Returns null when the single-argument constructor was used.
     */
    @Nullable
    protected HeroCardWebViewClientDelegate getDelegate() {
        return delegate;
    }
}
