/*
 * Callbacks for a surface's creation, size change and destruction, with its dimensions.
 */
package com.privenex.document.slide;

public interface SlidePreviewFocusCallback {
    void surfaceDestroyed();

    void surfaceChanged(int width, int height);

    void surfaceCreated(int width, int height);
}
