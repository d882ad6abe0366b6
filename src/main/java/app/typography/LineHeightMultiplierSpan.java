/*
 * Line-height span that rescales a line's font metrics so its total height equals a target pixel
 * height, rounded up.
 */
package app.typography;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
        parameters = 1
)
public final class LineHeightMultiplierSpan implements LineHeightSpan {
    public static final int STABILITY = 0;
    public final float lineHeight;

    public final float getLineHeight() {
        return this.lineHeight;
    }

    @Override
    public void chooseHeight(
            @NotNull CharSequence text, int start, int end,
            int spanStartV, int lineTop, @NotNull Paint.FontMetricsInt fm
    ) {
        int old_height = FontMetricsUtils.getFontHeight(fm);
        // A zero or negative height would make the ratio below divide by zero or flip sign, so
        // those metrics are left unchanged.
        if (old_height > 0) {
            int line_height = PixelMath.ceilToInt(this.lineHeight);
            // Example: ascent -16 and descent 4 give old height 20; a target of 30 gives ratio 1.5
            // and new descent ceil(6) = 6.
            float add_to_ascent = (float)line_height * 1.0f / (float)old_height;
            fm.descent = (int) Math.ceil((double) fm.descent * add_to_ascent);
            // Derived from the rounded descent so the height is exactly line_height: 6 - 30 gives
            // ascent -24, and the height is 30.
            fm.ascent = fm.descent - line_height;
        }
    }

    public LineHeightMultiplierSpan(float lineHeight) {
        super();
        this.lineHeight = lineHeight;
    }
}
