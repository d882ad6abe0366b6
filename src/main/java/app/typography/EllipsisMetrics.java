package app.typography;

import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;

import app.textlayout.LayoutUtils;

import org.jetbrains.annotations.NotNull;

public final class EllipsisMetrics {
    @NotNull
    public static final String ELLIPSIS = "\u2026";

    /**
     * Returns the horizontal offset in pixels for an ellipsized left-to-right line whose left edge lies before zero.
     *
     * @param layout layout of the text
     * @param ellipsizedLine line index of laid out text that has ellipsis
     * @param paint Paint used to draw this text
     */
    public static final float getEllipsisStartOffset(@NotNull Layout layout, int ellipsizedLine, @NotNull Paint paint) {
        // Returns 0 unless the line is ellipsized, left-to-right and starts left of x = 0.
        float offset;
        float shiftTextLeft = layout.getLineLeft(ellipsizedLine);
        // getParagraphDirection returns 1 for left-to-right, so right-to-left lines never get a
        // start offset here.
        if (LayoutUtils.isLineEllipsized(layout, ellipsizedLine) && layout.getParagraphDirection(ellipsizedLine) == 1 && shiftTextLeft < 0.0F) {
            // Width from the line's left edge to the end of the ellipsis. Example: ellipsis start
            // at x 120, shiftTextLeft -30, ellipsis width 10, gives 160.
            float textEnd = layout.getPrimaryHorizontal(layout.getLineStart(ellipsizedLine) + layout.getEllipsisStart(ellipsizedLine)) -
                    shiftTextLeft + paint.measureText("\u2026");
            Layout.Alignment alignment = layout.getParagraphAlignment(ellipsizedLine);
            if (alignment == Layout.Alignment.ALIGN_CENTER) {
                // Centered lines split the leftover width in half. Example: shiftTextLeft -30,
                // width 200, textEnd 160 gives 30 + 20 = 50.
                offset = Math.abs(shiftTextLeft) + ((float) layout.getWidth() - textEnd) / 2.0F;
            } else {
                // Every non-centered alignment takes the full leftover width; the same numbers
                // give 30 + 40 = 70.
                offset = Math.abs(shiftTextLeft) + ((float) layout.getWidth() - textEnd);
            }
        } else {
            offset = 0.0F;
        }
        return offset;
    }

    /**
     * Same as {@link #getEllipsisStartOffset(Layout, int, Paint)}, but uses the layout's paint when bit 2 of the mask is set.
     *
     * @param ellipsizedLine line index of laid out text that has ellipsis
     * @param textPaint Paint used to draw this text
     */
    public static float getEllipsisStartOffsetWithDefaults(Layout layout, int ellipsizedLine, Paint textPaint, int mask, Object marker) {
        // call another getEllipsisStartOffset
        if ((mask & 2) != 0) {
            // With the mask value 2 set, the textPaint argument is ignored and the layout's own
            // paint measures the ellipsis.
            TextPaint textPaint1 = layout.getPaint();
            return getEllipsisStartOffset(layout, ellipsizedLine, textPaint1);
        } else {
            return getEllipsisStartOffset(layout, ellipsizedLine, textPaint);
        }
    }

    /**
     * Returns the horizontal offset in pixels for an ellipsized right-to-left line whose right edge lies past the layout width.
     *
     * @param layout layout of the text
     * @param ellipsizedLine line index of laid out text that has ellipsis
     * @param paint Paint used to draw this text
     */
    public static final float getEllipsisEndOffset(@NotNull Layout layout, int ellipsizedLine, @NotNull Paint paint) {
        float offset;
        // Returns 0 unless the line is ellipsized, right-to-left (direction -1) and its right edge
        // lies past the layout width.
        if (LayoutUtils.isLineEllipsized(layout, ellipsizedLine)) {
            int direction = layout.getParagraphDirection(ellipsizedLine);
            if (direction == -1 && (float) layout.getWidth() < layout.getLineRight(ellipsizedLine)) {
                float newEllipsisOffset = layout.getPrimaryHorizontal(layout.getLineStart(ellipsizedLine) + layout.getEllipsisStart(ellipsizedLine));
                float textEnd = layout.getLineRight(ellipsizedLine) - newEllipsisOffset + paint.measureText("\u2026");
                Layout.Alignment alignment = layout.getParagraphAlignment(ellipsizedLine);
                if (alignment == Layout.Alignment.ALIGN_CENTER) {
                    // Centered lines subtract half the leftover width; other alignments subtract
                    // all of it.
                    offset = layout.getWidth() - layout.getLineRight(ellipsizedLine) - ((float) layout.getWidth() - textEnd) / 2.0F;
                } else {
                    offset = layout.getWidth() - layout.getLineRight(ellipsizedLine) - ((float) layout.getWidth() - textEnd);
                }
                return offset;
            }
        }
        offset = 0.0F;
        return offset;
    }

    /**
     * Same as {@link #getEllipsisEndOffset(Layout, int, Paint)}, but uses the layout's paint when bit 2 of the mask is set.
     *
     * @param layout layout of the text
     * @param ellipsizedLine line index of laid out text that has ellipsis
     * @param paint Paint used to draw this text
     */
    public static float getEllipsisEndOffsetWithDefaults(Layout layout, int ellipsizedLine, Paint paint, int mask, Object marker) {
        if ((mask & 2) != 0) {
            // With the mask value 2 set, the passed paint is ignored and the layout's paint is
            // used.
            TextPaint paint1 = layout.getPaint();
            return getEllipsisEndOffset(layout, ellipsizedLine, paint1);
        } else {
            return getEllipsisEndOffset(layout, ellipsizedLine, paint);
        }
    }
}
