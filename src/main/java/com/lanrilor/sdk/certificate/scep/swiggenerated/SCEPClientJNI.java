/*
 * Native objects cross this boundary as long addresses. The accessor methods also take the proxy
 * object whose address is passed, which keeps that proxy reachable while the call runs. The
 * methods fall into three groups: allocation and release through new_ and delete_, field and
 * element access on the structs and vectors, and the two enrollment APIs (the C-style SCEP_
 * functions and the SCEPEnrollment class). Class initialization calls a native method, so the
 * library must be loaded before any member here is first used.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

/**
 * The JNI entry points of the native SCEP client library ("scep", loaded by
 * SCEPEnrollmentSWIGWrapper before first use). Every method but the SwigDirector_ ones is
 * implemented in that library; the proxy classes of this package pass their native pointers here.
 * The SwigDirector_ methods are the way back: the native SCEPEnrollment calls them to reach the
 * Java overrides of onSuccess, onPending and onFailure.
 */
public class SCEPClientJNI {
  /**
   * The SCEPCertificateVector methods work on a native vector of strings, whose elements cross as
   * Java Strings; jarg1 is the vector's address and jarg2 its proxy. The __SWIG_0 add takes only
   * the value, while the __SWIG_1 add takes an int position before the value.
   */
  public final static native void SCEPCertificateVector_clear(long jarg1, SCEPCertificateVector jarg2);
  public final static native void SCEPCertificateVector_doAdd__SWIG_0(long jarg1, SCEPCertificateVector jarg2, String jarg3);
  public final static native void SCEPCertificateVector_doAdd__SWIG_1(long jarg1, SCEPCertificateVector jarg2, int jarg3, String jarg4);
  public final static native int SCEPCertificateVector_doCapacity(long jarg1, SCEPCertificateVector jarg2);
  public final static native String SCEPCertificateVector_doGet(long jarg1, SCEPCertificateVector jarg2, int jarg3);
  public final static native String SCEPCertificateVector_doRemove(long jarg1, SCEPCertificateVector jarg2, int jarg3);
  public final static native void SCEPCertificateVector_doRemoveRange(long jarg1, SCEPCertificateVector jarg2, int jarg3, int jarg4);
  public final static native void SCEPCertificateVector_doReserve(long jarg1, SCEPCertificateVector jarg2, int jarg3);
  public final static native String SCEPCertificateVector_doSet(long jarg1, SCEPCertificateVector jarg2, int jarg3, String jarg4);
  public final static native int SCEPCertificateVector_doSize(long jarg1, SCEPCertificateVector jarg2);
  public final static native boolean SCEPCertificateVector_isEmpty(long jarg1, SCEPCertificateVector jarg2);
  /**
   * The key usage constants come from the library through getters rather than being fixed in Java,
   * so Java sees the values of whichever native build is loaded. They are ints, like the
   * key_usage_flags field of scep_enrollment.
   */
  public final static native int SCEP_KU_CRL_SIGN_get();
  public final static native int SCEP_KU_DATA_ENCIPHERMENT_get();
  public final static native int SCEP_KU_DECIPHER_ONLY_get();
  public final static native int SCEP_KU_DIGITAL_SIGNATURE_get();
  public final static native int SCEP_KU_ENCIPHER_ONLY_get();
  public final static native int SCEP_KU_KEY_AGREEMENT_get();
  public final static native int SCEP_KU_KEY_CERT_SIGN_get();
  public final static native int SCEP_KU_KEY_ENCIPHERMENT_get();
  public final static native int SCEP_KU_NONE_get();
  public final static native int SCEP_KU_NON_REPUDATION_get();
  public final static native void SCEP_deserialize_certificate(long jarg1, int jarg2, long jarg3);
  public final static native void SCEP_deserialize_private_key(long jarg1, int jarg2, long jarg3);
  public final static native void SCEP_destroy(long jarg1);
  public final static native void SCEP_enroll(long jarg1, long jarg2, scep_enrollment jarg3);
  /**
   * SCEP_init returns a native address as a long, and SCEP_destroy takes one back. The other SCEP_
   * functions also take raw addresses, with a proxy next to them only where a struct such as
   * scep_enrollment or scep_pending_result is passed.
   */
  public final static native long SCEP_init(long jarg1, long jarg2, scep_string jarg3, long jarg4);
  public final static native void SCEP_poll(long jarg1, long jarg2, scep_enrollment jarg3, long jarg4, scep_pending_result jarg5);
  public final static native int SCEP_serialize_certificate(long jarg1, long jarg2);
  public final static native int SCEP_serialize_private_key(long jarg1, long jarg2);
  /**
   * UCharVector holds native unsigned chars, which cross as Java shorts because Java's byte is
   * signed. A stored 200 reads back as 200, where a byte would show -56. Only values from 0 to 255
   * fit an unsigned char.
   */
  public final static native void UCharVector_clear(long jarg1, UCharVector jarg2);
  public final static native void UCharVector_doAdd__SWIG_0(long jarg1, UCharVector jarg2, short jarg3);
  public final static native void UCharVector_doAdd__SWIG_1(long jarg1, UCharVector jarg2, int jarg3, short jarg4);
  public final static native int UCharVector_doCapacity(long jarg1, UCharVector jarg2);
  public final static native short UCharVector_doGet(long jarg1, UCharVector jarg2, int jarg3);
  public final static native short UCharVector_doRemove(long jarg1, UCharVector jarg2, int jarg3);
  public final static native void UCharVector_doRemoveRange(long jarg1, UCharVector jarg2, int jarg3, int jarg4);
  public final static native void UCharVector_doReserve(long jarg1, UCharVector jarg2, int jarg3);
  public final static native short UCharVector_doSet(long jarg1, UCharVector jarg2, int jarg3, short jarg4);
  public final static native int UCharVector_doSize(long jarg1, UCharVector jarg2);
  public final static native boolean UCharVector_isEmpty(long jarg1, UCharVector jarg2);
  /**
   * Each delete_ function frees the native object at the given address, and an address may be
   * freed only once. For this reason SCEPEnrollment.delete clears its ownership flag and zeroes
   * its pointer.
   */
  public final static native void delete_SCEPCertificateVector(long jarg1);
  public final static native void delete_UCharVector(long jarg1);
  public final static native void delete_scep_data(long jarg1);
  public final static native void delete_scep_data_request(long jarg1);
  public final static native void delete_scep_data_response(long jarg1);
  public final static native void delete_scep_enrollment(long jarg1);
  public final static native void delete_scep_pending_result(long jarg1);
  public final static native void delete_scep_string(long jarg1);
  /**
   * Each new_ function allocates a native object and returns its address. SCEPEnrollment's
   * constructor, for one, wraps such a result with ownership true.
   */
  public final static native long new_SCEPCertificateVector__SWIG_0();
  /**
   * __SWIG_1 copies an existing vector given its address and proxy. __SWIG_2 builds a vector
   * holding jarg1 copies of jarg2, so (3, "x") gives a three-element vector of "x"; the
   * UCharVector forms follow the same pattern.
   */
  public final static native long new_SCEPCertificateVector__SWIG_1(long jarg1, SCEPCertificateVector jarg2);
  public final static native long new_SCEPCertificateVector__SWIG_2(int jarg1, String jarg2);
  public final static native long new_UCharVector__SWIG_0();
  public final static native long new_UCharVector__SWIG_1(long jarg1, UCharVector jarg2);
  public final static native long new_UCharVector__SWIG_2(int jarg1, short jarg2);
  public final static native long new_scep_data();
  public final static native long new_scep_data_request();
  public final static native long new_scep_data_response();
  public final static native long new_scep_enrollment();
  public final static native long new_scep_pending_result();
  public final static native long new_scep_string();
  /**
   * Pointer and struct fields come back as long addresses. Only scep_string's data crosses as a
   * Java String, and only int fields such as key_size cross as values. data_len is passed as an
   * address, the uint64_t form that SCEPEnrollment.intToUint64 builds.
   */
  public final static native long scep_data_data_get(long jarg1, scep_data jarg2);
  public final static native long scep_data_data_len_get(long jarg1, scep_data jarg2);
  public final static native void scep_data_data_len_set(long jarg1, scep_data jarg2, long jarg3);
  public final static native void scep_data_data_set(long jarg1, scep_data jarg2, long jarg3);
  public final static native long scep_data_request_body_get(long jarg1, scep_data_request jarg2);
  /**
   * A setter of a struct-typed field takes the new value's address followed by its proxy. A setter
   * of a pointer field, such as request_context, takes a bare address.
   */
  public final static native void scep_data_request_body_set(long jarg1, scep_data_request jarg2, long jarg3, scep_data jarg4);
  public final static native long scep_data_request_content_type_get(long jarg1, scep_data_request jarg2);
  public final static native void scep_data_request_content_type_set(long jarg1, scep_data_request jarg2, long jarg3, scep_string jarg4);
  public final static native long scep_data_request_method_get(long jarg1, scep_data_request jarg2);
  public final static native void scep_data_request_method_set(long jarg1, scep_data_request jarg2, long jarg3, scep_string jarg4);
  public final static native long scep_data_request_request_context_get(long jarg1, scep_data_request jarg2);
  public final static native void scep_data_request_request_context_set(long jarg1, scep_data_request jarg2, long jarg3);
  public final static native long scep_data_request_url_get(long jarg1, scep_data_request jarg2);
  public final static native void scep_data_request_url_set(long jarg1, scep_data_request jarg2, long jarg3, scep_string jarg4);
  public final static native long scep_data_response_content_get(long jarg1, scep_data_response jarg2);
  public final static native void scep_data_response_content_set(long jarg1, scep_data_response jarg2, long jarg3, scep_data jarg4);
  public final static native long scep_data_response_content_type_get(long jarg1, scep_data_response jarg2);
  public final static native void scep_data_response_content_type_set(long jarg1, scep_data_response jarg2, long jarg3, scep_string jarg4);
  /**
   * The scep_enrollment fields hold the inputs of an enrollment: passwords and subject names as
   * scep_string structs, key size and key usage flags as ints, and on_success, on_pending and
   * on_failure as raw addresses.
   */
  public final static native long scep_enrollment_csr_challenge_password_get(long jarg1, scep_enrollment jarg2);
  public final static native void scep_enrollment_csr_challenge_password_set(long jarg1, scep_enrollment jarg2, long jarg3, scep_string jarg4);
  public final static native int scep_enrollment_key_size_get(long jarg1, scep_enrollment jarg2);
  public final static native void scep_enrollment_key_size_set(long jarg1, scep_enrollment jarg2, int jarg3);
  public final static native int scep_enrollment_key_usage_flags_get(long jarg1, scep_enrollment jarg2);
  public final static native void scep_enrollment_key_usage_flags_set(long jarg1, scep_enrollment jarg2, int jarg3);
  public final static native long scep_enrollment_on_failure_get(long jarg1, scep_enrollment jarg2);
  public final static native void scep_enrollment_on_failure_set(long jarg1, scep_enrollment jarg2, long jarg3);
  public final static native long scep_enrollment_on_pending_get(long jarg1, scep_enrollment jarg2);
  public final static native void scep_enrollment_on_pending_set(long jarg1, scep_enrollment jarg2, long jarg3);
  public final static native long scep_enrollment_on_success_get(long jarg1, scep_enrollment jarg2);
  public final static native void scep_enrollment_on_success_set(long jarg1, scep_enrollment jarg2, long jarg3);
  public final static native long scep_enrollment_pkcs12_password_get(long jarg1, scep_enrollment jarg2);
  public final static native void scep_enrollment_pkcs12_password_set(long jarg1, scep_enrollment jarg2, long jarg3, scep_string jarg4);
  public final static native long scep_enrollment_subject_alt_name_get(long jarg1, scep_enrollment jarg2);
  public final static native void scep_enrollment_subject_alt_name_set(long jarg1, scep_enrollment jarg2, long jarg3, scep_string jarg4);
  public final static native long scep_enrollment_subject_name_get(long jarg1, scep_enrollment jarg2);
  public final static native void scep_enrollment_subject_name_set(long jarg1, scep_enrollment jarg2, long jarg3, scep_string jarg4);
  /**
   * A pending result keeps its CA certificates as one address, with their number held separately
   * in num_ca_certs. Because the two are set by separate calls, a change to one must be matched by
   * the other.
   */
  public final static native long scep_pending_result_ca_certificates_get(long jarg1, scep_pending_result jarg2);
  public final static native void scep_pending_result_ca_certificates_set(long jarg1, scep_pending_result jarg2, long jarg3);
  public final static native int scep_pending_result_num_ca_certs_get(long jarg1, scep_pending_result jarg2);
  public final static native void scep_pending_result_num_ca_certs_set(long jarg1, scep_pending_result jarg2, int jarg3);
  public final static native long scep_pending_result_private_key_get(long jarg1, scep_pending_result jarg2);
  public final static native void scep_pending_result_private_key_set(long jarg1, scep_pending_result jarg2, long jarg3);
  public final static native String scep_string_data_get(long jarg1, scep_string jarg2);
  public final static native long scep_string_data_len_get(long jarg1, scep_string jarg2);
  public final static native void scep_string_data_len_set(long jarg1, scep_string jarg2, long jarg3);
  public final static native void scep_string_data_set(long jarg1, scep_string jarg2, String jarg3);
  /**
   * new_SCEPEnrollment returns the native object's address for a server URL. SCEPEnrollment's
   * constructor then passes that address to director_connect, with mem_own and weak_global both
   * true, so the native object can call back into the Java one.
   */
  public final static native long new_SCEPEnrollment(String jarg1);
  public final static native void delete_SCEPEnrollment(long jarg1);
  /**
   * enroll and poll take the SCEPEnrollment's own address and proxy, then the scep_enrollment with
   * its proxy. poll adds a certificate chain and a private key, the same pair that onPending
   * receives.
   */
  public final static native void SCEPEnrollment_enroll(long jarg1, SCEPEnrollment jarg2, long jarg3, scep_enrollment jarg4);
  public final static native void SCEPEnrollment_poll(long jarg1, SCEPEnrollment jarg2, long jarg3, scep_enrollment jarg4, long jarg5, SCEPCertificateVector jarg6, String jarg7);
  /**
   * These three run the native versions of the callbacks. SCEPEnrollment's Java onSuccess,
   * onPending and onFailure call them, so a subclass that does not override one of those methods
   * ends up here.
   */
  public final static native void SCEPEnrollment_onSuccess(long jarg1, SCEPEnrollment jarg2, long jarg3, UCharVector jarg4);
  public final static native void SCEPEnrollment_onPending(long jarg1, SCEPEnrollment jarg2, long jarg3, SCEPCertificateVector jarg4, String jarg5);
  public final static native void SCEPEnrollment_onFailure(long jarg1, SCEPEnrollment jarg2, int jarg3, String jarg4);
  /**
   * Returns the address of a new native uint64_t holding the int, which SCEPEnrollment wraps with
   * ownership true.
   */
  public final static native long SCEPEnrollment_intToUint64(int jarg1);
  /**
   * director_connect binds the Java object to the native one. change_ownership moves the duty to
   * free the native object between the two sides, as swigTakeOwnership (true) and
   * swigReleaseOwnership (false) do.
   */
  public final static native void SCEPEnrollment_director_connect(SCEPEnrollment obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void SCEPEnrollment_change_ownership(SCEPEnrollment obj, long cptr, boolean take_or_release);

  /**
   * The native side calls this on success with the address of the key store bytes. The wrapper is
   * built with ownership false, so collecting it does not free a vector the native side holds, and
   * jself's override runs by normal virtual dispatch.
   */
  public static void SwigDirector_SCEPEnrollment_onSuccess(SCEPEnrollment jself, long pkcs12KeyStore) {
    jself.onSuccess(new UCharVector(pkcs12KeyStore, false));
  }
  /**
   * The chain wrapper does not own its vector either, so the vector's lifetime stays with the
   * native side. The private key string is passed on as received.
   */
  public static void SwigDirector_SCEPEnrollment_onPending(SCEPEnrollment jself, long certificateChain, String privateKey) {
    jself.onPending(new SCEPCertificateVector(certificateChain, false), privateKey);
  }
  /**
   * The error code and description are passed straight through, with no wrapper built.
   */
  public static void SwigDirector_SCEPEnrollment_onFailure(SCEPEnrollment jself, int errorCode, String errorDescription) {
    jself.onFailure(errorCode, errorDescription);
  }

  private final static native void swig_module_init();
  static {
    // This runs once, when the JVM initializes this class. If the library is not loaded yet, the
    // UnsatisfiedLinkError escapes this initializer, and later uses of the class fail with
    // NoClassDefFoundError.
    swig_module_init();
  }
}
