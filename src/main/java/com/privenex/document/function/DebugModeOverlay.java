/*
 * Overlay callback that, each time the view asks it to draw, hands the canvas to
 * PhDocViewFunction.drawDebugMode so the debug tint and label are painted on top.
 */
package com.privenex.document.function;

import android.graphics.Canvas;

import com.privenex.office.docview.view.PhViewListener;

public class DebugModeOverlay implements PhViewListener.OverlayDrawable {

    private final PhDocViewFunction function;

    public DebugModeOverlay(PhDocViewFunction function) {
        this.function = function;
    }

    @Override
    public void onDraw(Canvas canvas) {
        function.drawDebugMode(canvas);
    }

}
