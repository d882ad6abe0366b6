package app.solvonor;

import android.content.Context;

import com.bradaria.credentialext.spi.RSAPrivateKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

import logging.Logger2;

/**
 * This is the SPI that describes what Java's Cipher class does internally for derived credentials.
 * It  communicates with the CipherSession class for the binding and managing of the CredentialExtension
 * through the Android security framework
 */
public abstract class  DerivedCredentialsCipherSpi extends CipherSpi {
    /**
     * Log tag shared by every message from this SPI.
     */
    public static final String LOG_TAG = "DerivedCredentialsCipher";
    /**
     * Held weakly so the SPI does not keep the Context alive; get() returns null once it has been
     * collected, and that null is passed to CipherSession as it is.
     */
    public final WeakReference<Context> contextRef;
    public final String namespace;
    /**
     * Null until an engineInit call succeeds and set back to null after a doFinal releases it;
     * every engine method checks it first.
     */
    public CipherSession session;

    /**
     * Instantiates a new DerivedCredentialsCipherSpi object.
     *
     * @param context           the context
     * @param namespace         The namespace used to bind to the security provider
     */
    public DerivedCredentialsCipherSpi(final Context context, final String namespace) {
        contextRef = new WeakReference<>(context);
        this.namespace = namespace;

    }

    /**
     * Unused
     * @return 0 block size
     */
    @Override
    public int engineGetBlockSize() {
        return 0;
    }

    /**
     * Unused
     * @return  byte array with size 0
     */
    @Override
    public byte[] engineGetIV() {
        return new byte[0];
    }

    /**
     * Unused
     * @return null
     */
    @Override
    public AlgorithmParameters engineGetParameters() {
        return null;
    }

    /**
     * Getting the key size is unsupported with Derived Credentials
     * @param key Derived Credentials Asymmetric key
     * @return  never returns
     * @throws  InvalidKeyException always
     */
    @Override
    public int engineGetKeySize(Key key) throws InvalidKeyException {
        throw new InvalidKeyException("Cannot get private key size ");
    }

    /**
     * Unused
     * @param l length of output
     * @return 0
     */
    @Override
    public int engineGetOutputSize(int l) {
        return 0;
    }

    /**
     * Accepts only the derived credentials mode
     * @param s mode name
     * @throws NoSuchAlgorithmException if any other mode is requested
     */
    @Override
    public void engineSetMode(String s) throws NoSuchAlgorithmException {
        // The mode name must match exactly, case included; a null name throws
        // NullPointerException.
        if (!s.equals("BradaRiaDerivedCredentials")) {
            throw new NoSuchAlgorithmException("BradaRia whitelisted algorithm not used");
        }
    }

    /**
     * Padding is not supported
     * @param s not used
     */
    @Override
    public void engineSetPadding(String s) throws NoSuchPaddingException {
        // Every padding name is rejected, so a transformation that names a padding cannot be used
        // with this SPI.
        throw new NoSuchPaddingException("Padding not supported");
    }

    /**
     * Unwrapping is not supported
     * @param bytes not used
     * @param s not used
     * @param i not used
     * @return never returns
     * @throws InvalidKeyException always
     */
    @Override
    public Key engineUnwrap(byte[] bytes, String s, int i) throws InvalidKeyException, NoSuchAlgorithmException {
        throw new InvalidKeyException("Cannot unwrap private key");
    }

    /**
     * Wrapping is not supported
     * @param key not used
     * @return never returns
     * @throws InvalidKeyException always
     */
    @Override
    public byte[] engineWrap(Key key) throws IllegalBlockSizeException, InvalidKeyException {
        throw new InvalidKeyException("Cannot wrap private key");
    }

    /**
     * Initialize key input stream based on Opmode.
     * Only accepts the private key or extendable wrappers of said key during DECRYPT_MODE
     * Only accepts the public key or extendable wrappers of said key during ENCRYPT_MODE
     *
     * Generates a new CipherSession class for managing the communication of the private keys into
     * the security framework
     *
     * @param opmode ENCRYPT or DECRYPT
     * @param key key to bind to SecurityProviderSelector
     * @param secureRandom unused
     * @throws InvalidKeyException if the mode or the key is not supported
     */
    @Override
    public void engineInit(int opmode, Key key, SecureRandom secureRandom) throws InvalidKeyException {
        // Decryption sends only the key alias and never key bytes, and always uses "RSA".
        // Encryption sends the encoded key and its own algorithm name with an empty alias. Every
        // other mode, wrap and unwrap included, is rejected.
        if (opmode == Cipher.DECRYPT_MODE) {
            if (key instanceof RSAPrivateKey) {
                session = new CipherSession(contextRef.get(), namespace, ((RSAPrivateKey) key).getAlias(), null, "RSA", opmode);
            } else {
                throw new InvalidKeyException("private privateKey must implement " + RSAPrivateKey.class);
            }
        } else if (opmode == Cipher.ENCRYPT_MODE) {
            // A null key throws NullPointerException here. Key.getEncoded() may be null for keys
            // that have no encoding.
            session = new CipherSession(contextRef.get(), namespace, "", key.getEncoded(), key.getAlgorithm(), opmode);
        } else {
            throw new InvalidKeyException("only valid keys are supported");
        }
    }

    /**
     * Overload of engineInit
     * @param opmode ENCRYPT or DECRYPT
     * @param key key to bind to SecurityProviderSelector
     * @param algorithmParameters unused
     * @param secureRandom unused
     * @throws InvalidKeyException if the mode or the key is not supported
     * @throws InvalidAlgorithmParameterException if algorithm parameters are invalid
     */
    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameters algorithmParameters, SecureRandom secureRandom) throws InvalidKeyException, InvalidAlgorithmParameterException {
        // Same rules as the other engineInit overloads; the parameters are ignored. Keep all three
        // in step.
        if (opmode == Cipher.DECRYPT_MODE) {
            if (key instanceof RSAPrivateKey) {
                session = new CipherSession(contextRef.get(), namespace, ((RSAPrivateKey) key).getAlias(), null, "RSA", opmode);
            } else {
                throw new InvalidKeyException("private privateKey must implement " + RSAPrivateKey.class);
            }
        } else if (opmode == Cipher.ENCRYPT_MODE) {
            session = new CipherSession(contextRef.get(), namespace, "", key.getEncoded(), key.getAlgorithm(), opmode);
        } else {
            throw new InvalidKeyException("only valid keys are supported");
        }
    }

    /**
     * Overload of engineInit
     * @param opmode ENCRYPT or DECRYPT
     * @param key key to bind to SecurityProviderSelector
     * @param algorithmParameter unused
     * @param secureRandom unused
     * @throws InvalidKeyException if the mode or the key is not supported
     * @throws InvalidAlgorithmParameterException if algorithm parameters are invalid
     */
    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameterSpec algorithmParameter, SecureRandom secureRandom) throws InvalidKeyException, InvalidAlgorithmParameterException {

        // Same rules as the other engineInit overloads; the parameter spec is ignored.
        if (opmode == Cipher.DECRYPT_MODE) {
            if (key instanceof RSAPrivateKey) {
                session = new CipherSession(contextRef.get(), namespace, ((RSAPrivateKey) key).getAlias(), null, "RSA", opmode);
            } else {
                throw new InvalidKeyException("private privateKey must implement " + RSAPrivateKey.class);
            }
        } else if (opmode == Cipher.ENCRYPT_MODE) {
            session = new CipherSession(contextRef.get(), namespace, "", key.getEncoded(), key.getAlgorithm(), opmode);
        } else {
            throw new InvalidKeyException("only valid keys are supported");
        }
    }


    /**
     * Unimplemented
     * @param bytes unused
     * @param i unused
     * @param i1 unused
     */
    @Override
    public void engineUpdateAAD(byte[] bytes, int i, int i1) {
        // The CipherSpi default throws UnsupportedOperationException, so AAD is never accepted.
        super.engineUpdateAAD(bytes, i, i1);
    }

    /**
     * Unimplemented
     * @param byteBuffer unused
     */
    @Override
    public void engineUpdateAAD(ByteBuffer byteBuffer) {
        super.engineUpdateAAD(byteBuffer);
    }

    /**
     * Update routine for java Cipher.
     * *Note: this is intended for placing the byte array into the CipherSession class for processing
     * by the Security provider for signing/decryption
     *
     * After placement in the Session object, the call to CipherSession.awaitSignature will return the
     * decrypted bytes/signed bytes
     *
     * @param bytes Byte Array to either sign or decrypt by Derived credentials extension
     * @param i start offset
     * @param i1 length of bytes
     * @return either encrypted, signed or decrypted bytes from CipherSession class, or null on failure
     */
    @Override
    public byte[] engineUpdate(byte[] bytes, int i, int i1) {
        // Each update is a full round trip: start() binds and opens a new pipe, feed() writes, and
        // awaitSignature() closes the pipe, waits and then unbinds. Bind and feed failures give
        // null instead of an exception, but an IllegalStateException from feed or awaitSignature
        // is not caught and reaches the caller.
        byte[] outBytes = null;
        if (session != null) {
            try {
                session.start();
                session.feed(bytes, i, i1);
                // Blocks the calling thread for up to five minutes while the provider works.
                outBytes = session.awaitSignature(5, TimeUnit.MINUTES);
            } catch (InvalidKeyException | ShortBufferException e) {
                Logger2.d(LOG_TAG, "error update " + e.getLocalizedMessage());
            }
        } else {
            Logger2.d(LOG_TAG, "Derived Credentials Cipher service unavailable.");
        }
        return outBytes;
    }
    /**
     * Update routine for java Cipher.
     * * Note: this is intended for placing the byte array into the CipherSession class for processing
     * by the Security provider for signing/decryption
     *
     * After placement in the Session object, the call to CipherSession.awaitSignature will return the
     * decrypted bytes/signed bytes
     *
     * @param bytes Byte Array to either sign or decrypt by Derived credentials extension
     * @param i start offset
     * @param i1 length of bytes
     * @throws ShortBufferException if the security provider could not process the bytes
     */
    @Override
    public int engineUpdate(byte[] bytes, int i, int i1, byte[] bytes1, int i2) throws ShortBufferException {
        // With no session, 0 is returned and the output array is left unchanged.
        byte[] outBytes = new byte[0];
        if ( session != null) {
            try {
                session.start();
                session.feed(bytes,i,i1);
                outBytes = session.awaitSignature(5, TimeUnit.MINUTES);
                for (int j = i2, k = 0; j < outBytes.length; j++, k++) {
                    bytes1[j] += outBytes[k];
                }
            } catch (ShortBufferException | InvalidKeyException e) {
                // Converted because this overload may throw only ShortBufferException.
                throw new ShortBufferException("unable to execute "+ e.getLocalizedMessage());
            }
        } else {
            Logger2.d(LOG_TAG, "Derived Credentials Cipher service unavailable.");
        }
        return outBytes.length;
    }

    /**
     * Update routine for java Cipher working on byte buffers.
     *
     * @param input buffer whose backing array is signed or decrypted
     * @param output buffer receiving the processed bytes
     * @return number of bytes written to output
     * @throws ShortBufferException if the security provider could not be reached
     */
    @Override
    public int engineUpdate(ByteBuffer input, ByteBuffer output) throws ShortBufferException {
        // Returns 0 and writes nothing when there is no session.
        byte[] outBytes = new byte[0];
        if (session != null) {
            try {
                session.start();
                // array() requires a writable, array-backed buffer. The whole backing array is
                // sent whatever the position and limit, and the input position does not move.
                session.feed(input.array(), 0, input.array().length);
                outBytes = session.awaitSignature(5, TimeUnit.MINUTES);
                // put throws BufferOverflowException if output has less room than the result.
                output.put(outBytes);
            } catch (InvalidKeyException e) {
                throw new ShortBufferException("unable to update " + e);
            }
        } else {
            Logger2.d(LOG_TAG, "Derived Credentials Cipher service unavailable.");
        }
        return outBytes.length;
    }

    /**
     * Update routine for java Cipher.
     * * Note: this is intended for pulling the byte array from the CipherSession class to combine
     * with the passed in array, and return to the caller the complete signature
     *
     * After placement in the Session object, the call to CipherSession.awaitSignature will return the
     * decrypted bytes/signed bytes
     *
     * @param bytes Byte Array to either sign or decrypt by Derived credentials extension
     * @param i start offset
     * @param i1 length of bytes
     * @throws IllegalBlockSizeException if the security provider could not process the bytes
     */
    @Override
    public byte[] engineDoFinal(byte[] bytes, int i, int i1) throws IllegalBlockSizeException, BadPaddingException {
        // The previous round trip's result has to be read before start(), because start() replaces
        // the session's buffer. No buffer exists until start() has run, so this requires an
        // earlier update.
        byte[] finalBytes = null;
        if ( session != null) {
            byte[] byteBuffer = session.getBufferedBytes();
            // Non-empty caller bytes are used as a whole array, ignoring the offset. Otherwise the
            // bytes kept by the last feed are used.
            if (bytes != null && i1 != 0) {
                finalBytes = bytes;
            } else {
                finalBytes = session.getLeftover();
            }
            if (session != null && finalBytes != null && finalBytes.length > 0) {
                try {
                    session.start();
                    session.feed(finalBytes, 0, finalBytes.length - 1);
                    byte[] outBytes = session.awaitSignature(5, TimeUnit.MINUTES);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The result is the earlier update output followed by the output of this final
                    // step.
                    stream.write(byteBuffer);
                    stream.write(outBytes);
                    byteBuffer = stream.toByteArray();
                } catch (ShortBufferException | IOException | InvalidKeyException e) {
                    // Converted to match the exception types doFinal may throw.
                    throw new IllegalBlockSizeException("unable to execute " + e.getLocalizedMessage());
                } finally {
                    // The session is always dropped after a final step is attempted. The cipher
                    // needs a new engineInit before it can be used again; until then calls log and
                    // return null or 0.
                    session.release();
                    session = null;
                }
            }
            // When there is nothing left to process, only the earlier output is returned and the
            // session stays set.
            return byteBuffer;
        } else {
            Logger2.d(LOG_TAG, "Derived Credentials Cipher service unavailable.");
            return null;
        }
    }

    /**
     * Update routine for java Cipher.
     * * Note: this is intended for pulling the byte array from the CipherSession class to combine
     * with the passed in array, and return to the caller the complete signature
     *
     * After placement in the Session object, the call to CipherSession.awaitSignature will return the
     * decrypted bytes/signed bytes
     *
     * @param bytes Byte Array to either sign or decrypt by Derived credentials extension
     * @param i start offset
     * @param i1 length of bytes
     * @throws IllegalBlockSizeException if the security provider could not process the bytes
     */
    @Override
    public int engineDoFinal(byte[] bytes, int i, int i1, byte[] bytes1, int i2) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        // Unlike the array-returning overload, earlier buffered output is not included; only this
        // step's result counts.
        byte[] finalBytes = null;
        if ( session != null) {
            if (bytes != null && i1 != 0) {
                finalBytes = bytes;
            } else {
                finalBytes = session.getLeftover();
            }
            byte [] outBytes = new byte[0];
            if (session != null && finalBytes != null && finalBytes.length > 0) {
                try {
                    session.start();
                    session.feed(finalBytes, 0, finalBytes.length - 1);
                    outBytes = session.awaitSignature(5, TimeUnit.MINUTES);
                    for (int j = i2, k = 0; j < outBytes.length; j++, k++) {
                        bytes1[j] += outBytes[k];
                    }
                } catch (ShortBufferException | InvalidKeyException e) {
                    // Converted to match the exception types doFinal may throw.
                    throw new IllegalBlockSizeException("unable to execute "+ e.getLocalizedMessage());
                } finally {
                    // Released and cleared even on failure, so the next use needs engineInit
                    // again.
                    session.release();
                    session = null;
                }
            }
            // 0 when nothing was left to process.
            return outBytes.length;
        } else {
            Logger2.d(LOG_TAG, "Derived Credentials Cipher service unavailable.");
            return 0;
        }
    }

    /**
     * Final routine for java Cipher working on byte buffers.
     * Writes the buffered bytes of the session followed by the processed remaining bytes to output.
     *
     * @param input buffer whose backing array is processed, or null to use the leftover bytes
     * @param output buffer receiving the result
     * @return number of bytes written to output
     * @throws IllegalBlockSizeException if the security provider could not be reached
     */
    @Override
    public int engineDoFinal(ByteBuffer input, ByteBuffer output) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        if (session != null) {
            // Read and written before start(), because start() replaces the session's buffer.
            byte[] bufferedBytes = session.getBufferedBytes();
            output.put(bufferedBytes);
            byte[] finalBytes;
            if (input != null) {
                // A null input falls back to the bytes kept by the last feed. Otherwise the whole
                // backing array is used, ignoring the position.
                finalBytes = input.array();
            } else {
                finalBytes = session.getLeftover();
            }
            byte[] outBytes = new byte[0];
            if (session != null && finalBytes != null && finalBytes.length > 0) {
                try {
                    session.start();
                    session.feed(finalBytes, 0, finalBytes.length - 1);
                    outBytes = session.awaitSignature(5, TimeUnit.MINUTES);
                    output.put(outBytes);
                } catch (InvalidKeyException e) {
                    throw new IllegalBlockSizeException("unable to execute " + e.getLocalizedMessage());
                } finally {
                    session.release();
                    session = null;
                }
            }
            // Count of everything written: for example 256 buffered bytes plus 256 new bytes
            // returns 512.
            return bufferedBytes.length + outBytes.length;
        } else {
            Logger2.d(LOG_TAG, "Derived Credentials Cipher service unavailable.");
            return 0;
        }
    }
}
