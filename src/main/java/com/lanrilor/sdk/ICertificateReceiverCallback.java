/*
 * Client-side listener that CertificateRequestResolver forwards received certificate definitions
 * to.
 */
package com.lanrilor.sdk;

import com.lanrilor.bizlib.model.CertificateDefinition;

import java.util.List;

public interface ICertificateReceiverCallback {
    void onCertificatesReceived(List<CertificateDefinition> certificates);
}
