/*
 * Declares JNI entry points into native crypto code and a few Java helpers around them. The
 * constructor loads the native libraries these methods link against, stores the context in a
 * static field and deletes files in the app's files directory whose names start with either of two
 * decoded prefixes. Most native methods are synchronized, so calls on one instance run one at a
 * time on its monitor, while the unsynchronized ones can overlap them. Two Java overloads convert
 * their key argument and reach a native overload through dispatchInstance, and getAWSeedV2Key goes
 * through dispatchStatic; both pick a branch from the remainder of an id against a
 * generator-derived value.
 */
package com.lanrilor.crypto.openssl;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import app.loader.StringDecoder;
import app.loader.TextMask;
import app.loader.RandomSource2;
import app.loader.StringCursor;
import app.loader.AltSeedMixer;
import app.loader.RandomSource3;
import app.loader.TwisterRandom;
import app.loader.Mode2;
import app.loader.LongStateGenerator;
import app.loader.StringDecoder4;
import app.loader.RandomSource4;
import loader.NameDecoder;

import annotation2.Annotated;
import annotation2.MaybeNull;

public class OpenSSLWrapper
{
    /**
     * Static, so every new instance overwrites the one context shared by all instances; it is only
     * read inside the constructor.
     */
    private static Context mAppContext;

    /**
     * The String key reaches dispatchInstance unchanged and is turned into bytes there; the cast
     * assumes the chosen branch returns a byte array, and a null result passes straight through.
     */
    public synchronized byte[] awByteCipher(byte[] input, String key, int length) {
        return (byte[]) dispatchInstance(3141, input, key, length);
    }

    /**
     * The password bytes are turned into a String inside dispatchInstance and handed to the
     * deprecated native String overload; the result is unboxed from Integer, so the chosen branch
     * must return a non-null Integer.
     */
    public synchronized int awFileCipher(String inputFile, String outputFile, byte[] password, int flag) {
        return (Integer) dispatchInstance(9442, inputFile, outputFile, password, flag);
    }

    /**
     * This byte[]-key overload is what the String-key version ends up calling; keep the parameter
     * types distinct, or the call inside dispatchInstance could bind back to the Java overload and
     * recurse.
     */
    public synchronized native byte[] awByteCipher(byte[] input, byte[] key, int length);

    public synchronized native byte[] awByteCipherMasterkey(byte[] input, byte[] key, byte[] mk, int length);

    public synchronized native byte[] awByteCipherRandomIV(byte[] input, byte[] key, int length);

    public synchronized native byte[] awGenAWSECKeyHash(byte[] key, String salt);

    /**
     * Not synchronized, so unlike most methods here it can run while another thread holds this
     * instance's lock; the same holds for the RSA encrypt and decrypt calls and the other
     * unsynchronized natives.
     */
    public native byte[] awGenerateRandomByteArray(int size, byte[] seed);

    public synchronized native byte[] awGenerateHMACSHA(byte[] message, byte[] key, int length);

    public synchronized native byte[] awGenerateSeedHash(byte[] seed, String salt);

    public synchronized native byte[] awGenerateSHA1(byte[] message);

    public synchronized native String awGetSMIMEType(String filename);

    public synchronized native String awGetSMIMEType(ByteBuffer bytebuffer);

    /**
     * Takes a long handle of the same type initCipherContext returns, and cipherFinal takes one
     * too.
     */
    public synchronized native byte[] cipherUpdate(long instance, byte[] in, int inlen);

    public synchronized native byte[] cipherFinal(long instance);

    public synchronized native long awGetErrorCode();

    @MaybeNull
    public synchronized native byte[] awGetCertificateData(byte[] cert, int object);

    @MaybeNull
    public synchronized native byte[] awGetSubjectKeyIdentifier(byte[] cert);

    @MaybeNull
    public synchronized native byte[] awGetAuthorityKeyIdentifier(byte[] cert);

    public synchronized native String awGetErrorMessage(long errorCode);

    public synchronized native String awGetErrorMsg();

    @MaybeNull
    public synchronized native byte[] awGetKeyIdentifierFromAuthorityKeyIdentifier(byte[] certificate);

    public synchronized native byte[] awEncryptSMIME(byte[] data, Object value);

    public synchronized native byte[] awEncryptSMIME(byte[] data, Object value, int flag);

    public synchronized native String[] awCertArrayFromPKCS12(byte[] pkcs12, String password);

    public synchronized native byte[] awCreateRSA();

    public synchronized native byte[] aesWrapKey(byte[] key, byte[] iv);

    public synchronized native byte[] awDecryptSegKey(byte[] key, byte[] iv, byte[] segEncryptedKey);

    public synchronized native byte[] aesUnwrapKey(byte[] wrappedKey, byte[] iv);

    public native byte[] awRSAEncrypt(byte[] rsaPublicKey, byte[] data);

    public native byte[] awRSADecrypt(byte[] rsaPrivateKey, byte[] data);

    /**
     * Returns a long that Java code treats only as an opaque value.
     */
    public synchronized native long initCipherContext(int mode, byte[] key);

    public synchronized native byte[] awFileReturnKeyAndIV(
            String inputFile, String outputFile,  byte[] key, byte[] iv);

    public synchronized native byte[] awFileChunkEncryptV2(String inputFile, int len, byte[] key, int keyLen, boolean chunkedEncryption, byte[] iv, byte[] aes_key, int mode);

    public synchronized native byte[] awFileChunkDecryptV2(int fd, byte[] key, byte[] iv, long pos, int len);

    public synchronized native byte[] awFileChunkEncrypt(String key, int len, byte[] passcode, int keyLen, boolean chunkedEncryption, byte[] iv, byte[] encRandomKey, String IV);
    public synchronized native byte[] awFileChunkDecrypt(String key, byte[] iv,  byte[] aesKey, long pos, int len);

    public synchronized native int awCreateDeviceIdentity(String certDN, String cn, byte[] uuid);

    public synchronized native void rewriteDeviceCertificate(String input, String value, byte[] der);

    public synchronized native byte[] awRotatePKCS12(byte[] cert, String password);

    public synchronized native byte[] awSMIMESign(byte[] data, byte[] privateKey, byte[] cert, byte[] value, int flag);

    public synchronized native byte[] awSMIMESign(byte[] data, byte[] privateKey, byte[] cert, byte[] value);

    public synchronized native byte[] awDecryptAndVerifySMIME(byte[] signedData, byte[] aesEncryptionKey, byte[] signature);

    public synchronized native byte[] awVerifySignatureAndGetMessage(byte[] content, String filepath, String caPath);

    public synchronized native byte[] awVerifySignatureAndGetMessageSMIME(byte[] signature, byte[] signatures, byte[] dataIn, String certificate, String mCAFiles);

    public synchronized native byte[] awDecryptAndVerifySMIME(String path, byte[] dataIn, byte[] dataOut);

    public synchronized native byte[] genPBKDF2_SHA1(byte[] password, byte[] seedBytes, int iterations, int keySize);

    public synchronized native byte[] genPBKDF2_SHA256(byte[] password, byte[] seedBytes, int iterations, int keySize);

    public synchronized native byte[] genPBKDF2_SHA512(byte[] password, byte[] seedBytes, int iterations, int keySize);

    public synchronized native byte[] awDecryptEnvelopedCms(byte[] privateKey,
                                                            String certificate, String azPassword);

    public synchronized native byte[] awCMSDecryptEnvelopedCms(byte[] envelopedData, byte[] privateKey);

    public synchronized native byte[] awCreateEnvelopedCms(byte[] publicCert,
                                                           String data);

    public synchronized native byte[] awCreateSignedCms(byte[] privateKey, String certificate, byte[] data);
    public synchronized native byte[] awCreateSignedCmsPKC12(byte[] privateKey, String azPassword, String data);


    public synchronized native byte[] awCreateSignedCmsWithPKC12Data(byte[] publicCert, byte[] clientPKCS12,
                                                                     String azPassword, boolean clientCertWithPrivateKey);

    public synchronized native byte[] awCMSVerifySignatureAndGetMessage(byte[] content,
                                                                        String filepath, String quarkPath);

    public synchronized native Object[] awCMSVerifySignatureAndGetMessageAndCert(byte[] contentWithEncapdata);

    public synchronized native byte[] awGetPubKeyOfGeneratedX509(byte[] x509CertData);

    public synchronized native int awFipsMode();

    public synchronized native int awFipsModeSet(int val);

    public synchronized native boolean changePasscodeN(byte value[], byte maxPasscodeLimit[], Context context);

    public synchronized native boolean zeroizePuzzleBoxFiles(Context context);

    public synchronized native byte[] generateMasterKeyN(byte[] passcode, Context context);

    public synchronized native boolean handleAppUpgradeN(byte[] input, byte[] passcode, Context context);

    public synchronized native byte[] retrieveMasterKeyByPinN(byte[] maxPasscodeLimit, Context context);

    public synchronized native byte[] retrieveMasterKeyN(Context context);
    public synchronized native boolean awValidateX509Certificate(String cert, String rootCA);

    @Annotated
    public native int awSMIMECertValidityCheck(Object certificate, int extendedKeyUsage, String ocspUrl, Object cNFile, Object caPath);

    public synchronized native int awInitializeCryptoLibrary(String dirPath);

    public native int awGetContentEncryptionAlgoNid(byte[] pkcs7Data);

    public native int awGetDigestAlgoNid(byte[] pkcs7Data);

    public native int awGetAlgoNid(String algoName);

    public synchronized native int awSizeofInt();

    public synchronized native int awDeinitializeCryptoLibrary();

    public native int awDoRootDetection();

    public synchronized native byte[] awDecryptAWSEC(byte[] azPassword, byte[] PlainPrivateKey, byte[] encryptedData, int algoNID, String rfcPasscode);

    public synchronized native String awFetchOCSPUrl(byte[] cert);

    public synchronized native int checkX509CertificateVersion(String fileName);

    public synchronized native int awUpdateRSAProtection(String rsafile, String appedData, String azPasscode);

    public native byte[][] awGetX509FromPkcs7(byte[] azPassword);

    public synchronized native int awNewGenAndSaveRsaKeys(String pemPublicKeyFile,String privateFileName, byte[] aesKey, byte[] iv);

    public native int getKeySize(byte[] rsaPublicKeyInDER);

    /**
     * Returns whatever dispatchStatic yields for this id, cast to String, so it is null when the
     * remainder matches no branch.
     */
    public static String getAWSeedV2Key()
    {
        return (String) dispatchStatic(8818);
    }

    public native byte[] createRSAKeyPairWithSelfSignedCertificate(String dn, int keySize);

    public synchronized native int awVerifyEcdsaSignature(byte[] certData, byte[] message, byte[] signature, int signatureLen);

    public synchronized native int awNewUpdateRSAProtection(String privateKey, String data, byte[] aesKey, byte[] iv, String azPasscode);

    @MaybeNull
    public native String awASN1Decode(byte[] data);

    public native byte[] awGenerateFileHash(String fileName, String option);

    public synchronized native int awBufferContainsHeader(byte[] buffer);

    public synchronized native byte[] awReturnRandomKeyAndIV();

    /**
     * Loads libraries and deletes files before returning, so constructing an instance has side
     * effects on disk.
     */
    public OpenSSLWrapper(Context context) {
        mAppContext = context;
        // System.loadLibrary is process-wide and must run before any native method here is called,
        // or the call throws UnsatisfiedLinkError; each name is decoded from its own generator
        // value.
        System.loadLibrary(StringDecoder.decodeString("", (short) (RandomSource3.nextInt() ^ 0xffffd9f0),
                (short) (RandomSource3.nextInt() ^ 0xfffff04b)));
        System.loadLibrary(TextMask.mask("", (short) (RandomSource2.nextInt() ^ 0xfffff867)));
        System.loadLibrary(StringDecoder4.decode("", (short) (AltSeedMixer.nextInt() ^ 0xffffc49a)));
        // Only direct children of the files directory are examined; nested directories are not
        // walked.
        File dir = mAppContext.getFilesDir();
        if (dir.exists()) {
            for (File child : dir.listFiles()) {
                String name = child.getName();
                // Decodes a file-name prefix one character at a time
                short key = (short) (RandomSource3.nextInt() ^ 0xffffe3dd);
                // Key and step are drawn anew for every child, so the decoded prefix depends on
                // what RandomSource3 yields at each call.
                short step = (short) (RandomSource3.nextInt() ^ 0xffff841b);
                // Holds at most 14 code points, so the decoded text must not be longer or the
                // store below overflows the array.
                int[] codes = new int[14];
                StringCursor cursor = new StringCursor("");
                int length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.next();
                    Mode2 mode = Mode2.of(ch);
                    // Multiplication binds tighter than xor, so each character is shifted by
                    // (length * step) ^ key; at index 0 that offset is just key.
                    codes[length] = mode.fromCode((length * step ^ key) + mode.toCode(ch));
                    length++;
                }
                // The second decode runs only when the first prefix does not match, because of the
                // short-circuit or; the boolean from delete is ignored, so a file that cannot be
                // removed is skipped silently.
                if (name.startsWith(new String(codes, 0, length)) || child.getName().startsWith(NameDecoder.decode("", (short) (RandomSource4.nextInt() ^ 0xffffe676)))) child.delete();
            }
        }
    }

    /**
     * Gives the same absolute files-directory path that dispatchStatic returns in branch 97.
     */
    public static String getAppDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public synchronized native int awFileEncrypt(
            String inputFile, String outputFile, String mPassword);

    public synchronized native int awFileDecrypt(
            String inputFile, String outputFile, String key, String mPassword);

    public synchronized native int awFileDecryptUsingKeyIV(
            String inputFile, String outputFile, String key, byte[] iv, byte[] auth_tag);

    /**
     * Still called: dispatchInstance routes the byte[]-password overload here after building a
     * String from the bytes.
     */
    @Deprecated
    public synchronized native int awFileCipher(String inputFile, String outputFile, String key, int flag);

    /**
     * Neither stream is flushed or closed here, so the caller keeps ownership of both.
     */
    public static void copyFileStream(InputStream in, OutputStream out) throws IOException
    {
        byte[] buffer = new byte[4096];
        int read;

        // Copies until read reports end of stream with -1; each write sends only the bytes
        // actually read, so a short final read is not padded.
        while((read = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, read);
        }
    }

    public native byte[] decryptUsingRSAKey(byte[] pemPrivateKey,byte[] dataToBeDecrypted);

    /**
     * The branch is the remainder of id against LongStateGenerator.nextInt() xor a constant; any
     * remainder without a branch yields null.
     */
    private Object dispatchInstance(int id, Object... args) {
        switch (id % (LongStateGenerator.nextInt() ^ 0xdcca037a)) {
            case 5:
                byte[] data = (byte[]) args[0];
                String key = (String) args[1];
                int iFlag = (Integer) args[2];
                // Reentrant: callers arriving through the synchronized public methods already hold
                // this lock, while calls arriving through the unsynchronized dispatch acquire it
                // here.
                synchronized (this) {
                    // getBytes uses the platform default charset, so the same key text can give
                    // different bytes on platforms with different defaults.
                    return awByteCipher(data, key.getBytes(), iFlag);
                }
            case 34:
                String inputFile = (String) args[0];
                String outputFile = (String) args[1];
                byte[] password = (byte[]) args[2];
                int flag = (Integer) args[3];
                synchronized (this) {
                    // new String(password) also decodes with the default charset, so bytes that
                    // are not valid in it are replaced before the native call sees them.
                    return awFileCipher(inputFile, outputFile, new String(password), flag);
                }
            default:
                return null;
        }
    }

    public static Object dispatchStatic(int id, Object... args) {
        // Any Throwable, including the IOException from the stream copy, leaves through rethrow
        // unchanged rather than wrapped.
        try {
            switch (id % (LongStateGenerator.nextInt() ^ 0xdcca037a)) {
                case 97:
                    Context context = (Context) args[0];
                    return context.getFilesDir().getAbsolutePath();
                case 95:
                    // Same copy loop as copyFileStream, and likewise leaves both streams open.
                    final InputStream in = (InputStream) args[0];
                    final OutputStream out = (OutputStream) args[1];
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    return null;
                case 96:
                    short key = (short) (TwisterRandom.nextRandomInt() ^ 0xffffef39);
                    short step = (short) (TwisterRandom.nextRandomInt() ^ 0xffffe56b);
                    // Up to 16 code points; a longer decoded string would overflow the array.
                    int[] codes = new int[16];
                    StringCursor cursor = new StringCursor("");
                    int length = 0;
                    while (cursor.hasNext()) {
                        int ch = cursor.next();
                        Mode2 mode = Mode2.of(ch);
                        // Subtracts the position offset, where the constructor's decode adds it;
                        // the offset is still (length * step) ^ key.
                        codes[length] = mode.fromCode(mode.toCode(ch) - (length * step ^ key));
                        length++;
                    }
                    return new String(codes, 0, length);
                default: return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Public and unsynchronized, so the locking in dispatchInstance is the only guard on this
     * path.
     */
    public Object dispatch(int id, Object... args) {
        return dispatchInstance(id, args);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure turns the cast into a no-op and T is inferred as RuntimeException at the call
        // site, so the original throwable is rethrown as is; the declared RuntimeException return
        // type only lets callers write throw rethrow(...) as a terminating statement.
        throw (T) thrown;
    }
}
