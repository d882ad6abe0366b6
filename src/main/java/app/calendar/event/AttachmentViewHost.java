package app.calendar.event;

import android.content.Context;

import com.jalvidor.calendar.event.Attachment;

import app.attachment2.SheetListener;

import ucc.k_2;

/**
 * Host of attachment views.
 */
public interface AttachmentViewHost {
    /**
     * Sets the attachment display mode
     */
    void setDisplayMode(int mode);

    /**
     * Gets the attachment display mode
     */
    int getDisplayMode();

    /**
     * Checks if an attachment can be opened
     */
    boolean canOpenAttachment(@k_2 Attachment attachment, boolean ignoreState);

    /**
     * Creates the attachment Presenter
     */
    @k_2
    AttachmentListener createAttachmentPresenter(@k_2 Context context,
            @k_2 SheetListener sheetListener);
}
