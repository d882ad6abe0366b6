/*
 * Holds a single int constant, VERSION, with the value 0.
 */
package com.jalvidor.unified.ui;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class VersionConstants {
    public final static int VERSION = 0;
}
