/*
 * Draws sheet outline group markers and turns taps on them into engine hide/show calls. Callers
 * fill outlineLines and outlinePoints with int arrays: element 0 picks a band outlineButtonSize
 * pixels tall, and elements 1 and 2 are x positions. onDraw paints them over a light gray fill,
 * and onTouchEvent hit-tests the same bands.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.evengine.EvInterface;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class ColOutLineView extends View {

    public ArrayList outlineLines = new ArrayList();
    public ArrayList outlinePoints = new ArrayList();
    public final int outlineButtonSize = Utils.getOutlineBtnSize(getContext());

    public ColOutLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(Color.GRAY);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint pt = new Paint();
        pt.setColor(Color.BLACK);
        pt.setStrokeWidth(5);

        canvas.drawColor(Color.LTGRAY);

        if (this.outlineLines != null) {
            for (int loop = 0; loop < outlineLines.size(); loop++) {
                if ((((int[]) this.outlineLines.get(loop))[1] == 0) || (((int[]) this.outlineLines.get(loop))[2] == 0)) {
                    continue;
                }

                // Lines sit in the middle of band e[0]-1. With a button size of 40 and e[0] = 2, y
                // = 1*40 + 20 = 60. Entries with a zero start or end x are not drawn.
                canvas.drawLine(((int[]) this.outlineLines.get(loop))[1], ((((int[]) this.outlineLines.get(loop))[0] - 1) * outlineButtonSize + outlineButtonSize / 2),
                        ((int[]) this.outlineLines.get(loop))[2], ((((int[]) this.outlineLines.get(loop))[0] - 1) * outlineButtonSize + outlineButtonSize / 2), pt);

            }
        }

        if (this.outlinePoints != null) {
            for (int loop = 0; loop < outlinePoints.size(); loop++) {
                // Points use band e[0] without the minus one, so e[0] = 2 with size 40 puts the
                // point at y = 100.
                canvas.drawPoint(((int[]) this.outlinePoints.get(loop))[1], ((((int[]) this.outlinePoints.get(loop))[0]) * outlineButtonSize + outlineButtonSize / 2), pt);
            }
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        int touchX = (int) event.getX();
        int touchY = (int) event.getY();

        int editmode = EvInterface.getInterface().IGetSheetEditorMode();

        // Modes 0 and 13 consume touches without acting. In other modes only ACTION_DOWN is
        // tested, and every path returns true.
        if (editmode != 0 && editmode != 13) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                for (int loop = 0; loop < outlineLines.size(); loop++) {
                    // The test is strict on all edges: x must lie between start and end, and y
                    // inside the band from (e[0]-1)*size to e[0]*size. The first match sends its
                    // end x and e[0] to the engine.
                    if ((touchX > ((int[]) this.outlineLines.get(loop))[1]) && (touchX < ((int[]) this.outlineLines.get(loop))[2])
                            && (touchY > (((((int[]) this.outlineLines.get(loop))[0] - 1) * this.outlineButtonSize))) && (touchY < ((((int[]) this.outlineLines.get(loop))[0]) * this.outlineButtonSize))) {
                        EvInterface.getInterface().ISheetHideShowOutlineGroup(1, ((int[]) this.outlineLines.get(loop))[2], ((int[]) this.outlineLines.get(loop))[0], false, false);
                        return true;
                    }
                }
            }
        } else {
            return true;
        }

        return true;
    }
}
