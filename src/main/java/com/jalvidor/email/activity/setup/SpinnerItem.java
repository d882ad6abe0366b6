/*
 * Pairs a value with the label a Spinner shows, since toString returns the label. selectValue
 * selects the first item whose value equals the given one; with no match, the selection stays as
 * it was.
 */
package com.jalvidor.email.activity.setup;

import android.widget.Spinner;

public class SpinnerItem {
    public final String label;
    public final Object value;

    public SpinnerItem(final Object value, final String label) {
        this.value = value;
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

    public static void selectValue(Spinner spinner, Object value) {
        final int count = spinner.getCount();
        for (int i = 0; i < count; i++) {
            final SpinnerItem item = (SpinnerItem) spinner.getItemAtPosition(i);
            // Boxed equals compares type too: Integer 9 matches Integer 9, but Long 9 never would.
            if (item.value.equals(value)) {
                spinner.setSelection(i, true);
                return;
            }
        }
    }
}
