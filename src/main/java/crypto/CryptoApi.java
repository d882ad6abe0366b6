/*
 * Declares the cryptography callers reach through one object: hashing and HMAC, key derivation,
 * AES key wrapping, byte, string, file and chunk ciphers, CMS and PKCS#7 signing, enveloping and
 * verification, and certificate handling. Many methods come in pairs that undo each other, such as
 * encryptByteKeyIV and decryptByteKeyIV, encryptFileChunk and decryptChunkFromFile, or aesWrapKey
 * and aesUnwrapKey. Several are overloaded to take a key, seed or password either as a String or
 * as bytes. Results come back as byte arrays, strings or booleans rather than as exceptions
 * declared in the signatures.
 */
package crypto;

import android.content.Context;

import com.lanrilor.crypto.openssl.OpenSSLHashAlgorithms;

import java.io.File;
import java.security.PrivateKey;
import java.util.concurrent.locks.Lock;

/**
 * The SDK's cryptography on top of its OpenSSL library (keys, CMS/PKCS#7, certificates, file and
 * chunk encryption). Implemented by com.lanrilor.crypto.openssl.OpenSSLCryptUtil.
 */
public interface CryptoApi {

    byte[] generateSHA256(byte[] inByte);

    byte[] generateHMACSHA256(byte[] inByte, byte[] keyString);

    byte[] generateFileHash(File file, OpenSSLHashAlgorithms hashAlgoType);

    String fetchOCSPUrl(byte[] certData);

    byte[] fetchPubKey(byte[] pkBytes);

    /**
     * Takes no input, so the key and IV it returns come from the implementation itself; the chunk
     * methods below take a key and an IV as separate arrays.
     */
    byte[] getChunkEncryptRandomKeyAndIV();

    boolean updateRSASecurity(String newSeed, String oldSeed);

    boolean updateRSASecurityUsingMasterKeyAndIV(String seed, byte[] key);

    String[] getCertArrayFromPKCS12(byte[] certData, String pwd);

    boolean validateCert(String serverCert, String rootCert);

    byte[] verifySignatureAndGetMessage(byte[] signedMsg, String serverCertPath, String rootCertPath);

    /**
     * Takes the same arguments as verifySignatureAndGetMessage and differs from it only by the
     * PKCS7 suffix of its name.
     */
    byte[] verifySignatureAndGetMessagePKCS7(byte[] signedMsg, String serverCertPath, String rootCertPath);

    /**
     * Takes no certificate paths, unlike the two methods above, and returns an Object array rather
     * than the message bytes alone.
     */
    Object[] verifySignatureAndGetMessageAndCert(byte[] signedMsg);

    boolean generateX509Certificate(String devCertPath, String subject, String rsaKeyPath);

    byte[] createRSAKeyPairWithSelfSignedCertificate(String subject, int validity);

    byte[] createEnvelopedCms(byte[] messageToEnvelope, String serverCertPath);

    byte[] decryptEnvelopedCms(byte[] encryptedMessage, String rsaKeyPath);

    byte[] decryptEnvelopedCmsPKCS7(byte[] encryptedMessage, String rsaKeyPath, String seed);

    byte[] decryptPKCS7(byte[] encryptedMessage, PrivateKey key);

    byte[] createSignedCms(byte[] messageToSign, String deviceCertPath, String rsaKeyPath);

    byte[] createSignedCmsPKC12(byte[] messageToSign, String deviceCertPath, String pwd);

    void createKeyStore(byte[] key);

    String getErrorMsg();

    /**
     * Hands out a java.util.concurrent Lock that callers sharing this object can hold around a
     * sequence of calls.
     */
    Lock getLock();

    boolean isEncrypted(String str);

    boolean bufferContainsHeader(byte[] inByte);

    byte[] encryptByteKeyIV(byte[] plainByte, byte[] key, byte[] iv);

    byte[] decryptByteKeyIV(byte[] encByte, byte[] key, byte[] iv);

    byte[] encryptBytesRandomIV(byte[] inByte, byte[] key);

    byte[] decryptBytesRandomIV(byte[] inByte, byte[] key);

    void encryptFile(File plainFile, File encFile);

    String verifyEncryptionKeyHash(byte[] key, byte[] ivBytes, short keyHashAlgorithm);

    /**
     * Each wrap method has an unwrap counterpart taking the same key and payload: aesWrapKey with
     * aesUnwrapKey, and aesWrapKeyWithPadding with aesUnWrapKeyWithPadding, whose name has a
     * capital W.
     */
    byte[] aesWrapKey(byte[] key, byte[] payload);

    byte[] aesWrapKeyWithPadding(byte[] key, byte[] payload);

    boolean isWrappedKey(byte[] key);

    byte[] generateDerivedKeySHA256(byte[] pass, byte[] salt, int iter);

    byte[] generateDerivedKeySHA512(byte[] pass, byte[] salt, int iter);

    byte[] createSignedCmsWithPKC12Data(byte[] messageToSign, byte[] pkcs12Cert, String pwd);

    /**
     * The two decryptChunkFromFile overloads differ only in naming the encrypted file by an int
     * descriptor or by a File; offset and noBytes choose the range to read.
     */
    byte[] decryptChunkFromFile(int encFileFD, byte[] key, byte[] iv, long offset, int noBytes);

    /**
     * chunkLength is passed apart from chunkData, so the array may be longer than the bytes to
     * encrypt; chunkNum and isLastChunk give the chunk's place in the file.
     */
    byte[] encryptFileChunk(int chunkNum, byte[] chunkData, int chunkLength, boolean isLastChunk, byte[] key, byte[] iv, int encFileFD);

    /**
     * Adds detachMode to the three-argument overload above.
     */
    byte[] createSignedCmsWithPKC12Data(byte[] messageToSign, byte[] pkc12Cert, String puzzleBoxKeyPassword, boolean detachMode);

    byte[] decryptChunkFromFile(File encfile, byte[] key, byte[] iv, long offset, int noBytes);

    void decryptFile(File encFile, File decFile, byte[] key);

    /**
     * The two decryptSegKey overloads take the same three inputs in a different order: here the
     * HMAC comes first as bytes, in the other it comes last as a String.
     */
    byte[] decryptSegKey(byte[] hmac, String encodedIV, String encodedKey);

    byte[] encryptFileChunk(int chunkNum, byte[] chunkData, int chunkLength, boolean isLastChunk, byte[] key, byte[] iv, File encFile);

    String generateSeedHash(byte[] seedByte, String hashAlgorithm);

    /**
     * Takes the pass as a char array, which the caller can clear after the call, unlike the String
     * overload below.
     */
    byte[] generateDerivedKey(char[] pass, byte[] salt, int iteration);

    /**
     * mode is a plain int, so the values that pick a direction are set by the implementation.
     */
    void cipherFile(File inFile, File outFile, String seed, int mode);

    void cipherFile(File inFile, File outFile, byte[] seed, int mode);

    byte[] decodeAndDecryptByte(String cipherString, String key);

    byte[] decodeAndDecryptByte(String cipherString, byte[] key);

    byte[] decryptByte(byte[] encByte, String key);

    byte[] decryptByte(byte[] encByte, byte[] key);

    void decryptFile(File encFile, File decFile, String key);

    byte[] decryptSegKey(String encodedIV, String encodedKey, String hmac);

    String encrypt(String str);

    String encrypt(byte[] utf8Bytes);

    byte[] encryptByte(byte[] plainByte, String key);

    byte[] encryptByte(byte[] plainByte, byte[] key);

    byte[] generateDerivedKey(String pass, byte[] salt, int iteration);

    String generateSeedHash(String seed, String hashAlgorithm);

    byte[] generateKeyFromPuzzleBox(String pin, Context context);

    void zeroizePuzzleBoxFiles(Context context);

    byte[] generateSHA1(byte[] inByte);

    byte[] generateHMACSHA1(byte[] inByte, byte[] keyString);

    String encryptAndEncodeString(String plainString, String key);

    String decodeAndDecryptString(String cipherString, String key);

    String encryptAndEncodeByte(byte[] plainByte, String key);

    byte[] basicDecryptByte(byte[] encByte, String key);

    byte[] decryptBytes(String base64String);

    String decrypt(String str);

    String getAwUniqueUidFromPuzzleBoxLegacy(Context context);

    String getAwUniqueUidFromPuzzleBox(Context context);

    byte[] aesUnwrapKey(byte[] key, byte[] payload);

    byte[] aesUnWrapKeyWithPadding(byte[] key, byte[] payload);
}
