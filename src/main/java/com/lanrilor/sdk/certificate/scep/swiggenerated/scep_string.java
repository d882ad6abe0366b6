/*
 * Wraps a native scep_string structure holding text and its length, under the same ownership rules
 * as the other native wrappers. Memory made by the no-argument constructor is owned and is freed
 * once, by delete or finalize. swigRelease passes it on to the caller instead.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

public class scep_string {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public scep_string(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(scep_string obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static long swigRelease(scep_string obj) {
    long ptr = 0;
    if (obj != null) {
      if (!obj.swigCMemOwn)
        throw new RuntimeException("Cannot release ownership as memory is not owned");
      ptr = obj.swigCPtr;
      obj.swigCMemOwn = false;
      obj.delete();
    }
    return ptr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SCEPClientJNI.delete_scep_string(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setData(String value) {
    SCEPClientJNI.scep_string_data_set(swigCPtr, this, value);
  }

  public String getData() {
    return SCEPClientJNI.scep_string_data_get(swigCPtr, this);
  }

  public void setData_len(SWIGTYPE_p_uint64_t value) {
    SCEPClientJNI.scep_string_data_len_set(swigCPtr, this, SWIGTYPE_p_uint64_t.getCPtr(value));
  }

  public SWIGTYPE_p_uint64_t getData_len() {
    // Unlike the pointer getters, the length is returned in a wrapper built with ownership true,
    // so that wrapper is responsible for the native memory it is handed.
    return new SWIGTYPE_p_uint64_t(SCEPClientJNI.scep_string_data_len_get(swigCPtr, this), true);
  }

  public scep_string() {
    this(SCEPClientJNI.new_scep_string(), true);
  }

}
