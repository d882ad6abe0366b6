/*
 * Maps the key usage constants of the native SCEP client to Java objects that pair a name with the
 * integer the native library reports for it. Each constant gets its number from SCEPClientJNI when
 * the class initializes. swigToEnum turns a number coming back from native code into its constant,
 * and swigValue and toString go the other way.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

public final class scep_key_usage {
  public final static scep_key_usage SCEP_KU_NONE = new scep_key_usage("SCEP_KU_NONE", SCEPClientJNI.SCEP_KU_NONE_get());
  public final static scep_key_usage SCEP_KU_DIGITAL_SIGNATURE = new scep_key_usage("SCEP_KU_DIGITAL_SIGNATURE", SCEPClientJNI.SCEP_KU_DIGITAL_SIGNATURE_get());
  public final static scep_key_usage SCEP_KU_NON_REPUDATION = new scep_key_usage("SCEP_KU_NON_REPUDATION", SCEPClientJNI.SCEP_KU_NON_REPUDATION_get());
  public final static scep_key_usage SCEP_KU_KEY_ENCIPHERMENT = new scep_key_usage("SCEP_KU_KEY_ENCIPHERMENT", SCEPClientJNI.SCEP_KU_KEY_ENCIPHERMENT_get());
  public final static scep_key_usage SCEP_KU_DATA_ENCIPHERMENT = new scep_key_usage("SCEP_KU_DATA_ENCIPHERMENT", SCEPClientJNI.SCEP_KU_DATA_ENCIPHERMENT_get());
  public final static scep_key_usage SCEP_KU_KEY_AGREEMENT = new scep_key_usage("SCEP_KU_KEY_AGREEMENT", SCEPClientJNI.SCEP_KU_KEY_AGREEMENT_get());
  public final static scep_key_usage SCEP_KU_KEY_CERT_SIGN = new scep_key_usage("SCEP_KU_KEY_CERT_SIGN", SCEPClientJNI.SCEP_KU_KEY_CERT_SIGN_get());
  public final static scep_key_usage SCEP_KU_CRL_SIGN = new scep_key_usage("SCEP_KU_CRL_SIGN", SCEPClientJNI.SCEP_KU_CRL_SIGN_get());
  public final static scep_key_usage SCEP_KU_ENCIPHER_ONLY = new scep_key_usage("SCEP_KU_ENCIPHER_ONLY", SCEPClientJNI.SCEP_KU_ENCIPHER_ONLY_get());
  public final static scep_key_usage SCEP_KU_DECIPHER_ONLY = new scep_key_usage("SCEP_KU_DECIPHER_ONLY", SCEPClientJNI.SCEP_KU_DECIPHER_ONLY_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The fast path comes first: when the number is a valid index and the constant at that position
   * carries the same number, that constant is returned at once. Otherwise every constant is
   * scanned, and a number that matches none throws IllegalArgumentException. For example, 3
   * returns swigValues[3] at once only if that constant's number is 3.
   */
  public static scep_key_usage swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + scep_key_usage.class + " with value " + swigValue);
  }

  private scep_key_usage(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Every constant above uses this constructor. It records the native number and sets swigNext one
   * past it, the value the name-only constructor would take automatically.
   */
  private scep_key_usage(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private scep_key_usage(String swigName, scep_key_usage swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Static fields initialize in textual order, so this array is built after every constant above
   * and holds the finished instances. Its order is what the fast path in swigToEnum indexes.
   */
  private static scep_key_usage[] swigValues = { SCEP_KU_NONE, SCEP_KU_DIGITAL_SIGNATURE, SCEP_KU_NON_REPUDATION, SCEP_KU_KEY_ENCIPHERMENT, SCEP_KU_DATA_ENCIPHERMENT, SCEP_KU_KEY_AGREEMENT, SCEP_KU_KEY_CERT_SIGN, SCEP_KU_CRL_SIGN, SCEP_KU_ENCIPHER_ONLY, SCEP_KU_DECIPHER_ONLY };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
