package com.jalvidor.certificate;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.revocationcheck.RevocationCheckResponse;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.storage.CertUtility;
import com.jalvidor.emailcommon.provider.EmailContent;

import account.policy.AccountManager2;
import account.policy.SmimeCertificateSettingsKt;
import account.policy.SyncSettings;

import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;
import app.logging11.Logger2;
import app.util2.TextUtils2;
import app.trust.RevocationChecker;

import annotation2.Annotated;
import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import com.jalvidor.email.smime.X509CertificateExtensions;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used to verify an X509Certificate.
 */
public abstract class SmimeCertificateVerifier {

  public static final int DEFAULT_PATH_LENGTH = 1;

  /**
   * A NUL anywhere in a subject name or e-mail address makes the certificate count as spoofed.
   */
  public static final char NUL_CHAR = 0;

  /**
   * Contains the result of an X.509 certificate verification.
   */
  public static class VerificationResult {

    /**
     * The flags start false, the error count starts at 0 and trustStatus starts as UNKNOWN_TRUST.
     * Checks overwrite these fields in place.
     */
    public final X509Certificate certificate;
    public boolean dateValid;
    public boolean chainVerified;
    public boolean spoofed;
    public int revocationErrors;
    public EmailContent.CertTrustStatus trustStatus;

    public VerificationResult(@NonNull2 X509Certificate certificate) {
      this.certificate = certificate;
      this.trustStatus = EmailContent.CertTrustStatus.UNKNOWN_TRUST;
    }

    /**
     * Returns the certificate being verified.
     */
    @NonNull2
    public Certificate getCertificate() {
      return certificate;
    }

    /**
     * Return the number of errors that were found during revocation check.
     */
    public int getRevocationErrors() {
      return revocationErrors;
    }

    /**
     * Returns {@code true} if and only if the certificate chain is verified, the certificate has
     * a valid date and is not spoofed.
     */
    public boolean isTrusted() {
      // All three must hold. With the defaults this is false until chainVerified and dateValid are
      // both set.
      return chainVerified && dateValid && !spoofed;
    }

    /**
     * Set the number of revocation check errors.
     *
     * @param revocationCheckErrors The number of revocation check errors.
     */
    public void setRevocationErrors(final int revocationCheckErrors) {
      revocationErrors = revocationCheckErrors;
    }
  }

  public static final String TAG =
      LogTags.prefixTag("SMIME/" + "X509CertVer");

  public final X509Certificate certificate;

  public final Context context;

  public final long accountId;

  /**
   * Checks the certificate for revocation and decides whether the result makes it untrusted.
   */
  public final RevocationChecker trustEvaluator;

  /**
   * Contains the mdm configuration.
   */
  public final AccountManager2 mdmConfig;

  /**
   * Creates an X509CertificateVerifier using a given certificate.
   *
   * @param certificate       The certificate to verify.
   */
  public SmimeCertificateVerifier(@NonNull2 final X509Certificate certificate,
      @NonNull2 AccountManager2 mdmConfig, long accountId) {
    this.certificate = certificate;
    // Every constructor reads the context from AppComponent, so AppComponent must be initialised
    // before any verifier is built.
    final ApplicationInjectionGraph appComponent = AppComponent.getInstance();
    this.context = appComponent.getContext();
    this.mdmConfig  = mdmConfig;
    this.trustEvaluator = appComponent.getRevocationChecker();
    this.accountId = accountId;
  }

  /**
   * Creates an X509CertificateVerifier using a given certificate and trust evaluator.
   *
   * @param certificate       The certificate to verify.
   * @param trustEvaluator    The policies to consult.
   */
  public SmimeCertificateVerifier(@NonNull2 final X509Certificate certificate,
      @NonNull2 RevocationChecker trustEvaluator, @NonNull2 AccountManager2 mdmConfig, long accountId) {
    this.certificate = certificate;
    final ApplicationInjectionGraph appComponent = AppComponent.getInstance();
    this.context = appComponent.getContext();
    this.mdmConfig = mdmConfig;
    this.trustEvaluator  = trustEvaluator;
    this.accountId = accountId;
  }

  /**
   * Creates an X509CertificateVerifier using a given certificate
   *
   * @param certificate   The certificate to verify
   */
  @Keep2
  public SmimeCertificateVerifier(@NonNull2 final X509Certificate certificate,
      @NonNull2 RevocationChecker trustEvaluator, long accountId) {
    this.certificate = certificate;
    final ApplicationInjectionGraph appComponent = AppComponent.getInstance();
    this.context = appComponent.getContext();
    // Here the mdm config comes from AppComponent instead of from the caller.
    this.mdmConfig = appComponent.getMdmConfig();
    this.trustEvaluator = trustEvaluator;
    this.accountId = accountId;
  }

  /**
   * Creates an X509CertificateVerifier using a certificate.
   *
   * @param certificate   The certificate to verify.
   */
  public SmimeCertificateVerifier(@NonNull2 final X509Certificate certificate, long accountId) {
    this.certificate = certificate;
    final ApplicationInjectionGraph appComponent = AppComponent.getInstance();
    this.context = appComponent.getContext();
    this.mdmConfig = appComponent.getMdmConfig();
    this.trustEvaluator  = appComponent.getRevocationChecker();
    this.accountId = accountId;
  }

  /**
   * Returns {@code true} if and only if the basic constraints path length of the certificate is
   * greater than -1 and at least pathLength.
   *
   * @param certificate  The signing certificate whose path length is checked
   * @param pathLength The length of the path from this certificate to its farthest end-entity
   */
  public final boolean isPathLenValid(@NonNull2 X509Certificate certificate, final int pathLength) {
    final int basicConstraints = certificate.getBasicConstraints();
    // getBasicConstraints returns -1 for a non-CA certificate. The second test means
    // basicConstraints >= pathLength. A direct issuer (pathLength 0) passes with any CA value; the
    // issuer's own issuer (pathLength 1) needs at least 1.
    return basicConstraints > -1 && basicConstraints > (pathLength - 1);
  }

  /**
   * Obtains the trust status of the certificate.
   * @return The stored trust status, or the result of verifying the certificate chain if unknown.
   */
  @Annotated
  public EmailContent.CertTrustStatus getTrustStatus() {
    CertificateAlias alias = null;
    try
    {
      alias =  CertUtility.computeSha1Alias(certificate.getEncoded());
    } catch (CertificateEncodingException e)
    {
      Logger2.error(TAG, "Unable to get the SHA-1 alias of the certificate.");
    }
    // The alias is the SHA-1 of the encoded certificate. Without it no stored status can be looked
    // up, and the result stays UNKNOWN_TRUST.
    if (alias == null) {
      return EmailContent.CertTrustStatus.UNKNOWN_TRUST;
    }
    // A stored status other than UNKNOWN_TRUST wins and skips every check below.
    EmailContent.CertTrustStatus trustStatus = AppComponent.getInstance().getCertificateManager()
        .getTrustStatus(accountId, alias);
    if (trustStatus == EmailContent.CertTrustStatus.UNKNOWN_TRUST) {
      // The local checks run first; the chain search in isTrusted runs only if they pass.
      if (passesCertificateChecks() && isTrusted()) {
        trustStatus = EmailContent.CertTrustStatus.TRUSTED;
      } else {
        Logger2.warn(TAG, "Certificate not trusted: " + certificate
            .getSubjectDN().toString());
      }
      // Once the checks have run, the result is never UNKNOWN_TRUST: anything not shown trusted
      // becomes NOT_TRUSTED. Nothing here stores the result.
      if (trustStatus == EmailContent.CertTrustStatus.UNKNOWN_TRUST) {
        trustStatus = EmailContent.CertTrustStatus.NOT_TRUSTED;
      }
    }
    return trustStatus;
  }

  /**
   * Runs the same validity, spoof and revocation steps as verify, but with a scratch result. Only
   * its trust status is read, and the error count is dropped.
   */
  private boolean passesCertificateChecks() {
    try {
      certificate.checkValidity();
    } catch (CertificateExpiredException | CertificateNotYetValidException e) {
      Logger2.warn(TAG, "certificate not within its validity period", e);
      return false;
    }
    if (isSpoofed()) {
      return false;
    }
    if (shouldCheckRevocation()) {
      final VerificationResult result = new VerificationResult(certificate);
      checkRevocation(result);
      // Only an explicit NOT_TRUSTED fails this check. Missing settings or a null response leave
      // it passing.
      return result.trustStatus != EmailContent.CertTrustStatus.NOT_TRUSTED;
    }
    return true;
  }

  /**
   * Finds the issuer by looking up this certificate's authority key ID among subject key ID keys.
   * Returns null when the certificate has no authority key ID or nothing matches.
   */
  @Nullable
  public final String lookupIssuerAlias(@NonNull2 Map<String, String> keyStoreCerts, @NonNull2 X509Certificate certificate) {
    X509CertificateExtensions keyIds = new X509CertificateExtensions(context, certificate);
    String authorityKeyId = keyIds.getAuthorityKeyId();

    if (authorityKeyId != null) {
      return keyStoreCerts.get(authorityKeyId);
    }

    return null;
  }

  @Keep2(otherwise = 4)
  public abstract int getTrustMode();

  /**
   * Unsafe means a NUL, the platform line separator string, or a character that is not printable
   * ASCII.
   */
  public final boolean containsUnsafeChars(@NonNull2 final String s) {
    return s.indexOf(NUL_CHAR) >= 0 || s.contains(System.lineSeparator()) ||
        !TextUtils2.isAllAllowedChars(s);
  }

  /**
   * Checks whether a certificate is spoofed by checking for bad content of the distinguished name
   * and/or a certificate's subject alternative name.
   */
  public final boolean isSpoofed() {
    final String dnName = certificate.getSubjectDN().getName();
    // An empty or missing subject name is not treated as spoofed.
    if (!TextUtils.isEmpty(dnName) && containsUnsafeChars(dnName)) {
      Logger2.error(TAG, "Certificate is spoofed considering the subject distinguished name in the cert.");
      return true;
    }

    try {
      // This is null when the certificate has no subject alternative name extension; then only the
      // DN is judged.
      final Collection<List<?>> sans = certificate.getSubjectAlternativeNames();
      if (sans != null) {
        for (List<?> san : sans) {
          // Each entry is a list of an Integer type and a value; for rfc822Name the value is a
          // String.
          final int sanType = (int) san.get(0);
          // 1 is the rfc822Name (e-mail address) type
          if (sanType == 1) {
            final String name = (String) san.get(1);
            if (!TextUtils.isEmpty(name) && containsUnsafeChars(name)) {
              Logger2.error(TAG, "Certificate is spoofed considering the subject alternative name in the cert..");
              return true;
            }
          }
        }
      }
    } catch (CertificateParsingException e) {
      // A SAN that cannot be parsed is logged, and the certificate counts as not spoofed.
      Logger2.errorWithThrowable(TAG, e, "Unable to get SAN to check for spoofing attack.");
    }
    return false;
  }

  @Keep2(otherwise = 4)
  public abstract boolean shouldCheckRevocation();

  /**
   * True only if the signature of signingCertificate verifies under publicKey. Any of the caught
   * exceptions gives false; other runtime exceptions propagate.
   */
  public final boolean verifySignature(@NonNull2 X509Certificate signingCertificate, @NonNull2 PublicKey publicKey) {
    boolean verifiedSignature;
    try {
      signingCertificate.verify(publicKey);
      verifiedSignature = true;

    } catch (InvalidKeyException | SignatureException | CertificateException | NoSuchAlgorithmException |
             NoSuchProviderException e) {
      verifiedSignature = false;
    }
    return verifiedSignature;
  }

  @Keep2(otherwise = 4)
  public abstract void applyTrustPolicy(@NonNull2 final VerificationResult verificationResult);

  @Keep2(otherwise = 4)
  @Annotated
  public void checkRevocation(@NonNull2 final VerificationResult verificationResult) {
    // Without account settings no check runs, and both the trust status and the error count are
    // left unchanged.
    SyncSettings certificateSyncSettings = SmimeCertificateSettingsKt.getSettingsForAccount(accountId);
    if(certificateSyncSettings == null) {
      Logger2.debug(TAG, "Smimecertificate settings are null");
      return;
    }
    final RevocationCheckResponse response = trustEvaluator.checkCertificate(certificate, certificateSyncSettings);
    // A null response counts as zero errors and leaves trust untouched.
    if(response == null) {
      verificationResult.setRevocationErrors(0);
      return;
    }

    // The checker decides from the response and the settings whether the certificate becomes
    // untrusted.
    final boolean shouldMarkUntrusted = trustEvaluator.shouldCheck(response.getCertUsagePolicy(), certificateSyncSettings);

    if (shouldMarkUntrusted) {
      verificationResult.trustStatus = EmailContent.CertTrustStatus.NOT_TRUSTED;
    }
    // The error count is recorded even when the certificate stays trusted.
    verificationResult.setRevocationErrors(response.getCertUsagePolicy().getError());
  }

  public final boolean isTrusted() {
    // Trust mode 1 verifies against the SDK key store only
    if(getTrustMode() == 1) {
      return verifyWithSdkKeyStore();
    }
    // Otherwise the Android CA store is tried first, and the SDK store only when that chain fails.
    return verifyWithAndroidCAStore() || verifyWithSdkKeyStore();
  }

  /**
   * Verifies the certificate and returns the verification result.
   *
   * @return The result of the verification.
   */
  @Annotated
  @NonNull2
  public VerificationResult verify() {
    VerificationResult verificationResult = new VerificationResult(certificate);

    // Check that the certificate hasn't expired
    try {
      // On either failure dateValid stays false and spoofing is never evaluated, so spoofed reads
      // false.
      certificate.checkValidity();
      verificationResult.dateValid = true;
    } catch (final CertificateExpiredException e) {
      Logger2.warn(TAG, "certificate expired", e);
      verificationResult.trustStatus = EmailContent.CertTrustStatus.NOT_TRUSTED;
      return verificationResult;
    } catch (final CertificateNotYetValidException e) {
      Logger2.warn(TAG, "certificate not yet valid", e);
      verificationResult.trustStatus = EmailContent.CertTrustStatus.NOT_TRUSTED;
      return verificationResult;
    }

    // Check that the certificate is not spoofed
    verificationResult.spoofed = isSpoofed();
    if (verificationResult.spoofed) {
      Logger2.error(TAG, "Certificate with subject %s is spoofed", certificate.getSubjectDN().getName());
      verificationResult.trustStatus = EmailContent.CertTrustStatus.NOT_TRUSTED;
      return verificationResult;
    }

    // Check that the certificate has not been revoked and is allowed by policy
    if(shouldCheckRevocation()) {
      // Revocation may set NOT_TRUSTED, which then skips the trust policy below.
      checkRevocation(verificationResult);
    }

    // Apply trust policy
    if(verificationResult.trustStatus != EmailContent.CertTrustStatus.NOT_TRUSTED) {
      applyTrustPolicy(verificationResult);
    }
    return verificationResult;
  }
  /**
   * Performs verification checks of the certificate chain in the sdkKeyStore.
   *
   * @param sdkKeyStore     The decrypted certificates of the SDKKeyStore
   * @param certificate     the certificate that needs to be verified
   * @param pathLength      the length of the path from this certificate to its farthest end-entity
   * @return {@code true} if the verification checks pass; {@code false} otherwise.
   */
  @Keep2
  public boolean verifyChainInSdk(@NonNull2 Map<String, X509Certificate> sdkKeyStore,
                                     @NonNull2 Map<String, String> sdkCertToAlias,
                                     @NonNull2 X509Certificate certificate,
                                     final int pathLength) {

    //obtain the alias of the issuer for the certificate
    String signingCertAlias = lookupIssuerAlias(sdkCertToAlias, certificate);
    // A null or empty issuer alias ends the chain as unverified.
    if (!TextUtils.isEmpty(signingCertAlias))
    {
      X509Certificate signingCertificate = sdkKeyStore.get(signingCertAlias);
      if (signingCertificate != null) {
        // pathLength counts the issuers already passed. Each level needs a CA whose basic
        // constraints value is at least that count.
        if (!isPathLenValid(signingCertificate, pathLength)) {
          Logger2.warn(TAG, "Pathlen should be at least %d for cert alias %s", pathLength,
              signingCertAlias);
          return false;
        }
      } else {
        Logger2.warn(TAG, "Could not find signing cert in sdk keystore for alias: " + signingCertAlias);
        return false;
      }
      PublicKey publicKey = signingCertificate.getPublicKey();
      boolean verifiedSignature = verifySignature(certificate, publicKey);
      if(verifiedSignature) {
      // Finished checking up a self-signed root certificate,
      // If not self-signed root, recursively verify the trust chain.
      if (!CertUtility.isSelfSigned(signingCertificate)) {
        // Recursion ends only at a self-signed issuer or at the first lookup, path length or
        // signature failure.
        return verifyChainInSdk(sdkKeyStore, sdkCertToAlias, signingCertificate,
            pathLength + 1);
      } else {
        return true;
      }
      }
      // A signature that does not verify under the issuer's key fails the whole chain.
      return false;
    }
    else
    {
      Logger2.warn(TAG, "Could not find issuer cert in sdk keystore");
      return false;
    }
  }

  /**
   * Verifies the complete certificate chain for the certificate against a KeyStore.
   *
   * @param keyStore        The store whose certificates are to be trusted.
   * @return {@code true} if the verification checks pass; {@code false} otherwise.
   */
  @Keep2
  public boolean verifyChainFromKeyStore(@NonNull2 final KeyStore keyStore) {
    final Map<String, String> subjectKeyIdToAlias = new HashMap<>();

    try
    {
      // aliases() throws KeyStoreException on an unloaded store. If loading fails, that is logged,
      // and the chain check below still runs on whatever map was built.
      keyStore.load(null, null);
      Enumeration<String> aliases = keyStore.aliases();
      while (aliases.hasMoreElements()) {

        String alias = aliases.nextElement();
        // Secret key entries hold no certificate and cannot act as issuers.
        if (keyStore.entryInstanceOf(alias, KeyStore.SecretKeyEntry.class))
        {
          continue;
        }

        // This local shadows the certificate field; the chain check after the loop uses the field.
        X509Certificate certificate = (X509Certificate) keyStore.getCertificate(alias);
        X509CertificateExtensions keyIds = new X509CertificateExtensions(context, certificate);
        if (keyIds.getSubjectKeyId() != null)
        {
          // Keyed by subject key ID so that lookupIssuerAlias can match an authority key ID. A
          // later alias with the same ID replaces the earlier one.
          subjectKeyIdToAlias.put(keyIds.getSubjectKeyId(), alias);
        } else {
          Logger2.warn(TAG, "Skipping %s because of null subject key ID", alias);
        }
      }
    } catch (CertificateException | IOException | NoSuchAlgorithmException | KeyStoreException e)
    {
      Logger2.warnWithThrowable(TAG, e, "Keystore has not been initialized (loaded)");
    }

    // Starts at path length 0 with the verifier's own certificate.
    return verifyChainInDeviceStore(keyStore, subjectKeyIdToAlias, certificate, 0);
  }

  public boolean verifyWithAndroidCAStore() {
    try
    {
      // Failure to obtain the store gives false rather than an exception.
      KeyStore deviceKeyStore =  KeyStore.getInstance("AndroidCAStore");
      if (deviceKeyStore != null)
      {
        return verifyChainFromKeyStore(deviceKeyStore);
      }
    } catch (KeyStoreException e)
    {
      Logger2.warnWithThrowable(TAG, e, "Exception in getting a keystore object of the type: AndroidCAStore.");
      return false;
    }

    return false;
  }
  /**
   * Performs verification checks of the certificate chain in the deviceKeyStore.
   *
   * @param deviceKeyStore     The KeyStore to search (as a List of certificates individually).
   * @param certificate     the certificate that needs to be verified
   * @param pathLength      the length of the path from this certificate to its farthest end-entity
   * @return {@code true} if the verification checks pass; {@code false} otherwise.
   */
  @Keep2
  public boolean verifyChainInDeviceStore(@NonNull2 KeyStore deviceKeyStore,
                                     @NonNull2 Map<String, String> androidCertToAlias,
                                     @NonNull2 X509Certificate certificate,
                                     final int pathLength) {
    String signingCertAlias = lookupIssuerAlias(androidCertToAlias, certificate);

    if (!TextUtils.isEmpty(signingCertAlias))
    {
      try
      {
        // Reads from the store loaded in verifyChainFromKeyStore. A KeyStoreException here gives
        // false.
        X509Certificate signingCertificate = (X509Certificate) deviceKeyStore
            .getCertificate(signingCertAlias);
        if (signingCertificate != null)
        {
          if (!isPathLenValid(signingCertificate, pathLength))
          {
            Logger2.warn(TAG, "Pathlen should be at least %d for cert alias %s", pathLength,
                signingCertAlias);
            return false;
          }
        } else {
          Logger2.warn(TAG, "Could not find signing cert in device keystore for alias: " + signingCertAlias);
          return false;
        }
          PublicKey publicKey = signingCertificate.getPublicKey();
          boolean verifiedSignature = verifySignature(certificate, publicKey);
        // Without braces, the nested if is this if's body. A failed signature falls through to the
        // false below.
        if(verifiedSignature)
        // Finished checking up a self-signed root certificate,
        // If not self-signed root, recursively verify the trust chain.
        if (!CertUtility.isSelfSigned(signingCertificate))
        {
          return verifyChainInDeviceStore(deviceKeyStore, androidCertToAlias, signingCertificate,
              pathLength + 1);
        }
        else
        {
          return true;
        }
      } catch (KeyStoreException e)
      {
        Logger2.warnWithThrowable(TAG, e, "Error verifying certificate");
      }
      return false;

    } else {
      Logger2.warn(TAG, "Could not find issuer cert in device keystore");
      return false;
    }
  }

  @Annotated
  public boolean verifyWithSdkKeyStore() {
    final Map<String, String> sdkCertToAlias = new HashMap<>();
    final Map<String, X509Certificate> decryptedSdkKeyStoreCerts = AppComponent.getInstance()
        .getCertificateManager().getCaCertsByAlias();
    // With no SDK certificates there is no trust anchor, so the check fails at once.
    if (decryptedSdkKeyStoreCerts.isEmpty())
    {
      Logger2.warn(TAG, "SDKKeyStore is empty.");
      return false;
    }

    for (X509Certificate certificate : decryptedSdkKeyStoreCerts.values())
    {
      X509CertificateExtensions keyIds = new X509CertificateExtensions(context, certificate);

      CertificateAlias alias = null;
      try
      {
        // verifyChainInSdk finds an issuer only if decryptedSdkKeyStoreCerts is keyed by the same
        // alias string stored here.
        alias =  CertUtility.computeSha1Alias(certificate.getEncoded());
      } catch (CertificateException e)
      {
        Logger2.warnWithThrowable(TAG, e, "Exception in encoding a certificate in SDKKeyStore");
      }

      // Certificates whose encoding fails, or that lack a subject key ID, can never be found as
      // issuers.
      if (alias != null)
      {
        if (keyIds.getSubjectKeyId() != null)
        {
          sdkCertToAlias.put(keyIds.getSubjectKeyId(), alias.toString());
        } else {
          Logger2.warn(TAG, "Skipping %s because of null subject key ID", alias);
        }
      }
    }

    // certificate here is the field again, not the loop variable.
    return verifyChainInSdk(decryptedSdkKeyStoreCerts, sdkCertToAlias, certificate, 0);
  }
}
