/*
 * Keeps rectangles as packed shorts in fixed buffers and computes their bounding union.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

public final class RectUnionTracker {
    public int rectCount = 0;
    public final short[] rectBuffer = new short[1200];
    public int pointCount = 0;
    public final short[] pointBuffer = new short[1200];
    public final Rect bounds = new Rect();
    public final Rect tempRect = new Rect();
    public boolean enabled = true;
    public final Point lastPoint = new Point();

    // Each rectangle takes four shorts in the buffer: left, top, right, bottom
    public final Rect unionRect() {
        Rect rect = new Rect();
        // This tests the buffer size, not rectCount, so the first slot is always used, even when
        // rectCount is 0.
        if (this.rectBuffer.length > 3) {
            rect.set(this.rectBuffer[0], this.rectBuffer[1], this.rectBuffer[2], this.rectBuffer[3]);
        }

        // Starts at 1 because slot 0 seeded the result; for example, a rectCount of 3 unions the
        // rectangles at offsets 4 and 8.
        for (int idx = 1; idx < this.rectCount; idx++) {
            int offset = idx * 4;
            rect.union(this.rectBuffer[offset], this.rectBuffer[offset + 1], this.rectBuffer[offset + 2], this.rectBuffer[offset + 3]);
        }

        return rect;
    }
}
