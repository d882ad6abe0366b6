package com.lanrilor.solleno.repository;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

/**
 * Get the filter specifications for quering all the {@link CertificateRecord} matching the
 * specified certificate
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CertListByCertificateSpec implements CertificateSpecification {

    @NonNull
    final String pin;

    public CertListByCertificateSpec(@NonNull String pin) {
        this.pin = pin.toUpperCase();
    }

    @Override
    public String getSelection() {
        return "key = ?" ;
    }

    @Override
    public String[] getSelectionArgs() {
        return new String[] { this.pin };
    }
}
