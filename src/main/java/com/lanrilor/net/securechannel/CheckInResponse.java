/*
 * Decodes and verifies the server's answer to a check-in. parseResponse takes the "ack" bytes from
 * the response plist and decrypts them with the device private key. It verifies the signature
 * against the server root CA file and a root certificate from OpenSSLCryptUtil. Finally it reads
 * challenge, channel URL and security level from the verified plist. Failed decryption or
 * verification ends in the shared EMPTY instance, and matchesChallenge ties a response to the
 * challenge its request carried.
 */
package com.lanrilor.net.securechannel;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.ByteArray;
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.plist.PlistDictionary;
import com.lanrilor.plist.PlistException;
import com.lanrilor.util.CertificateAndPrivateKey;
import com.lanrilor.util.Logger;

import java.io.File;
import java.io.IOException;

import org.xml.sax.SAXException;

public class CheckInResponse {
	public static final CheckInResponse EMPTY = new CheckInResponse(null, null, null);
	private final String secureChannelUrl;
	private final SecurityLevel securityLevel;
	private final String challenge;

	public String getSecureChannelUrl() {
		return secureChannelUrl;
	}

	public SecurityLevel getSecurityLevel() {
		// A null level, as in EMPTY, reads as UNKNOWN.
		return (securityLevel == null ? SecurityLevel.UNKNOWN : securityLevel);
	}

	public String getChallenge() {
		return challenge;
	}

	public boolean matchesChallenge(String challenge) {
		// Needs a non-empty URL, a level other than UNKNOWN and a challenge match that ignores
		// case, so the same UUID in upper or lower case matches.
		return (secureChannelUrl != null && !secureChannelUrl.equals("") && securityLevel != SecurityLevel.UNKNOWN && (challenge != null && this.challenge.equalsIgnoreCase(challenge)));
	}

	public CheckInResponse(String secureChannelUrl, SecurityLevel securityLevel, String challenge) {
		this.secureChannelUrl = secureChannelUrl;
		this.securityLevel = securityLevel;
		this.challenge = challenge;
	}

	public static CheckInResponse parseResponse(String checkinResponse, CertificateAndPrivateKey currentIdentity, String serverRootCAFileName) {
		byte[] signedAndEncryptedResult = null;
		PlistDictionary signedAndEncryptedPlist = new PlistDictionary();
		// Stays null if the XML cannot be parsed or the "ack" lookup throws, which skips
		// decryption below.
		byte[] clientResollutionToken = null;
		try {
			signedAndEncryptedPlist.parseXml(checkinResponse);
			ByteArray ack = (ByteArray) signedAndEncryptedPlist.getValue("ack");
			clientResollutionToken = ack.getBytes();
		} catch (SAXException e) {
			Logger.error("Error in parsing the handshake response from the server to a plist dictionary.", e);
		} catch (PlistException e) {
			Logger.error("Error in pulling the 'ack' key from the handshake response.", e);
		}
		File file = new File(currentIdentity.privateKeyPath);

		// Decryption runs only when ack bytes were found and the private key file exists.
		if (clientResollutionToken != null && file.exists()) {
			signedAndEncryptedResult = OpenSSLCryptUtil.getInstance().decryptEnvelopedCms(clientResollutionToken, currentIdentity.privateKeyPath);
		}

		byte[] resultBytes = null;
		if (signedAndEncryptedResult != null) {
			try {
				File lanrilorRootCA = OpenSSLCryptUtil.getLanriLorRootCertificate();
				File serverRootCAFile = new File(serverRootCAFileName);
				// Both root files must exist; otherwise resultBytes stays null and EMPTY is
				// returned.
				if (lanrilorRootCA.exists() && serverRootCAFile.exists()) {
					resultBytes = OpenSSLCryptUtil.getInstance().verifySignatureAndGetMessage(signedAndEncryptedResult, serverRootCAFileName, lanrilorRootCA.getAbsolutePath());
				}
			} catch (IOException e) {
				// Without the root certificate the response stays unverified.
			}
		}

		if (resultBytes != null) {
			PlistDictionary resultPlist = new PlistDictionary();
			try {
				// A parse failure is only logged, and the lookups below still run on whatever the
				// dictionary holds.
				resultPlist.parseXml(new String(resultBytes));
			} catch (SAXException e) {
				Logger.error("Error in creating plist dictionary from signed bytes.", e);
			}
			try {
				String challenge = (String) resultPlist.getValue("challenge");
				String secureChannelUrl = (String) resultPlist.getValue("channelUrl");
				String securityLevelValue = (String) resultPlist.getValue("security");
				Logger.debug("Security level is " + securityLevelValue);
				return new CheckInResponse(secureChannelUrl, SecurityLevel.fromString(securityLevelValue), challenge);
			} catch (PlistException e) {
				Logger.error("Error in pulling values from the response plist dictionary.", e);
			}
		}

		// Reached when any of decryption, verification or value lookup produced nothing.
		return EMPTY;
	}

}
