package com.lanrilor.util;

/**
 * The device identity of the secure channel: the paths of the files that hold its certificate and
 * its private key (PEM).
 */
public class CertificateAndPrivateKey
{
    public final String certificatePath;
    public final String privateKeyPath;

    public CertificateAndPrivateKey(String certificatePath, String privateKeyPath)
    {
        this.certificatePath = certificatePath;
        this.privateKeyPath = privateKeyPath;
    }
}
