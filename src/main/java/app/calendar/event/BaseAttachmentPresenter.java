/*
 * Drives opening and downloading of one calendar event attachment for a SheetListener view.
 * setAttachment and setFragmentManager must be called before openAttachment, onLoaderResult or
 * showProgressDialog, which depend on both. openAttachment either reports the attachment ready at
 * once or, when online, shows a tagged progress dialog and enqueues a download by writing state,
 * destination and priority values through AttachmentCommandHandler. onLoaderResult later updates
 * that dialog and, once the attachment is available, finishes through onProgressDialogDone and
 * notifyDownloadFinished. Those tell the view only when the attachment state is 3 and viewOnFinish
 * is set.
 */
package app.calendar.event;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvidor.calendar.event.Attachment;
import com.jalvidor.calendar.event.EventAttachmentProgressDialogFragment;
import com.jalvidor.calendar.provider.CalendarProvider2;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.email.R;

import com.jalvidor.unified.browse.AttachmentCommandHandler;
import app.attachment2.SheetListener;

import app.content.FileUtils2;

import v.n0_2;

/**
 * The "presenter" for an attachment. This provides an interface
 * between the view, model, and external logic for displaying/saving an attachment.
 */
public abstract class BaseAttachmentPresenter implements AttachmentListener {

    /**
     * Fragment tag that showProgressDialog and onLoaderResult both use to find the single progress
     * dialog.
     */
    public static final String ATTACHMENT_PROGRESS_TAG = "attachment-progress";

    public static final String LOG_TAG = LogTags.prefixTag("EventAttachment");

    /** When true, the attachment is viewed immediately once it becomes available. */
    public boolean viewOnFinish;

    /** The attachment to be loaded/viewed. This may be {@code null} before binding. */
    public Attachment attachment;

    /** A flag that describes the destination file path. */
    public int destination;

    /**
     * Set through setFragmentManager; used to add, find and remove the progress dialog.
     */
    public FragmentManager fragmentManager;

    public final Context context;

    public final SheetListener view;

    /**
     * Receives the ContentValues updates that enqueue downloads against the attachment URI.
     */
    public final AttachmentCommandHandler downloader;

    /**
     * Bound to the constructing thread's looper; onLoaderResult posts dialog completion through
     * it.
     */
    public final Handler handler;

    public BaseAttachmentPresenter(@n0_2 final Context context, @n0_2 final SheetListener view) {
        this.downloader = new AttachmentCommandHandler(context);
        this.view = view;
        this.context = context;
        this.handler = new Handler();
        // Defaults to true, so a finished download is handed to the view unless
        // setViewOnFinish(false) is called first.
        this.viewOnFinish = true;
    }

    @Override
    public void setFragmentManager(@n0_2 final FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void openAttachment(final int destination) {

        if (view == null) {
           return;
        }

        viewOnFinish = true;

        // Opens immediately for file URIs, local provider URIs, or a stored copy whose destination
        // matches; a requested destination of 0 accepts any stored one. Example: stored with
        // destination 1, a request of 0 or 1 opens now, a request of 2 downloads again.
        final boolean isFileUri = "file".equals(attachment.getContentUri().getScheme());
        final boolean hasPermUri = CalendarProvider2.isLocalUri(attachment.getContentUri());
        final boolean isStored = attachment.isStored();
        final boolean isSameDest = destination == 0 ||
                attachment.destination == destination;
        final boolean openImmediately = isFileUri || hasPermUri ||
                (isStored && isSameDest);

        if (openImmediately) {
            // Passes the destination field set by setDestination, not this call's argument.
            view.onStateChanged(false, this.destination);
            return;
        }

        // Downloading needs a connection; when offline a toast explains and nothing is enqueued.
        if (!EmailConnectivityManager.isConnected(context)) {
            Toast.makeText(context,
                    context.getString(R.string.download_not_possible_offline), Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // Shown before enqueueing so the dialog already exists under its tag when onLoaderResult
        // looks for it.
        showProgressDialog();

        startDownload(destination);

    }

    @Override
    public void startDownload(final int destination) {
        // Enqueues with no extra priority and no delay.
        downloadAttachment(destination, 0, false);
    }

    @Override
    public void setDestination(final int destination) {
        this.destination = destination;
    }

    @Override
    public void onLoaderResult(final boolean success) {

        if (view == null) {
            return;
        }

        // Decides whether the dialog may stay indeterminate and, when there is no dialog, what
        // onExpandChanged receives.
        final boolean isPreloaded = attachment.isDownloadComplete();
        if (success) {
            // See if there is a progress dialog running
            EventAttachmentProgressDialogFragment
                    progressDialog = (EventAttachmentProgressDialogFragment) fragmentManager
                    .findFragmentByTag(ATTACHMENT_PROGRESS_TAG);

            if (progressDialog != null) {
                progressDialog.setProgress(attachment
                        .downloadedSize);
                // The dialog stays indeterminate only if it already was and the download is not
                // complete; once complete it switches to determinate progress.
                final boolean isOpening = !isPreloaded && progressDialog.isProgressIndeterminate();
                progressDialog.setProgressIndeterminate(isOpening);

                // Available attachments finish on a later handler turn, which dismisses the
                // dialog; otherwise the view is notified now and the dialog stays open.
                if (attachment.isAvailable()) {
                    handler.post(
                            () -> onProgressDialogDone(progressDialog, success));
                } else {
                    notifyDownloadFinished(success);
                }

            } else {
                view.onExpandChanged(isPreloaded);
            }
        }

        // Runs for every non-null view, whether or not loading succeeded.
        view.onHidden();
    }

    @Override
    public void showProgressDialog() {

        // Skipped once state is saved, so no dialog appears then; any existing dialog is removed
        // so only one carries the tag.
        if (!fragmentManager.isStateSaved()) {
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            final Fragment prev = fragmentManager.findFragmentByTag(ATTACHMENT_PROGRESS_TAG);
            if (prev != null) {
                ft.remove(prev);
            }

            final EventAttachmentProgressDialogFragment
                    dialogFragment = EventAttachmentProgressDialogFragment
                    .newInstance(attachment, destination);

            ft.add(dialogFragment, ATTACHMENT_PROGRESS_TAG);

            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void setViewOnFinish(final boolean viewOnFinish) {
        this.viewOnFinish = viewOnFinish;
    }

    @Override
    public void setAttachment(@n0_2 final Attachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public void downloadToPath(int destination, @n0_2 String destPath, int additionalPriority,
            boolean delayDownload) {
        enqueueDownloadWithPath(attachment, destination, destPath, additionalPriority, delayDownload);
    }

    @Override
    public void downloadAttachment(int destination, int additionalPriority, boolean delayDownload) {
        enqueueDownload(attachment, destination, additionalPriority, delayDownload);
    }

    public boolean isViewOnFinish() {
        return viewOnFinish;
    }

    /**
     * Called when the progress dialog has finished downloading the attachment.
     * @param success True if the attachment was loaded.
     *                False if the load was cancelled or failed.
     */
    public final void onProgressDialogDone(EventAttachmentProgressDialogFragment dialog, boolean success) {
        // The view mode chosen in the dialog becomes the destination later passed to the view by
        // notifyDownloadFinished.
        destination = dialog.getViewMode();
        dialog.dismissAllowingStateLoss();

        // Attachment download has fully completed, inform the user.
        if (attachment.state == 3) {
            final String path = context.getString(R.string.filemanager_toast_save);
            FileUtils2.showToast(path,context);
        }

        notifyDownloadFinished(success);
    }

    public final void enqueueDownload(@n0_2 final Attachment attachment, int destination, int
            additionalPriority, boolean delayDownload) {
        // Marks the attachment row for download by writing state 2 with the requested destination,
        // priority and delay flag to the attachment URI.
        final ContentValues values = new ContentValues(5);
        values.put("state", 2);
        values.put("destination", destination);
        values.put("additionalPriority", additionalPriority);
        values.put("delayDownload", delayDownload);
        downloader.updateAttachment(Uri.parse(attachment.uri), values);
    }

    public final void enqueueDownloadWithPath(@n0_2 final Attachment attachment, int destination,
            @n0_2 String destinationPath, int additionalPriority, boolean delayDownload) {
        // Same update as enqueueDownload, plus the target file path.
        final ContentValues values = new ContentValues(6);
        values.put("state", 2);
        values.put("destination", destination);
        values.put("destinationPath", destinationPath);
        values.put("additionalPriority", additionalPriority);
        values.put("delayDownload", delayDownload);
        downloader.updateAttachment(Uri.parse(attachment.uri), values);
    }

    public final void notifyDownloadFinished(final boolean success) {
        // Nothing happens unless the state is 3 and viewOnFinish is true; the view then gets the
        // success flag and the current destination.
        if (attachment.state == 3 && isViewOnFinish()) {
            view.onStateChanged(success, destination);
        }
    }
}
