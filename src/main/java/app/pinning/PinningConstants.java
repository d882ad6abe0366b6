/*
 * Holds the log tag that TsPinnedKeyHandler uses for its error log.
 */
package app.pinning;

import annotations.NonNull;

public final class PinningConstants {
  @NonNull
  public static final String TAG = "TSHandler";
}
