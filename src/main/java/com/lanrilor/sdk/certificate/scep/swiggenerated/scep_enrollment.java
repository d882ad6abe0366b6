/*
 * Wraps a native structure of enrollment settings: the on_success, on_pending and on_failure
 * fields, subject names, key size, two scep_string password fields and key usage flags. Every
 * accessor forwards the stored address to a SCEPClientJNI call, and no Java-side copy or
 * validation is done. Getters for pointer fields return fresh non-owning wrappers or null for
 * address 0. Ownership of the structure follows the swigCMemOwn flag, shared by delete, finalize
 * and swigRelease.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

public class scep_enrollment {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public scep_enrollment(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(scep_enrollment obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Fails with RuntimeException on a non-owning wrapper. Otherwise it returns the address after
   * clearing ownership, so this wrapper can no longer free it.
   */
  public static long swigRelease(scep_enrollment obj) {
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

  /**
   * Safe to call repeatedly: after the first call the address is 0 and the body is skipped.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SCEPClientJNI.delete_scep_enrollment(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Only the address of value is passed, 0 for null, so the Java wrapper object is not handed to
   * SCEPClientJNI.
   */
  public void setOn_success(SWIGTYPE_p_f_p_void_scep_data__void value) {
    SCEPClientJNI.scep_enrollment_on_success_set(swigCPtr, this, SWIGTYPE_p_f_p_void_scep_data__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_void_scep_data__void getOn_success() {
    long cPtr = SCEPClientJNI.scep_enrollment_on_success_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void_scep_data__void(cPtr, false);
  }

  public void setOn_pending(SWIGTYPE_p_f_p_void_scep_pending_result__void value) {
    SCEPClientJNI.scep_enrollment_on_pending_set(swigCPtr, this, SWIGTYPE_p_f_p_void_scep_pending_result__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_void_scep_pending_result__void getOn_pending() {
    long cPtr = SCEPClientJNI.scep_enrollment_on_pending_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void_scep_pending_result__void(cPtr, false);
  }

  public void setOn_failure(SWIGTYPE_p_f_p_void_int_scep_string__void value) {
    SCEPClientJNI.scep_enrollment_on_failure_set(swigCPtr, this, SWIGTYPE_p_f_p_void_int_scep_string__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_void_int_scep_string__void getOn_failure() {
    long cPtr = SCEPClientJNI.scep_enrollment_on_failure_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_void_int_scep_string__void(cPtr, false);
  }

  public void setSubject_name(scep_string value) {
    SCEPClientJNI.scep_enrollment_subject_name_set(swigCPtr, this, scep_string.getCPtr(value), value);
  }

  public scep_string getSubject_name() {
    long cPtr = SCEPClientJNI.scep_enrollment_subject_name_get(swigCPtr, this);
    return (cPtr == 0) ? null : new scep_string(cPtr, false);
  }

  public void setSubject_alt_name(scep_string value) {
    SCEPClientJNI.scep_enrollment_subject_alt_name_set(swigCPtr, this, scep_string.getCPtr(value), value);
  }

  public scep_string getSubject_alt_name() {
    long cPtr = SCEPClientJNI.scep_enrollment_subject_alt_name_get(swigCPtr, this);
    return (cPtr == 0) ? null : new scep_string(cPtr, false);
  }

  /**
   * The int is passed unchanged, with no range check in Java.
   */
  public void setKey_size(int value) {
    SCEPClientJNI.scep_enrollment_key_size_set(swigCPtr, this, value);
  }

  public int getKey_size() {
    return SCEPClientJNI.scep_enrollment_key_size_get(swigCPtr, this);
  }

  public void setPkcs12_password(scep_string value) {
    SCEPClientJNI.scep_enrollment_pkcs12_password_set(swigCPtr, this, scep_string.getCPtr(value), value);
  }

  public scep_string getPkcs12_password() {
    long cPtr = SCEPClientJNI.scep_enrollment_pkcs12_password_get(swigCPtr, this);
    return (cPtr == 0) ? null : new scep_string(cPtr, false);
  }

  public void setCsr_challenge_password(scep_string value) {
    SCEPClientJNI.scep_enrollment_csr_challenge_password_set(swigCPtr, this, scep_string.getCPtr(value), value);
  }

  public scep_string getCsr_challenge_password() {
    long cPtr = SCEPClientJNI.scep_enrollment_csr_challenge_password_get(swigCPtr, this);
    return (cPtr == 0) ? null : new scep_string(cPtr, false);
  }

  /**
   * The flags are forwarded as a raw int, so any combination of bits is accepted on the Java side.
   */
  public void setKey_usage_flags(int value) {
    SCEPClientJNI.scep_enrollment_key_usage_flags_set(swigCPtr, this, value);
  }

  public int getKey_usage_flags() {
    return SCEPClientJNI.scep_enrollment_key_usage_flags_get(swigCPtr, this);
  }

  /**
   * Creates a native structure through SCEPClientJNI and owns it, so this wrapper's delete or
   * finalize frees it.
   */
  public scep_enrollment() {
    this(SCEPClientJNI.new_scep_enrollment(), true);
  }

}
