/*
 * Works out one display status for an S/MIME message (a numeric code, a localized message and a
 * color) from its S/MIME properties, the sender certificate and the configured policies. The
 * constructors chain down to the full one, which stores the inputs, runs injection and computes
 * the status at once; refresh computes it again later. computeStatus runs an ordered series of
 * checks and stops at the first one that fails, so when several problems apply, the order decides
 * which one is reported. Each computation builds a fresh StatusResult and replaces the field with
 * it.
 */
package com.jalvidor.email.smime;

import android.content.Context;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.email.smime.storage.CertUtility;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.unified.providers.MessageSMIMEProperties;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

import javax.inject.Inject;

import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;
import app.di4.InjectableTarget;

import v.k1_2;
import v.n0_2;
import v.p0_2;

import smime.CertificateInfo;

import app.trust.RevocationChecker;

import com.jalvidor.unified.providers.Address;

import app.logging11.Logger2;

/**
 * This class is used to aggregate security information around a message allowing callers to check for
 * status properties and any error or warning messages associated with them.
 *
 */
public class SmimeMessageStatusChecker implements InjectableTarget {

    /**
     * Sentinel for "no status set". It is kept apart from the StatusResult codes, which run from 1
     * to 12.
     */
    @k1_2
    public static final int NO_STATUS = -1;

    public static final String LOG_TAG = LogTags.prefixTag("SMIMEMsgStatus");

    @p0_2
    @k1_2
    public final MessageSMIMEProperties smimeProperties;

    /**
     * Read once from smimeProperties at construction and may be null; refresh does not read it
     * again.
     */
    @p0_2
    public final CertificateInfo senderCertificate;

    /**
     *  Holds the list of sender addresses from the message in string format. These are used to
     *  validate the email address in the certificate against the sender.
     */
    @p0_2
    public final String[]    senders;

    @k1_2
    @n0_2
    public final Set<PolicyAlgorithms.EncryptionAlgorithm> encryptionPolicyAlgorithms;

    @k1_2
    @n0_2
    public final Set<PolicyAlgorithms.SigningAlgorithm> signingPolicyAlgorithms;

    /**
     * 0 skips the revoked check and always ignores revocation-check errors. 1 ignores those errors
     * only for a trusted certificate. Any other value applies both checks.
     */
    @k1_2
    public final int revocationPolicy;

    @n0_2
    public final Context context;

    @n0_2
    public StatusResult status;

    /**
     * Filled when the constructor calls AppComponent.inject.
     */
    @Inject
    public RevocationChecker injectedComponent;

    @k1_2
    public SmimeMessageStatusChecker(@n0_2 Context context, @n0_2 MessageSMIMEProperties smimeProperties, @p0_2 String myEAddress){
        // Leaves senders null, so hasSenderMismatch reports no mismatch, and takes empty policy
        // sets.
        this(context, smimeProperties, null, myEAddress);
    }

    @k1_2
    public SmimeMessageStatusChecker(@n0_2 Context context,
                                     @n0_2 MessageSMIMEProperties smimeProperties,
                                     @p0_2 String[] senders,
                                     @p0_2 String myEAddress) {
        this(context, smimeProperties, senders, ImmutableSet.<PolicyAlgorithms.EncryptionAlgorithm>of(),
                ImmutableSet.<PolicyAlgorithms.SigningAlgorithm>of(), myEAddress);
    }

    @k1_2
    public SmimeMessageStatusChecker(@n0_2 Context context,
                                     @n0_2 MessageSMIMEProperties smimeProperties,
                                     @p0_2 String[] senders,
                                     @n0_2 Set<PolicyAlgorithms.EncryptionAlgorithm> encryptionPolicyAlgorithms,
                                     @n0_2 Set<PolicyAlgorithms.SigningAlgorithm> signingPolicyAlgorithms,
                                     @p0_2 String myEAddress) {
        // Passes 0 as the revocation policy, so by default revocation is ignored.
        this(context, smimeProperties, senders, encryptionPolicyAlgorithms, signingPolicyAlgorithms,
                0, myEAddress);
    }

    public SmimeMessageStatusChecker(@n0_2 Context context,
                                     @n0_2 MessageSMIMEProperties smimeProperties,
                                     @p0_2 String[] senders,
                                     @n0_2 Set<PolicyAlgorithms.EncryptionAlgorithm> encryptionPolicyAlgorithms,
                                     @n0_2 Set<PolicyAlgorithms.SigningAlgorithm> signingPolicyAlgorithms,
                                     int revocationStrictnessPolicy,
                                     @p0_2 String myEAddress) {
        // Every field is assigned before computeStatus runs, because computeStatus reads all of
        // them.
        this.context = context;
        this.smimeProperties = smimeProperties;
        this.senderCertificate = smimeProperties.getSigningCertificateProps();
        this.senders = senders;
        this.encryptionPolicyAlgorithms = encryptionPolicyAlgorithms;
        this.signingPolicyAlgorithms = signingPolicyAlgorithms;
        this.revocationPolicy = revocationStrictnessPolicy;

        AppComponent.inject(this);
        // The status is ready as soon as the object is built, so getStatus never returns null.
        computeStatus(myEAddress);
    }

    @Override
    public void inject(ApplicationInjectionGraph applicationInjectionGraph) {
        // Hands this object to the injection graph, which fills the @Inject field.
        applicationInjectionGraph.inject(this);
    }

    private boolean hasSenderMismatch() {

        if (senders != null && senders.length != 0) {
            final String fromEmailAddress = Address.parseFirst(senders[0]).getAddress();

            // A sender without a usable address counts as a mismatch
            if (TextUtils.isEmpty(fromEmailAddress)) {
                return true;
            }

            // senderCertificate is non-null here, because computeStatus returns earlier when it is
            // null.
            final String matchAddress = senderCertificate.getMatchingEmailAddress(fromEmailAddress);

            return !fromEmailAddress.equalsIgnoreCase(matchAddress);
        } else {
            return false;
        }
    }

    /**
     * True when any of the five listed bits is set in the error flags. Example: flags 6 (bits 2
     * and 4) gives true; flags 0x10 gives false.
     */
    private boolean isRevoked(int revocationFlags){
        return (((revocationFlags & 2) != 0)
                || ((revocationFlags & 0x80) != 0)
                || ((revocationFlags & 0x100) != 0)
                || ((revocationFlags & 8) != 0)
                || ((revocationFlags & 4) != 0));
    }

    private boolean isRevocationIgnored() {

        // Example: with policy 1 and a certificate whose trust status is not TRUSTED, this returns
        // false, so revocation errors make the message unverifiable.
        if (revocationPolicy == 0) {
            Logger2.debug(LOG_TAG, "Ignoring certificate revocation since policy set to ignore");
            return true;
        } else if (revocationPolicy == 1) {
            return senderCertificate.getTrustStatus() == EmailContent.CertTrustStatus.TRUSTED;
        } else{
            return false;
        }
    }

    @n0_2
    public StatusResult getStatus() {
        return status;
    }

    @p0_2
    public CertificateInfo getSenderCertificate(){
        return senderCertificate;
    }

    /**
     * Indicates whether a status has been set for the message.
     * @return true, if it is any of the known statuses.
     */
    public boolean hasStatus(){
        // A message with no signature keeps NO_STATUS, so this returns false for it.
        return (status.status != NO_STATUS);
    }

    private void computeStatus(@p0_2 final String myEAddress) {
        // A new object each time, so a StatusResult fetched earlier through getStatus keeps its
        // old values after refresh.
        status = new StatusResult();

        // Signed type but no signed message: only encryption compliance is checked, and a
        // compliant message keeps NO_STATUS.
        if (!smimeProperties.isSignedMessage() && smimeProperties.isSignedType()) {
            if (!smimeProperties.isEncryptionCompliant(encryptionPolicyAlgorithms)) {
                setNonCompliantEncryption();
            }
        } else if ((smimeProperties.isSignedMessage() && !smimeProperties.isSignedType()) ||
                (smimeProperties.isSignedType() && smimeProperties.isSignedMessage())) {

            // This null check has to come first, because every later check reads the certificate.
            if (senderCertificate == null) {
                status.message = context.getResources().getString(R.string.message_processing_signing_cert_not_found);
                StatusResult.setColor(status, context.getResources().getColor(R.color.smime_red_color));
                status.status = StatusResult.STATUS_MISSING_CERT;
                return;
            }

            int revocationStatus = senderCertificate.getRevocationStatus();

            // With policy 0, a revocation status of 1 is not reported, and evaluation goes on to
            // the validity checks.
            if(revocationPolicy != 0){
                if (revocationStatus == 1) {
                    status.message = context.getResources().getString(R.string.certificate_status_sender_revoked);
                    StatusResult.setColor(status, context.getResources().getColor(R.color.smime_red_color));
                    status.status = StatusResult.STATUS_REVOKED;
                    return;
                }
            }

            // Expiry is checked before validity start, so a certificate that fails both shows as
            // expired, with its expiry date put into the message.
            if (senderCertificate.isExpired()) {
                status.message = context.getResources().getString(R.string.certificate_status_sender_expired,
                        senderCertificate.getExpiryDateString());
                StatusResult.setColor(status, context.getResources().getColor(R.color.smime_red_color));
                status.status = StatusResult.STATUS_EXPIRED;
                return;
            } else if (senderCertificate.isNotYetValid()) {
                status.message = context.getResources().getString(R.string.certificate_status_sender_invalid,
                        senderCertificate.getValidFromDateString());
                StatusResult.setColor(status, context.getResources().getColor(R.color.smime_red_color));
                status.status = StatusResult.STATUS_INVALID;
                return;
            } else if (revocationStatus == 2
                    && isRevoked(senderCertificate.getRevocationCheckErrors())
                    && !isRevocationIgnored()) {
                status.message = context.getResources().getString(R.string.unable_to_verify_signature);
                StatusResult.setColor(status, context.getResources().getColor(R.color.smime_red_color));
                status.status = StatusResult.STATUS_UNVERIFIABLE;
                return;
            }
            else if (smimeProperties.isSignatureServiceStatus()) {
                status.message = context.getResources().getString(R.string.message_tampered_error);
                StatusResult.setColor(status, context.getResources().getColor(R.color.smime_red_color));
                status.status = StatusResult.STATUS_TAMPERED;
                return;
            } else if (senderCertificate.getTrustStatus() != EmailContent.CertTrustStatus.TRUSTED) {
                status.message = context.getResources().getString(R.string.certificate_status_sender_untrusted);
                StatusResult.setColor(status, context.getResources().getColor(R.color.smime_orange_color));
                status.status = StatusResult.STATUS_UNTRUSTED;
                return;
            } else if (hasSenderMismatch()) {
                status.message = context.getResources().getString(R.string.certificate_status_sender_mismatch);
                StatusResult.setColor(status, context.getResources().getColor(R.color.smime_red_color));
                status.status = StatusResult.STATUS_MISMATCH;
                return;
            }
            else if(!senderCertificate.canSign(myEAddress)){
                setSigningCertNotCompliant();
                return;
            }
            else if (smimeProperties.isSignedType() &&
                    !smimeProperties.isEncryptionCompliant(encryptionPolicyAlgorithms)) {
                setNonCompliantEncryption();
                return;
            }
            else if (smimeProperties.isSignedMessage() &&
                    !smimeProperties.isSignatureCompliant(signingPolicyAlgorithms)) {
                setNonCompliantSignature();
                return;
            }
            else if (smimeProperties.isSignedMessage() &&
                    CertUtility.isSmimeEnabled() &&
                    !isSigningKeyCompliant()) {
                setNonCompliantSignature();
                return;
            }
        } else {
            // Only the message and color are set here, and status stays NO_STATUS. Any trust
            // status other than NOT_TRUSTED, including TRUSTED, gets the light description color.
            // The message carries no signature (neither signed type nor signed message).
            status.notSigned = true;
            // With no certificate, message stays empty and color stays 0.
            if (senderCertificate != null) {
                status.message = context.getResources().getString(R.string.certificate_status_error);
                if (senderCertificate.getTrustStatus() != EmailContent.CertTrustStatus.NOT_TRUSTED) {
                    StatusResult.setColor(status, context.getResources().getColor(R.color.smime_light_description_color));
                } else {
                    StatusResult.setColor(status, context.getResources().getColor(R.color.smime_orange_color));
                }
            }
        }
    }

    private boolean isSigningKeyCompliant(){
        // Returns true when there is no certificate; otherwise CertUtility judges the
        // certificate's public key.
        return senderCertificate == null || CertUtility.isKeyCompliantForSigning(senderCertificate.getCertificate().getPublicKey());
    }

    /**
     * Orange marks a policy problem, unlike the red used for certificate and signature failures.
     */
    private void setNonCompliantEncryption(){
        status.status = StatusResult.STATUS_ENCRYPTION_NOT_COMPLIANT;
        status.message = context.getResources().getString(R.string.non_compliant_encryption);
        StatusResult.setColor(status, context.getResources().getColor(R.color.smime_orange_color));
    }

    private void setNonCompliantSignature(){
        status.status = StatusResult.STATUS_SIGNATURE_NOT_COMPLIANT;
        status.message = context.getResources().getString(R.string.non_compliant_signature);
        StatusResult.setColor(status, context.getResources().getColor(R.color.smime_orange_color));
    }

    /**
     * Unlike the two compliance setters above, this one uses red.
     */
    private void setSigningCertNotCompliant(){
        status.message = context.getResources().getString(R.string.signing_cert_not_compliant);
        StatusResult.setColor(status, context.getResources().getColor(R.color.smime_red_color));
        status.status = StatusResult.STATUS_SIGNING_CERT_NOT_COMPLIANT;
    }

    /**
     * Recomputes the message status.
     */
    public void refresh(@p0_2 String myEAddress) {
        // Runs the whole check sequence again with the same stored properties, certificate and
        // policies; only myEAddress can change.
        computeStatus(myEAddress);
    }

    /**
     * Plain mutable holder; computeStatus fills it in place before publishing it through the
     * status field.
     */
    public static class StatusResult {

        /**
         * Each code matches exactly one predicate below; NO_STATUS matches none of them.
         */
        public static final int STATUS_UNTRUSTED = 1;
        public static final int STATUS_TAMPERED = 2;
        public static final int STATUS_INVALID = 3;
        public static final int STATUS_EXPIRED = 4;
        public static final int STATUS_REVOKED = 5;
        public static final int STATUS_VALID = 6;
        public static final int STATUS_MISSING_CERT = 7;
        public static final int STATUS_UNVERIFIABLE = 8;
        public static final int STATUS_MISMATCH = 9;
        public static final int STATUS_ENCRYPTION_NOT_COMPLIANT = 10;
        public static final int STATUS_SIGNATURE_NOT_COMPLIANT = 11;
        public static final int STATUS_SIGNING_CERT_NOT_COMPLIANT = 12;

        /**
         * Stays empty and 0 when computeStatus sets no status and sets no text or color.
         */
        public String message = "";
        public int color = 0;

        @k1_2
        public int status = NO_STATUS;

        /** Set by computeStatus for a message without a signature; status then stays NO_STATUS. */
        public boolean notSigned = false;

        public boolean isNotSigned() {
            return notSigned;
        }

        public String getMessage() {
            return message;
        }

        public int getColor() {
            return color;
        }

        public boolean isUntrusted(){
            return status == STATUS_UNTRUSTED;
        }

        public boolean isExpired(){
            return status == STATUS_EXPIRED;
        }

        public boolean isInvalid(){
            return status == STATUS_INVALID;
        }

        public boolean isTampered(){
            return status == STATUS_TAMPERED;
        }

        public boolean isMismatch(){
            return status == STATUS_MISMATCH;
        }

        public boolean isUnverifiable(){
            return status == STATUS_UNVERIFIABLE;
        }

        public boolean isRevoked(){
            return status == STATUS_REVOKED;
        }

        public boolean isMissingCertificate(){
            return status == STATUS_MISSING_CERT;
        }

        public boolean isSigningCertNotCompliant(){
            return status == STATUS_SIGNING_CERT_NOT_COMPLIANT;
        }

        @k1_2
        public boolean isEncryptionNotCompliant(){
            return status == STATUS_ENCRYPTION_NOT_COMPLIANT;
        }

        public boolean isSignatureNotCompliant(){
            return status == STATUS_SIGNATURE_NOT_COMPLIANT;
        }

        /**
         * Static helper that writes the color field of the given result.
         */
        public static void setColor(StatusResult statusResult, int color){
            statusResult.color = color;
        }
    }

}
