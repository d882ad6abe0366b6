/*
 * Loads the key store named by the task's alias from the SDK context and installs the user
 * certificate it holds for one account. execute() maps a missing key store or a load error to -1;
 * otherwise it hands the store to installCertificate. installCertificate requires the certificate
 * to list the account's email address. It then returns 1 when the account already has a record
 * under the alias computed from the certificate. Otherwise it stores the certificate with the
 * server ID and, after a successful store, starts the asynchronous installer unless
 * notifyCertInstalled is false.
 */
package com.jalvidor.sdk;

import android.content.Context;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.storage.SDKKeyStore;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.storage.CertUtility;

import app.logging11.Logger2;
import app.logging11.Redactor;
import com.jalvidor.common.logging.LogTags;
import smime.AccountCertInstaller;
import smime.CertificateInfo;
import smime.certificates.CertificateRecord;
import support.Annotated;
import support.NonNull;
import support.Nullable;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Installs a single certificate.
 */
public class CertificateInstallTask extends CertificateTask {
    public static final String TAG = LogTags.prefixTag("CrtInstal");
    public final String emailAddress;
    /**
     * When false, a successful install is stored without starting AccountCertInstaller; the
     * five-argument constructor always sets it to true.
     */
    public final boolean notifyCertInstalled;

    public CertificateInstallTask(@NonNull Context context, long accountId,
                                  @NonNull String emailAddress, @NonNull String certAlias, @Nullable String serverCertificateId) {
        super(context, accountId, certAlias, serverCertificateId);
        this.emailAddress = emailAddress;
        this.notifyCertInstalled = true;
    }

    public CertificateInstallTask(@NonNull Context context, long accountId,
                                  @NonNull String emailAddress, @NonNull String certAlias,
                                  @Nullable String serverCertificateId, boolean notifyCertInstalled) {
        super(context, accountId, certAlias, serverCertificateId);
        this.emailAddress = emailAddress;
        this.notifyCertInstalled = notifyCertInstalled;
    }

    @Annotated
    @Override
    public int execute(@NonNull final SDKContext sdkContext) {
        SDKKeyStore keyStore = sdkContext.getKeyStore();
        try {
            // The inherited alias names the key store to load; a null store gives -1 without any
            // log entry, unlike the exception path below.
            KeyStore userKeyStore = keyStore.loadKeyStore(certAlias);
            if (userKeyStore != null) {
                return installCertificate(userKeyStore);
            } else {
                return -1;

            }
        } catch (CertificateException | KeyStoreException e) {
            Logger2.warnWithThrowable(TAG, e, "could not retrieve certificate");
            return -1;
        }
    }


    /**
     * Compares every address the certificate lists against the account address, ignoring letter
     * case, and returns on the first match; an empty list gives false.
     */
    public final boolean containsEmailAddress(@NonNull final CertificateInfo properties,
                                              @NonNull final String emailAddress) {
        final List<String> emailAddresses = properties.getAllEmailAddresses();
        // Only the redacted form of the address list reaches the debug log.
        Logger2.debug(TAG, Redactor.redactEmails(emailAddresses).toString());

        for (String otherEmailAddress : emailAddresses) {
            if (otherEmailAddress.equalsIgnoreCase(emailAddress)) {
                return true;
            }
        }

        return false;
    }

    public final void notifyCertificateInstalled(@NonNull CertificateAlias certificateAlias) {
        // The installer works asynchronously, so this returns before the account's certificate
        // setup has finished.
        new AccountCertInstaller().installCertificateAsync(context, accountId, certificateAlias);
    }

    /**
     * Install a certificate.
     *
     * @param ks key store holding the certificate
     * @return 0 if the certificate was installed, 1 if it was already installed, -1 on error
     */
    public final int installCertificate(@NonNull KeyStore ks) {
        try {
            // A null result is turned into a CertificateException so that it takes the same logged
            // -1 path as the other parsing failures.
            final X509Certificate certificate = CertUtility.getFirstUserCertificate(ks);
            if (certificate == null) {
                throw new CertificateException("Could not find certificate");
            }

            final CertificateInfo properties = new CertificateInfo(context, certificate);
            final boolean matchesUser = containsEmailAddress(properties, emailAddress);
            if (!matchesUser) {
                Logger2.info(TAG, "The certificate doesn't contain the account's email.");
                return -1;
            }

            // This local certAlias shadows the inherited field of the same name. From here on it
            // is the alias derived from the certificate's encoded bytes, and that alias is the key
            // for both the duplicate lookup and the stored record. The key store itself was loaded
            // by the field's value.
            final CertificateAlias certAlias = CertUtility.computeSha1Alias(certificate.getEncoded());
            final CertificateRecord existingCertificate = certificateManager.getUserCert(accountId, certAlias);
            if (existingCertificate != null) {
                Logger2.info(TAG,
                             "Certificate already installed for the account with email %s.",
                             Redactor.redactString(emailAddress));
                // Returning 1 means nothing was written and no install notice is sent.
                return 1;
            }

            final boolean success = certificateManager.addKeystoreCertWithServerId(emailAddress,
                                                                                   certAlias,
                                                                                   ks,
                                                                                   null,
                                                                                   accountId,
                                                                                   serverCertificateId);

            // Both conditions must hold: a failed store never starts the installer, and a false
            // notifyCertInstalled suppresses it even after success.
            if (notifyCertInstalled && success) {
                Logger2.info(TAG, "Notifying certificate installed event for account with id %d.", accountId);
                notifyCertificateInstalled(certAlias);
            }

            return success ? 0 : -1;
        } catch (CertificateException | KeyStoreException | IllegalArgumentException e) {
            // IllegalArgumentException is caught together with the checked exceptions, so when any
            // of the steps above throws one, the result is also -1 and nothing escapes execute().
            Logger2.errorWithThrowable(TAG, e, "Certificate parsing error");
            return -1;
        }
    }
}
