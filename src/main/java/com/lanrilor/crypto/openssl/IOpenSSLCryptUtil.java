package com.lanrilor.crypto.openssl;

import android.content.Context;

import java.io.File;
import java.util.concurrent.locks.Lock;

public interface IOpenSSLCryptUtil {
    String PUBLIC_KEY_FILE_NAME = "fipsOpenSSlRSAPub.enc";

    /**
     * Encode the given String
     *
     * @param data   bytes to encode
     * @param format format to attempt to encode as
     * @return encoded data in correct format
     */
    String encodeToString(byte[] data, String format);

    /**
     * Encrypt a blob of limited length
     *
     * @param data   data to encrypt
     * @param key    key to use
     * @param length lenth to truncate when returning
     * @return encrypted data, truncated to correct length
     */
    String encryptShortBlock(byte[] data, byte[] key, short length);

    /**
     * Copy the given file
     *
     * @param input  File to copy from
     * @param output File to copy to
     */
    void copyFile(File input, File output);

    /**
     * Encypt the given src file with the given key, save in dest file
     *
     * @param src  source to encrypt
     * @param dest output file to store encryption
     * @param key  key to use
     */
    void encryptFile(File src, File dest, String key);

    /**
     * Encypt the given src file with the given key, save in dest file, with x number of iterations
     *
     * @param src        source to encrypt
     * @param dest       output file to store encryption
     * @param key        key to use
     * @param iterations number of times to iterate the encryption
     */
    void encryptFileWithIterations(File src, File dest, String key, int iterations);

    /**
     * Encypt the given src file with the given bytes, save in dest file
     *
     * @param src   source to encrypt
     * @param dest  output file to store encryption
     * @param bytes key bytes to use
     */
    void encryptFileWithKey(File src, File dest, byte[] bytes);

    /**
     * Zero out the given buffer
     *
     * @param data buffer to clear
     */
    void zeroizeBuffer(byte[] data);

    /**
     * Check to see if the given algorithm to be used exists
     *
     * @param algorithm algorithm type to use
     * @return true if exists, false otherwise
     */
    boolean isAvailable(String algorithm);

    boolean verifyPassword(String input, String currentPasswordHash);

    /**
     * Verify that the given input data, signature, password, algorithm
     *
     * @param input     input to check
     * @param signature signature to compare
     * @param password  password for verification
     * @param algorithm algorithm type to use
     * @return true if it is, false otherwise
     */
    boolean verifySignature(String input, String signature, String password, String algorithm);

    /**
     * Verify the hmac
     *
     * @param input    input to hmac
     * @param hmacData data to compare against
     * @return true if it is, false otherwise
     */
    boolean verifyHmac(String input, byte[] hmacData);

    /**
     * Generate some random bytes
     *
     * @return byte array of random bytes
     */
    byte[] generateRandomBytes();

    byte[] checkRevocation(int resultCode, byte[] serialNumber, int certFile, boolean delete, byte[] url, byte[] certPassword, File delimitedInput);

    /**
     * Build a has of the given algorithm using the given file
     *
     * @param file     file to use in hashing
     * @param algoType enum of acceptible algorithm type
     * @return byte array of hashed file
     */
    byte[] hashFile(File file, OpenSSLHashAlgorithms algoType);

    /**
     * Enrypt String data using a key and padding IV
     *
     * @param input       String to encrypt
     * @param key         key String to use in encryption
     * @param paddingData padding to use in configuration
     * @return byte array of encyrpted data
     */
    byte[] encryptStringWithKey(String input, String key, String paddingData);

    /**
     * Encrypt the String with limited length
     *
     * @param input  String text to encrypt
     * @param key    key to in encrption
     * @param length length to truncate encrypted
     * @return byte array encrypted and truncated
     */
    byte[] encryptBlock(String input, byte[] key, int length);

    /**
     * Encrypt the byte array of data with a given algorithm and key
     *
     * @param data      byte array to encrypt
     * @param algorithm algorithm type to use
     * @param key       key to use in encryption
     * @return byte array of encrypted data
     */
    byte[] encryptWithAlgorithm(byte[] data, String algorithm, String key);

    /**
     * Encrypt the given byte array using the given algorithm, key, and mode
     *
     * @param data      byte array to encrypt
     * @param algorithm algorithm type to use
     * @param key       key to use in encryption
     * @param mode      mode to use in configuration
     * @return byte array of encrypted byte array data
     */
    byte[] encryptWithAlgorithmAndMode(byte[] data, String algorithm, String key, String mode);

    /**
     * Encrypt the byte array
     *
     * @param data data to encrypt
     * @param key  key to use in encription
     * @return byte array of encrypted data.
     */
    byte[] encryptBytes(byte[] data, byte[] key);

    /**
     * Encrypt the byte array with given length limitations
     *
     * @param data   data to encrypt
     * @param key    key to use in encryption
     * @param length length to truncate the data to
     * @return byte array of encrypted data, truncated
     */
    byte[] encryptWithLength(byte[] data, byte[] key, int length);

    /**
     * Encyrpt the given byte array using the encryption password and vector
     *
     * @param data               byte array to encryp
     * @param encryptionPassword password to use in encryption process
     * @param encryptionVector   vector to use in encryption process
     * @return byte array of encrypted data
     */
    byte[] encryptWithPassword(byte[] data, byte[] encryptionPassword, String encryptionVector);

    /**
     * Encrypt the given byte array using the password hash
     *
     * @param data           byte array to encrypt
     * @param fromFile       byte array content to crypt
     * @param passwordHash   password to use in encryption process
     * @param useMostCurrent whether to use the most current key
     * @return byte array of encrypted data
     */
    byte[] encryptWithPasswordOptions(byte[] data, byte[] fromFile, String passwordHash, boolean useMostCurrent);

    /**
     * Encrypt the given data using the encryption password and vector
     *
     * @param data               byte array to encrypt
     * @param encryptionPassword password to use in encryption process
     * @param encryptionVector   vector to use in encryption process
     * @return byte array of encrypted data
     */
    byte[] encryptWithIv(byte[] data, byte[] encryptionPassword, byte[] encryptionVector);

    /**
     * Get the key text given the key name
     *
     * @param keyName name of key to use in resolution
     * @return String of keyText
     */
    String readKeyText(String keyName);

    /**
     * Get the key text given the key name and password to decrypt it with
     *
     * @param keyName  name of key to use in resolution
     * @param password password to use in decryption
     * @return String of key text
     */
    String readKeyTextWithPassword(String keyName, String password);

    /**
     * Get a hex string for the given data
     *
     * @param data data to convert
     * @return String of hex values
     */
    String toHexString(byte[] data);

    /**
     * Get the Lock object
     *
     * @return Lock Object
     */
    Lock getLock();

    byte[] decryptString(String passwordHash, byte[] passwordHashDerivedKey);

    byte[] decryptWithAlgorithm(byte[] dataToDecrypt, String decryptionKey);

    byte[] decryptWithAlgorithmAndMode(byte[] dataToDecrypt, String keyType, String modeType);

    byte[] decryptBytes(byte[] data, byte[] decryptionKey);

    byte[] decryptWithIv(byte[] data, byte[] key, byte[] iv);

    String getDefaultKeyName();

    String getKeyNameForUser(String userId, String dateKey);

    byte[] readFileBytes(String fileName);

    byte[] computeHash(byte[] data);

    byte[] signBytes(byte[] bytesToSign, String privateKey);

    byte[] signWithAlgorithm(byte[] bytesToSign, String algorithm, String keyName);

    byte[] signWithKey(byte[] bytesToSign, byte[] keyName);

    String hashString(String data);

    byte[] hashStringWithAlgorithm(String input, String algorithm);

    byte[] unwrapBytes(byte[] wrappedKey);

    byte[] unwrapWithAlgorithm(byte[] wrappedKey, String algorithm);

    byte[] unwrapWithAlgorithmAndMode(byte[] wrappedKey, String algorithm, String mode);

    byte[] unwrapWithKey(byte[] wrappedKey, byte[] key);

    String encryptTextWithKey(String key, String textToEncrypt);

    /**
     * Encrypt the byte array data
     *
     * @param data data to encrypt
     * @param key  key to use
     */
    String encryptBytesToString(byte[] data, String key);

    byte[] encryptRaw(byte[] data);

    byte[] encryptPadded(byte[] dataToEncrypt, String algorithm, String keyType);

    byte[] encryptWithKey(byte[] dataToEncrypt, byte[] passwordString);

    boolean matchesPassword(String salt, String resetPasswordHash);

    boolean isValidSignature(byte[] hash);

    byte[] finishDigest(byte[] data, String algorithm);

    byte[] finishDigestWithKey(byte[] data, byte[] key);

    byte[] xorBytes(byte[] srcBytes, byte[] dstBytes);

    byte[] mixBytes(byte[] tempKS, byte[] seedData);

    /**
     * SDKKeyManager uses the bytes of this path as a decryption key, so a different returned path
     * gives a different key.
     */
    String getKeyFilePath(Context context);

}
