package smime.certificates;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.storage.CertUtility;
import com.jalvidor.injection.ObjectGraphController;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;
import smime.CertificateInfo;

/**
 * One stored S/MIME certificate of an account (a row of the certificate table): the certificate
 * with its alias, the address it is stored under, its validity and what it may be used for.
 */
public class CertificateRecord {

    /**
     * Extended key usage for email protection (RFC 5280).
     */
    private static final String EMAIL_PROTECTION_OID = "1.3.6.1.5.5.7.3.4";

    /**
     * The anyExtendedKeyUsage purpose, which allows every use.
     */
    private static final String ANY_EXTENDED_KEY_USAGE_OID = "2.5.29.37.0";

    private final List<String> emailAddresses;
    private boolean preferred;
    private final X509Certificate certificate;
    private final CertificateAlias alias;
    private final byte[] encoded;
    private final long notBefore;
    private final long notAfter;
    private final String algorithm;
    private final boolean canSign;
    private final boolean canEncrypt;
    private final long accountId;

    private CertificateInfo info;

    /**
     * @param notBefore start of validity, epoch milliseconds
     * @param notAfter end of validity, epoch milliseconds
     * @throws CertificateEncodingException when the certificate has no encoded form
     */
    public CertificateRecord(@NonNull String emailAddress, boolean preferred,
                             @NonNull X509Certificate certificate, @NonNull CertificateAlias alias,
                             long notBefore, long notAfter, @Nullable String algorithm,
                             boolean canSign, boolean canEncrypt, long accountId)
            throws CertificateEncodingException {
        this(emailAddress, preferred, certificate, alias, notBefore, notAfter, algorithm, canSign,
                canEncrypt, accountId, null);
    }

    /**
     * @param accountEmail the address of the account the capabilities were worked out for (the
     *                     caller's; the record keeps only the results)
     */
    public CertificateRecord(@NonNull String emailAddress, boolean preferred,
                             @NonNull X509Certificate certificate, @NonNull CertificateAlias alias,
                             long notBefore, long notAfter, @Nullable String algorithm,
                             boolean canSign, boolean canEncrypt, long accountId,
                             @Nullable String accountEmail)
            throws CertificateEncodingException {
        this.emailAddresses = Collections.singletonList(emailAddress);
        this.preferred = preferred;
        this.certificate = certificate;
        this.alias = alias;
        this.encoded = certificate.getEncoded();
        this.notBefore = notBefore;
        this.notAfter = notAfter;
        this.algorithm = algorithm;
        this.canSign = canSign;
        this.canEncrypt = canEncrypt;
        this.accountId = accountId;
    }

    /**
     * A record of a certificate that is not read from a row (CertificateManager.cacheCertificate):
     * stored under the account's address, not preferred, with the validity and the key algorithm
     * read from the certificate, and the sign and encrypt capabilities worked out for the account's
     * address as CertificateManager.createCertFromCursorForAccount does.
     */
    public CertificateRecord(@NonNull Context context, @NonNull X509Certificate certificate,
                             @NonNull CertificateAlias alias, long accountId,
                             @NonNull String accountEmail) {
        this.emailAddresses = Collections.singletonList(accountEmail);
        this.preferred = false;
        this.certificate = certificate;
        this.alias = alias;
        this.encoded = encodedForm(certificate);
        this.notBefore = certificate.getNotBefore().getTime();
        this.notAfter = certificate.getNotAfter().getTime();
        this.algorithm = certificate.getPublicKey().getAlgorithm();
        this.canSign = CertUtility.isCertUsableForAccount(accountEmail, certificate);
        this.canEncrypt = CertUtility.isCertUsableForEmailAddress(accountEmail, certificate);
        this.accountId = accountId;
    }

    /**
     * The DER form; a CertificateEncodingException reaches the caller undeclared, as the other
     * constructors let it through declared.
     */
    @SneakyThrows
    private static byte[] encodedForm(@NonNull X509Certificate certificate) {
        return certificate.getEncoded();
    }

    @NonNull
    public CertificateAlias getAlias() {
        return alias;
    }

    @NonNull
    public X509Certificate getCertificate() {
        return certificate;
    }

    @NonNull
    public X509Certificate getX509Certificate() {
        return certificate;
    }

    /**
     * The DER form of the certificate (the array itself, not a copy).
     */
    @NonNull
    public byte[] getEncoded() {
        return encoded;
    }

    @NonNull
    public List<String> getEmailAddresses() {
        return emailAddresses;
    }

    public boolean isPreferred() {
        return preferred;
    }

    public void setPreferred(boolean preferred) {
        this.preferred = preferred;
    }

    public long getNotBefore() {
        return notBefore;
    }

    public long getNotAfter() {
        return notAfter;
    }

    @Nullable
    public String getAlgorithm() {
        return algorithm;
    }

    @NonNull
    public BigInteger getSerialNumber() {
        return certificate.getSerialNumber();
    }

    @NonNull
    public PublicKey getPublicKey() {
        return certificate.getPublicKey();
    }

    public boolean canSign() {
        return canSign;
    }

    public boolean canEncrypt() {
        return canEncrypt;
    }

    /**
     * True inside the validity period; both ends count as outside.
     */
    public boolean isValid() {
        long now = System.currentTimeMillis();
        return now > notBefore && now < notAfter;
    }

    /**
     * Valid now and usable for signing or encryption.
     */
    public boolean isEligible() {
        return isValid() && (canSign || canEncrypt);
    }

    @Nullable
    private List<String> getExtendedKeyUsage() {
        try {
            return certificate.getExtendedKeyUsage();
        } catch (CertificateParsingException e) {
            return null;
        }
    }

    /**
     * True when the extended key usage names email protection.
     */
    public boolean hasEmailEku() {
        List<String> usages = getExtendedKeyUsage();
        return usages != null && usages.contains(EMAIL_PROTECTION_OID);
    }

    /**
     * True when the certificate limits its use to purposes that leave out email protection: it
     * has an extended key usage, and neither email protection nor any-usage is in it.
     */
    public boolean hasRestrictedEku() {
        List<String> usages = getExtendedKeyUsage();
        return usages != null && !usages.isEmpty()
                && !usages.contains(EMAIL_PROTECTION_OID)
                && !usages.contains(ANY_EXTENDED_KEY_USAGE_OID);
    }

    /**
     * The display information, with the trust status for this record's account. Built on first use.
     */
    @NonNull
    @WorkerThread
    public synchronized CertificateInfo getInfo() {
        if (info == null) {
            Context context = ObjectGraphController.getObjectGraph().getContext();
            info = new CertificateInfo(context, certificate, CertificateInfo.REVOCATION_STATUS_UNKNOWN,
                    CertUtility.getCertTrustStatus(context, certificate, accountId));
        }
        return info;
    }

    @NonNull
    @Override
    public String toString() {
        return "CertificateRecord{alias=" + alias + ", SN=" + certificate.getSerialNumber()
                + ", preferred=" + preferred + ", sign=" + canSign + ", encrypt=" + canEncrypt
                + ", account=" + accountId + "}";
    }
}
