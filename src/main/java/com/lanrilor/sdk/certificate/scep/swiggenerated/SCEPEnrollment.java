package com.lanrilor.sdk.certificate.scep.swiggenerated;

/**
 * Director proxy of the native SCEPEnrollment class: enroll and poll run in the native library,
 * which reports the outcome back through onSuccess, onPending and onFailure. A Java subclass
 * overrides those three; the native side calls them through SCEPClientJNI's SwigDirector_ methods.
 * Memory is freed only while swigCMemOwn is true, and only once.
 */
public class SCEPEnrollment {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SCEPEnrollment(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SCEPEnrollment obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SCEPClientJNI.delete_SCEPEnrollment(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    SCEPClientJNI.SCEPEnrollment_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    SCEPClientJNI.SCEPEnrollment_change_ownership(this, swigCPtr, true);
  }

  /**
   * Creates the native enrollment for the SCEP server at enrollmentUrl and connects this object
   * as its director, so that the native callbacks reach the Java overrides.
   */
  public SCEPEnrollment(String enrollmentUrl) {
    this(SCEPClientJNI.new_SCEPEnrollment(enrollmentUrl), true);
    SCEPClientJNI.SCEPEnrollment_director_connect(this, swigCPtr, true, true);
  }

  public void enroll(scep_enrollment info) {
    SCEPClientJNI.SCEPEnrollment_enroll(swigCPtr, this, scep_enrollment.getCPtr(info), info);
  }

  public void poll(scep_enrollment info, SCEPCertificateVector certificateChain, String privateKey) {
    SCEPClientJNI.SCEPEnrollment_poll(swigCPtr, this, scep_enrollment.getCPtr(info), info,
        SCEPCertificateVector.getCPtr(certificateChain), certificateChain, privateKey);
  }

  public void onSuccess(UCharVector pkcs12KeyStore) {
    SCEPClientJNI.SCEPEnrollment_onSuccess(swigCPtr, this, UCharVector.getCPtr(pkcs12KeyStore), pkcs12KeyStore);
  }

  public void onPending(SCEPCertificateVector certificateChain, String privateKey) {
    SCEPClientJNI.SCEPEnrollment_onPending(swigCPtr, this,
        SCEPCertificateVector.getCPtr(certificateChain), certificateChain, privateKey);
  }

  public void onFailure(int errorCode, String errorDescription) {
    SCEPClientJNI.SCEPEnrollment_onFailure(swigCPtr, this, errorCode, errorDescription);
  }

  /** A native uint64_t holding value, for the data_len fields of scep_string and scep_data. */
  public static SWIGTYPE_p_uint64_t intToUint64(int value) {
    return new SWIGTYPE_p_uint64_t(SCEPClientJNI.SCEPEnrollment_intToUint64(value), true);
  }
}
