package com.lanrilor.sdk.certificate.scep.swiggenerated;

/**
 * Holds the address of a native byte buffer pointer (unsigned char **), filled in by the native call. It does not own the address: there is no delete or finalizer, and null maps to 0.
 */
public class SWIGTYPE_p_p_unsigned_char {
  private transient long swigCPtr;

  public SWIGTYPE_p_p_unsigned_char(long cPtr, @SuppressWarnings("unused") boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_p_unsigned_char() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_p_unsigned_char obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
