/*
 * Span that adds a horizontal skew to the paint for both measuring and drawing.
 */
package app.typography;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public class SkewSpan extends MetricAffectingSpan {
    public static final int STABILITY = 8;

    public final float skew;

    public final float getSkew() {
        return this.skew;
    }

    @Override
    public void updateDrawState(@NotNull TextPaint tp) {
        // Adds to the current skew rather than replacing it, so nested spans combine: 0.25 over an
        // existing -0.25 gives 0.
        tp.setTextSkewX(this.skew + tp.getTextSkewX());
    }

    @Override
    public void updateMeasureState(@NotNull TextPaint tp) {
        tp.setTextSkewX(this.skew + tp.getTextSkewX());
    }

    public SkewSpan(float skew) {
        this.skew = skew;
    }
}
