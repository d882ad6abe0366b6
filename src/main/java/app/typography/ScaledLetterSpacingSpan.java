/*
 * Span that takes letter spacing in pixels and converts it to the paint's em-based spacing using
 * the current text size and horizontal scale.
 */
package app.typography;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.Px;
import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ScaledLetterSpacingSpan extends MetricAffectingSpan {
    public static final int STABILITY = 8;
    public final float spacing;
    public final float getSpacing() {
        return this.spacing;
    }

    public final void applyScaledSpacing(TextPaint tp) {
        // Dividing by size times scale converts pixels to ems: 2 px at size 16 and scale 1 gives
        // 0.125 em.
        float scale = tp.getTextSize() * tp.getTextScaleX();
        // With zero size or scale the division would be undefined, so the paint's existing spacing
        // is kept.
        if (scale != (float)0) {
            tp.setLetterSpacing(this.spacing / scale);
        }
    }

    @Override
    public void updateDrawState(@NotNull TextPaint tp) {
        this.applyScaledSpacing(tp);
    }

    @Override
    public void updateMeasureState(@NotNull TextPaint tp) {
        this.applyScaledSpacing(tp);
    }

    public ScaledLetterSpacingSpan(@Px float spacing) {
        this.spacing = spacing;
    }
}
