/*
 * Holds the constant BASE_OFFSET, always 0, and its static block also evaluates the
 * libcore.io.Memory class literal.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import libcore.io.Memory;

public final class MemoryConstants {
  public static final int BASE_OFFSET;

  static {
    BASE_OFFSET = 0;
    Class<Memory> memoryClass = Memory.class;
  }
}
