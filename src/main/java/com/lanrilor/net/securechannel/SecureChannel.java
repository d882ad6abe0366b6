/*
 * Signs, encrypts, decrypts and verifies message bodies using the identity and file paths in a
 * SecureChannelConfiguration. buildPayload signs the contents with the device certificate and
 * private key, then encrypts the signature for the server certificate. It stores the result under
 * the caller's key in a plist with bundle id, uid, device type and an optional config type id.
 * verifyAndDecrypt runs the reverse: decrypt with the device private key, then verify against the
 * server certificate and a root certificate file. Both return an empty array when the
 * configuration is incomplete.
 */
package com.lanrilor.net.securechannel;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.ByteArray;
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.lang.CryptoException;
import com.lanrilor.plist.PlistDictionary;
import com.lanrilor.util.Logger;

import java.io.File;
import java.io.IOException;

public class SecureChannel implements ISecureChannel {

    private final String tag = SecureChannel.class.getSimpleName();
    SecureChannelConfiguration configuration;

    public SecureChannel(SecureChannelConfiguration configuration) {
        // A null configuration is replaced at construction by a default one. Its empty URL fails
        // isConfigured, so each method falls back to its empty or false result.
        this.configuration = (configuration == null ? new SecureChannelConfiguration() : configuration);
    }

    @Override
    public boolean isSignAndEncryptEnabled() {
        // Needs both a complete configuration and the SIGN_AND_ENCRYPT level.
        return (configuration.isConfigured() && configuration.getSecurityLevel() == SecurityLevel.SIGN_AND_ENCRYPT);
    }

    @Override
    public byte[] buildPayload(String payloadKey, byte[] payloadContents) {
        boolean isKeyPresent = true;
        byte[] request;
        if (payloadKey == null || payloadKey.length() == 0) {
            request = new byte[0];
        } else if (!configuration.isConfigured()) {
            request = new byte[0];
        } else {
            PlistDictionary plistDictionary = new PlistDictionary();
            plistDictionary.putValue("bundleId", configuration.getPackageId());
            plistDictionary.putValue("uid", configuration.getDeviceUid());
            byte deviceType = 5;
            plistDictionary.putValue("deviceType", String.valueOf(deviceType));
            // The setter maps null to "", so this check only leaves out an empty config type id.
            if (configuration.getConfigTypeId().length() > 0) {
                plistDictionary.putValue("configtypeid", configuration.getConfigTypeId());
            }

            byte[] signedAndEncryptedPayload = null;
            // Missing or empty contents still produce a plist, with the payload key mapped to an
            // empty string.
            if (payloadContents != null && payloadContents.length > 0) {
                File file = new File(configuration.getDeviceIdentity().certificatePath);
                File file1 = new File(configuration.getDeviceIdentity().privateKeyPath);
                // Signing needs both the device certificate and private key files, plus a value
                // from LanriLorDevice.getSeedValue.
                if (file.exists() && file1.exists()) {
                    signedAndEncryptedPayload = OpenSSLCryptUtil.getInstance().sign(payloadContents, configuration.getDeviceIdentity().certificatePath, configuration.getDeviceIdentity().privateKeyPath, LanriLorDevice.getSeedValue("VEVNUF9LRVkx"));

                }
                File file2 = new File(configuration.getServerCertificate());

                // If signing gave null or the server certificate file is missing, encryption is
                // skipped and the key maps to "".
                if (signedAndEncryptedPayload == null || !file2.exists()) {
                    isKeyPresent = false;
                }
                if (isKeyPresent) {
                    byte[] signedAndEncryptedPayload2 = OpenSSLCryptUtil.getInstance().encrypt(signedAndEncryptedPayload, configuration.getServerCertificate());
                    plistDictionary.putValue(payloadKey, new ByteArray(signedAndEncryptedPayload2));
                } else {
                    plistDictionary.putValue(payloadKey, "");

                }
            } else {
                plistDictionary.putValue(payloadKey, "");

            }
            // The dictionary's XML wrapped in plist tags, encoded by getBytes() with the platform
            // default charset.
            request = ("<plist>" + plistDictionary.toXmlString() + "</plist>").getBytes();
        }
        return request;
    }

    @Override
    public byte[] verifyAndDecrypt(byte[] signAndEncryptedPayload) throws CryptoException {
        byte[] result;
        if (!configuration.isConfigured()) {
            result = new byte[0];
        } else {
            result = null;
            File file = new File(configuration.getDeviceIdentity().privateKeyPath);
            // Decryption needs non-empty input and an existing private key file, and uses the same
            // seed value as signing in buildPayload.
            if (signAndEncryptedPayload != null && signAndEncryptedPayload.length > 0 && file.exists()) {
                result = OpenSSLCryptUtil.getInstance().decrypt(signAndEncryptedPayload, configuration.getDeviceIdentity().privateKeyPath, LanriLorDevice.getSeedValue("VEVNUF9LRVkx"));

            }
            try {
                File awRootCaFile = OpenSSLCryptUtil.getRootCertificateFile();
                File serverCertFile = new File(configuration.getServerCertificate());
                // Verification needs a non-empty decrypted result and both the root and server
                // certificate files. Otherwise result becomes null even if decryption worked.
                if (result != null && result.length > 0 && awRootCaFile.exists() && serverCertFile.exists()) {
                    result = OpenSSLCryptUtil.getInstance().verifySignature(result, configuration.getServerCertificate(), awRootCaFile.getAbsolutePath());
                    Logger.debug("aw_Verify_Signature_And_Get_Message: Message decrypted.");

                } else {
                    result = null;
                    Logger.debug("aw_Verify_Signature_And_Get_Message: Failed to decrypt message.");
                }
            } catch (IOException e) {
                // Failing to fetch the root certificate file also gives null.
                result = null;
                Logger.error(tag, "Error fetching lanrilor root certificate", e);
            }
        }
        return result;
    }

}
