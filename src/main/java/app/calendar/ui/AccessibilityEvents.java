/*
 * Factory whose single static method returns a new, empty AccessibilityEvent on every call.
 */
package app.calendar.ui;

import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityEvents {

    public static AccessibilityEvent create() {
        return new AccessibilityEvent();
    }
}
