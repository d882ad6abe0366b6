/*
 * Attachment tile at the bottom of a message. A click sets a flag, logs an analytics event, and
 * asks a worker thread whether the attachment may be opened. If it may not, a disabled-by-admin
 * toast is shown. If it may, a download starts when needed and the content URI is passed straight
 * to a viewer chosen from the URI given to attachFragmentManager. autoLoadIfEligible downloads in
 * the background when automatic download is on and the tile was clicked or the attachment is at
 * most 1 MB.
 */
package com.jalvidor.unified.browse;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.task.IFutureCallback;
import com.jalvidor.R;
import analytics.AnalyticsEvent;
import analytics2.AnalyticsContextProvider;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.emailcommon.utility.AttachmentViewer;
import com.jalvidor.emailcommon.utility.AttachmentViewerFactoryProvider;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.ui.AttachmentTile;
import com.jalvidor.unified.utils.AttachmentUtils;
import com.jalvidor.unified.utils.Utils;

/**
 * The Attachment tile that sits at the bottom of conversation content.
 */
public class MessageAttachmentTile extends AttachmentTile implements View.OnClickListener,
        AttachmentViewInterface {

    /**
     * Created with this tile as its view and given the attachment, the viewable flag and the
     * fragment manager as they arrive.
     */
    private final AttachmentActionHandler actionHandler;
    private View textContainer;
    /**
     * Null when the context does not provide analytics, and sendAnalytics then drops events.
     */
    private AnalyticsContextProvider analyticsProvider;
    private static final String logTag = LogTag.getLogTag() + "/EmailMessage";
    private AttachmentViewerFactoryProvider viewerFactoryProvider;
    /**
     * Set only by attachFragmentManager, and updateProgress chooses the viewer from it.
     */
    private Uri attachmentUri;

    @VisibleForTesting
    boolean clicked;

    public MessageAttachmentTile(Context context) {
        this(context, null);
    }

    /**
     * The action handler is built before the context check, but a context that is not a
     * FragmentActivity still fails construction, because the viewer factory needs one.
     */
    public MessageAttachmentTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        actionHandler = new AttachmentActionHandler(context, this);

        if (!(context instanceof FragmentActivity)) {
            throw new IllegalStateException("Context is not instance of FragmentActivity");
        }

        if (getContext() instanceof AnalyticsContextProvider) {
            analyticsProvider = (AnalyticsContextProvider) getContext();
        }
        viewerFactoryProvider = new AttachmentViewerFactoryProvider((FragmentActivity)context);

    }

    /**
     * Call this before the tile is opened: it supplies the fragment manager for the action handler
     * and the URI used to pick a viewer.
     */
    public void attachFragmentManager(FragmentManager manager, Uri uri) {
        attachmentUri = uri;
        actionHandler.setFragmentManager(manager);
    }

    @Override
    public void bindAttachment(Attachment attachment, Uri previewUri, int previewStatus,
                               AttachmentPreviewCache cache, boolean viewable) {
        // The handler receives the attachment field as super.bindAttachment left it.
        super.bindAttachment(attachment, previewUri, previewStatus, cache, viewable);
        actionHandler.setAttachment(this.attachment);
        actionHandler.setViewable(viewable);
    }

    /**
     * Because attachToRoot is false, the inflated layout root itself is returned, so that root
     * must be this class.
     */
    public static MessageAttachmentTile inflate(LayoutInflater inflater, ViewGroup root) {
        return (MessageAttachmentTile) inflater.inflate(R.layout.conversation_message_attachment_tile,
                root, false /* attachToRoot */);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Stays null until inflation finishes, and both thumbnail setters depend on it.
        textContainer = findViewById(R.id.attachment_tile_text_container);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Once set, it makes shouldAutoLoad true whatever the attachment size.
        clicked = true;
        openAttachment();
    }

    /**
     * The callable returns the negation of canOpenAttachment, so the callback receives true when
     * the attachment may not be opened. The analytics event is sent at once, without waiting for
     * that result.
     */
    private void openAttachment() {
        ObjectGraphController.getObjectGraph().getWorkerExecutor().submit(0,
                () -> !AttachmentUtils.canOpenAttachment(getContext(), attachment))
                .a(new IFutureCallback<Boolean>() {
                    @Override
                    public void a(Exception exception) {
                        // On failure the error is only logged: no viewer opens and no toast
                        // appears.
                        LogUtils.e(logTag, exception, "Failed to check if attachment is viewable");
                    }

                    @Override
                    public void a(Boolean result) {
                        handleViewable(result);
                    }
                });

        // log an analytic event
        sendAnalytics(new AnalyticsEvent.Builder("Action", "Conversation Attachment Opened")
                .put("File Downloaded", attachment.isDownloaded())
                .put("File Type", attachment.getContentType())
                .put("File Size", attachment.size)
                .build());

    }

    private void sendAnalytics(@NonNull final AnalyticsEvent analyticsContext) {
        if (analyticsProvider != null) {
            analyticsProvider.trackEvent(analyticsContext);
        }
    }

    /**
     * True here means blocked. Example: canOpenAttachment returns false, the callable yields true,
     * and the toast is shown.
     */
    private void handleViewable(final boolean viewable) {
        if (viewable) {
            // Don't try to view right now - disabled by admin
            Utils.showActionDisabledByAdminToast(getContext());

        } else {
            // The viewer is opened straight after the download request, without waiting for it to
            // finish.
            startDownload(0, false);
            updateProgress(false, 0);
        }
    }

    /**
     * Does nothing when the attachment is already downloaded.
     */
    private void startDownload(int startingProgress, boolean progressIsPaused) {
        if (!attachment.isDownloaded()) {
            actionHandler.startDownloadingAttachment(0, 1,
                    startingProgress, progressIsPaused);
        }
    }

    /**
     * Ignores both arguments, and each call opens a viewer for the content URI. When no viewer
     * matches attachmentUri, nothing happens.
     */
    @Override
    public void updateProgress(boolean failed, int progress) {
        // Open the attachment in a viewer for its content type
        final String contentType = Utils.normalizeMimeType(attachment.getContentType());
        AttachmentViewer viewer = viewerFactoryProvider.getViewerForUri(attachmentUri);
        if (viewer != null) {
            viewer.viewAttachmentWithTypeAndExtra(attachment.contentUri, attachment.getViewExtra(), contentType);
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // no-op
    }

    @Override
    public void refresh() {
        // no-op
    }

    /**
     * The text label is shown only with the default thumbnail and is hidden once a real bitmap is
     * set.
     */
    @Override
    public void setThumbnailToDefault() {
        super.setThumbnailToDefault();
        textContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setThumbnail(Bitmap result) {
        super.setThumbnail(result);
        textContainer.setVisibility(View.GONE);
    }

    /**
     * The size limit is 1048576 bytes. Example: a 2,000,000-byte attachment that has not been
     * clicked is not downloaded automatically, but once clicked it is.
     */
    @Override
    public void autoLoadIfEligible() {
        super.autoLoadIfEligible();

        // Only autoload if automatic downloading is enabled
        if (AttachmentUtils.shouldAutoDownloadAttachments(getContext(), null /* use default */)) {
            // If this attachment was opened by the user clicking on it...
            // Or it is small enough to automatically load
            if (shouldAutoLoad(attachment)) {
                // Start downloading
                actionHandler.startDownloadingAttachment(0, 0, 0, false);
            }
        }
    }

    /**
     * Determines if we should auto-load the attachment.
     *
     * @param attachment the attachment
     */
    @VisibleForTesting
    boolean shouldAutoLoad(@NonNull final Attachment attachment) {
        // 1 MB
        return (clicked || attachment.size <=
                1048576);
    }

}
