package com.lanrilor.sdk.certificate.scep;

import java.util.List;

/**
 * Outcome of a SCEP enrolment or poll, as SCEPEnrollmentSWIGWrapper hands it on from the native
 * client: exactly one of the three is called per request.
 */
public interface SCEPEnrollmentStatusListener {

    /** The certificate was issued; the key store holds it with its private key. */
    void onSuccess(SCEPKeyStore scepKeyStore);

    /**
     * The server has not decided yet: keep the CA certificate chain and the private key to poll
     * with later.
     */
    void onPending(List<String> certChain, String pkey);

    /** The enrolment failed (a SCEPError code, or the native client's own code), with its text. */
    void onFailure(int errorCode, String errorDesc);
}
