package app.attachment2;

import android.content.Context;

import com.jalvidor.unified.browse.MessageViewController;
import com.jalvidor.unified.providers.Attachment;

import annotations.NonNull;

public interface AttachmentViewHost {
    /**
     * Returns the view mode.
     */
    int getViewMode();

    /**
     * Sets the view mode.
     *
     * @param newMode new view mode
     */
    void setViewMode(int newMode);

    /**
     * Create and return a new message view controller instance for this host.
     *
     * @param context  a Context
     * @param callback the listener passed to the controller
     */
    @NonNull
    MessageViewController createLoader(@NonNull Context context,
                                       @NonNull SheetListener callback);

    /**
     * Determine whether the given attachment is previewable
     *
     * @param attachment attachment to inspect
     * @param canPreview whether preview is possible
     */
    boolean isPreviewable(@NonNull Attachment attachment,
                          boolean canPreview);
}
