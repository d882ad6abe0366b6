package app.solvonor;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import annotation.NonNullParam;
import annotation.NullableParam;

import executor.ExecutorHolder;
import logging.Logger2;
import pipe.PipeCopyTask;
import securityprovider.SecurityProviderServiceConnector;
import securityprovider.SigningCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.security.InvalidKeyException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;

/**
 * This is the CipherSession which manages the communication with the security provider.
 * It manages the Pipe and output streams that communicate the data and receives the byte buffers
 * signed or decrypted by the security provider.
 *
 * This class is used by the DerivedCredentialsCipherSpi class.
 */

public class CipherSession {
    /**
     * Log tag for session messages.
     */
    public static final String LOG_TAG = "CipherManager";
    public final String namespace;
    public SecurityProviderServiceConnector connector;
    public final String alias;
    /**
     * Replaced on every start(); any callback counts it down once.
     */
    public CountDownLatch responseLatch;
    public ByteArrayOutputStream signatureBuffer;
    /**
     * Set by the callback and read by the waiting thread once the latch opens. The latch makes the
     * value visible to that thread.
     */
    public final AtomicReference<Pair<byte[], String>> responseRef = new AtomicReference<>();
    public ParcelFileDescriptor pipeReadEnd;
    public OutputStream pipeWriter;
    public String algorithm;
    public int mode;
    public byte[] keyBytes;
    public byte[] leftover;


    /**
     * The ResultCallback is the class in which to handle the results from the
     * SecurityProviderServiceConnector.
     *
     * onSignature and onPlaintext receive the processed content as a byte array,
     * onError receives an error message. Each of them releases the response latch.
     */
    public final SigningCallback.ResultCallback responseCallback = new SigningCallback.ResultCallback() {

        @Override
        public void onSignature(final byte[] signature) throws RemoteException {
            // Stored before the count-down so the waiter always finds a response.
            responseRef.set(new Pair<>(signature, null));
            responseLatch.countDown();
        }

        @Override
        public void onError(final String error) throws RemoteException {
            // An error carries no bytes; awaitSignature turns it into an IllegalStateException.
            responseRef.set(new Pair<>(null, error));
            responseLatch.countDown();
        }

        @Override
        public void onPlaintext(final byte[] plaintext) throws RemoteException {
            responseRef.set(new Pair<>(plaintext, null));
            responseLatch.countDown();
        }
    };

    /**
     * Constructor for the CipherSession object
     *
     * @param context         the target context the target service is registered in
     * @param namespace       The namespace used to bind to the security provider
     * @param alias           The alias of the private key
     * @param algorithm       Java security Algorithm name
     * @param mode            Encrypt or Decrypt from Cipher
     * @param bytes           Optional parameter of raw encoded key bytes
     */
    public CipherSession(@NonNullParam final Context context, @NonNullParam final String namespace, @NonNullParam final String alias, @NullableParam byte[] bytes,
                  final String algorithm, final int mode) {
        this.namespace = namespace;
        // Created unbound; binding happens only in start().
        this.connector = new SecurityProviderServiceConnector(context);
        this.alias = alias;
        this.algorithm = algorithm;
        this.mode = mode;
        this.keyBytes = bytes;
    }

    /**
     * This method writes the bytes passed in from the DerivedCredentialsCipherSpi into the pipe
     *
     * @param bytes Byte array to be processed
     * @param offset offset of bytes of original encryption payload if leftovers are kept
     */
    public void feed(final byte[] bytes, final int offset, final int bytesLength) throws ShortBufferException {
        try {
            pipeWriter.write(bytes,offset,bytesLength);
            if (bytesLength < bytes.length) {
                //Store the leftover bytes in the case of a partial read from byte update
                leftover = new byte[bytes.length - bytesLength];
                for (int i = bytesLength + 1, j = 0; i < bytes.length; i++, j++) {
                    leftover[j] = bytes[i];
                }
            }
        } catch (IOException e) {
            // Unbinds and throws IllegalStateException. That exception is unchecked and is not
            // caught by the ShortBufferException handlers in the SPI.
            failWithCause("could not update", e);
        }

    }

    /**
     * Creates a new Pipe to write data to the Security provider and starts copying the written
     * data into the write end of the pipe
     *
     * @throws IOException on failure to allocate the new pipe
     */
    public final void openPipe() throws IOException {
        // Index 0 is the read end handed to the provider, and index 1 the write end filled by the
        // copy task.
        final ParcelFileDescriptor[] readAndWriteEnds = ParcelFileDescriptor.createReliablePipe();
        final OutputStream newPipeWriter = new PipedOutputStream();
        this.pipeReadEnd = readAndWriteEnds[0];
        this.pipeWriter = newPipeWriter;
        // The copy runs on the shared executor, separate from the calling thread.
        ExecutorHolder.getExecutor().submit(new PipeCopyTask(newPipeWriter, readAndWriteEnds[1]));
    }

    /**
     * Blocks until the signature response comes back and returns the response bytes
     *
     * @param waitDuration Length of time in {@code timeUnit} to wait for the signature to finish
     * @param timeUnit {@code TimeUnit} wrapper for {@code waitDuration}
     */

    public byte[] awaitSignature(int waitDuration, TimeUnit timeUnit) throws IllegalStateException {
        String errorMessage;
        try {
            try {
                //used to signal that the payload is complete and ready to be processed on the other side
                pipeWriter.close();
            } catch (IOException exception) {
                failWithCause("could not complete signature check", exception);
            } finally {
                // Cleared so that release() does not close the writer again.
                pipeWriter = null;
            }
            //Wait for the callback to deliver the response
            if (!responseLatch.await(waitDuration, timeUnit)) {
                // fail() always throws, so the response is read only after the latch has opened.
                fail("timeout while waiting to complete signature check");
            }
            final Pair<byte[], String> response = responseRef.get();
            if (response == null) {
                throw new IllegalStateException("no signature response");
            }
            byte[] signatureBytes = response.first;
            errorMessage = response.second;
            // Only a non-empty error message counts as failure.
            if (!TextUtils.isEmpty(errorMessage)) {
                throw new IllegalStateException("signature error response: " + errorMessage);
            }
            // A copy is kept so getBufferedBytes() can return it until the next start().
            signatureBuffer.write(signatureBytes);
            return signatureBytes;
        } catch (InterruptedException | IOException e) {
            failWithCause("interrupted while trying to complete signature check", e);
        } finally {
            // Always unbinds, even on success, so each round trip must call start() again.
            release();
        }
        // Reached only if failWithCause returned, and it always throws.
        return null;
    }

    /**
     * Gracefully closes the stream and unbinds session
     */
    public void release() {
        try {
            if (pipeWriter != null) {
                pipeWriter.close();
            }
            if (signatureBuffer != null) {
                signatureBuffer.close();
            }
        } catch (IOException exception) {
            Logger2.e(LOG_TAG, "exception closing signature output", exception);
        }
        // Unbinds even when closing the streams fails.
        connector.unbind();
    }

    /**
     * Gets leftover bytes from cipher method call
     *
     * @return A byte array of leftover bytes
     */
    public byte[] getLeftover() {
        return leftover;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Lets a session that never reached doFinal still close its streams and unbind.
        release();
    }

    /**
     * Gets bytes in current buffer from signature full payload
     *
     * @return Bytes from current buffer of WriteStream
     */
    public byte[] getBufferedBytes() {
        // signatureBuffer exists only after start(), so calling this earlier throws
        // NullPointerException.
        return signatureBuffer.toByteArray();
    }

    /**
     * Binds to the security provider and creates the pipe used to write the byte array into the
     * security provider
     */
    public void start() throws InvalidKeyException {
        Exception exception;
        try {
            // Reuses an existing binding, but still waits below for it to be ready.
            if (!connector.isBound()) {
                connector.bind(namespace);
            }
            // Waiting longer than ten seconds throws TimeoutException, which is reported as
            // InvalidKeyException.
            connector.awaitBinding(10, TimeUnit.SECONDS);
            // A new buffer for each round trip drops the earlier output, so callers must read it
            // before calling start().
            signatureBuffer = new ByteArrayOutputStream();
            openPipe();
            // Created before the request is sent, so a fast callback always finds the latch.
            responseLatch = new CountDownLatch(1);
            if (mode == Cipher.DECRYPT_MODE) {
                // Decryption names the key by alias; every other mode sends the raw key bytes.
                connector.signFile(alias, algorithm, pipeReadEnd, responseCallback);
            } else {
                connector.signBytes(keyBytes, algorithm, pipeReadEnd, responseCallback);
            }
            return;
        } catch (IOException e) {
            exception = e;
        } catch (InterruptedException e) {
            exception = e;
        } catch (TimeoutException e) {
            exception = e;
        } catch (RemoteException e) {
            exception = e;
        }
        // Any failure unbinds, and every checked failure becomes InvalidKeyException, the type the
        // SPI catches.
        connector.unbind();
        throw new InvalidKeyException("could not connect to security provider", exception);
    }

    /**
     * generic method for throwing a failure with a message
     *
     * @param message the message to be include in the exception
     */
    public final void fail(final String message) throws IllegalStateException {
        failWithCause(message, null);
    }

    /**
     * generic method for throwing a failure with a message and a cause
     *
     * @param message the message to be include in the exception
     * @param cause if non-null the exception will be wrapped in IllegalStateException
     */
    public final void failWithCause(final String message, final Throwable cause) throws IllegalStateException {
        // Unbinds before throwing, so a failed session holds no binding.
        connector.unbind();
        if (cause == null) {
            throw new IllegalStateException(message);
        } else {
            throw new IllegalStateException(message, cause);
        }
    }

}
