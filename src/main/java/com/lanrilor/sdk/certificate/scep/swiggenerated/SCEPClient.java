/*
 * Static entry points into the native SCEP client. Each one unwraps its typed pointer wrappers
 * with getCPtr and passes the raw addresses to the matching SCEPClientJNI function.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

public class SCEPClient {
  public static void SCEP_deserialize_certificate(SWIGTYPE_p_unsigned_char cert, int length, SWIGTYPE_p_p_void result) {
    SCEPClientJNI.SCEP_deserialize_certificate(SWIGTYPE_p_unsigned_char.getCPtr(cert), length, SWIGTYPE_p_p_void.getCPtr(result));
  }

  public static void SCEP_deserialize_private_key(SWIGTYPE_p_unsigned_char cert, int length, SWIGTYPE_p_p_void result) {
    SCEPClientJNI.SCEP_deserialize_private_key(SWIGTYPE_p_unsigned_char.getCPtr(cert), length, SWIGTYPE_p_p_void.getCPtr(result));
  }

  public static void SCEP_destroy(SWIGTYPE_p_void handle) {
    SCEPClientJNI.SCEP_destroy(SWIGTYPE_p_void.getCPtr(handle));
  }

  /**
   * Passes both the raw pointer and the info object itself to the native call.
   */
  public static void SCEP_enroll(SWIGTYPE_p_void config, scep_enrollment info) {
    SCEPClientJNI.SCEP_enroll(SWIGTYPE_p_void.getCPtr(config), scep_enrollment.getCPtr(info), info);
  }

  /**
   * Takes a config pointer, an error text holder and a callback function pointer. It returns null
   * when native code yields 0, otherwise a wrapper built with a false second argument.
   */
  public static SWIGTYPE_p_void SCEP_init(SWIGTYPE_p_void config, scep_string errorText, SWIGTYPE_p_f_p_void_scep_data_request_p_f_scep_data_request_scep_data_response__void_p_f_scep_data_request_int_scep_string__void__void appDataRequest) {
    long cPtr = SCEPClientJNI.SCEP_init(SWIGTYPE_p_void.getCPtr(config), scep_string.getCPtr(errorText), errorText, SWIGTYPE_p_f_p_void_scep_data_request_p_f_scep_data_request_scep_data_response__void_p_f_scep_data_request_int_scep_string__void__void.getCPtr(appDataRequest));
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public static void SCEP_poll(SWIGTYPE_p_void config, scep_enrollment info, scep_pending_result result) {
    SCEPClientJNI.SCEP_poll(SWIGTYPE_p_void.getCPtr(config), scep_enrollment.getCPtr(info), info, scep_pending_result.getCPtr(result), result);
  }

  /**
   * The int result comes straight back from native code; result is passed as the address of a
   * pointer.
   */
  public static int SCEP_serialize_certificate(SWIGTYPE_p_void cert, SWIGTYPE_p_p_unsigned_char result) {
    return SCEPClientJNI.SCEP_serialize_certificate(SWIGTYPE_p_void.getCPtr(cert), SWIGTYPE_p_p_unsigned_char.getCPtr(result));
  }

  public static int SCEP_serialize_private_key(SWIGTYPE_p_void key, SWIGTYPE_p_p_unsigned_char result) {
    return SCEPClientJNI.SCEP_serialize_private_key(SWIGTYPE_p_void.getCPtr(key), SWIGTYPE_p_p_unsigned_char.getCPtr(result));
  }

}
