package com.lanrilor.credentialext.spi.cipher;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.lanrilor.credentialext.AWExecutor;
import logging.Logger;
import com.lanrilor.credentialext.service.ICipherCallback;
import com.lanrilor.credentialext.service.SecurityProviderServiceConnector;
import com.lanrilor.credentialext.spi.PipeWriter;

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

/** Runs a cipher operation on an input against a service */
public class RemoteCipher {
    private static final String LOG_TAG = "CipherManager";

    private final String cipherApp;
    private final String keyAlias;

    private ParcelFileDescriptor readDescriptor;
    private OutputStream pipeOut;
    private CountDownLatch responseLatch;

    /**
     * The binder thread writes this and the waiting thread reads it. countDown and await order the
     * two. A later callback overwrites an earlier one, and the first callback alone releases the
     * waiter.
     */
    private final AtomicReference<Pair<byte[], String>> response = new AtomicReference<>();
    private SecurityProviderServiceConnector connector;
    private ByteArrayOutputStream result;
    private byte[] leftover;
    private final ICipherCallback.Stub callback;
    private String algorithm;
    private int mode;
    private byte[] publicKey;


    /**
     * keyAlias is used in DECRYPT_MODE. nonKeyStorePublicKey is used in every other mode.
     */
    public RemoteCipher(@NonNull Context appContext, @NonNull String cipherApp,
                        @NonNull String keyAlias, @Nullable byte[]nonKeyStorePublicKey,
                        String algorithm, int mode) {
        this.cipherApp = cipherApp;
        this.connector = new SecurityProviderServiceConnector(appContext);
        this.keyAlias = keyAlias;
        this.algorithm = algorithm;
        this.mode=mode;
        this.publicKey=nonKeyStorePublicKey;

        // Each callback releases the waiter. onError stores null data together with the message.
        this.callback = new ICipherCallback.Stub() {

            @Override
            public void onData(byte[] result) throws RemoteException {
                response.set(new Pair<>(result, null));
                responseLatch.countDown();
            }

            @Override
            public void onFinal(byte[] result) throws RemoteException {
                response.set(new Pair<>(result, null));
                responseLatch.countDown();
            }

            @Override
            public void onError(String message) throws RemoteException {
                response.set(new Pair<>(null, message));
                responseLatch.countDown();
            }
        };
    }

    /**
     * Binds to the provider and starts a cipher operation that reads from a new pipe
     * @throws InvalidKeyException if the provider could not be reached
     */
    void connect() throws InvalidKeyException {
        try {
            // Binds only when not already bound, then waits at most 10 seconds for the connection.
            if (!this.connector.isBound()) {
                this.connector.bind(this.cipherApp);
            }

            this.connector.waitForBind(10, TimeUnit.SECONDS);
            this.result = new ByteArrayOutputStream();
            openPipe();
            // The latch must exist before the operation starts, because the provider may call back
            // before the start call returns.
            this.responseLatch = new CountDownLatch(1);
            if(mode == Cipher.DECRYPT_MODE){
                this.connector.startCipher(this.keyAlias, this.algorithm, this.readDescriptor, this.callback);
            } else {
                this.connector.startCipherWithKey(this.publicKey, this.algorithm, this.readDescriptor, this.callback);
            }

        } catch (IOException | InterruptedException | TimeoutException | RemoteException e) {
            // Unbinds before rethrowing, so a failed connect does not leave the binding open.
            this.connector.unbind();
            throw new InvalidKeyException("could not connect to security provider", e);
        }
    }

    /**
     * The provider reads pfds[0]. A PipeWriter on the executor copies from the PipedOutputStream
     * into pfds[1]. Piped streams need a reader on another thread, so writes beyond the 1024-byte
     * pipe buffer block until that thread drains them.
     */
    private void openPipe() throws IOException {
        ParcelFileDescriptor[] pfds = ParcelFileDescriptor.createReliablePipe();
        PipedOutputStream outputStream = new PipedOutputStream();

        this.readDescriptor = pfds[0];
        this.pipeOut = outputStream;
        AWExecutor.getExecutor().submit(new PipeWriter(outputStream, pfds[1]));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }

    /**
     * Releases all resources associated with the operation and unbinds from the provider.
     */
    void release() {
        // Closing pipeOut ends the PipeWriter copy, which closes the provider's input.
        try {
            if (this.pipeOut != null) {
                this.pipeOut.close();
            }

            if (this.result != null) {
                this.result.close();
            }

        } catch (IOException e) {
            Logger.info(LOG_TAG, "exception closing signature output", e);
        }

        this.connector.unbind();
    }

    /**
     * Writes input  to the cipher provider service input stream using piped streams
     * @param input the data that I want to be ciphered otherwise decrypted.
     * @param offset  The initial position where the data starts on the array.
     * @param len the data length to be ciphered/ decrypted.
     * @throws ShortBufferException
     */
    void writeInput(byte[] input, int offset, int len) throws ShortBufferException {
        try {
            // Needs a prior connect, because awaitResult nulls pipeOut.
            this.pipeOut.write(input, offset, len);
            int lastIndex = len;
            if(len < input.length){
                this.leftover = new byte[input.length - len];
                int i = 0;
                int j = lastIndex + 1;
                while (j < input.length) {
                    this.leftover[i] = input[j];
                    j++;
                    i++;
                }
            }
        } catch (IOException e) {
            fail("could not update", e);
        }

    }

    /**
     * Wait for the response coming back from the provider
     * @param timeout how long to wait for the response
     * @param timeUnit the unit of the timeout
     * @return the data returned by the provider
     */
    byte[] awaitResult(int timeout, TimeUnit timeUnit) throws IllegalStateException {
        byte[] returnValue = null;
        try {
            try {
                // The pipe must close before waiting, or the provider never sees end of input and
                // the wait runs to its timeout. pipeOut is nulled, so each further write needs a
                // new connect.
                this.pipeOut.close();

            } catch (IOException e) {
                fail("could not complete signature check", e);
            } finally {
                this.pipeOut = null;

            }

            // The wait is bounded, and a timeout unbinds and throws IllegalStateException.
            if (this.responseLatch.await(timeout, timeUnit)) {
               final Pair<byte[], String> resp = this.response.get();
                if (resp == null) {
                    throw new IllegalStateException("no signature response");

                } else {
                    returnValue = resp.first;
                    this.result.write(returnValue);
                    String error = resp.second;

                    if (!TextUtils.isEmpty(error)) {
                        throw new IllegalStateException("signature error response: " + error);
                    }
                }

            } else {
                fail("timeout while waiting to complete signature check");
            }

        } catch (InterruptedException | IOException e) {
            fail("interrupted while trying to complete signature check", e);

        } finally {
            // Always releases and unbinds, so each connect serves exactly one round trip.
            release();
        }

        return returnValue;
    }

    /**
     * Get the 'in memory' computed result
     * @return the computed result.
     */
    byte[] getResult(){
        // result is replaced on every connect, so this holds only the latest round trip's data. It
        // needs a prior connect.
        return this.result.toByteArray();
    }

    /**
     * Retrieve the leftover value
     * @return the bytes kept back by the last write
     */
    byte[] getLeftover(){
        return this.leftover;
    }

    private void fail(String message) throws IllegalStateException {
        fail(message, null);
    }

    /**
     * Unbinds before throwing, so a failure reported here does not leave the service bound.
     */
    private void fail(String message, Throwable cause) throws IllegalStateException {
        this.connector.unbind();

        if (cause == null) {
            throw new IllegalStateException(message);
        } else {
            throw new IllegalStateException(message, cause);
        }

    }
}
