/*
 * Keeps an opaque native address in a long and hands it out through static accessors; a null
 * wrapper always yields address 0.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

public class SWIGTYPE_p_uint64_t {
  private transient long swigCPtr;

  public SWIGTYPE_p_uint64_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_uint64_t() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_uint64_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Returns the same address as getCPtr: there is no ownership flag here, so nothing is cleared or
   * deleted.
   */
  public static long swigRelease(SWIGTYPE_p_uint64_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
