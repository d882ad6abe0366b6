/*
 * Holds only the constant FLAG_DEFAULT, set to zero.
 */
package com.jalvidor.certificate;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class CertFlags {

  public static final int FLAG_DEFAULT = 0;

}
