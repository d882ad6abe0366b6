/*
 * Receives the certificate list that CertRequestResolver's stub forwards, which may be null.
 */
package com.lanrilor.sdk;

import com.lanrilor.bizlib.model.CertificateDefinition;

import java.util.List;

public interface CertificateCallback {
    void onCertificateResult(List<CertificateDefinition> certificateDefinitionList);
}
