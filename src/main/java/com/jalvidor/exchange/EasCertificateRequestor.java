/*
 * Subclass with no members of its own, so all behaviour comes from CertificateRequestor.
 */
package com.jalvidor.exchange;

import com.jalvidor.emailcommon.utility.CertificateRequestor;

public class EasCertificateRequestor extends CertificateRequestor {
}
