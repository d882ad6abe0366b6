package com.jalvidor.unified.compose;

import android.view.View;

/**
 * Interface to the area that deletes attachments.
 */
interface AttachmentDeletionInterface {
    /**
     * Set the listener that will handle deletion of attachments.
     * @param onDeleteListener the OnClickListener for the delete button.
     */
    void setOnDeleteClickListener(View.OnClickListener onDeleteListener);
}
