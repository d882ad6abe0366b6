package app.calendar.event;

import androidx.fragment.app.FragmentManager;

import com.jalvidor.calendar.event.Attachment;

import ucc.k_2;

/**
 * Interface for interacting with an {@link Attachment}.
 */
public interface AttachmentListener {

    /**
     * BaseAttachmentPresenter uses this manager in showProgressDialog and onLoaderResult without
     * checking it for null. Set it before either can run. Otherwise looking up or showing the
     * progress dialog fails with a NullPointerException.
     */
    void setFragmentManager(@k_2 FragmentManager manager);

    /**
     * Enqueues a download of the attachment.
     */
    void startDownload(int destination);

    /**
     * Entry point to opening the attachment.
     *
     * @param destination where the attachment is stored.
     */
    void openAttachment(int destination);

    /**
     * Set the passed in destination
     *
     * @param destination where the attachment is stored.
     */
    void setDestination(int destination);

    /**
     * Invoked when loading the attachment data has finished. This method will
     * be responsible for opening or invoking downloads as necessary.
     *
     * @param attachmentExists {@code true} if the attachment bytes already exist on disk.
     */
    void onLoaderResult(boolean attachmentExists);

    /**
     * Show the progress dialog for this attachment.
     */
    void showProgressDialog();

    /**
     * When set, the attachment will be viewed once it is available.
     *
     * @param viewOnFinish The new state of the viewOnFinish flag
     */
    void setViewOnFinish(boolean viewOnFinish);

    /** Sets the attachment this object works on. */
    void setAttachment(@k_2 Attachment attachment);

    /**
     * Enqueue a request to download an attachment
     *
     * @param destination where the attachment is stored.
     * @param destinationPath fully-qualified path for the file
     * @param additionalPriority priority of the download.
     * @param delayDownload true if the download should be queued and not immediately downloaded.
     */
    void downloadToPath(int destination, @k_2 String destinationPath, int additionalPriority,
            boolean delayDownload);

    /**
     * Enqueue a request to download an attachment.
     *
     * @param destination where the attachment is stored.
     * @param additionalPriority priority of the download.
     * @param delayDownload true if the download should be queued and not immediately downloaded.
     */
    void downloadAttachment(int destination, int additionalPriority, boolean delayDownload);

    /**
     * Requests that the host provide a file name from a user.
     *
     * @param requestCode user defined code to uniquely identify the request.
     * @param defaultFileName the default name to start the request with.
     */
    void requestSaveAs(int requestCode, @k_2 String defaultFileName);
}
