/*
 * Wraps a native scep_pending_result structure in a raw pointer plus an ownership flag. The
 * no-argument constructor allocates the structure natively and owns it. The getters and setters
 * read and write the CA certificate list, its count and the private key through SCEPClientJNI
 * using that pointer, until delete, finalize or swigRelease ends the wrapper's hold.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

public class scep_pending_result {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public scep_pending_result(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(scep_pending_result obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Hands the native memory to the caller. Clearing the ownership flag before delete means delete
   * only zeroes the pointer and does not free it, so the returned pointer stays usable. Null gives
   * 0, and a wrapper that does not own its memory throws.
   */
  public static long swigRelease(scep_pending_result obj) {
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

  /**
   * After the first call the pointer is zero, so later calls and finalize do nothing. Native
   * memory is freed only when this wrapper owns it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SCEPClientJNI.delete_scep_pending_result(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCa_certificates(SWIGTYPE_p_p_void value) {
    SCEPClientJNI.scep_pending_result_ca_certificates_set(swigCPtr, this, SWIGTYPE_p_p_void.getCPtr(value));
  }

  public SWIGTYPE_p_p_void getCa_certificates() {
    long cPtr = SCEPClientJNI.scep_pending_result_ca_certificates_get(swigCPtr, this);
    // The wrapper is built with ownership false, so dropping or deleting it never frees the array
    // held by this structure.
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_void(cPtr, false);
  }

  public void setNum_ca_certs(int value) {
    SCEPClientJNI.scep_pending_result_num_ca_certs_set(swigCPtr, this, value);
  }

  public int getNum_ca_certs() {
    return SCEPClientJNI.scep_pending_result_num_ca_certs_get(swigCPtr, this);
  }

  public void setPrivate_key(SWIGTYPE_p_void value) {
    SCEPClientJNI.scep_pending_result_private_key_set(swigCPtr, this, SWIGTYPE_p_void.getCPtr(value));
  }

  public SWIGTYPE_p_void getPrivate_key() {
    long cPtr = SCEPClientJNI.scep_pending_result_private_key_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public scep_pending_result() {
    this(SCEPClientJNI.new_scep_pending_result(), true);
  }

}
