/*
 * Holds one constant tag string, whose text differs from this class's name.
 */
package app.zenvero;

import annotations.NonNull;

public final class SessionWorkConstants {
    @NonNull
    public static final String TAG = "SessionWorkObserver";
}
