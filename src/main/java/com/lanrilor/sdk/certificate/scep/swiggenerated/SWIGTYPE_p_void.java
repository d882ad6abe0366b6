/*
 * Carries an opaque native address as a long so it can be stored in, and read back from, native
 * structures.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

public class SWIGTYPE_p_void {
  private transient long swigCPtr;

  public SWIGTYPE_p_void(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_void() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Returns the stored address unchanged, the same as getCPtr; a null wrapper gives 0.
   */
  public static long swigRelease(SWIGTYPE_p_void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
