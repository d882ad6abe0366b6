/*
 * Span that sets a fixed letter spacing on the paint for both measuring and drawing.
 */
package app.typography;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class LetterSpacingSpan extends MetricAffectingSpan {
    public static final int STABILITY = 8;

    public final float spacing;

    public final float getSpacing() {
        return this.spacing;
    }

    @Override
    public void updateDrawState(@NotNull TextPaint paint) {
        // The value is taken in ems, not pixels, and overwrites any spacing already set;
        // ScaledLetterSpacingSpan is the variant that converts from pixels.
        paint.setLetterSpacing(this.spacing);
    }

    @Override
    public void updateMeasureState(@NotNull TextPaint paint) {
        paint.setLetterSpacing(this.spacing);
    }

    public LetterSpacingSpan(float spacing) {
        this.spacing = spacing;
    }
}
