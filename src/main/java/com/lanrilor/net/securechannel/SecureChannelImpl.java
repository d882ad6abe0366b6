/*
 * Wraps outgoing payloads for the secure channel and unwraps server responses, using files and
 * identifiers read from one shared SecureChannelConfiguration. wrapMessage builds a plist XML body
 * of device fields plus extra parameters. In that body it signs the payload with the device
 * identity and envelopes it for the server certificate. unwrapResponse reverses this: it decrypts
 * with the device private key and verifies the server signature against the root certificate, in
 * an order picked by the response version. Both paths return an empty array while the
 * configuration is not set up. wrapMessage also records in encrypted whether signing produced
 * output.
 */
package com.lanrilor.net.securechannel;

import android.content.Context;
import android.text.TextUtils;

import annotation2.Keep2;

import app.SdkModule;

import app.preferences.secure.SDKContextHolder;

import app.util2.ArrayUtils;
import app.util2.ByteArrayUtilsKt;
import app.util2.ErrorReporter2;
import app.util2.Logger2;

import com.lanrilor.core.ByteArray;
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.plist.PlistDictionary;
import com.lanrilor.storage.PreferenceErrorListener;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Map;


/**
 * Implements the flow that is defined in for secure channel for both Encryption and Signing
 * of the message.
 */
public class SecureChannelImpl implements ISecureChannel {

    /**
     * Simple class name, used as the tag for this class's Logger2 calls.
     */
    public final String tag = SecureChannelImpl.class.getSimpleName();
    /**
     * Never null after construction, because the constructor substitutes a default configuration
     * for null. Paths and ids are read from it on each call, so changes to it affect later calls.
     */
    public SecureChannelConfiguration config;
    /**
     * Volatile, so a value written by wrapMessage is visible to other threads that call
     * isEncrypted. It reflects only the most recent wrapMessage call that got past the key and
     * configuration checks.
     */
    public volatile boolean encrypted = false;

    /**
     * Initializes the configuration.
     *
     * @param config the set of configurations to be used
     */
    public SecureChannelImpl(SecureChannelConfiguration config) {
        this.config = config == null ? new SecureChannelConfiguration() : config;
    }


    /**
     * This is used to unwrap the secure channel response as version 2.
     *
     * @param message Received response from the server
     * @return Unwrapped data, or an empty array if secure channel is not enabled.
     */
    @Override
    public byte[] unwrapMessage(byte[] message) {
        // Always treats the response as version 2, so the message is decrypted first and its
        // signature verified second.
        return unwrapResponse(message, Version.V2);
    }

    @Override
    public boolean isEnabled() {
        // Uses the same configured check that gates wrapping and unwrapping.
        return config.isConfigured();
    }

    @Override
    public byte[] wrapMessage(final String messageKey, final byte[] message){

        // Without a key there is nowhere to put the payload, so an empty array is returned and
        // encrypted keeps its previous value.
        if (TextUtils.isEmpty(messageKey)) {
            return new byte[0];
        }

        if (!config.isConfigured()) {
            return new byte[0];
        }

        final PlistDictionary dict = new PlistDictionary();
        dict.putValue("bundleId", config.getPackageId());
        dict.putValue("uid", config.getDeviceUid());
        dict.putValue("deviceType", String.valueOf(5));

        // version is added only when non-empty, and configtypeid only when non-blank.
        if (!TextUtils.isEmpty(config.getVersion())) {
            dict.putValue("version", config.getVersion());
        }

        if (!config.getConfigTypeId().isBlank()) {
            Logger2.debug(tag, "configType " + config.getConfigTypeId());
            dict.putValue("configtypeid", config.getConfigTypeId());
        }

        // Extra parameters are written after the fixed fields.
        putExtraEntries(dict);

        // For a non-empty payload, encrypted becomes true as soon as signing returns bytes. This
        // holds even if enveloping later returns null.
        if (!ArrayUtils.isEmpty(message)) {
            byte[] signedBytes = signMessage(message);
            encrypted = !ArrayUtils.isEmpty(signedBytes);
            File encryptionCertificate = new File(config.getServerCertificate());
            if (encrypted && encryptionCertificate.exists()) {
                // Encrypt the signed message and return the enveloped message
                byte[] envelopedMessage = OpenSSLCryptUtil.getInstance().createEnvelopedCms(
                        signedBytes, config.getServerCertificate());
                if (envelopedMessage != null) {
                    dict.putValue(messageKey, new ByteArray(envelopedMessage));
                } else {
                    ErrorReporter2.report(
                            SdkModule.resolve(Context.class),
                            PreferenceErrorListener.PreferenceErrorCode.SECURE_CHANNEL_FAILURE,
                            "Failed to envelope the message");
                    dict.putValue(messageKey, "");
                }
            } else {
                // Reached when signing returned nothing or the server certificate file is absent.
                // Both cases are reported with the same text, and the message entry is left empty.
                ErrorReporter2.report(
                        SdkModule.resolve(Context.class),
                        PreferenceErrorListener.PreferenceErrorCode.SECURE_CHANNEL_FAILURE,
                        "Failed to sign the message");
                dict.putValue(messageKey, "");
            }

        } else {
            // An empty or null payload counts as encrypted, and the body carries only metadata
            // with an empty message entry.
            encrypted = true;
            dict.putValue(messageKey, "");
        }

        //Complete the XML data for both unwrapped and decrypted data
        return ("<plist>" + dict.toXmlString() + "</plist>").getBytes();
    }

    @Override
    public byte[] unwrapResponse(byte[] message, Version version) {

        if (!config.isConfigured()) {
            return new byte[0];
        }

        Logger2.debug(tag, "Secure Channel Response Version " + version);

        // Version 3 verifies the signature before decrypting. Every other version, including the
        // V2 used by unwrapMessage, decrypts first and verifies the result.
        if (version == Version.V3) {
            return decryptMessage(verifySignature(message));
        }

        return verifySignature(decryptMessage(message));
    }

    /**
     * @param message the data to be signed
     * @return the signed data in a byte format
     */
    public final byte[] signMessage(final byte[] message) {

        // Both the device certificate file and the private key file must exist. Otherwise an empty
        // array is returned, which wrapMessage treats as a signing failure.
        File certPath = new File(config.getDeviceIdentity().certificatePath);
        File privateKeyCertPath = new File(config.getDeviceIdentity().privateKeyPath);

        if (certPath.exists() && privateKeyCertPath.exists()) {
            return OpenSSLCryptUtil.getInstance().createSignedCms(
                    message, config.getDeviceIdentity().certificatePath,
                    config.getDeviceIdentity().privateKeyPath);
        }
        return new byte[0];
    }

    @Keep2
    public byte[] decryptMessage(byte[] message) {

        // Read the private key
        File privateKeyCertPath = new File(config.getDeviceIdentity().privateKeyPath);

        // Empty input or a missing key file returns the input unchanged, so the caller gets
        // undecrypted data rather than an exception.
        if (ArrayUtils.isEmpty(message) || !privateKeyCertPath.exists()) {
            Logger2.error(tag, "Can't decrypt. Either the payload is empty or the key to decrypt is not found");
            return message;
        }

        byte[] decryptedBytes =
                OpenSSLCryptUtil.getInstance().decryptEnvelopedCms(
                        message, config.getDeviceIdentity().privateKeyPath);

        // An all-zero result counts as failed decryption. The device certificate's SHA-256
        // thumbprint and modification time are then reported, and the zero bytes are still
        // returned to the caller.
        if (ByteArrayUtilsKt.isAllZero(decryptedBytes)) {
            Logger2.error(tag, "Decryption failed");

            File certPath = new File(config.getDeviceIdentity().certificatePath);
            String thumbprint = ArrayUtils.toHexString(OpenSSLCryptUtil.sha256Hash(certPath));

            String message2Report = String.format(
                    "%s Decryption failed. Certificate timestamp: %s, thumbprint: %s",
                    tag, new Date(certPath.lastModified()), thumbprint);
            ErrorReporter2.reportMessages(SDKContextHolder.getSDKContext().getContext(), PreferenceErrorListener.PreferenceErrorCode.DECRYPTION_FAIL, message2Report);

        } else {
            Logger2.debug(tag, "Message decrypted.");
        }

        return decryptedBytes;
    }

    /**
     * Adds the configured extra parameters to the body. This allows for full support without
     * necessarily having to override {@link SecureChannelImpl#wrapMessage(String, byte[])}.
     *
     * @param xmlDict xmlDict that holds key/value pairs add to the request body
     */
    public final void putExtraEntries(PlistDictionary xmlDict) {

        Map<String, String> extraParameters = config.getExtraParameters();
        // A null map adds nothing. Otherwise each entry goes in through putValue in the map's
        // iteration order.
        if (extraParameters != null) {
            extraParameters.forEach(xmlDict::putValue);
        }
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * Reads the private key through SecureChannelUtility.decryptContent and passes the resulting
     * bytes to the RSA precondition check.
     */
    public boolean isRsaReady() {
        // Read the private key
        byte[] privateKeyArray = SecureChannelUtility.decryptContent(config.getDeviceIdentity().privateKeyPath);
        return OpenSSLCryptUtil.getInstance().isRSAPreconditionCheckPassed(privateKeyArray);
    }

    @Keep2
    public byte[] verifySignature(byte[] message) {
        try {
            File lanrilorRootCert = OpenSSLCryptUtil.getLanriLorRootCertificate();
            File encryptionCert = new File(config.getServerCertificate());

            // Failure here is signalled by null, not by an empty array. This covers empty input, a
            // missing certificate file and a failure to fetch the root certificate.
            if (ArrayUtils.isEmpty(message) || !lanrilorRootCert.exists() || !encryptionCert.exists()) {
                Logger2.error(tag, "Signature verification failed.");
                return null;
            }

            // Checks the signature against the server certificate and the root certificate, then
            // replaces message with the content returned.
            message = OpenSSLCryptUtil.getInstance().verifySignatureAndGetMessagePKCS7(
                    message,
                    config.getServerCertificate(),
                    lanrilorRootCert.getAbsolutePath());
            Logger2.debug(tag, "Signature verification done");
        } catch (IOException e) {
            Logger2.error(tag, "Error fetching lanrilor root certificate", e);
            return null;
        }

        return message;
    }
}
