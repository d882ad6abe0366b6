package app.attachment2;

import android.content.Context;

import com.jalvidor.unified.providers.Attachment;

import annotations.NonNull;

/**
 * Handles saving attachments
 */
public interface AttachmentSaveHandler {

    /**
     * Whether attachment saving functionality is enabled.
     */
    boolean isSaveEnabled();

    /**
     * Whether calendar attachment saving functionality is enabled.
     */
    boolean isCalendarSaveEnabled();

    /**
     * Save the specified attachment.
     */
    void saveAttachment(@NonNull Context mContext, @NonNull Attachment attachment);

    /**
     * Save the specified calendar attachment.
     */
    void saveCalendarAttachment(final @NonNull Context mContext, final @NonNull com.jalvidor.calendar.event.Attachment attachment);

}
