package com.jalvidor.unified.browse;

/**
 * Contract for a view that displays an attachment.
 */
public interface AttachmentViewInterface {

    /**
     * Update the progress of the attachment download.
     *
     * @param finalView Is this the final view for this particular attachment download.
     * @param percent   Amount of the download complete.
     */
    void updateProgress(boolean finalView, int percent);

    /**
     * Download progress visibility will be set by the given value.
     *
     * @param progressVisible is progress visible or not.
     */
    void setProgressVisible(boolean progressVisible);

    /**
     * Update UI elements based on changes in attachment data.
     */
    void refresh();
}
