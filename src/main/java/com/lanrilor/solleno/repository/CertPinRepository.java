package com.lanrilor.solleno.repository;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.List;

/**
 * CRUD operation on Pinned Certificates
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface CertPinRepository {

    @NonNull
    List<HostRecord> getAllHosts();

    /**
     * Insert the host and return the created host id
     */
    long insertHost(HostRecord host);

    /**
     * Insert the pinned certificate and return the created id
     */
    long insertCertificate(CertificateRecord record);

    /**
     * Clear the table
     */
    void clear();

    /**
     *  Update the CertificateRecord in the table and return the number of updated rows
     */
    int updateCertificate(CertificateRecord record);

    /**
     * Get all the CertificateRecord based on specifications
     */
    @NonNull
    List<CertificateRecord> queryCertificates(CertificateSpecification spec);

    /**
     * Get all the HostRecord based on specifications
     */
    @NonNull
    List<HostRecord> queryHosts(HostSpecification spec);
}
