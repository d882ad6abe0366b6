package com.jalvidor.unified.compose;

import com.jalvidor.unified.providers.Attachment;

import ucc.k_2;

/**
 * Callback used to broadcast when the provided attachment is ready to be attached to the message.
 */
public interface AttachmentCallback {
    /**
     * Called when the attachment is ready to be attached to the message.
     *
     * @param attachment The attachment to add to the message.
     */
    void onAttachmentReady(@k_2 final Attachment attachment);
}
