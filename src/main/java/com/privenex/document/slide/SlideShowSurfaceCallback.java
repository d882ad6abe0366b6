/*
 * Callbacks for a slide show surface's creation, size change and destruction.
 */
package com.privenex.document.slide;

public interface SlideShowSurfaceCallback {
    void surfaceDestroyed();

    void surfaceChanged(int newWidth, int newHeight);

    void surfaceCreated(int width, int height);
}
