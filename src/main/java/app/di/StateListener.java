/*
 * Callback that receives a boolean state for a non-null string key.
 */
package app.di;

import annotations.NotNull;

public interface StateListener {

  void onStateChanged(@NotNull final String key, final boolean state);
}
