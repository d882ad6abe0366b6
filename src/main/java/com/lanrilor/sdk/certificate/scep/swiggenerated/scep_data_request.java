/*
 * Wraps a native structure describing an outgoing request: method, content_type, url,
 * request_context and body. The string and body setters pass both the address and the Java object
 * to SCEPClientJNI. Every getter returns a fresh non-owning wrapper, or null for address 0, and
 * delete, finalize and swigRelease manage the structure itself under the swigCMemOwn flag.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

public class scep_data_request {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public scep_data_request(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(scep_data_request obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Transfers ownership to the caller: it throws unless owned, then clears the flag so delete
   * zeroes the pointer without freeing, and returns the address.
   */
  public static long swigRelease(scep_data_request obj) {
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
        SCEPClientJNI.delete_scep_data_request(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A null value is sent as address 0 together with a null object.
   */
  public void setMethod(scep_string value) {
    SCEPClientJNI.scep_data_request_method_set(swigCPtr, this, scep_string.getCPtr(value), value);
  }

  /**
   * The returned scep_string does not own its memory, so calling delete on it never reaches the
   * native delete.
   */
  public scep_string getMethod() {
    long cPtr = SCEPClientJNI.scep_data_request_method_get(swigCPtr, this);
    return (cPtr == 0) ? null : new scep_string(cPtr, false);
  }

  public void setContent_type(scep_string value) {
    SCEPClientJNI.scep_data_request_content_type_set(swigCPtr, this, scep_string.getCPtr(value), value);
  }

  public scep_string getContent_type() {
    long cPtr = SCEPClientJNI.scep_data_request_content_type_get(swigCPtr, this);
    return (cPtr == 0) ? null : new scep_string(cPtr, false);
  }

  public void setUrl(scep_string value) {
    SCEPClientJNI.scep_data_request_url_set(swigCPtr, this, scep_string.getCPtr(value), value);
  }

  public scep_string getUrl() {
    long cPtr = SCEPClientJNI.scep_data_request_url_get(swigCPtr, this);
    return (cPtr == 0) ? null : new scep_string(cPtr, false);
  }

  /**
   * Only the address is passed here, not the Java object, unlike the scep_string and scep_data
   * setters.
   */
  public void setRequest_context(SWIGTYPE_p_void value) {
    SCEPClientJNI.scep_data_request_request_context_set(swigCPtr, this, SWIGTYPE_p_void.getCPtr(value));
  }

  public SWIGTYPE_p_void getRequest_context() {
    long cPtr = SCEPClientJNI.scep_data_request_request_context_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public void setBody(scep_data value) {
    SCEPClientJNI.scep_data_request_body_set(swigCPtr, this, scep_data.getCPtr(value), value);
  }

  /**
   * Returns a non-owning scep_data, or null when the body field holds address 0.
   */
  public scep_data getBody() {
    long cPtr = SCEPClientJNI.scep_data_request_body_get(swigCPtr, this);
    return (cPtr == 0) ? null : new scep_data(cPtr, false);
  }

  public scep_data_request() {
    this(SCEPClientJNI.new_scep_data_request(), true);
  }

}
