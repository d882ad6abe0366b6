/*
 * Character style that sets the underline and strike-through flags on the paint when drawing; it
 * does not change measurement.
 */
package app.typography;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class UnderlineStrikeSpan extends CharacterStyle {
    public static final int STABILITY = 8;

    public final boolean underline;

    public final boolean strikeThrough;

    public final boolean isStrikeThrough() {
        return this.strikeThrough;
    }

    public final boolean isUnderline() {
        return this.underline;
    }

    /**
     * Both flags are written on every call, so a false value clears underline or strike-through
     * set by an outer span.
     */
    @Override
    public void updateDrawState(@NotNull TextPaint p) {
        p.setUnderlineText(this.underline);
        p.setStrikeThruText(this.strikeThrough);
    }

    public UnderlineStrikeSpan(boolean underline, boolean strikeThrough) {
        this.underline = underline;
        this.strikeThrough = strikeThrough;
    }
}
