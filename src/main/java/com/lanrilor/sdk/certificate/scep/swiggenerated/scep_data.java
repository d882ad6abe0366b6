/*
 * Wraps a native structure with data and data_len fields, read and written through SCEPClientJNI
 * using the stored address. Objects returned by the getters never own native memory, so deleting
 * them only zeroes their Java pointer. Only a wrapper made by the no-argument constructor, or
 * given true, passes its address to the native delete.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

public class scep_data {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public scep_data(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(scep_data obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static long swigRelease(scep_data obj) {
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
        SCEPClientJNI.delete_scep_data(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A null value stores address 0, because getCPtr maps null to 0.
   */
  public void setData(SWIGTYPE_p_unsigned_char value) {
    SCEPClientJNI.scep_data_data_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
  }

  /**
   * Returns null when the field holds address 0; otherwise it returns a new non-owning wrapper on
   * each call.
   */
  public SWIGTYPE_p_unsigned_char getData() {
    long cPtr = SCEPClientJNI.scep_data_data_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public void setData_len(SWIGTYPE_p_uint64_t value) {
    SCEPClientJNI.scep_data_data_len_set(swigCPtr, this, SWIGTYPE_p_uint64_t.getCPtr(value));
  }

  /**
   * Unlike getData, this getter never returns null: a zero address still yields a wrapper.
   */
  public SWIGTYPE_p_uint64_t getData_len() {
    return new SWIGTYPE_p_uint64_t(SCEPClientJNI.scep_data_data_len_get(swigCPtr, this), true);
  }

  public scep_data() {
    this(SCEPClientJNI.new_scep_data(), true);
  }

}
