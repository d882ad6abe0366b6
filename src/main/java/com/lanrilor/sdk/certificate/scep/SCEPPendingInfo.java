package com.lanrilor.sdk.certificate.scep;

import androidx.annotation.Keep;

import java.util.List;

/**
 * What a pending SCEP enrollment leaves behind for the next poll: the certificate chain the
 * server returned so far and the private key generated for the request.
 */
@Keep
public class SCEPPendingInfo {

    private final List<String> certificateChain;
    private final String privateKey;

    public SCEPPendingInfo(List<String> certificateChain, String privateKey) {
        this.certificateChain = certificateChain;
        this.privateKey = privateKey;
    }

    public List<String> getCertificateChain() {
        return certificateChain;
    }

    public String getPrivateKey() {
        return privateKey;
    }
}
