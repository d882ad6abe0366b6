/*
 * Posted by OleSheetViewerFragment to tell the engine the current drawing area size.
 */
package com.privenex.office.ole;

import com.privenex.office.evengine.EvInterface;
import com.privenex.util.Utils;

public final class ScreenChangeRunnable implements java.lang.Runnable {
    public final OleSheetViewerFragment fragment;

    public ScreenChangeRunnable(OleSheetViewerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The reported height includes the status bar. For a 1080×1800 surface with a 63-pixel
        // bar, the call becomes IChangeScreen(1, 1080, 1863, 0).
        int statusBarHeight = (Utils.getStatusBarHeight(this.fragment.getWindow()) );

        EvInterface.getInterface().IChangeScreen(1, this.fragment.mSurfaceView.getWidth(), this.fragment.mSurfaceView.getHeight() + statusBarHeight, 0);
    }
}
