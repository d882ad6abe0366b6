package com.jalvidor.unified.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.providers.Attachment;

import app.archive.AttachmentUtils;

import app.di4.AppComponent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lifecycle.InlineImageDownloadTask;
import app.lifecycle.UiUtils;

import app.attachment2.LinkOpener;

import app.logging11.Logger2;
import app.logging11.Redactor;

import org.json.JSONObject;

import v.i_2;
import v.k1_2;
import v.l1_2;
import v.n0_2;
import v.p0_2;

/**
 * Serves inline attachment images to the conversation WebView. It also receives download results
 * and updates the page through JavaScript.
 */
public abstract class AbsConvWebClient extends WebViewClient implements InlineImageDownloadTask.DownloadListener {

    public static final String RELOAD_PARAM_NAME = "bxrInlineReload";

    /**
     * Matches "?bxrInlineReload=<digits>" only at the very end of the string, so a reload
     * parameter followed by other text is left in place.
     */
    public static final Pattern RELOAD_SUFFIX_PATTERN = Pattern.compile("\\?" + RELOAD_PARAM_NAME + "=\\d+$");

    public Account account;

    @p0_2
    public ConversationImageInterceptor imageResourceDelegate;

    public final String logTag =  LogTags.prefixTag("AbsConvWebClient");

    /**
     * The owning activity. Used to open links and as a base for resources.
     */
    @k1_2
    public FragmentActivity activity;

    public AbsConvWebClient(@n0_2 Account account) {
        super();
        this.account = account;
    }

    /**
     * Removes a trailing reload suffix so reloaded image URIs resolve to the same attachment. For
     * example, "12/img1?bxrInlineReload=42" becomes "12/img1". Strings without the suffix are
     * returned unchanged.
     */
    public static String stripReloadParam(@n0_2 final String uriString) {
        final String result;

        final Matcher m = RELOAD_SUFFIX_PATTERN.matcher(uriString);

        if (m.find()) {
            result = uriString.substring(0, m.start());
        } else {
            result = uriString;
        }

        return result;
    }

    public interface VisibilityCallback {
        /**
         * Test if element is visible to user
         * @return true if the view is visible to user
         */
        boolean isVisibleToUser();

        /**
         * Test if view is active (i.e. attached to window)
         * @return true if the view is active
         */
        boolean isActive();
    }

    @Override
    public void onDownloadFailed(WebView view, Uri uri) {
        clearDownloadedImage(view, uri);
    }

    @Override
    public void onDownloadSucceeded(WebView view, Uri uri) {
        showDownloadedImage(view, uri);
    }

    @k1_2
    public WebResourceResponse createBackgroundClearResponse(@n0_2 Context context) {

        final WebResourceResponse result = new WebResourceResponse(
                "image/svg+xml", "UTF-8", context.getResources().openRawResource(R.raw.back_ground_clear));

        Map<String, String> responseHeaders = new HashMap<>();

        // Prevent the response from being cached
        responseHeaders.put("Cache-Control", "no-cache, no-store, must-revalidate");

        result.setResponseHeaders(responseHeaders);

        return result;
    }

    @k1_2
    public WebResourceResponse createDownloadProgressResponse(Context context) {

        WebResourceResponse result;

        result = new WebResourceResponse(
                "image/svg+xml", "UTF-8", context.getResources().openRawResource
                (R.raw.image_download_progress));

        Map<String, String> responseHeaders = new HashMap<>();

        // Prevent the response from being cached
        responseHeaders.put("Cache-Control", "no-cache, no-store, must-revalidate");

        result.setResponseHeaders(responseHeaders);

        return result;
    }

    public Activity getActivity() {
        return activity;
    }

    @p0_2
    public abstract Attachment getAttachment2(final long conversationId, final String contentId);

    /**
     * Returns the first attachment whose content ID equals contentId, or null if none matches or
     * the list is empty.
     */
    @p0_2
    public Attachment findAttachmentByContentId(@n0_2 final List<Attachment> attachments,
            @n0_2 final String contentId) {
        Attachment result = null;

        for (Attachment attachment : attachments) {
            if (contentId.equals(attachment.getContentId())) {
                result = attachment;
                break;
            }
        }

        return result;
    }

    /**
     * Consumes the cursor and always closes it, also on an early return, so callers must not reuse
     * it. When existingAttachment has a URI, rows are matched by that URI only and contentId is
     * ignored. Returns the first match, or null.
     */
    @p0_2
    public Attachment findAttachmentInCursor(@n0_2 final Cursor cursor,
            @p0_2 final Attachment existingAttachment, @n0_2 final String contentId) {

        try {
            while (cursor.moveToNext()) {
                final Attachment attachment = new Attachment(cursor);

                /*
                 * If we have an existing attachment and the content URI
                 * matches, we've found our match.
                 */

                if (existingAttachment != null && existingAttachment.uri != null) {
                    if (existingAttachment.uri.equals(attachment.uri)) {
                        return attachment;
                    }
                } else if (contentId.equals(attachment.getContentId())) {
                    /*
                     * Otherwise, we just need to match by content ID.
                     */

                    return attachment;
                }
            }

        } finally {
            cursor.close();
        }

        return null;
    }

    @p0_2
    public ConversationImageInterceptor getImageResourceDelegate() {
        return imageResourceDelegate;
    }

    /**
     * Unlike interceptInlineAttachment, this never starts a download. It returns null for a
     * malformed URI, a local ID of 0, an unknown attachment, or an attachment not in state 3 while
     * offline.
     */
    @p0_2
    public WebResourceResponse createInlineResponse(@n0_2 Context context, @n0_2 final Uri uri) {
        final WebResourceResponse result;

        long attachmentLocalId;
        String contentId;
        // Drops "scheme:" from the URI, so "x:12/img1" leaves "12/img1". After the reload suffix
        // is stripped, exactly two segments must remain, which means a content ID containing "/"
        // is rejected.
        final String partUri = uri.toString().substring(uri.getScheme().length() + 1);
        String[] segments = stripReloadParam(partUri).split("/");
        if (segments.length != 2) {
            Logger2.logWtf(LogTag.getLogTag(), "An invalid URI was specified for an inline ".concat("attachment: ".concat(
                    uri.toString())));
            return null;
        }

        // A non-numeric first segment throws NumberFormatException, which is not caught here.
        attachmentLocalId = Long.parseLong(segments[0]);
        contentId = segments[1];

        // A local ID of 0 skips the lookup and yields null.
        if (attachmentLocalId != 0) {
            final Attachment attachment = getAttachment2(attachmentLocalId, contentId);
            if (attachment!= null) {

                // Serve a transparent image in place of the attachment
                if (attachment.isPlaceholder()){
                    result = createBackgroundClearResponse(context);
                    return result;
                }

                // Without network only attachments in state 3 can be served
                if (attachment.state == 3 || EmailConnectivityManager.isConnected(context)){

                result = createAttachmentResponse(attachment);

                }
                else {
                    // The attachment is not downloaded and the device has no network
                    result = null;
                }

                return result;
            }
        }

        return null;
    }

    /**
     * Parses the URI the same way as createInlineResponse. When the file is missing, it queues a
     * download and serves a progress image. The listener callbacks then swap in the real image or
     * clear it.
     */
    @l1_2
    @p0_2
    public WebResourceResponse interceptInlineAttachment(@n0_2 final Context context,
            @n0_2 final WebView webview, @n0_2 final Uri partUri,
            @n0_2 final AbsConvWebClient.VisibilityCallback visibilityCallback) {

        final WebResourceResponse result;

        long attachmentLocalId;
        String contentId;

        // parse out the message and part IDs and fetch the attachment
        final String ssm = partUri.toString();
        final String partUriPattern = ssm.substring(
                partUri.getScheme().length() + 1);
        String[] segments = stripReloadParam(partUriPattern).split("/");
        if (segments.length != 2) {
            Logger2.error(logTag, "An invalid URI was specified for an inline attachment: " +
                    Redactor.redactUri(partUri));

            result = null;
            return result;
        }

        attachmentLocalId = Long.parseLong(segments[0]);
        contentId = segments[1];

        if (attachmentLocalId != 0) {
            final Attachment attachment = getAttachment2(attachmentLocalId, contentId);
            if (attachment!= null) {

                // Serve a transparent image in place of the attachment
                if (attachment.isPlaceholder()){
                    result = createBackgroundClearResponse(context);
                    return result;
                }

                // Without network only attachments in state 3 can be served
                if (attachment.state == 3 || EmailConnectivityManager.isConnected(context)){

                    // If the attachment is already downloaded, show it from the file.
                    // Else, start a download.
                    File attachmentFile = AttachmentUtils.getAttachmentFile(
                            UIProvider.getAccountId(attachment.contentUri),
                            UIProvider.getAttachmentId(attachment.contentUri));

                    // Only a file that already exists on disk is served directly. Anything else
                    // goes through a new download.
                    if (attachmentFile != null && attachmentFile.exists()) {
                        result = createAttachmentResponse(attachment);
                    } else {
                        // initiate a new download and
                        // show loader until the download is in progress

                        startInlineDownload(context.getApplicationContext(), webview, partUri, attachment,
                                visibilityCallback);
                        result = createDownloadProgressResponse(context);
                    }
                }
                else {
                    // The attachment is not downloaded and the device has no network
                    Logger2.info(logTag, "No network found, skipping attachment download ");
                    result = null;
                }

                return result;
            }
        }

        result = null;
        return result;
    }

    @p0_2
    public abstract WebResourceResponse createAttachmentResponse(@n0_2 Attachment attachment);

    /**
     *
     * Downloads an inline attachment using an {@link InlineImageDownloadTask}
     * and shows it in the webview
     *
     */
    @l1_2
    public final void startInlineDownload(@n0_2 final Context context,
            @n0_2 final WebView webview, @n0_2 final Uri inlineImageUri,
            @n0_2 final Attachment attachment, @n0_2 final VisibilityCallback visibilityCallback) {

        final InlineImageDownloadTask downloadTask =
                new InlineImageDownloadTask(webview, this, visibilityCallback, inlineImageUri,
                        attachment,  context, System.currentTimeMillis());

        // The task reports back to this client through onDownloadSucceeded and onDownloadFailed.
        AppComponent.get().getDownloadQueue().enqueue(downloadTask);
    }

    /**
     * evaluateJavascript must run on the WebView's thread, so the call is posted. JSONObject.quote
     * turns the URI into an escaped JavaScript string literal, so quotes in the URI cannot break
     * the script. A null webView is ignored.
     */
    public void showDownloadedImage(@p0_2 final WebView webView,
            @n0_2 final Uri attachmentUri) {

        // if not visible, just fail silently
        if (webView != null) {
            webView.post(() -> {
                webView.evaluateJavascript(
                        "showDownloadedImages(" + JSONObject.quote(attachmentUri.toString()) + ");", null);
            });
        }
    }

    /**
     * Same posting and quoting as showDownloadedImage, but it asks the page to null out the image.
     */
    public void clearDownloadedImage(@p0_2 final WebView webView,
            @n0_2 final Uri attachmentUri) {
        // if not visible, just fail silently
        if (webView != null) {
            webView.post(() -> {
                webView.evaluateJavascript(
                        "setImageAsNull(" + JSONObject.quote(attachmentUri.toString()) + ");", null);
            });
        }
    }


    public void setAccount(Account account) {
        this.account = account;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true means the app handled the URL. Returning false lets the WebView load it
     * itself.
     */
    @Override
    @i_2
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Without an activity the WebView handles the URL itself
        if (activity == null) {
            return false;
        }
        Uri uri = Uri.parse(url);

        // URIs that the app handles itself are not loaded in the WebView
        if (UiUtils.handleUri(activity, uri, account, "Conversation View")) {
            return true;
        }

        try {
            // File links are never opened. A toast is shown instead, and the method still returns
            // true so the WebView does not load them.
            if (!"file".equalsIgnoreCase(uri.getScheme())) {
                new LinkOpener(activity).open(uri);
            } else {
                // File links cannot be opened,
                // Show a toast saying unable to open the file
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();

            }
        } catch (ActivityNotFoundException e) {
            // With no activity able to open the link, the WebView loads it itself.
            return false;
        }

        return true;
    }

    public void setImageResourceDelegate(@p0_2 final ConversationImageInterceptor imageResourceDelegate) {
        this.imageResourceDelegate = imageResourceDelegate;
    }
}
