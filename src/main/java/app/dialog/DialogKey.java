/*
 * Identifies a dialog by an optional string and an optional target class.
 */
package app.dialog;

import annotations.Nullable;

public interface DialogKey {
    @Nullable
    String getString();

    @Nullable
    Class<?> getTargetClass();
}
