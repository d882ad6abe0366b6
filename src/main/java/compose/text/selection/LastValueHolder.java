/*
 * Holds one float, with NaN meaning that no value is set; reset returns it to that state.
 */
package compose.text.selection;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class LastValueHolder {
    public static final int $stable = 8;

    /**
     * Test for the empty state with Float.isNaN, because NaN never equals itself.
     */
    public float lastValue = Float.NaN;

    public final float getLastValue() {
        return this.lastValue;
    }

    public final void setLastValue(float newValue) {
        this.lastValue = newValue;
    }

    public final void reset() {
        this.lastValue = Float.NaN;
    }
}
