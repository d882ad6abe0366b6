/*
 * Passes pen drawing settings (mode, color, size, transparency and infra pen drawing) straight to
 * the engine interface without keeping any state. Only endPenMode combines calls, clearing both
 * the pen mode and the infra drawing mode.
 */
package com.privenex.office.docview;

import com.privenex.office.evengine.EvInterface;

public class DocViewPenDrawFunction implements DocViewPenDrawInterface {

    private EvInterface mInterface = null;

    public DocViewPenDrawFunction(EvInterface engineInterface) {
        mInterface = engineInterface;
    }

    @Override
    public void endPenMode() {
        // Mode 0 with the draw flag true, followed by infra drawing mode 0, switches off both
        // modes.
        mInterface.ISetPenMode(0, true);
        mInterface.ISetInfraPenDrawMode(0);
    }

    @Override
    public void setInfraPenMode(boolean enable) {
        // true maps to infra drawing mode 1 and false to 0.
        int mode = enable ? 1 : 0;

        mInterface.ISetInfraPenDrawMode(mode);
    }

    @Override
    public void setPenColor(final int color) {
        mInterface.ISetPenColor(color);
    }

    @Override
    public void setPenMode(final int mode, boolean isDraw) {
        mInterface.ISetPenMode(mode, isDraw);
    }

    @Override
    public void setPenSize(final int width) {
        mInterface.ISetPenSize(width);
    }

    @Override
    public void setPenTransparency(int transparency) {
        mInterface.ISetPenTransparency(transparency);
    }
}
