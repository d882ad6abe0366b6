package app.lifecycle;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Utility methods for rotating rects with a {@link Matrix}.
 */
public class RectRotationUtils {

    public static void rotateRect(int rotation, final int pivotX, final int pivotY, final Rect rect) {
        // create the matrix to rotate the rect
        final RectF result = new RectF(rect);
        final Matrix matrix = new Matrix();

        matrix.setRotate(rotation, pivotX, pivotY);
        // map the float copy of the rect
        matrix.mapRect(result);

        // The rotated bounding box is truncated toward zero: rotating (0,0,10,20) by 90 about
        // (0,0) gives (-20,0,0,10).
        rect.set((int) result.left, (int) result.top, (int) result.right, (int) result.bottom);
    }

    /**
     * Rotation is about the origin; the translation then puts left's top-left at (0,0) and keeps
     * right's offset from it.
     */
    public static void rotateRectPair(int rotation, final Rect left, final Rect right) {
        final Matrix m = new Matrix();

        // rotate both rects the opposite way
        m.setRotate(-rotation);

        final RectF leftRectF = new RectF(left);
        final RectF rightRectF = new RectF(right);

        // apply the rotation
        m.mapRect(leftRectF);
        m.mapRect(rightRectF);

        // move the top left corner of the first rect to the origin
        m.reset();
        m.setTranslate(-leftRectF.left, -leftRectF.top);

        // perform the translation
        m.mapRect(leftRectF);
        m.mapRect(rightRectF);

        // copy the results back
        left.set((int) leftRectF.left, (int) leftRectF.top, (int) leftRectF.right, (int) leftRectF.bottom);
        right.set((int) rightRectF.left, (int) rightRectF.top, (int) rightRectF.right, (int) rightRectF.bottom);
    }
}
