/*
 * Callback told which setting keys changed; the set may be null.
 */
package com.lanrilor.sdk.configuration;

import annotation2.Nullable;

import java.util.Set;

public interface KeysListener {
   void onKeysChanged(@Nullable Set<String> keys);
}
