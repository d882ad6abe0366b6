/*
 * Declares a single lookup that maps a non-null string key to an Android Bundle, which may be
 * null.
 */
package com.lanrilor.sdk.configuration;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BundleProvider
{
    @Nullable
    public abstract Bundle getBundle(@NotNull String s);
}
