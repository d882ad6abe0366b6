package com.lanrilor.crypto.openssl;

import android.content.Context;
import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.revocationcheck.CertificateChainAsList;
import com.lanrilor.revocationcheck.RevocationCheckResponse;

import crypto.CryptoApi;

import java.io.File;
import java.security.PrivateKey;
import java.util.concurrent.locks.Lock;

/**
 * Every method forwards to dispatchOperation2 with its own fixed integer code and its arguments in
 * a fixed order. The dispatcher tells operations apart only by that code and the order and runtime
 * types of the arguments. Changing a code, reordering parameters or changing a parameter's type
 * breaks the link without any compile error.
 */
public class OpenSSLCryptUtil implements CryptoApi {

    // Public entry to the shared operation dispatcher.
    public Object dispatch(int i, Object... os) {
        // Any code can be sent here, with arguments the typed methods below never build. The
        // caller must match the argument list that code expects, and unwraps the result itself.
        return dispatchOperation2(i, os);
    }

    public byte[] awRSADecrypt(byte[] key, byte[] inBytes) {
        // A null result passes through this cast unchanged. A result of any other type fails here
        // with ClassCastException, not inside the dispatcher.
        return (byte[]) dispatchOperation2(533377, key, inBytes);
    }

    public byte[] awRSAEncrypt(byte[] pubKey, byte[] inBytes) {
        return (byte[]) dispatchOperation2(450038, pubKey, inBytes);
    }

    @Deprecated(
            since = "20.4"
    )
    public void updatePuzzleBoxMkConfig(Context context, boolean val) {
        // The primitive boolean is boxed to Boolean, so the dispatcher sees a Boolean element in
        // its Object array.
        this.dispatchOperation2(366726, context, val);
    }

    @Deprecated(
            since = "20.4"
    )
    public boolean isPuzzleBoxMkConfigured(Context context) {
        // Unboxing a null result throws NullPointerException. Every boolean, int and long return
        // in this class has the same rule: the dispatcher must return a non-null wrapper of the
        // exact type.
        return (Boolean) this.dispatchOperation2(405610, context);
    }

    @Deprecated(
            since = "20.4"
    )
    public boolean handleAppUpgradeInPuzzleBox(byte[] masterKey, String pin, Context context) {
        return (Boolean) this.dispatchOperation2(427831, masterKey, pin, context);
    }

    @Deprecated(
            since = "20.4"
    )
    public byte[] retrieveKeyFromPuzzleBox(String pin, Context context) {
        return (byte[]) this.dispatchOperation2(111144, pin, context);
    }

    @Deprecated(
            since = "20.4"
    )
    public boolean changePasscodeInPuzzleBox(String oldPin, String newPin, Context context) {
        return (Boolean) this.dispatchOperation2(472263, oldPin, newPin, context);
    }

    @Deprecated(
            since = "20.4"
    )
    public boolean validatePasscodeFromPuzzleBox(String pin, Context context) {
        return (Boolean) this.dispatchOperation2(200047, pin, context);
    }

    @Override
    @Deprecated(
            since = "20.4"
    )
    public byte[] generateKeyFromPuzzleBox(@Nullable String pin, Context context) {
        return (byte[]) this.dispatchOperation2(56620, pin, context);
    }

    @Override
    @Deprecated(
            since = "20.4"
    )
    public void zeroizePuzzleBoxFiles(Context context) {
        this.dispatchOperation2(488927, context);
    }

    @Override
    @Deprecated(
            forRemoval = true,
            since = "This is vulnerable from 23.09, hence recommended to use generateSHA256"
    )
    public byte[] generateSHA1(byte[] inByte) {
        // A byte[] is not an Object[], so passing it straight to the varargs parameter would also
        // give a one-element array. The explicit array gives the same call.
        return (byte[]) this.dispatchOperation2(134408, new Object[]{inByte});
    }

    @Override
    public byte[] generateSHA256(byte[] inByte) {
        return (byte[]) this.dispatchOperation2(78849, new Object[]{inByte});
    }

    @Override
    @Deprecated(
            forRemoval = true,
            since = "This is vulnerable from 23.09, hence recommended to use generateHMACSHA256"
    )
    public byte[] generateHMACSHA1(byte[] inByte, byte[] keyString) {
        return (byte[]) this.dispatchOperation2(334418, inByte, keyString);
    }

    @Override
    public byte[] generateHMACSHA256(byte[] inByte, byte[] keyString) {
        return (byte[]) this.dispatchOperation2(501099, inByte, keyString);
    }

    public String generateHMACSHA256String(byte[] bytes, byte[] keyString) {
        return (String) this.dispatchOperation2(350038, bytes, keyString);
    }

    public String generateSHA256String(byte[] bytes) {
        return (String) this.dispatchOperation2(311150, new Object[]{bytes});
    }

    @Override
    public byte[] generateFileHash(File file, OpenSSLHashAlgorithms hashAlgoType) {
        return (byte[]) this.dispatchOperation2(412201, file, hashAlgoType);
    }

    /**
     * Only initialize and deinitialize are synchronized, so these two never overlap on one
     * instance. No other method takes this monitor, so they can run during either call.
     */
    public synchronized void initializeCryptoLibrary() {
        this.dispatchOperation2(522285);
    }

    public synchronized void deinitializeCryptoLibrary() {
        this.dispatchOperation2(172243);
    }

    @Override
    public String fetchOCSPUrl(byte[] certData) {
        return (String) this.dispatchOperation2(345445, new Object[]{certData});
    }

    public int sizeofInt() {
        // The value comes from the dispatcher, not from Java's fixed 4-byte int. It is unboxed
        // from an Integer, so a null result throws NullPointerException.
        return (Integer) this.dispatchOperation2(411173);
    }

    @Override
    public byte[] fetchPubKey(byte[] pkBytes) {
        return (byte[]) this.dispatchOperation2(439901, new Object[]{pkBytes});
    }

    public long initCipherContext(int mode, byte[] pass) {
        // The context value comes back as a Long. cipherUpdate and cipherFinal take a long named
        // ctxRef and forward it unchanged.
        return (Long) this.dispatchOperation2(305600, mode, pass);
    }

    public byte[] cipherUpdate(long ctxRef, byte[] inData, int inLen) {
        // ctxRef and inLen are boxed to Long and Integer. inLen travels apart from inData, so the
        // dispatcher receives both and nothing here checks one against the other.
        return (byte[]) this.dispatchOperation2(288918, ctxRef, inData, inLen);
    }

    public byte[] cipherFinal(long ctxRef) {
        return (byte[]) this.dispatchOperation2(538937, ctxRef);
    }

    public byte[] generateRandomBytes(int size, byte[] seed) {
        return (byte[]) this.dispatchOperation2(33348, size, seed);
    }

    @Override
    public byte[] getChunkEncryptRandomKeyAndIV() {
        return (byte[]) this.dispatchOperation2(162454);
    }

    public byte[] generateRSA() {
        return (byte[]) this.dispatchOperation2(261143);
    }

    public boolean isRSAPreconditionCheckPassed(byte[] rsa) {
        return (Boolean) this.dispatchOperation2(483395, new Object[]{rsa});
    }

    public byte[] rotateP12(byte[] certData, String pwd) {
        return (byte[]) this.dispatchOperation2(477842, certData, pwd);
    }

    public String rotateP12AndToggleFipsOn(String certData, String pwd) {
        return (String) this.dispatchOperation2(138927, certData, pwd);
    }

    @Override
    public boolean updateRSASecurity(String newSeed, String oldSeed) {
        return (Boolean) this.dispatchOperation2(216451, newSeed, oldSeed);
    }

    @Override
    public boolean updateRSASecurityUsingMasterKeyAndIV(String seed, byte[] key) {
        return (Boolean) this.dispatchOperation2(538700, seed, key);
    }

    @Override
    public String[] getCertArrayFromPKCS12(byte[] certData, String pwd) {
        return (String[]) this.dispatchOperation2(429112, certData, pwd);
    }

    @Override
    public boolean validateCert(String serverCert, String rootCert) {
        return (Boolean) this.dispatchOperation2(355390, serverCert, rootCert);
    }

    @Override
    public byte[] verifySignatureAndGetMessage(byte[] signedMsg, String serverCertPath, String rootCertPath) {
        return (byte[]) this.dispatchOperation2(144276, signedMsg, serverCertPath, rootCertPath);
    }

    @Override
    public byte[] verifySignatureAndGetMessagePKCS7(byte[] signedMsg, String serverCertPath, String rootCertPath) {
        return (byte[]) this.dispatchOperation2(149834, signedMsg, serverCertPath, rootCertPath);
    }

    @Override
    public Object[] verifySignatureAndGetMessageAndCert(byte[] signedMsg) {
        // The element types of the returned array are set by the dispatcher. Callers must cast
        // each element themselves.
        return (Object[]) this.dispatchOperation2(299845, new Object[]{signedMsg});
    }

    @Override
    public boolean generateX509Certificate(String devCertPath, String subject, String rsaKeyPath) {
        return (Boolean) this.dispatchOperation2(528889, devCertPath, subject, rsaKeyPath);
    }

    public void rewriteDeviceCertificate(String devCertPath, String subject, String rsaKeyPath) {
        this.dispatchOperation2(144481, devCertPath, subject, rsaKeyPath);
    }

    public int checkX509CertificateVersion(String certPath) {
        // A null result throws NullPointerException on unboxing, as does a result that is not an
        // Integer.
        return (Integer) this.dispatchOperation2(38896, certPath);
    }

    @Override
    public byte[] createRSAKeyPairWithSelfSignedCertificate(String subject, int validity) {
        return (byte[]) this.dispatchOperation2(195066, subject, validity);
    }

    @Override
    public byte[] createEnvelopedCms(byte[] messageToEnvelope, String serverCertPath) {
        return (byte[]) this.dispatchOperation2(539520, messageToEnvelope, serverCertPath);
    }

    @Override
    public byte[] decryptEnvelopedCms(byte[] encryptedMessage, String rsaKeyPath) {
        return (byte[]) this.dispatchOperation2(467423, encryptedMessage, rsaKeyPath);
    }

    @Override
    public byte[] decryptEnvelopedCmsPKCS7(byte[] encryptedMessage, String rsaKeyPath, String seed) {
        return (byte[]) this.dispatchOperation2(228516, encryptedMessage, rsaKeyPath, seed);
    }

    @Override
    public byte[] decryptPKCS7(byte[] encryptedMessage, PrivateKey key) {
        return (byte[]) this.dispatchOperation2(339639, encryptedMessage, key);
    }

    @Override
    public byte[] createSignedCms(byte[] messageToSign, String deviceCertPath, String rsaKeyPath) {
        return (byte[]) this.dispatchOperation2(189515, messageToSign, deviceCertPath, rsaKeyPath);
    }

    @Override
    public byte[] createSignedCmsPKC12(byte[] messageToSign, String deviceCertPath, String pwd) {
        return (byte[]) this.dispatchOperation2(612, messageToSign, deviceCertPath, pwd);
    }

    @Override
    public void createKeyStore(byte[] key) {
        this.dispatchOperation2(345068, new Object[]{key});
    }

    @Override
    public String getErrorMsg() {
        return (String) this.dispatchOperation2(534935);
    }

    @Override
    public Lock getLock() {
        return (Lock) this.dispatchOperation2(274043);
    }

    @Override
    @Deprecated(
            since = "19.4"
    )
    public String encryptAndEncodeString(String plainString, String key) {
        return (String) this.dispatchOperation2(173120, plainString, key);
    }

    @Override
    @Deprecated(
            since = "19.4"
    )
    public String decodeAndDecryptString(String cipherString, String key) {
        return (String) this.dispatchOperation2(284027, cipherString, key);
    }

    @Override
    @Deprecated(
            since = "19.4"
    )
    public String encryptAndEncodeByte(byte[] plainByte, String key) {
        return (String) this.dispatchOperation2(262015, plainByte, key);
    }

    @Override
    @Deprecated(
            since = "19.4"
    )
    public byte[] basicDecryptByte(byte[] encByte, String key) {
        return (byte[]) this.dispatchOperation2(539225, encByte, key);
    }

    @Override
    @Deprecated(
            since = "19.4"
    )
    public byte[] decryptBytes(String base64String) {
        return (byte[]) this.dispatchOperation2(411859, base64String);
    }

    @Override
    @Deprecated(
            since = "19.4"
    )
    public String decrypt(String str) {
        return (String) this.dispatchOperation2(6266, str);
    }

    @Override
    public boolean isEncrypted(String str) {
        return (Boolean) this.dispatchOperation2(497325, str);
    }

    @Override
    public boolean bufferContainsHeader(byte[] inByte) {
        return (Boolean) this.dispatchOperation2(372593, new Object[]{inByte});
    }

    @Override
    public byte[] encryptByteKeyIV(byte[] plainByte, byte[] key, byte[] iv) {
        return (byte[]) this.dispatchOperation2(223127, plainByte, key, iv);
    }

    @Override
    public byte[] decryptByteKeyIV(byte[] encByte, byte[] key, byte[] iv) {
        return (byte[]) this.dispatchOperation2(122946, encByte, key, iv);
    }

    @Override
    public byte[] encryptBytesRandomIV(byte[] inByte, byte[] key) {
        return (byte[]) this.dispatchOperation2(284244, inByte, key);
    }

    @Override
    public byte[] decryptBytesRandomIV(byte[] inByte, byte[] key) {
        return (byte[]) this.dispatchOperation2(456308, inByte, key);
    }

    @Override
    public void encryptFile(File plainFile, File encFile) {
        this.dispatchOperation2(395365, plainFile, encFile);
    }

    @Override
    public String verifyEncryptionKeyHash(byte[] key, byte[] ivBytes, short keyHashAlgorithm) {
        // keyHashAlgorithm is boxed to Short, not Integer, so the dispatcher must expect a Short
        // in this position.
        return (String) this.dispatchOperation2(510971, key, ivBytes, keyHashAlgorithm);
    }

    @Override
    @Deprecated(
            since = "19.4"
    )
    public String getAwUniqueUidFromPuzzleBoxLegacy(Context context) {
        return (String) this.dispatchOperation2(317902, context);
    }

    public void getTrucerInAction() {
        this.dispatchOperation2(244482);
    }

    @Override
    @Deprecated(
            since = "19.4"
    )
    public String getAwUniqueUidFromPuzzleBox(Context context) {
        return (String) this.dispatchOperation2(479025, context);
    }

    @Override
    public byte[] aesWrapKey(@NonNull2 byte[] key, @NonNull2 byte[] payload) {
        return (byte[]) this.dispatchOperation2(344660, key, payload);
    }

    @Override
    @Nullable
    public byte[] aesUnwrapKey(@NonNull2 byte[] key, @NonNull2 byte[] payload) {
        // May return null, as the annotation states. The cast leaves null as null, so callers must
        // check before use. The padded unwrap below follows the same rule.
        return (byte[]) this.dispatchOperation2(522451, key, payload);
    }

    @Override
    public byte[] aesWrapKeyWithPadding(@NonNull2 byte[] key, @NonNull2 byte[] payload) {
        return (byte[]) this.dispatchOperation2(511341, key, payload);
    }

    @Override
    @Nullable
    public byte[] aesUnWrapKeyWithPadding(@NonNull2 byte[] key, @NonNull2 byte[] payload) {
        return (byte[]) this.dispatchOperation2(400218, key, payload);
    }

    @Override
    public boolean isWrappedKey(byte[] key) {
        return (Boolean) this.dispatchOperation2(58619, new Object[]{key});
    }

    public String generateSHA256Base64(final File file) {
        return (String) this.dispatchOperation2(550057, file);
    }

    public void setFipsMode(final int onOff) {
        // onOff is boxed to Integer and passed as is. Nothing here limits it to particular values.
        this.dispatchOperation2(194488, onOff);
    }

    public int getFipsMode() {
        return (Integer) this.dispatchOperation2(177809);
    }

    public int verifyEcdsaSignature(final byte[] certificate, final byte[] message, final byte[] signature, final int hashAlgorithm) {
        // hashAlgorithm is boxed to Integer. The result is unboxed, so a null return throws
        // NullPointerException.
        return (Integer) this.dispatchOperation2(477848, certificate, message, signature, hashAlgorithm);
    }

    @Override
    public byte [] generateDerivedKeySHA256(
            final byte [] pass,
            final byte [] salt,
            final int iter) {
        return (byte[]) this.dispatchOperation2(539987, pass, salt, iter);
    }

    @Override
    public byte [] generateDerivedKeySHA512(
            final byte [] pass,
            final byte [] salt,
            final int iter) {
        return (byte[]) this.dispatchOperation2(434424, pass, salt, iter);
    }

    public int doRevocationCheck(
            @NonNull2 final CertificateChainAsList certList,
            @NonNull2 final int options,
            @Nullable final String url,
            @NonNull2 final RevocationCheckResponse.Envelope envelope,
            @NonNull2 final CertificateChainAsList trustStoreCerts
    ) {
        // options is a primitive int, so it is boxed to Integer and can never be null. url is the
        // only argument here that may be null.
        return (Integer) dispatchOperation2(211136, certList, options, url, envelope, trustStoreCerts);
    }

    /**
     * Throws the given Throwable without wrapping it. Because of type erasure, the cast to T is
     * unchecked, so a checked exception can escape a method that does not declare it. The declared
     * RuntimeException return type is never produced. It only lets a caller write "throw
     * rethrow$(e)" so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
