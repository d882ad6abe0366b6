/*
 * Contract for storing client TLS private keys and certificate chains in a KeyStore, together with
 * a renewal policy per alias. clear, remove, save and saveKeyPair signal failure with
 * ClientTLSCertificateStorageException. getAlias and getPolicy may return null, and saveKeyPair
 * accepts a null policy.
 */
package app.tls;

import com.lanrilor.mutualtls.ClientTLSCertificateStorageException;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import annotations.NonNull;
import annotations.Nullable;

public interface ClientTlsCertificateStorage {
    void clear() throws ClientTLSCertificateStorageException;

    @Nullable
    String getAlias(@NonNull String alias);

    @NonNull
    KeyStore getKeyStore();

    @Nullable
    CertificateRenewalPolicy getPolicy(@NonNull String alias);

    void remove(@NonNull String alias) throws ClientTLSCertificateStorageException;

    void save(@NonNull String alias, @NonNull CertificateRenewalPolicy renewalPolicy) throws ClientTLSCertificateStorageException;

    void saveKeyPair(@NonNull String alias, @NonNull PrivateKey key, @NonNull Certificate[] certificate, @Nullable CertificateRenewalPolicy renewalPolicy) throws ClientTLSCertificateStorageException;
}
