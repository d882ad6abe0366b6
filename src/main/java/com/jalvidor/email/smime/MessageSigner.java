package com.jalvidor.email.smime;

import android.content.Context;

import com.jalvidor.UnrecoverableException;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.mail.CertificateValidationException;
import com.jalvidor.emailcommon.mail.Message;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.sdk.PurebredHelper;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.List;

import app.di4.AppComponent;

import annotation2.AnyThread;
import annotation2.Keep2;
import annotation2.NonNull;
import annotation2.Nullable;

import nullness.NotNull;

import smime.SmimeUtil;
import smime.sign.SecureMessageSigner;
import smime.sign.SmimeSigner;
import smime.sign.SpongyCastleSigner;

import static logging.Logger.LOGE;
import static logging.Logger.LOGI;
import static logging.Logger.verbose;

/**
 * Signs the message with smime certificate.
 * {@link #sign(File, PolicyAlgorithms.SigningAlgorithm)} signs the message stored in a file with the
 * account's S/MIME certificate and saves the signed message back to that file.
 */
public class MessageSigner {

    /**
     * The context used to create the S/MIME helper and signers.
     */
    public final Context context;
    /**
     * Signer interface helpers to sign the message
     */
    public SmimeSigner signer;
    /**
     * Account for identifying the cert/keys to use.
     */
    public final Account account;

    /**
     * Unchecked wrapper for signing failures, carrying the original cause.
     */
    public static class SmimeSigningException extends RuntimeException {
        public SmimeSigningException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static final String TAG = LogTags.prefixTag("MsgSigner");

    @Keep2
    public SmimeUtil smimeHelper;

    public MessageSigner(@NonNull final Context context, @NonNull final Account account)
            throws CertificateValidationException {
        this(context, createSigner(context, account), account);
    }

    @Keep2
    public MessageSigner(@NonNull final Context context,
                         @NonNull final SmimeSigner signer,
                         @NonNull final Account account) {
        this.context = context;
        this.signer = signer;
        this.account = account;
    }


    /**
     * Picks the signing backend. Smart-card picker certificates, and addresses that PurebredHelper
     * reports an account for, use SpongyCastleSigner. Every other account uses SecureMessageSigner
     * keyed by the account id.
     */
    @Keep2
    public static SmimeSigner createSigner(@NonNull final Context context,
                                    @NonNull final Account account) throws CertificateValidationException {


        if (isSmartCardAccount(account)) {
            verbose(TAG, "Using SC signer as signer interface");
            return new SpongyCastleSigner(context);
        }

        if (PurebredHelper.Companion.isSmimeEnabledForAccount(account.getEmailAddressValue())) {
            verbose(TAG, "Using SC signer as signer interface");
            return new SpongyCastleSigner(context);
        }

        verbose(TAG, "Using OSsl signer as signer interface");
        return new SecureMessageSigner(account.id, context);

    }

    /**
     * Check if the given account's signing cert is SC cert
     *
     * @return true if SC account
     */
    public static boolean isSmartCardAccount(@NonNull final Account account) {
        // Looks up the signing alias stored for this account (the S/MIME preference store) and
        // asks whether it names a picker certificate.
        final CertificateAlias aliasName = AppComponent.get().smimePreferenceStorage().getSigningAlias(account.id);
        return AppComponent.get().certificateManager().isPickerCertificate(account.id, aliasName);
    }

    @NotNull
    @Keep2
    public List<X509Certificate> getExtraCertificates(@NonNull final X509Certificate signingCert) {
        // Never returns null. The list holds the encryption certificate only when the account has
        // one that differs from the signing certificate; otherwise it is empty.
        final X509Certificate encCert = getEncryptionCertificate(signingCert);
        if (null != encCert) {
            verbose(TAG, "Requesting encryption cert %s be part of signature", encCert.getSerialNumber());
            return ImmutableList.of(encCert);
        } else {
            return ImmutableList.of();
        }
    }

    public final SmimeUtil getHelper() {
        // Created on first use and kept for later calls on this instance.
        if (smimeHelper == null) {
            smimeHelper = new SmimeUtil(context);
        }
        return smimeHelper;
    }

    // Returns the account's encryption cert unless it is the same as the signing cert
    public final X509Certificate getEncryptionCertificate(@NonNull final X509Certificate signingCert) {
        // Uses smimeHelper directly, so getHelper() must have run before this call.
        X509Certificate encCert = smimeHelper.getAccountCertificate(account.id);
        if (null == encCert) {
            return null;
        }

        // If the encryption cert and signing certs are the same, don't return
        if (encCert.equals(signingCert)) {
            return null;
        }
        return encCert;
    }

    /**
     * Signs the message stored in {@code messageFile} and saves the signed message back to it.
     * @param messageFile file where the message is persisted.
     * @param signerAlgorithm signer algorithm to use.
     * @throws IOException when loading or saving the message fails.
     * @throws MessagingException when building the signed message fails.
     */
    @AnyThread
    public void sign(@NonNull File messageFile,
                     @Nullable PolicyAlgorithms.SigningAlgorithm signerAlgorithm)
            throws IOException, MessagingException {
        // The file is overwritten in place, so on success it no longer holds the unsigned message.
        Message signedMessage = signBody(messageFile, signerAlgorithm);
        getHelper().saveMessage(signedMessage, messageFile);
    }

    /**
     * Signs the message stored in {@code baseMessage} with the account's signing key and
     * certificate.
     * @param signerAlgorithm signer algorithm to use.
     * @return the signed message.
     * @throws IOException internal problem transforming the message
     * @throws MessagingException problem with building the message
     */
    public final Message signBody(@NonNull File baseMessage,
                             @Nullable PolicyAlgorithms.SigningAlgorithm signerAlgorithm)
            throws IOException, MessagingException {
        LOGI(TAG, "signing message Body");
        try {
            // A missing key or certificate throws UnrecoverableException before the signer is
            // called. That exception is unchecked and is not among the declared ones.
            PrivateKey key = getHelper().getSigningPrivateKey(account.id);
            if (key == null) {
                throw new UnrecoverableException("Unable to fetch signing PK. Signing failed");
            }

            X509Certificate cert = getHelper().getSigningCertificate(account.id);

            if (cert == null) {
                throw new UnrecoverableException("Unable to fetch signing cert. Signing failed");
            }

            LOGI(TAG, "signBody got Sign cert SN=%s", cert.getSerialNumber());


            // The extra certificates are worked out from the same signing certificate that is
            // passed to the signer.
            return signer.sign(baseMessage, key, cert, signerAlgorithm, getExtraCertificates(cert));
        } catch (CertificateEncodingException ce) {
            // CertificateEncodingException is checked, so it is rethrown unchecked to keep the
            // declared exceptions to IOException and MessagingException.
            LOGE(TAG, ce, "signBody failed with signer interface sign exception");
            // Rethrow as unrecoverable
            throw new UnrecoverableException(ce);
        }
    }

}
