/*
 * Line height as descent minus ascent; ascent is negative, so ascent -16 with descent 4 gives 20.
 */
package app.typography;

import android.graphics.Paint;

import org.jetbrains.annotations.NotNull;

public final class FontMetricsUtils {
    public static final int getFontHeight(@NotNull Paint.FontMetricsInt fontMetrics) {
        return fontMetrics.descent - fontMetrics.ascent;
    }
}
