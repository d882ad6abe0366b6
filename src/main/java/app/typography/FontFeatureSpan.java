/*
 * Span that applies a fixed font-feature-settings string to the paint for both measuring and
 * drawing, so the glyphs measured are the glyphs drawn.
 */
package app.typography;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class FontFeatureSpan extends MetricAffectingSpan {
    public static final int STABILITY = 8;
    @NotNull
    public final String settings;

    @NotNull
    public final String getSettings() {
        return this.settings;
    }

    @Override
    public void updateDrawState(@NotNull TextPaint tp) {
        // Replaces any feature settings already on the paint instead of merging with them, so an
        // inner span's string wins over an outer one.
        tp.setFontFeatureSettings(this.settings);
    }

    @Override
    public void updateMeasureState(@NotNull TextPaint tp) {
        tp.setFontFeatureSettings(this.settings);
    }

    public FontFeatureSpan( @NotNull String settings) {
        super();
        this.settings = settings;
    }
}
