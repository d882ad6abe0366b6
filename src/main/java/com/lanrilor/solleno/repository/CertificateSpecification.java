package com.lanrilor.solleno.repository;

import android.support.annotation.RestrictTo;

/**
 * Filter specifications for {@link CertificateRecord}
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface CertificateSpecification extends Specifications {
}
