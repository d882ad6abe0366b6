/*
 * Builds the check-in request for a server. create fills a plist with the device certificate
 * file's bytes, a version, the bundle id and a random challenge. buildRequestBytes encrypts that
 * plist with the key at keyPath and places it, with uid and device type, in an outer plist.
 * getChallenge exposes the challenge so it can be compared through
 * CheckInResponse.matchesChallenge.
 */
package com.lanrilor.net.securechannel;

import android.util.Xml;

import com.lanrilor.core.ByteArray;
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.plist.PlistDictionary;
import com.lanrilor.util.CertificateAndPrivateKey;
import com.lanrilor.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.UUID;

import org.xmlpull.v1.XmlSerializer;

final class CheckInPayload {

    private PlistDictionary plist;
    /**
     * A fresh random UUID per instance, so each payload from create carries a distinct challenge.
     */
    private final String challenge = UUID.randomUUID().toString();

    /**
     * Private, so instances come only from create, which sets plist before toString or
     * buildRequestBytes can read it.
     */
    private CheckInPayload() {
    }

    String getChallenge() {
        return challenge;
    }

    static CheckInPayload create(String bundleId, CertificateAndPrivateKey currentIdentity) {
        CheckInPayload payload = new CheckInPayload();
        payload.plist = new PlistDictionary();
        try {
            // A failure here, including a null identity, is only logged. The plist then lacks
            // "certificate" but still gets version, bundleId and challenge.
            RandomAccessFile randomAccessFile = new RandomAccessFile(currentIdentity.certificatePath, "r");
            byte[] fileContents = new byte[(int) randomAccessFile.length()];
            randomAccessFile.read(fileContents);

            payload.plist.putValue("certificate", new ByteArray(fileContents));
            randomAccessFile.close();
        } catch (Exception e) {
            Logger.error("Exception while generating CheckInPayload", e.getMessage());
        }
        payload.plist.putValue("version", "1.0");
        payload.plist.putValue("bundleId", bundleId);
        payload.plist.putValue("challenge", payload.challenge);

        return payload;
    }

    @Override
    public String toString() {
        return plist.toXmlString();
    }

    // Builds the check-in request plist; the payload is added only if it could be encrypted with the given key.
    public byte[] buildRequestBytes(String uid, String keyPath) {
        boolean isKeyPresent = true;
        byte[] request;
        // An empty or null uid, or a null keyPath, yields an empty byte array instead of a
        // request.
        if (uid == null || uid.length() == 0) {
            request = new byte[0];
        } else if (keyPath == null) {
            request = new byte[0];
        } else {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            try {
                serializer.setOutput(writer);
                serializer.startDocument("UTF-8", true);
                serializer.startTag("", "plist");

                PlistDictionary requestPlist = new PlistDictionary();
                byte[] signedAndEncryptedPayload = null;
                requestPlist.putValue("uid", uid);
                // The device type travels as the string "5".
                byte deviceType = 5;
                requestPlist.putValue("deviceType", String.valueOf(deviceType));
                // The inner plist's XML wrapped in plist tags is the text that gets encrypted.
                String stringToSign = "<plist>" + toString() + "</plist>";

                File key = new File(keyPath);

                if (stringToSign != null && stringToSign.length() > 0 && key.exists()) {
                    // If the key file is missing, no encryption is attempted and the payload stays
                    // null.
                    signedAndEncryptedPayload = OpenSSLCryptUtil.getInstance().createEnvelopedCms(stringToSign.getBytes(), keyPath);
                }

                // A null or empty result only omits the "payload" entry; the request is still
                // built with uid and deviceType.
                if (signedAndEncryptedPayload == null || signedAndEncryptedPayload.length == 0) {
                    isKeyPresent = false;
                }
                if (isKeyPresent) {
                    ByteArray encryptedAndSergialzedPayload = new ByteArray(signedAndEncryptedPayload);
                    requestPlist.putValue("payload", encryptedAndSergialzedPayload);
                }
                requestPlist.writeXml(serializer);

                serializer.endTag("", "plist");
                serializer.endDocument();
            } catch (IOException ioException) {
                Logger.error("There was a problem serializing the XML.", ioException);
            }
            // Also reached after an IOException, so whatever XML was written before the failure
            // becomes the request.
            request = writer.toString().getBytes();
        }
        return request;
    }

}
