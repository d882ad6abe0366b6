/*
 * Holds an ordered, growable list of recipient certificates addressed by index and hands each one
 * back PEM-encoded on request; encoding failures are logged and reported as a null result.
 */
package com.jalvidor.email.smime;

import com.jalvidor.common.logging.LogTags;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.List;

import annotation2.NonNull;

import smime.PemEncoder;

import app.logging11.Logger2;

/**
 * Allows calling classes to store a list of certificates as others are loaded.
 */
public class RecipientCertificateList {
    private final List<Certificate> recipientCertificates;

    private static final String TAG = LogTags.prefixTag("SMIME/RecCertList");

    public RecipientCertificateList() {
        this.recipientCertificates = new ArrayList<Certificate>();
    }

    /**
     * Appends at the end, so the new certificate's index equals the previous getSize().
     */
    public void addCertificate(@NonNull Certificate certificate) {
        recipientCertificates.add(certificate);
    }

    //TODO: Need to return exception
    public byte[] getCertificate(int certIndex) {
        byte[] recipientCertificate = null;
        // An index outside 0 to getSize()-1 throws IndexOutOfBoundsException from the list before
        // any encoding is tried.
        Certificate certificate = recipientCertificates.get(certIndex);
        PemEncoder pemEncoder = new PemEncoder();
        try {
            // A null entry also yields null, the same result as an encoding failure, so callers
            // cannot tell these cases apart from the return value.
            if (null != certificate) {
                recipientCertificate = pemEncoder.toPemCertificate(certificate);
            }
        } catch (CertificateEncodingException e) {
            Logger2.errorWithThrowable(TAG, e, "unable to retrieve recipient certificate due to bad encoding, return null");
            recipientCertificate = null;
        } catch (IOException e) {
            Logger2.errorWithThrowable(TAG, e, "unable to retrieve recipient certificate returning null");
            recipientCertificate = null;
        }
        return recipientCertificate;
    }

    public int getSize() {
        return recipientCertificates.size();
    }

    public void removeCertificate(int certIndex) {
        // Removes by position and shifts later entries down: after removing index 0 from three
        // certificates, the old index 2 becomes index 1.
        recipientCertificates.remove(certIndex);
    }

}
