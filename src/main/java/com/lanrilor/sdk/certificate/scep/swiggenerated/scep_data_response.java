/*
 * Wraps a native structure holding a reply's content_type and content, accessed through
 * SCEPClientJNI using the stored address. Getters build new non-owning wrappers, or return null
 * for address 0, while this object's swigCMemOwn flag controls whether delete frees the structure.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

public class scep_data_response {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public scep_data_response(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(scep_data_response obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static long swigRelease(scep_data_response obj) {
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

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SCEPClientJNI.delete_scep_data_response(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setContent_type(scep_string value) {
    SCEPClientJNI.scep_data_response_content_type_set(swigCPtr, this, scep_string.getCPtr(value), value);
  }

  public scep_string getContent_type() {
    long cPtr = SCEPClientJNI.scep_data_response_content_type_get(swigCPtr, this);
    return (cPtr == 0) ? null : new scep_string(cPtr, false);
  }

  /**
   * A null value sends address 0; the Java object is passed along with its address.
   */
  public void setContent(scep_data value) {
    SCEPClientJNI.scep_data_response_content_set(swigCPtr, this, scep_data.getCPtr(value), value);
  }

  /**
   * Each call creates a new non-owning scep_data; two calls give distinct Java objects for the
   * same address.
   */
  public scep_data getContent() {
    long cPtr = SCEPClientJNI.scep_data_response_content_get(swigCPtr, this);
    return (cPtr == 0) ? null : new scep_data(cPtr, false);
  }

  /**
   * Owns the structure that SCEPClientJNI.new_scep_data_response returns, so delete or finalize
   * will free it.
   */
  public scep_data_response() {
    this(SCEPClientJNI.new_scep_data_response(), true);
  }

}
