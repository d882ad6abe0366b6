/*
 * Span that sets one fixed Typeface on the paint for both measuring and drawing, through a helper
 * that accepts any Paint.
 */
package app.typography;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class TypefaceSpan extends MetricAffectingSpan {
    public static final int STABILITY = 8;

    @NotNull
    public final Typeface typeface;

    @NotNull
    public final Typeface getTypeface() {
        return this.typeface;
    }

    /**
     * Replaces whatever typeface the paint already has, including its style, so an inner span
     * overrides an outer one entirely.
     */
    public final void applyTypeface(Paint paint) {
        paint.setTypeface(this.typeface);
    }

    @Override
    public void updateDrawState(@NotNull TextPaint tp) {
        this.applyTypeface(tp);
    }

    @Override
    public void updateMeasureState(@NotNull TextPaint tp) {
        this.applyTypeface(tp);
    }

    public TypefaceSpan(@NotNull Typeface typeface) {
        this.typeface = typeface;
    }
}
