package com.jalvidor.unified.browse;

/**
 * Callbacks for reporting events from the attachment tile to the attachment view.
 */
public interface MessageAttachmentReverseCallbacks {
    /**
     * Let the content pane know that the user performed some action on this attachment
     */
    void onAttachmentEvent(String action);
}
