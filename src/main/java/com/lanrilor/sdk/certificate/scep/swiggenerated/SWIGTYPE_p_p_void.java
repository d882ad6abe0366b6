package com.lanrilor.sdk.certificate.scep.swiggenerated;

/**
 * Holds the address of an untyped native pointer (void **), filled in by the native call. It does not own the address: there is no delete or finalizer, and null maps to 0.
 */
public class SWIGTYPE_p_p_void {
  private transient long swigCPtr;

  public SWIGTYPE_p_p_void(long cPtr, @SuppressWarnings("unused") boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_p_void() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_p_void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
