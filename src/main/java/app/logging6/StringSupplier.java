/*
 * A no-argument source of a string that may return null.
 */
package app.logging6;

import annotations.Nullable;

public interface StringSupplier {
    @Nullable
    String get();
}
