package com.lanrilor.sdk.certificate.scep.swiggenerated;

/**
 * Holds a native function pointer (a callback of the C API), passed through unchanged. It does not own the address: there is no delete or finalizer, and null maps to 0.
 */
public class SWIGTYPE_p_f_p_void_int_scep_string__void {
  private transient long swigCPtr;

  public SWIGTYPE_p_f_p_void_int_scep_string__void(long cPtr, @SuppressWarnings("unused") boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_f_p_void_int_scep_string__void() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_f_p_void_int_scep_string__void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
