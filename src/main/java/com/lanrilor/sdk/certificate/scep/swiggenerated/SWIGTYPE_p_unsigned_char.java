/*
 * Wraps an opaque native address in a long that other wrappers pass to SCEPClientJNI; the
 * no-argument constructor stores address 0.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

public class SWIGTYPE_p_unsigned_char {
  private transient long swigCPtr;

  public SWIGTYPE_p_unsigned_char(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_unsigned_char() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_unsigned_char obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Behaves exactly like getCPtr, returning the address with no ownership transfer and leaving
   * this wrapper unchanged.
   */
  public static long swigRelease(SWIGTYPE_p_unsigned_char obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
