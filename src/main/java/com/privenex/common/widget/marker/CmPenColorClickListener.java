/*
 * Handles a tap on a color button of a CmPenDrawOptionsView: it deselects the button returned by
 * getSelectedColorButton, selects the tapped one, reads the color from its tag, stores it as the
 * active pen type's color and runs that type's change callback.
 */
package com.privenex.common.widget.marker;

import android.view.View;

public final class CmPenColorClickListener implements View.OnClickListener {
    public final CmPenDrawOptionsView penView;

    public CmPenColorClickListener(CmPenDrawOptionsView penView) {
        this.penView = penView;
    }

    @Override
    public final void onClick(View v) {
        View view = CmPenDrawOptionsView.getSelectedColorButton(penView);
        if (view != null) {
            view.setSelected(false);
        }

        v.setSelected(true);
        // The tag must hold an Integer color, since it is cast and unboxed here.
        penView.color = (int) v.getTag();
        int color = penView.color;

        if (penView.penType == CmPenType.HIGHLIGHTER) penView.highlighterColor = color;
        else penView.pencilColor = color;

        if (penView.penType == CmPenType.HIGHLIGHTER) {
            penView.highlighterColor = color;
            penView.highlighterChangedListener.run();
        } else {
            penView.pencilColor = color;
            penView.pencilChangedListener.run();
        }
    }
}
