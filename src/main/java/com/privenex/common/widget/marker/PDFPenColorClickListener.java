/*
 * Handles a tap on one of the color buttons of PDFPenDrawOptionsView. It deselects the button
 * whose tag matches the old selectedColor, selects the tapped button and takes its tag as the new
 * color. It then stores that color for the active pen type and runs onHighlighterChanged or
 * onPencilChanged.
 */
package com.privenex.common.widget.marker;

import android.view.View;

public final class PDFPenColorClickListener implements View.OnClickListener {
    public final PDFPenDrawOptionsView penView;

    public PDFPenColorClickListener(PDFPenDrawOptionsView penView) {
        this.penView = penView;
    }

    /*
     * 색상 버튼이 눌렸을 때 호출됨
     */
    @Override
    public final void onClick(View v) {
        View view = PDFPenDrawOptionsView.colorViewOf(penView);
        if (view != null) {
            view.setSelected(false);
        }

        v.setSelected(true);
        // The tag is the palette color set in initView, unboxed from an Integer.
        penView.selectedColor = (int) v.getTag();
        int color = penView.selectedColor;

        if (penView.penType == PenType.HIGHLIGHTER) penView.highlighterColor = color;
        else penView.pencilColor = color;

        if (penView.penType == PenType.HIGHLIGHTER) {
            penView.highlighterColor = color;
            penView.onHighlighterChanged.run();
        } else {
            penView.pencilColor = color;
            penView.onPencilChanged.run();
        }
    }
}
