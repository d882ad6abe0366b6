/*
 * Implements a javax.crypto CipherSpi that does no cryptography locally: each update or final call
 * hands its bytes to a RemoteCipher, which pipes them to a provider service and waits up to five
 * minutes for the reply. engineInit chooses the remote call from the mode, sending a key alias for
 * decryption and encoded key bytes for encryption. Because RemoteCipher.awaitResult releases the
 * connection after each reply, every update and final call reconnects before writing. The final
 * calls that send data release the RemoteCipher and set it to null, so engineInit has to run again
 * before the next operation.
 */
package com.lanrilor.credentialext.spi.cipher;

import android.content.Context;

import logging.Logger;
import com.lanrilor.credentialext.spi.RSAPrivateKey;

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

/**
 * Cipher spi that runs its operations on a remote security provider
 */
public abstract class DerivedCredentialsCipherSpi extends CipherSpi {
    private static final String LOG_TAG = "CredentialsKeyStoreSpi";
    /**
     * Weakly held so this spi does not keep the context alive; get() yields null once it has been
     * collected.
     */
    private final WeakReference <Context> contextRef;
    private final String providerApp;
    /**
     * Null until engineInit succeeds and again after a final call that sent data; the update
     * methods treat null as nothing to do.
     */
    private RemoteCipher remoteCipher;

    public DerivedCredentialsCipherSpi(Context context, String credentialsApp) {
        super();
        this.contextRef = new WeakReference<>(context);
        this.providerApp = credentialsApp;
    }

    /**
     * Sets up the remote cipher: decryption uses the provider's key alias, encryption uses the given key.
     */
    @Override
    protected void engineInit(int i, Key key, SecureRandom secureRandom) throws InvalidKeyException {
        // Decryption must use a key that names its alias; the key material stays with the provider
        // and the algorithm is fixed to RSA.
        if (i == Cipher.DECRYPT_MODE) {
            if (!(key instanceof RSAPrivateKey)) {
                throw new InvalidKeyException("private privateKey must implement " + RSAPrivateKey.class);
            } else {
                this.remoteCipher = new RemoteCipher(this.contextRef.get(), this.providerApp, ((RSAPrivateKey) key).getAlias(), null, "RSA", i);
            }
        } else if (i == Cipher.ENCRYPT_MODE) {
            // Encryption sends an empty alias together with the key's encoded bytes and algorithm
            // name.
            this.remoteCipher = new RemoteCipher(this.contextRef.get(), this.providerApp,"", key.getEncoded(), key.getAlgorithm(),i);
        } else {
            // WRAP_MODE and UNWRAP_MODE land here.
            throw new InvalidKeyException("only valid keys are supported");
        }
    }

    @Override
    protected void engineInit(int i, Key key, AlgorithmParameters algorithmParameters, SecureRandom secureRandom)  throws InvalidKeyException, InvalidAlgorithmParameterException {
        // Same mode handling as the three-argument init; the parameters and the random source are
        // ignored.
        if (i == Cipher.DECRYPT_MODE) {
            if (!(key instanceof RSAPrivateKey)) {
                throw new InvalidKeyException("private privateKey must implement " + RSAPrivateKey.class);
            } else {
                this.remoteCipher = new RemoteCipher(this.contextRef.get(), this.providerApp, ((RSAPrivateKey) key).getAlias(), null, "RSA", i);
            }
        } else if (i == Cipher.ENCRYPT_MODE) {
            this.remoteCipher = new RemoteCipher(this.contextRef.get(), this.providerApp,"", key.getEncoded(), key.getAlgorithm(),i);
        } else {
            throw new InvalidKeyException("only valid keys are supported");
        }
    }

    @Override
    protected void engineInit(int i, Key key, AlgorithmParameterSpec algorithmParameterSpec, SecureRandom secureRandom) throws InvalidKeyException, InvalidAlgorithmParameterException {
        // Same mode handling again; the parameter spec and random source are unused.
        if (i == Cipher.DECRYPT_MODE) {
            if (!(key instanceof RSAPrivateKey)) {
                throw new InvalidKeyException("private privateKey must implement " + RSAPrivateKey.class);
            } else {
                this.remoteCipher = new RemoteCipher(this.contextRef.get(), this.providerApp, ((RSAPrivateKey) key).getAlias(), null, "RSA", i);
            }
        } else if (i == Cipher.ENCRYPT_MODE){
            this.remoteCipher = new RemoteCipher(this.contextRef.get(), this.providerApp,"", key.getEncoded(), key.getAlgorithm(),i);
        } else {
            throw new InvalidKeyException("only valid keys are supported");
        }
    }

    @Override
    protected int engineGetOutputSize(int i) {
        return 0;
    }

    @Override
    protected void engineUpdateAAD(ByteBuffer src) {
        // CipherSpi's default throws UnsupportedOperationException, so AAD is not supported.
        super.engineUpdateAAD(src);
    }

    @Override
    protected void engineUpdateAAD(byte[] src, int inputOffset, int inputLen) {
        super.engineUpdateAAD(src, inputOffset, inputLen);
    }

    @Override
    protected int engineUpdate(ByteBuffer byteBuffer, ByteBuffer byteBuffer1) throws ShortBufferException {
        int result = 0;
        byte[] out = new byte[0];
        // Without an initialised remote cipher nothing is written and 0 is returned.
        if(this.remoteCipher != null) {
            try {
                this.remoteCipher.connect();
                // array() needs an accessible backing array, and the whole array from index 0 is
                // sent, so writeInput records no new leftover.
                this.remoteCipher.writeInput(byteBuffer.array(), 0, byteBuffer.array().length);
                out = this.remoteCipher.awaitResult(5, TimeUnit.MINUTES);
                //write that into the byte buffer
                byteBuffer1.put(out);
                // Reports the provider's reply length; ByteBuffer.put has already thrown
                // BufferOverflowException if the output had less room.
                result = out.length;
            } catch (InvalidKeyException e) {
                // Connect failures surface as ShortBufferException, the only checked exception
                // this signature allows.
                throw new ShortBufferException("unable to update " + e);

            }
        }
        return result;
    }

    @Override
    protected int engineGetBlockSize() {
        // A block size of 0 tells Cipher this is not a block cipher.
        return 0;
    }

    @Override
    protected byte[] engineGetIV() {
        return new byte[0];
    }

    @Override
    protected AlgorithmParameters engineGetParameters() {
        return null;
    }

    @Override
    protected void engineSetMode(String modeName) throws NoSuchAlgorithmException {
        // Only this exact mode name is accepted; any other, including a case variant, throws.
        if (!modeName.equals("LanriLorDerivedCredentials")) {
            throw new NoSuchAlgorithmException("Examplesoft whitelisted algorithm not used");
        }
    }

    @Override
    protected void engineSetPadding(String padding) throws NoSuchPaddingException {
        // Every padding name is rejected.
        throw new NoSuchPaddingException("Padding not supported");
    }

    @Override
    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        // Returns null when not initialised or when connecting or writing fails; those failures
        // are only logged, while IllegalStateException from awaitResult still propagates.
        byte[] out = null;
        if(this.remoteCipher != null) {
            try {
                this.remoteCipher.connect();
                this.remoteCipher.writeInput(input, inputOffset, inputLen);
                out = this.remoteCipher.awaitResult(5, TimeUnit.MINUTES);
            } catch (InvalidKeyException | ShortBufferException e) {
                Logger.error(LOG_TAG, "error update " + e.getLocalizedMessage());
            }
        }
        return out;
    }

    @Override
    protected int engineUpdate(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) throws ShortBufferException {
        int result = 0;
        byte[] out = new byte[0];
        if(this.remoteCipher != null) {
            //1. Cipher is connected
            try {
                this.remoteCipher.connect();
                this.remoteCipher.writeInput(input, inputOffset, inputLength);
                //2. We wait for a response
                out = this.remoteCipher.awaitResult(5, TimeUnit.MINUTES);
                //3. Create the byte buffer of the output
                for (int i = 0; (outputOffset < out.length); i++) {
                    output[outputOffset] = (byte) ((output[outputOffset]) + out[i]);
                    outputOffset++;
                }
                // The count is the length of the provider's reply.
                result = out.length;
            } catch (InvalidKeyException | ShortBufferException e) {
                // Connection and write failures are rethrown as ShortBufferException carrying the
                // cause's message.
                throw new ShortBufferException("unable to execute " + e.getLocalizedMessage());
            }
        }
        return result;
    }

    @Override
    protected int engineDoFinal(ByteBuffer input, ByteBuffer output) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        byte[] finalInput;
        byte[] finalOutput;
        byte[] toReturn;
        int returnSize;
        // getResult returns only the reply from the most recent exchange, since connect starts a
        // new result buffer each time.
        byte[] leftOver =  this.remoteCipher.getResult();
        output.put(leftOver);

        // With no input, the bytes writeInput kept back on its last call are used instead.
        if (input == null) {
            finalInput = this.remoteCipher.getLeftover();
        } else {
            //pull the array out of my byte buffer
            finalInput = input.array();
        }

        //2. Close the stream and use the remote cipher to execute the remaining bytes
        finalOutput = new byte[0];
        // An empty or missing final input skips the remote call and leaves the remote cipher in
        // place.
        if(this.remoteCipher != null && finalInput != null && finalInput.length > 0) {
            try {
                this.remoteCipher.connect();
                this.remoteCipher.writeInput(finalInput,0 , finalInput.length -1);
                finalOutput = this.remoteCipher.awaitResult(5, TimeUnit.MINUTES);
                output.put(finalOutput);
            } catch (InvalidKeyException e) {
                throw new IllegalBlockSizeException("unable to execute " + e.getLocalizedMessage());
            } finally {
                // Released even on failure; setting the field to null means this spi needs
                // engineInit again.
                this.remoteCipher.release();
                this.remoteCipher = null;
            }
        }
        // e.g. a 16-byte earlier reply and a 32-byte final reply return 48.
        returnSize = leftOver.length+finalOutput.length;

        return returnSize;
    }

    @Override
    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) throws IllegalBlockSizeException, BadPaddingException {
        byte[] finalInputData;
        byte[] leftOver =  this.remoteCipher.getResult();

        finalInputData = input;
        // Null or zero-length input falls back to the stored leftover; inputOffset is not used.
        if(input == null || inputLen == 0){
            //get from left over.
            finalInputData = this.remoteCipher.getLeftover();
        }

        //2. Close the stream and use the remote cipher to execute the remaining bytes
        if(this.remoteCipher != null && finalInputData != null && finalInputData.length > 0){
            try {
                this.remoteCipher.connect();
                this.remoteCipher.writeInput(finalInputData,0 , finalInputData.length - 1);
                byte [] finalOutput = this.remoteCipher.awaitResult(5, TimeUnit.MINUTES);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // The earlier reply and the final reply are joined into one array, e.g. 16 and 32
                // bytes give 48.
                outputStream.write(leftOver);
                outputStream.write(finalOutput);
                leftOver = outputStream.toByteArray();
            } catch (ShortBufferException | IOException | InvalidKeyException e) {
                // ByteArrayOutputStream.write(byte[]) is declared to throw IOException through
                // OutputStream, so it is caught with the other failures and reported as
                // IllegalBlockSizeException.
                throw new IllegalBlockSizeException("unable to execute " + e.getLocalizedMessage());
            } finally {
                this.remoteCipher.release();
                this.remoteCipher = null;
            }
        }

        // When no final data was sent this is just the latest reply and the remote cipher is not
        // released.
        return leftOver;
    }

    @Override
    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        int result = 0;
        byte[] finalInputData = input;
        // Same leftover fallback as the other array form.
        if(input == null || inputLen == 0){
            //We need to check if we have any leftover bytes and use them
            finalInputData = this.remoteCipher.getLeftover();
        }

        //2. Close the stream and use the remote cipher to execute the remaining bytes
        byte [] interResult = new byte[0];
        if(this.remoteCipher != null && finalInputData != null && finalInputData.length > 0) {
            try {
                this.remoteCipher.connect();
                this.remoteCipher.writeInput(finalInputData,0 , finalInputData.length -1);
                interResult = this.remoteCipher.awaitResult(5, TimeUnit.MINUTES);
                for (int i = 0; (outputOffset  < interResult.length) ; i++) {
                    output[outputOffset] = (byte) ((output[outputOffset]) + interResult[i]);
                    outputOffset++;
                }
            } catch (ShortBufferException | InvalidKeyException e) {
                throw new IllegalBlockSizeException("unable to execute " + e.getLocalizedMessage());
            } finally {
                this.remoteCipher.release();
                this.remoteCipher = null;
            }
        }
        // Counts only this call's reply, 0 when nothing was sent; unlike the other final forms,
        // earlier replies are not included.
        result = interResult.length;

        return result;
    }

    @Override
    protected byte[] engineWrap(Key key) throws IllegalBlockSizeException, InvalidKeyException {
        // Wrapping, unwrapping and key size queries all throw InvalidKeyException.
        throw new InvalidKeyException("Cannot wrap private key");
    }

    @Override
    protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType) throws InvalidKeyException, NoSuchAlgorithmException {
        throw new InvalidKeyException("Cannot unwrap private key");
    }

    @Override
    protected int engineGetKeySize(Key key) throws InvalidKeyException {
        throw new InvalidKeyException("Cannot get private key size ");
    }
}
