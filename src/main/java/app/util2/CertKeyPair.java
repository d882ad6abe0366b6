/*
 * Immutable pair of a certificate string and a public key string, fixed at construction.
 */
package app.util2;

public final class CertKeyPair {
    public final String certificate;
    public final String publicKey;

    public CertKeyPair(String certificate, String publicKey) {
        this.certificate = certificate;
        this.publicKey = publicKey;
    }
}
