/*
 * Span that moves text up or down by a fraction of the paint's ascent, applying the same shift
 * when measuring and when drawing.
 */
package app.typography;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public class BaselineShiftSpan extends MetricAffectingSpan {
    public static final int STABILITY = 8;
    public final float ratio;
    public final float getRatio() {
        return this.ratio;
    }

    @Override
    public void updateDrawState(@NotNull TextPaint tp) {
        // ascent() is negative, so a positive ratio moves text up: ascent -21 with ratio 0.5 gives
        // ceil(-10.5) = -10. The result is added to any existing shift, so nested spans
        // accumulate.
        tp.baselineShift += (int)(float) Math.ceil(tp.ascent() * this.ratio);
    }

    @Override
    public void updateMeasureState(@NotNull TextPaint tp) {
        // Kept identical to updateDrawState so measurement and drawing see the same shift.
        tp.baselineShift += (int)(float) Math.ceil(tp.ascent() * this.ratio);
    }

    public BaselineShiftSpan(float ratio) {
        this.ratio = ratio;
    }
}
