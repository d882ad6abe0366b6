/*
 * Turns a message's signed and encrypted flags and its certificate properties into user-facing
 * status text, a color and a status code. The constructor and refresh both run updateStatus, which
 * replaces the SMIMEError object and fills it from the first matching check. getError hands that
 * object to the UI, and isStatusSet tells whether any status code was chosen.
 */
package com.jalvidor.email.smime;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.unified.EmailAddress;
import com.jalvidor.unified.providers.Message;

/**
 * Handle color coding and status text generation for S/MIME attributes.
 */

public class SMIMEMessageStatus {

    @Nullable
    private final X509CertificateProperties certProperties;

    @NonNull
    private final Context context;

    @NonNull
    private final Message message;

    @NonNull
    private SMIMEError error;

    /**
     * -1 differs from every status constant, so it shows that no check gave a status.
     */
    private static final int UNSET_STATUS = -1;

    /**
     * Encapsulate information about S/MIME errors for a message.
     */

    public static class SMIMEError {


        /**
         * It stays unset for a signed message that passes every check. It also stays unset in the
         * generic error case, which still sets text.
         */
        private int status = UNSET_STATUS;

        /**
         * Text to apply to this cell.
         */
        String text = "";

        /**
         * Color corresponding to the error text.
         */
        private int color = 0;

        /**
         * The is* methods below compare against these values. The checks in updateStatus are done
         * in a fixed order, not in numeric order.
         */
        static final int STATUS_UNTRUSTED = 1;
        static final int STATUS_TAMPERED = 2;
        static final int STATUS_INVALID = 3;
        static final int STATUS_EXPIRED = 4;
        static final int STATUS_MISMATCH = 9;
        static final int STATUS_REVOKED = 5;
        static final int STATUS_UNVERIFIABLE = 8;
        static final int STATUS_ENCRYPTED = 6;
        static final int STATUS_SIGNING_CERT_NOT_FOUND = 7;

        /**
         * Return the status text.
         *
         * @return The text the will be shown to the user.
         */

        public String getText() {
            return text;
        }

        /**
         * Return the status color.
         *
         * @return The color as an integer.
         */

        public int getColor() {
            return color;
        }

        public boolean isUntrusted() { return status == STATUS_UNTRUSTED; }

        public boolean isTampered() { return status == STATUS_TAMPERED; }

        public boolean isInvalid() { return status == STATUS_INVALID; }

        public boolean isExpired() { return status == STATUS_EXPIRED; }

        public boolean isMismatch() { return status == STATUS_MISMATCH; }

        public boolean isRevoked() { return status == STATUS_REVOKED; }

        public boolean isUnverifiable() { return status == STATUS_UNVERIFIABLE; }

        public boolean isSigningCertNotFound() { return status == STATUS_SIGNING_CERT_NOT_FOUND; }
    }
    /**
     * Build the status text and color, depending on certificate and signature status.
     *
     * @param context The Context for the S/MIME operation.
     * @param message Message in which we want to encapsulate the status.
     * @param certProperties Properties from any certificates associated with this message.
     */

    public SMIMEMessageStatus(@NonNull final Context context, @NonNull final Message message,
            @Nullable final X509CertificateProperties certProperties) {
        this.context = context;
        this.certProperties = certProperties;
        this.message = message;
        // The status is computed at once, so getError never returns null.
        updateStatus();
    }

    private void updateStatus() {
        // A new SMIMEError is created on each update, so an object returned earlier by getError
        // keeps the old values after refresh.
        error = new SMIMEError();
        // The message is encrypted but not signed.
        if (!message.isSigned() && message.isEncrypted()) {
            error.text = context.getResources().getString(R.string.certificate_status_encrypted);
            error.color = context.getResources().getColor(R.color.smime_light_description_color);
            error.status = SMIMEError.STATUS_ENCRYPTED;
        } else if (message.isSigned() && !message.isEncrypted() || message.isEncrypted() && message.isSigned()) {
            // Without certificate properties, no other signed-message check can run.
            if (certProperties == null) {
                error.text = context.getResources().getString(R.string.message_processing_signing_cert_not_found);
                error.color = context.getResources().getColor(R.color.smime_red_color);
                error.status = SMIMEError.STATUS_SIGNING_CERT_NOT_FOUND;
            } else {
                final int revocationStatus = certProperties.getRevocationStatus();
                // 1: revoked
                if (revocationStatus == 1) {
                    error.text = context.getResources().getString(R.string.certificate_status_sender_revoked);
                    error.color = context.getResources().getColor(R.color.smime_red_color);
                    error.status = SMIMEError.STATUS_REVOKED;
                } else if (certProperties.isExpired()) {
                    error.text = context.getResources().getString(R.string.certificate_status_sender_expired, certProperties.getValidUntilString());
                    error.color = context.getResources().getColor(R.color.smime_red_color);
                    error.status = SMIMEError.STATUS_EXPIRED;
                } else if (certProperties.isNotYetValid()) {
                    error.text = context.getResources().getString(R.string.certificate_status_sender_invalid, certProperties.getValidFromString());
                    error.color = context.getResources().getColor(R.color.smime_red_color);
                    error.status = SMIMEError.STATUS_INVALID;
                // 2: revocation could not be verified
                } else if (revocationStatus == 2) {
                    error.text = context.getResources().getString(R.string.unable_to_verify_signature);
                    error.color = context.getResources().getColor(R.color.smime_red_color);
                    error.status = SMIMEError.STATUS_UNVERIFIABLE;
                } else if (message.isTampered()) {
                    error.text = context.getResources().getString(R.string.message_tampered_error);
                    error.color = context.getResources().getColor(R.color.smime_red_color);
                    error.status = SMIMEError.STATUS_TAMPERED;
                } else if (certProperties.getTrustStatus() != EmailContent.CertTrustStatus.TRUSTED) {
                    error.text = context.getResources().getString(R.string.certificate_status_sender_untrusted);
                    error.color = context.getResources().getColor(R.color.smime_orange_color);
                    error.status = SMIMEError.STATUS_UNTRUSTED;
                } else if (message.getFromAddresses().length != 0) {
                    String fromAddress = EmailAddress.getEmailAddress(message.getFromAddresses()[0]).getAddress();
                    // Mismatch is reported when the sender address is empty, or when it differs,
                    // ignoring case, from the value getAltNameOrEmail returns for that address.
                    if (TextUtils.isEmpty(fromAddress) || !fromAddress.equalsIgnoreCase(certProperties.getAltNameOrEmail(fromAddress))) {
                        error.text = context.getResources().getString(R.string.certificate_status_sender_mismatch);
                        error.color = context.getResources().getColor(R.color.smime_red_color);
                        error.status = SMIMEError.STATUS_MISMATCH;
                    }
                }
            }
        } else if (certProperties != null){
            // Reached only when the message is neither signed nor encrypted but has certificate
            // properties. The text is set but the status stays unset, so isStatusSet returns
            // false.
            error.text = context.getResources().getString(R.string.certificate_status_error);
            // Any trust status other than NOT_TRUSTED gets the light color.
            if (certProperties.getTrustStatus() != EmailContent.CertTrustStatus.NOT_TRUSTED) {
                error.color = context.getResources().getColor(R.color.smime_light_description_color);
            } else {
                error.color = context.getResources().getColor(R.color.smime_orange_color);
            }
        }

    }

    @Nullable
    public X509CertificateProperties getCertProperties() {
        return certProperties;
    }


    public boolean isStatusSet() {
        // A true result does not depend on the text; the generic error case has text but returns
        // false.
        return error.status != UNSET_STATUS;
    }

    /**
     * Refresh error status information. This should be done when underlying properties
     * of a certificate change.
     *
     */

    public void refresh() {
        // The certificate properties object is kept, so changes made to it are seen here. A
        // different properties instance is not picked up.
        updateStatus();
    }

    /**
     * Return the cell with all error information set.
     */

    @NonNull
    public SMIMEError getError() {
        return error;
    }
}
