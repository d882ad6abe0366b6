package com.lanrilor.solleno.repository;

import android.support.annotation.RestrictTo;

/**
 * Get the filter specifications for quering all the {@link CertificateRecord} for specified host
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CertListByHostIDSpec implements CertificateSpecification {

    long hostId;

    public CertListByHostIDSpec(long id) {
        this.hostId = id;
    }

    @Override
    public String getSelection() {
        return "host_id = ?" ;
    }

    @Override
    public String[] getSelectionArgs() {
        return new String[] { "" + this.hostId };
    }
}
