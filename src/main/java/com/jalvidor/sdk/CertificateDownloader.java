package com.jalvidor.sdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrilor.net.escrowgateway.SMIMECertRequestViaEscrowGateway;
import com.lanrilor.sdk.configuration.SettingsStore;
import com.lanrilor.sdk.context.SDKContext;
import com.jalvidor.certificate.X509CertificateVerifierFactory;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.email.service.EmailBodyFetchService;
import com.jalvidor.email.smime.storage.CertUtility;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.emailcommon.provider.Account;

import annotation.Keep;
import annotation.NonNull;
import annotation.Nullable;
import annotation.WorkerThread;
import app.logging11.Logger2;
import account.policy.ServerConfig;
import account.policy.SmimeCertificateSettingsKt;
import account.policy.SyncSettings;
import smime.SmimePreferenceStorage;
import app.trust.RevocationChecker;
import app.upgrade.CertificateUpgradeDelegate;
import com.jalvidor.certificate.SmimeCertificateVerifier;

import dagger.Lazy;

import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Downloads and processes certificates referred in the LanriLor SDK configuration.
 */
public class CertificateDownloader {

    /**
     * Tag used by every Logger2 call in this class, including the calls made from the inner
     * delegates through getLogTag().
     */
    public static final String LOG_TAG = LogTags.prefixTag("CertDownload");

    /** Key for the signing certificate cert and meta data in the profile or the config. */
    public static final String SIGNING_CERT_KEY = "SmimeSigningCertificate";

    /** Key for the signing certificate cert issuer token can be null. */
    public static final String SIGNING_ISSUER_TOKEN_KEY = "SmimeSigningCertificateIssuerToken";

    /** Key for the encryption certificate cert and meta data bundle in the profile or the config.*/
    public static final String ENCRYPTION_CERT_BUNDLE_KEY = "SmimeEncryptionCertificate";

    /** Certificate sources. */
    public static final int SOURCE_CONFIGURATION = 0;
    /**
     * These values pick the branch in checkCertificateSource. 0 fetches through the account and 1
     * reads a PIV-D certificate. Any other value yields -3.
     */
    public static final int SOURCE_KEYSTORE = 1;

    @Inject
    public Context context;
    @Inject
    public CertificateManager certificateManager;
    @Inject
    public SmimePreferenceStorage smimePreferenceStorage;
    @Inject
    public RevocationChecker trustEvaluator;
    /**
     * Lazy defers creating SDKContextManager until fetchCertificates first calls get().
     */
    @Inject
    public Lazy<SDKContextManager> sdkContextManager;
    @Inject
    public SecurePrefs insecurePreferences;
    @Inject
    public X509CertificateVerifierFactory x509CertificateVerifierFactory;
    @Inject
    public CertificateFetcherHelper certificateFetcherHelper;

    @Inject
    public CertificateDownloader() {}

    public static String getLogTag() { return LOG_TAG; }

    /**
     * Downloads certs referenced in the LanriLor SDKConfiguration that are associated with the
     * provided email address.
     *
     * @param accountId Account id for which to download certificates.
     * @param emailAddress Email address for the cert to download.
     * @param sdkContext SDKContext
     * @return 1 if every configured certificate could be fetched, otherwise the first error code
     * reported, or -4 if the configuration holds no certificate meta data.
     */
    @WorkerThread
    public int downloadConfiguredCertificates(final long accountId, @NonNull final String emailAddress,
            @NonNull final SDKContext sdkContext) {
        // A missing level of configuration returns -4 before any certificate is touched. That
        // covers the settings, the "CertificatesV2" bundle, or its keys.
        SettingsStore settings = sdkContext.getConfigStore();

        if (settings == null) {
            // We expected certificates meta data in the configuration.
            return -4;
        }

        final Bundle userCredBundle = settings.getSettings("CertificatesV2");
        if (userCredBundle == null) {
            return -4;
        }

        final Set<String> recipients = userCredBundle.keySet();

        if (recipients == null || recipients.isEmpty()) {
            return -4;
        }

        // The first error reported while fetching a certificate is returned.
        // Note: Value of result is previously set to success.
        int result = 1;

        // When several entries fail, the returned code is the first failure in keySet() iteration
        // order.
        for (String recipientId : recipients) {
            // getBundle returns null for a missing entry or for a value that is not a Bundle. Both
            // are skipped.
            final Bundle certMetaData = userCredBundle.getBundle(recipientId);
            if (certMetaData == null) {
                continue;
            }

            final String configGroupId = certMetaData.getString("ConfigurationGroupID");
            final String certificateSource = certMetaData.getString("CertificateSource");
            final String keyUsage = certMetaData.getString("KeyUsage");

            // Authentication entries are skipped before validation. They never affect the returned
            // code, even when their other fields are empty.
            if ("Authentication".equals(keyUsage)) {
                Logger2.debug(LOG_TAG, "We skip downloading authentication certs here and let "
                        + " CBAPivdCertificateFetcher handle it.");
                continue;
            }

            // All three fields are required here. Unlike downloadCertificates, the issuer is not
            // read at all.
            if (TextUtils.isEmpty(configGroupId)
                    || TextUtils.isEmpty(certificateSource)
                    || TextUtils.isEmpty(keyUsage)) {
                Logger2.debug(LOG_TAG, "Invalid cert meta-data in the SDKConfiguration.");
                continue;
            }

            // Key usages other than "Signing" and "Encryption" map to null and are skipped without
            // a log line.
            String certificateAlias = getAliasForKeyUsage(keyUsage);
            if (TextUtils.isEmpty(certificateAlias)) {
                continue;
            }

            // The source field is only checked for emptiness. Every entry is checked against
            // SOURCE_KEYSTORE whatever its value.
            int internalResult = checkCertificateSource(null, null, certificateAlias,
                    SOURCE_KEYSTORE, emailAddress);
            // Only a source check of 1 starts an install. The install result is discarded, so a
            // failed install still leaves the return value at 1.
            switch (internalResult) {
                case 1:
                    // Create CertificateInstallTask.
                    CertificateInstallTask certTask = createFetcher(accountId, emailAddress, certificateAlias, configGroupId);
                    // Execute the download and installation of the certificate.
                    certTask.execute(sdkContext);
                    break;
                default:
                    // Once a non-1 code is stored, later errors are ignored. The remaining entries
                    // are still processed.
                    if (result == 1) {
                        // Bubble up the reported downloading error or possible missing certs
                        result = internalResult;
                    }
            }
        }
        return result;
    }

    /**
     * @param keyUsage Key usage as provided from the Lanrilor SDK profile.
     * @return The alias to be used to install the certificate in the KeyChain. Will be null if the
     * {@code keyUsage} is not supported.
     */
    @Keep
    @Nullable
    public String getAliasForKeyUsage(@Nullable final String keyUsage) {

        // A switch on a null String throws NullPointerException, so null and "" are filtered
        // first.
        if (TextUtils.isEmpty(keyUsage)) {
            return null;
        }

        // Matching is case-sensitive, so "signing" returns null.
        switch (keyUsage) {
            case "Signing":
                return "smimeSigningCertAlias";
            case "Encryption":
                return "smimeEncryptionCertAlias";
            default:
                return null;
        }
    }

    @Keep
    @NonNull
    public CertificateInstallTask createFetcher(long accountId, @NonNull String emailAddress, String alias,
            String configurationGroupId) {
        return new CertificateInstallTask(context, accountId, emailAddress, alias, configurationGroupId);
    }

    /**
     * @param certIssuer The certificate thumbprint.
     * @param userCertificatesThumbprintsMap A prepopulated thumbprint map which describes the
     *        thumbprint of certificates already installed/skipped on the device.
     * @return {@code true} if the certificate is already present.
     */
    public final boolean isThumbprintPresent(@NonNull final String certIssuer,
            @NonNull final Map<String, Integer> userCertificatesThumbprintsMap) {
        // A present thumbprint is marked as installed.
        boolean present = userCertificatesThumbprintsMap.containsKey(certIssuer.toLowerCase(Locale.US));
        // A hit has a side effect: the entry is set to 1, which keeps the thumbprint when
        // fetchCertificates writes the store back. The lookup key is lowercased with Locale.US, so
        // "AB12" matches a stored "ab12" but not a stored "AB12". A null certIssuer throws from
        // toLowerCase.
        if (present) {
            userCertificatesThumbprintsMap.put(certIssuer.toLowerCase(Locale.US), 1);
        }
        return present;
    }

    /**
     * Checks if the certificate is user certificate.
     * @param certificateAlias The alias of the certificate in the SDK keystore.
     * @param sdkContext The {@link SDKContext}.
     * @param accEmailAddress The email address of an account.
     * @return {@code true} if the certificate is a user certificate.
     */
    public final boolean isUserCertificate(@NonNull final String certificateAlias,
            @NonNull final SDKContext sdkContext, @NonNull String accEmailAddress) {
        // A null result from the keystore lookup means there is no certificate under the alias,
        // which counts as not a user certificate. A match on either the account or the email
        // address is enough.
        final X509Certificate smimeCertificate = sdkContext.getKeyStore().getLeafCertificate(
                certificateAlias);
        return smimeCertificate != null
                && (CertUtility.isCertUsableForAccount(accEmailAddress, smimeCertificate)
                    || CertUtility.isCertUsableForEmailAddress(accEmailAddress, smimeCertificate));
    }

    /**
     * Resets the status of already cached certificates so that the certificates are validated again.
     */
    public final void refreshSmimeSettings() {
        // The reset runs first and unconditionally. The revocation network refresh runs only when
        // checking is enabled for the account addresses.
        certificateManager.resetAllTrustStatus();

        final SyncSettings smimeCertificateSettings = SmimeCertificateSettingsKt.getAccountAddresses();
        if (smimeCertificateSettings != null && trustEvaluator.isEnabledFor(smimeCertificateSettings)) {
            trustEvaluator.getNetworkStatus(context);
        }
    }

    @Keep
    public void onCertificateInstalled(@Nullable Account account) {
        // A null account only logs, and no revocation refresh is triggered.
        if (account == null) {
           Logger2.warn(LOG_TAG, "account is null after cert installation");
        } else {
            // Settings are looked up for this account's address alone. refreshSmimeSettings uses
            // all account addresses instead.
            SyncSettings smimeCertificateSettings = SmimeCertificateSettingsKt.getSettingsForEmails(
                    Collections.singletonList(account.getEmailAddressValue()));
            if (smimeCertificateSettings == null) {
                Logger2.debug(LOG_TAG, "smimeCertificateSettings is null after cert installation");
                return;
            }
            if (trustEvaluator.isEnabledFor(smimeCertificateSettings)) {
                trustEvaluator.getNetworkStatus(context);
            }
        }
    }

    @Keep
    public void setTrustEvaluator(@NonNull final RevocationChecker trustEvaluator) {
        this.trustEvaluator = trustEvaluator;
    }

    /**
     * Checks if a given certificate has already been installed or processed and is not supported,
     * for instance because it is a CA certificate.
     *
     * @param certIdentifier The certificate identifier.
     * @return {@code true} if the certificate is already present or known to be unsupported.
     */
    @Keep
    public boolean isCertificateUnsupported(@NonNull final String certIdentifier) {
        // A certificate already stored in the database also returns true, so it is skipped in the
        // same way as an unsupported one.
        if (certificateManager.hasServerCertificateId(certIdentifier)) {
            Logger2.debug(LOG_TAG, "Certificate is already present in db: " + certIdentifier);
            return true;
        }

        // The unsupported ids persist in EmailPreferences across runs. handleUploadedCertificate
        // adds to them, and downloadCertificates prunes them through removeUnlistedCertIds.
        final Set<String> unsupportedCertificates = EmailPreferences.getInstance(context)
                .getUnsupportedCertIds();

        if (unsupportedCertificates != null && unsupportedCertificates.contains(certIdentifier)) {
            Logger2.debug(LOG_TAG, "Certificate with id %s is already present in unsupported "
                    + "certificates set.", certIdentifier);
            Logger2.debug(LOG_TAG, "Unsupported certificates with ids: %s", unsupportedCertificates);
            return true;
        } else if (unsupportedCertificates != null && !unsupportedCertificates.isEmpty()) {
            Logger2.debug(LOG_TAG, "Unsupported certificates with ids: %s", unsupportedCertificates);
        }

        return false;
    }

    /**
     * Find out what type of certificate this is (CA cert vs User cert) and handle the certificate
     * appropriately.
     *
     * @param accountId Account id for which to download certificate.
     * @param accountEmailAddress Email address for the cert to download.
     * @param sdkContext SDKContext
     * @param alias the alias of the certificate in the SDK keystore.
     * @param certificateIdentifier the certificate Identifier.
     * @return True if the certificate was handled otherwise false.
     */
    public final boolean handleUploadedCertificate(final long accountId, @NonNull String accountEmailAddress,
            @NonNull SDKContext sdkContext, @NonNull String alias, @NonNull String certificateIdentifier) {
        // Check if this is a CA cert so that we can import it into the local keystore.
        final SmimeCertificateVerifier.VerificationResult verificationResult = verifyCaCertificate(alias,
                sdkContext, accountId, accountEmailAddress);

        // A null result, meaning no certificate under the alias or no verifier, is treated as not
        // a CA. It falls through to the user certificate check.
        if (verificationResult != null && verificationResult.isTrusted()) {
            Logger2.info(LOG_TAG, "Uploaded SDK certificate is ca cert!");
            new CertificateInstaller(context, accountId, alias, certificateIdentifier, true)
                    .execute(sdkContext);
            // Since we installed a cert, reset all the trust status.
            refreshSmimeSettings();
            // Tell the dispatcher that we handled the cert successfully. Note that this does not always
            // mean the cert was imported successfully.
            return true;
        } else {
            // This is not a CA certificate. Try checking if it is a user cert.
            if (isUserCertificate(alias, sdkContext, accountEmailAddress)) {
                Logger2.info(LOG_TAG, "Uploaded SDK certificate is user cert!");
                final CertificateInstallTask checkAndInstallCert =
                        new CertificateInstallTask(context, accountId, accountEmailAddress, alias, certificateIdentifier);
                final int result = checkAndInstallCert.execute(sdkContext);
                // Only result 0 triggers the revocation refresh in onCertificateInstalled. Other
                // results still return true.
                if (result == 0) {
                    final Account account = Account.findById(context, accountId);
                    onCertificateInstalled(account);
                }
                // Tell the dispatcher that we handled the cert successfully. Note that this does not always
                // mean the cert was imported successfully.
                return true;
            } else {
                Logger2.debug(LOG_TAG, "Possibly an unsupported certificate is configured. For example, IA cert used by WS1 Web.");
                // Recording the id makes isCertificateUnsupported skip this certificate on later
                // runs.
                EmailPreferences.getInstance(context).addUnsupportedCertId(certificateIdentifier);
                // Unsupported certificate was configured.
                return false;
            }
        }
    }

    /**
     * Verifies the certificate stored under the given alias as a CA certificate.
     *
     * @param alias The alias of certificate in the SDK key store.
     * @param sdkContext - An instance of {@link SDKContext}
     * @param accountEmailAddress - The email address of the account to establish a server connection for
     * @return the verification result of the certificate, or null if there is none.
     */
    @Nullable
    public final SmimeCertificateVerifier.VerificationResult verifyCaCertificate(@NonNull final String alias,
            @NonNull final SDKContext sdkContext, final long accountId, @NonNull String accountEmailAddress) {

        final X509Certificate certificate = sdkContext.getKeyStore().getLeafCertificate(alias);

        if (certificate == null) {
            return null;
        }

        final SmimeCertificateVerifier certificateVerifier = x509CertificateVerifierFactory.createVerifier(certificate,
                X509CertificateVerifierFactory.CertificateCategory.CATEGORY_CA_CERTIFICATE,
                accountId, accountEmailAddress);

        // A factory that yields no verifier is reported as null, the same as a missing
        // certificate.
        if (certificateVerifier == null) {
            return null;
        }

        return certificateVerifier.verify();
    }

    /**
     * Checks the configuration object to see if any certificates have been uploaded to the server.
     * This method handles both S/MIME certificates and certificates entered on the cert management
     * portal.
     *
     * @param accountId Account id for which to download certificates.
     * @param emailAddress Email address for the cert to download.
     * @param sdkContext Current instance of SDKcontext to check for config and keystore.
     * @return True if the certificates were downloaded and installed. False otherwise.
     */
    @WorkerThread
    public boolean downloadCertificates(final long accountId, @NonNull final String emailAddress,
            @NonNull final SDKContext sdkContext) {
        boolean result = false;

        // This gate returns before the configuration is read, so no stale certificates or
        // unsupported ids are removed either.
        if (CertificateUpgradeDelegate.needsCertificateUpgrade(insecurePreferences.getAppVersionCode())) {
            Logger2.info(getLogTag(), "App not upgraded to version 463 yet.");
            return false;
        }

        final SettingsStore configuration = sdkContext.getConfigStore();

        if (configuration == null) {
            return result;
        }

        final Bundle credentials = configuration.getSettings("CertificatesV2");
        if (credentials == null) {
            return result;
        }

        final Set<String> certAliases = credentials.keySet();

        if (certAliases == null || certAliases.isEmpty()) {
            return result;
        }

        // Deletion runs before the loop and only when at least one issuer is listed. An empty
        // issuer set leaves stored certificates and unsupported ids untouched.
        final Set<String> issuers = getCertificateIssuers(credentials, certAliases);
        if (!issuers.isEmpty()) {
            certificateManager.deleteCertsNotInSdkProfile(issuers);
            EmailPreferences.getInstance(context).removeUnlistedCertIds(issuers);
        }

        for (String recipientId : certAliases) {
            // A missing entry, or a value that is not a Bundle, comes back null and is skipped.
            final Bundle certData = credentials.getBundle(recipientId);
            if (certData == null) {
                continue;
            }

            final String configGroupId = certData.getString("ConfigurationGroupID");

            //Basic validation.
            if (TextUtils.isEmpty(configGroupId)) {
                Logger2.debug(LOG_TAG, "Empty configuration group id.");
                continue;
            }

            final String certIssuer = certData.getString("CertificateIssuer");
            final String issuerToken = certData.getString("IssuerToken");
            final String certSource = certData.getString("CertificateSource");
            final String keyUsage = certData.getString("KeyUsage");

            if ("Authentication".equals(keyUsage)) {
                Logger2.debug(LOG_TAG, "We skip downloading authentication certs here and let "
                        + " CBAPivdCertificateFetcher handle it.");
                continue;
            }

            // Either the issuer or the source is enough. An entry is dropped only when both are
            // empty.
            if (TextUtils.isEmpty(certIssuer) && TextUtils.isEmpty(certSource)) {
                Logger2.debug(LOG_TAG, "Invalid cert meta-data in the SDKConfiguration.");
                continue;
            }

            // This identifier is the key for both the database lookup and the unsupported-id set.
            final String certificateIdentifier = CredentialTypeResolver.resolve(certSource, certIssuer,
                    configGroupId);

            if (isCertificateUnsupported(certificateIdentifier)) {
                continue;
            }

            // Without an issuer, the key usage decides on the alias used while importing the
            // certificate.
            String signingAlias;
            if (TextUtils.isEmpty(certIssuer)) {
                signingAlias = getAliasForKeyUsage(keyUsage);
            } else {
                signingAlias = certIssuer;
            }

            if (TextUtils.isEmpty(signingAlias)) {
                continue;
            }

            // A source type other than 0 or 1 makes checkCertificateSource return -3, and the
            // entry is skipped.
            final int verificationResult = checkCertificateSource(certIssuer, issuerToken, signingAlias,
                    CertificateFetcherHelper.getCertificateSourceType(certSource), emailAddress);
            if (verificationResult != 1) {
                continue;
            }

            // The result turns true when any entry is handled, even if its install failed.
            // handleUploadedCertificate reports handling, not success.
            if (handleUploadedCertificate(accountId, emailAddress, sdkContext, signingAlias,
                    certificateIdentifier)) {
                result = true;
            }
        }

        return result;
    }

    @NonNull
    public final Set<String> getCertificateIssuers(@NonNull final Bundle credentials,
            @NonNull final Set<String> certAliases) {
        // Only entries with a non-empty "CertificateIssuer" contribute. Duplicate issuers collapse
        // into one set element.
        final Set<String> result = new HashSet<String>(certAliases.size());

        for (String recipientId : certAliases) {
            final Bundle certData = credentials.getBundle(recipientId);

            if (certData == null) {
                continue;
            }

            final String id = certData.getString("CertificateIssuer");

            if (TextUtils.isEmpty(id)) {
                continue;
            }

            result.add(id);
        }

        return result;
    }

    /**
     * @param certificateIssuer identifies the certificate to fetch.
     * @param certificateIssuerToken the credential token which is used for fetching the certificate
     *                               from the MDM server and should not be locally persisted.
     * @param certificateAlias The alias under which the certificate should be imported in the local
     *                         keychain.
     * @param certificateSource Certificate source. Either Keychain or Configuration.
     * @param emailAddress The email address associated with the the LanriLor account in LanriLor mode;
     * @return 1 if the certificate is available for installation, an error code otherwise, -3 for
     *         an unsupported source.
     */
    public final int checkCertificateSource(@Nullable String certificateIssuer, @Nullable String
            certificateIssuerToken,
                        @NonNull String certificateAlias, final int certificateSource,
                        @NonNull final String emailAddress) {
        int result;
        switch (certificateSource) {
            case SOURCE_CONFIGURATION:
                result = certificateFetcherHelper.fetchCertificateForAccount(certificateAlias, certificateIssuer,
                                certificateIssuerToken, emailAddress);
                break;
            case SOURCE_KEYSTORE:
                result = certificateFetcherHelper.fetchPivdCertificate(certificateAlias);
                break;
           // Unrecognised sources are logged and reported as -3 without contacting certificateFetcherHelper.
           default:
                Logger2.error(LOG_TAG, "Unsupported certificate source.");
                result = -3;
        }
        return result;
    }

    @Keep
    public SMIMECertRequestViaEscrowGateway.Response fetchEscrowResponse(
            @NonNull final ServerConfig acctSettings) {
        // This is called only when acctSettings.getCredentials() is non-null. A null response
        // makes downloadSmimeCertificates fall back to the settings.
        SmimeEscrowCertFetcher smimeEscrowCertFetcher = new SmimeEscrowCertFetcher(
                context, acctSettings.getCredentials(), smimePreferenceStorage);
        final SMIMECertRequestViaEscrowGateway.Response response = smimeEscrowCertFetcher.fetchCertificates();
        return response;
    }

    /**
     * Downloads the S/MIME certificates to perform signing and encryption operations associated
     * with the {@code acctSettings}. Successfully downloaded certificates are stored in the SDK
     * and enabled for use.
     *
     * @param acctSettings the {@link ServerConfig} for the account to establish
     * a server connection for.
     * @param emailAddress The email address of the account to establish a server connection for
     * @param accountId Account id for which to download certificate.
     * @param sdkContext - An instance of {@link SDKContext}
     * @return {@code true} if at least one cert is downloaded and installed.
     */
    @WorkerThread
    public boolean downloadSmimeCertificates(@NonNull final ServerConfig acctSettings, @NonNull String emailAddress,
                                             long accountId, @NonNull final SDKContext sdkContext) {

        // The escrow gateway is tried first. If it returns nothing or installs nothing, the
        // settings delegate runs as well. In that case fetchCertificates runs twice, including its
        // downloadCertificates call and the thumbprint store rewrite.
        if (acctSettings.getCredentials() != null) {
            SMIMECertRequestViaEscrowGateway.Response escrowResponse = fetchEscrowResponse(acctSettings);

            if (escrowResponse != null && fetchCertificates(acctSettings, emailAddress, accountId,
                    sdkContext, new EscrowDelegate(escrowResponse))) {
                // Successfully downloaded certificates from escrow gateway.
                return true;
            }
        }

        return fetchCertificates(acctSettings, emailAddress, accountId, sdkContext,
                new SettingsDelegate(acctSettings));
    }

    @WorkerThread
    public final boolean fetchCertificates(@NonNull final ServerConfig acctSettings, @NonNull String emailAddress,
            long accountId, @NonNull final SDKContext sdkContext, @NonNull CertificateDelegate delegate) {

        // Result of the encryption certificate installation, -1 if none was attempted.
        int result = -1;
        boolean isAtLeast1CertInstalled = false;
        // A successfully downloaded certificate is recorded in the thumbprint store.
        Map<String, Integer> userCertificatesThumbprintsMap = new HashMap<>();
        // Stored thumbprints start at 0, and only entries set to 1 during this run are written
        // back. A stored thumbprint not seen again is therefore dropped. Example: stored {a, b},
        // with only a matched or installed this run, leaves the store as {a}.
        for (String thumbprint : smimePreferenceStorage.getDownloadedThumbprints()) {
            userCertificatesThumbprintsMap.put(thumbprint, 0);
        }

        // Signing runs before encryption and historical downloads. All three share the map, so a
        // thumbprint handled earlier is skipped later in the same run.
        if (delegate.hasSigningCertificate()
                && !isThumbprintPresent(delegate.getSigningIssuer(), userCertificatesThumbprintsMap)) {
            Logger2.info(LOG_TAG, "Fetching S/MIME signing certificate");

            final String signingAlias = delegate.getSigningAlias();
            final String signingCertificateThumbprint = delegate.getSigningIssuer();
            // With SettingsDelegate the alias is also passed as issuer, and getSecret() as the
            // token. EscrowDelegate returns 1 without fetching.
            int signingResult = delegate.checkCertificateSource(signingAlias, acctSettings.getSecret(), signingAlias, SOURCE_CONFIGURATION, emailAddress);
            if (signingResult == 1) {
                // Create CertificateInstallTask.
                final CertificateInstallTask installCertificate = new CertificateInstallTask(context,
                        accountId, emailAddress, signingAlias, null);
                // Execute the download and installation of the certificate.
                signingResult = installCertificate.execute(sdkContext);
                final SyncSettings smimeCertificateSettings = SmimeCertificateSettingsKt.getSettingsForEmails(
                        Collections.singletonList(emailAddress));
                if (signingResult == 0
                        && smimeCertificateSettings != null
                        && trustEvaluator.isEnabledFor(smimeCertificateSettings)) {
                    // Fetches the revocation chain status if we have certificate revocation check enabled
                    trustEvaluator.getNetworkStatus(context);
                }
                // 0 counts as a new install. 1, already installed by the platform, does not set
                // isAtLeast1CertInstalled but still keeps the thumbprint.
                if (signingResult == 0) {
                    isAtLeast1CertInstalled = true;
                }
                if (signingResult == 0 || signingResult == 1) {
                    // A certificate that has already been installed by the platform is good enough.
                    userCertificatesThumbprintsMap.put(signingCertificateThumbprint.toLowerCase(Locale.US),
                            1);
                }
            }
        }

        if (delegate.hasEncryptionCertificate()
                && !isThumbprintPresent(delegate.getEncryptionIssuer(), userCertificatesThumbprintsMap)) {
            Logger2.info(LOG_TAG, "Fetching S/MIME encryption certificate");

            final String encryptionAlias = delegate.getEncryptionAlias();
            final String encryptionCertificateThumbprint = delegate.getEncryptionIssuer();
            // Here getTenantId() is passed as the token, while the signing branch passes
            // getSecret(). EscrowDelegate ignores both.
            if (delegate.checkCertificateSource(encryptionAlias, acctSettings.getTenantId(), encryptionAlias, SOURCE_CONFIGURATION, emailAddress) == 1) {
                final CertificateInstallTask installCertificate = new CertificateInstallTask(context,
                                accountId, emailAddress, encryptionAlias, null);
                result = installCertificate.execute(sdkContext);
                // This revocation check uses all account addresses, while the signing branch uses
                // only emailAddress.
                final SyncSettings settings =
                        SmimeCertificateSettingsKt.getAccountAddresses();
                if (result == 0
                        && settings != null
                        && trustEvaluator.isEnabledFor(settings)) {
                    // Fetches the revocation chain status if we have certificate revocation check enabled
                    trustEvaluator.getNetworkStatus(context);
                }
                if (result == 0) {
                    isAtLeast1CertInstalled = true;
                }
                if (result == 0 || result == 1) {
                    userCertificatesThumbprintsMap.put(encryptionCertificateThumbprint.toLowerCase(Locale.US),
                            1);
                }
            }
        }

        // This runs regardless of the earlier outcomes. It receives the map, so thumbprints
        // handled above are not installed twice.
        final boolean historicalCertsDownloaded = delegate.downloadHistoricalCertificates(accountId, emailAddress, sdkContext,
                        userCertificatesThumbprintsMap);
        if (historicalCertsDownloaded) {
            isAtLeast1CertInstalled = true;
        }
        // If we installed an encryption or historical certificate, let's start the
        // EmailBodyFetchService to re-process emails that have previously failed to process due to
        // missing certificates.
        if (result == 0 || historicalCertsDownloaded) {
            EmailBodyFetchService.startReprocess(context, accountId);
        }

        // Now, let's update the stored thumbprints with the certificates that have been installed
        // for this account. Certificates that could not be saved at this time are tried again later.
        final Set<String> prefSet = new HashSet<>();

        for (Map.Entry<String, Integer> entry : userCertificatesThumbprintsMap.entrySet()) {
            if (entry.getValue() == 1) {
                prefSet.add(entry.getKey());
            }
        }

        // Update the thumbprint set that acts as our global cache.
        smimePreferenceStorage.setDownloadedThumbprints(prefSet);

        // Download the pre-uploaded certificates from MDM server.
        downloadCertificates(accountId, emailAddress, sdkContextManager.get().getSdkContext());

        // The return value ignores downloadCertificates. It reflects only signing, encryption and
        // historical installs that returned 0.
        return isAtLeast1CertInstalled;
    }

    /**
     * Downloads historical certificates and imports them into the local keychain so that they can
     * be used to decrypt historical messages.
     * @param accountId Account id for which to download certificates.
     * @param emailAddress Email address for the cert to download.
     * @param sdkContext Current instance of SDKcontext to retrieve configuration and keystore.
     * @param userCertificatesThumbprintsMap A prepopulated thumbprint map which describes the
     *        thumbprint of certificates already installed/skipped on the device becoming our cache.
     * @return {@code true} if at least one historical certificate has been downloaded.
     */
    public boolean downloadHistoricalCertificates(final long accountId, @NonNull final String emailAddress,
            @NonNull final SDKContext sdkContext, @NonNull final Map<String, Integer> userCertificatesThumbprintsMap) {
        final SettingsStore configuration = sdkContext.getConfiguration();

        if (configuration == null) {
            return false;
        }

        final boolean result;

        final Bundle encryptedCertBundle = configuration.getSettings(ENCRYPTION_CERT_BUNDLE_KEY);
        if (encryptedCertBundle == null) {
            return false;
        }

        final Set<String> certAliases = encryptedCertBundle.keySet();
        // An empty bundle is not an error. It simply means nothing was installed.
        if (certAliases == null || certAliases.isEmpty()) {
            // No Historical encrypted S/MIME certs need to be installed.
            result = false;
        } else {
            boolean isAtLeast1CertInstalled = false;
            for (String recipientId : certAliases) {
                final Bundle encryptedCertData = encryptedCertBundle.getBundle(recipientId);
                if (encryptedCertData == null) {
                    continue;
                }

                // Both keys are required. The signing certificate value serves as issuer, alias
                // and thumbprint key at once.
                final String signingCertificate = encryptedCertData.getString(SIGNING_CERT_KEY);
                final String issuerToken = encryptedCertData.getString(SIGNING_ISSUER_TOKEN_KEY);

                if (TextUtils.isEmpty(signingCertificate) || TextUtils.isEmpty(issuerToken)) {
                    // Invalid historical S/MIME cert meta-data.
                    Logger2.debug(LOG_TAG, "Invalid historical S/MIME cert meta-data in the Configuration.");
                    continue;
                }

                if (isThumbprintPresent(signingCertificate, userCertificatesThumbprintsMap)) {
                    // The certificate has been already downloaded/skipped this time. Skipping.
                    continue;
                }

                // Historical certificates are always checked with SOURCE_CONFIGURATION, together
                // with their own issuer token.
                final int verificationResult = checkCertificateSource(signingCertificate, issuerToken, signingCertificate, SOURCE_CONFIGURATION, emailAddress);
                if (verificationResult != 1) {
                    continue;
                }

                final CertificateInstallTask installCertificate = new CertificateInstallTask(
                        context, accountId, emailAddress, signingCertificate, null, false);
                final int intermediateResult = installCertificate.execute(sdkContext);

                if (!isAtLeast1CertInstalled && intermediateResult == 0) {
                    // at least one cert was installed.
                    isAtLeast1CertInstalled = true;
                }

                if (intermediateResult == 0 || intermediateResult
                        == 1) {
                    // A certificate that has already been installed by the platform is good enough.
                    userCertificatesThumbprintsMap.put(signingCertificate.toLowerCase(Locale.US),
                            1);
                }
            }
            // This is true only when some entry installed with result 0. Entries returning 1 just
            // update the map.
            return isAtLeast1CertInstalled;
        }
        return result;
    }

    /**
     * This class retrieves the certificate details from the given escrow gateway response.
     */
    public class EscrowDelegate implements CertificateDelegate {
        /**
         * Signing data come from m(), encryption data from k() and historical data from i() of the
         * response.
         */
        public final SMIMECertRequestViaEscrowGateway.Response response;

        public EscrowDelegate(@NonNull SMIMECertRequestViaEscrowGateway.Response response) {
            this.response = response;
        }

        @Override
        public boolean hasSigningCertificate() {
            // Availability depends on the alias alone. The issuer used as the thumbprint key is
            // read separately and may still be null.
            return !TextUtils.isEmpty(getSigningAlias());
        }

        @Override
        public String getSigningIssuer() {
            List<SMIMECertRequestViaEscrowGateway.CertificateInfo> certificates = response.getSigning();

            if (certificates == null || certificates.isEmpty()) {
                Logger2.info(getLogTag(), "No signing certificate received from EG.");
                return null;
            }

            // Only the first element is read. Further signing certificates in the list are
            // ignored, and the same holds for encryption below.
            SMIMECertRequestViaEscrowGateway.CertificateInfo certificate = certificates.get(0);

            if (certificate == null) {
                Logger2.info(getLogTag(), "Null signing certificate received from EG.");
                return null;
            }

            return certificate.getThumbPrint();
        }

        @Override
        public String getSigningAlias() {
            List<SMIMECertRequestViaEscrowGateway.CertificateInfo> certificates = response.getSigning();

            if (certificates == null || certificates.isEmpty()) {
                Logger2.info(getLogTag(), "No signing certificate received from EG.");
                return null;
            }

            SMIMECertRequestViaEscrowGateway.CertificateInfo certificate = certificates.get(0);

            if (certificate == null) {
                Logger2.info(getLogTag(), "Null signing certificate received from EG.");
                return null;
            }

            return certificate.getAlias();
        }

        @Override
        public boolean hasEncryptionCertificate() {
            return !TextUtils.isEmpty(getEncryptionAlias());
        }

        @Override
        public String getEncryptionIssuer() {
            List<SMIMECertRequestViaEscrowGateway.CertificateInfo> certificates = response.getEncryption();

            if (certificates == null || certificates.isEmpty()) {
                Logger2.info(getLogTag(), "No encryption certificate received from EG.");
                return null;
            }

            SMIMECertRequestViaEscrowGateway.CertificateInfo certificate = certificates.get(0);

            if (certificate == null) {
                Logger2.info(getLogTag(), "No encryption certificate received from EG.");
                return null;
            }

            return certificate.getThumbPrint();
        }

        @Override
        public String getEncryptionAlias() {
            List<SMIMECertRequestViaEscrowGateway.CertificateInfo> certificates = response.getEncryption();

            if (certificates == null || certificates.isEmpty()) {
                Logger2.info(getLogTag(), "No encryption certificate received from EG.");
                return null;
            }

            SMIMECertRequestViaEscrowGateway.CertificateInfo certificate = certificates.get(0);

            if (certificate == null) {
                Logger2.info(getLogTag(), "Null encryption certificate received from EG.");
                return null;
            }

            return certificate.getAlias();
        }

        @Override
        public boolean downloadHistoricalCertificates(final long accountId, @NonNull final String emailAddress,
                                                      @NonNull final SDKContext sdkContext, @NonNull final Map<String, Integer> userCertificatesThumbprintsMap) {
            // Unlike the configuration path, no issuer token is required and no source check runs
            // before installing.
            List<SMIMECertRequestViaEscrowGateway.CertificateInfo> certificates = response.getArchived();

            if (certificates == null || certificates.isEmpty()) {
                Logger2.info(getLogTag(), "No historical certificate received from EG.");

                if (certificates == null) {
                    Logger2.info(getLogTag(), "IT IS NULL.");
                }

                return false;
            }

            final boolean result;

            Logger2.debug(getLogTag(), "Downloading historical certificates");
            boolean isAtLeast1CertInstalled = false;

            for (SMIMECertRequestViaEscrowGateway.CertificateInfo certificate : certificates) {
                String alias = certificate.getAlias();
                String thumbprint = certificate.getThumbPrint();

                if (TextUtils.isEmpty(alias)) {
                    Logger2.debug(getLogTag(), "Empty certificate alias for historical certificate");
                    continue;
                }

                if (isThumbprintPresent(thumbprint, userCertificatesThumbprintsMap)) {
                    // The certificate has been already downloaded/skipped this time. Skipping.
                    Logger2.debug(getLogTag(), "Historical certificate is already downloaded: %s",
                            thumbprint);
                    continue;
                }

                final CertificateInstallTask installCertificate = new CertificateInstallTask(
                        context, accountId, emailAddress, alias, null, false);
                final int intermediateResult = installCertificate.execute(sdkContext);

                if (!isAtLeast1CertInstalled && intermediateResult == 0) {
                    // at least one cert was installed.
                    isAtLeast1CertInstalled = true;
                }

                if (intermediateResult == 0 || intermediateResult
                        == 1) {
                    // A certificate that has already been installed by the platform is good enough.
                    userCertificatesThumbprintsMap.put(thumbprint.toLowerCase(Locale.US),
                            1);
                }
            }

            result = isAtLeast1CertInstalled;
            return result;
        }

        @Override
        public int checkCertificateSource(@Nullable String certificateIssuer, @Nullable String certificateIssuerToken, @NonNull String certificateAlias, int certificateSource, @NonNull String emailAddress) {
            // Certificates from the escrow gateway need no further fetching.
            return 1;
        }
    }

    /**
     * This class retrieves the certificate details from the given {@link ServerConfig}
     */
    public class SettingsDelegate implements CertificateDelegate {
        public final ServerConfig accountSettings;

        public SettingsDelegate(@NonNull ServerConfig accountSettings) {
            this.accountSettings = accountSettings;
        }

        @Override
        public boolean hasSigningCertificate() {
            // Both the secret and the locale value must be non-empty. The locale value serves as
            // both issuer and alias.
            return !TextUtils.isEmpty(accountSettings.getSecret())
                    && !TextUtils.isEmpty(accountSettings.getLocale());
        }

        @Override
        @Nullable
        public String getSigningIssuer() {
            return accountSettings.getLocale();
        }

        @Override
        @Nullable
        public String getSigningAlias() {
            return accountSettings.getLocale();
        }

        @Override
        public boolean hasEncryptionCertificate() {
            // Both the tenant id and the display name must be non-empty. The display name serves
            // as both issuer and alias.
            return !TextUtils.isEmpty(accountSettings.getTenantId())
                    && !TextUtils.isEmpty(accountSettings.getDisplayName());
        }

        @Override
        @Nullable
        public String getEncryptionIssuer() {
            return accountSettings.getDisplayName();
        }

        @Override
        @Nullable
        public String getEncryptionAlias() {
            return accountSettings.getDisplayName();
        }

        @Override
        public boolean downloadHistoricalCertificates(final long accountId, @NonNull final String emailAddress,
                                                      @NonNull final SDKContext sdkContext, @NonNull final Map<String, Integer> userCertificatesThumbprintsMap) {
            // This uses the configuration-based historical download of the outer class.
            return CertificateDownloader.this.downloadHistoricalCertificates(
                    accountId, emailAddress, sdkContext, userCertificatesThumbprintsMap);
        }

        @Override
        public int checkCertificateSource(@Nullable String certificateIssuer, @Nullable String certificateIssuerToken, @NonNull String certificateAlias, final int certificateSource, @NonNull final String emailAddress) {
            return CertificateDownloader.this.checkCertificateSource(certificateIssuer, certificateIssuerToken, certificateAlias, certificateSource, emailAddress);
        }
    }

    /**
     * Delegate class which handles the source of the certificates to fetch
     */
    public interface CertificateDelegate {
        /**
         * fetchCertificates calls each has*Certificate before the matching issuer getter. The
         * implementations shown return null from the getters when no certificate is present.
         */
        @WorkerThread
        int checkCertificateSource(@Nullable String certificateIssuer, @Nullable String certificateIssuerToken,
                                   @NonNull String certificateAlias, final int certificateSource,
                                   @NonNull final String emailAddress);
        boolean hasSigningCertificate();
        String getSigningIssuer();
        String getSigningAlias();
        boolean hasEncryptionCertificate();
        String getEncryptionIssuer();
        String getEncryptionAlias();
        boolean downloadHistoricalCertificates(
                final long accountId,
                @NonNull final String emailAddress,
                @NonNull final SDKContext sdkContext,
                @NonNull final Map<String, Integer> userCertificatesThumbprintsMap);
    }
}
