/*
 * Reads and writes primitive fields at raw offsets through sun.misc.Unsafe. Doubles and floats are
 * stored as their raw long and int bit patterns, and booleans go through MemoryBooleanAccess,
 * whose platform or fallback path is chosen by its MEMORY_ACCESS_ENABLED flag.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {
  public UnsafeMemoryAccessor(Unsafe unsafe) {
    super(unsafe);
  }

  @Override // MemoryAccessor
  public final double getDouble(Object object, long offset) {
    // Unsafe does no type checking, so the offset must address an 8-byte slot. A slot holding bits
    // 0x3FF0000000000000 reads back as 1.0.
    return Double.longBitsToDouble(this.unsafe.getLong(object, offset));
  }

  @Override // MemoryAccessor
  public final float getFloat(Object object, long offset) {
    return Float.intBitsToFloat(this.unsafe.getInt(object, offset));
  }

  @Override // MemoryAccessor
  public final void putBoolean(Object object, long offset, boolean value) {
    boolean enabled = MemoryBooleanAccess.MEMORY_ACCESS_ENABLED;
    if (enabled) {
      MemoryBooleanAccess.putBooleanPlatform(object, offset, value);
    } else {
      MemoryBooleanAccess.putBooleanFallback(object, offset, value);
    }
  }

  @Override // MemoryAccessor
  public final void putDouble(Object object, long offset, double value) {
    // doubleToLongBits maps every NaN to one canonical bit pattern, so a NaN reads back as that
    // canonical NaN. Here 1.0 is stored as 0x3FF0000000000000.
    long doubleToLongBits = Double.doubleToLongBits(value);
    this.unsafe.putLong(object, offset, doubleToLongBits);
  }

  @Override // MemoryAccessor
  public final void putFloat(Object object, long offset, float value) {
    // The float 1.0f is stored as the int bits 0x3F800000. getFloat reverses this with
    // intBitsToFloat.
    int floatToIntBits = Float.floatToIntBits(value);
    this.unsafe.putInt(object, offset, floatToIntBits);
  }

  @Override // MemoryAccessor
  public final boolean getBoolean(Object object, long offset) {
    if (MemoryBooleanAccess.MEMORY_ACCESS_ENABLED) {
      return MemoryBooleanAccess.getBooleanPlatform(object, offset);
    }
    return MemoryBooleanAccess.getBooleanFallback(object, offset);
  }
}
