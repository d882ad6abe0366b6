/*
 * Runs one remote signing session against a service in signatureApp. connect binds through
 * SecurityProviderServiceConnector and creates a reliable pipe. It then passes the pipe's read end
 * and a binder callback to startSignature, and hands a PipedOutputStream plus the write end to a
 * PipeWriter task on the shared executor. Data written through writeByte and writeBytes goes into
 * that stream. awaitSignature closes the stream and blocks until the callback counts down the
 * latch with a signature or an error. The order is connect, any writes, then awaitSignature;
 * release closes the stream if it is still open and unbinds.
 */
package com.lanrilor.credentialext.spi.signature;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.lanrilor.credentialext.AWExecutor;
import logging.Logger;
import com.lanrilor.credentialext.service.ISignatureCallback;
import com.lanrilor.credentialext.service.SecurityProviderServiceConnector;
import com.lanrilor.credentialext.spi.PipeWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.security.InvalidKeyException;
import java.security.SignatureException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

class RemoteSignature {
    private static final String LOG_TAG = "SignatureManager";
    private SecurityProviderServiceConnector connector;
    private final ISignatureCallback.Stub callback;
    private final String signatureApp;
    /**
     * Created in connect before startSignature, so the callback always finds a latch to count
     * down.
     */
    private CountDownLatch responseLatch;
    /**
     * first holds the signature bytes and second the error message; each callback fills exactly
     * one of them.
     */
    private final AtomicReference<Pair<byte[], String>> responseRef = new AtomicReference<>();
    private final String alias;

    private ParcelFileDescriptor readPipe;
    private OutputStream pipeOutput;

    RemoteSignature(@NonNull Context appContext, @NonNull String signatureApp, @NonNull String alias) {
        this.signatureApp = signatureApp;
        this.connector = new SecurityProviderServiceConnector(appContext);
        this.alias = alias;
        // Binder calls arrive on a binder thread; the AtomicReference publishes the result to the
        // thread blocked in awaitSignature.
        this.callback = new ISignatureCallback.Stub() {
            @Override
            public void onSignature(byte[] signature) throws RemoteException {
                responseRef.set(new Pair<>(signature, null));
                responseLatch.countDown();
            }

            @Override
            public void onError(String message) throws RemoteException {
                responseRef.set(new Pair<>(null, message));
                responseLatch.countDown();
            }
        };
    }

    void connect() throws InvalidKeyException {
        try {
            // Binds only when not already bound, but always waits up to ten seconds for the
            // binding before going on.
            if (!this.connector.isBound()) {
                this.connector.bind(this.signatureApp);
            }
            this.connector.waitForBind(10, TimeUnit.SECONDS);
            createPipe();
            this.responseLatch = new CountDownLatch(1);
            this.connector.startSignature(this.alias, this.readPipe, this.callback);
        } catch (IOException | InterruptedException | TimeoutException | RemoteException exception) {
            // Any failure here drops the binding and is reported as InvalidKeyException to match
            // engineInitSign.
            this.connector.unbind();
            throw new InvalidKeyException("could not connect to security provider", exception);
        }
    }

    /**
     * ParcelFileDescriptor.createReliablePipe needs API 19, hence the KITKAT target.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void createPipe() throws IOException {
        ParcelFileDescriptor[] pair = ParcelFileDescriptor.createReliablePipe();
        PipedOutputStream output = new PipedOutputStream();
        // Index 0 is the read side, which is passed to the remote service in connect.
        this.readPipe = pair[0];
        this.pipeOutput = output;
        // The write side and the PipedOutputStream go to a PipeWriter task on the shared executor;
        // callers only ever write to pipeOutput.
        AWExecutor.getExecutor().submit(new PipeWriter(output, pair[1]));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }

    void release() {
        // awaitSignature sets pipeOutput to null, so a later release skips the close and only
        // unbinds.
        if (this.pipeOutput != null) {
            try {
                this.pipeOutput.close();
            } catch (IOException e) {
                Logger.info(LOG_TAG, "exception closing signature output", e);
            }
        }
        this.connector.unbind();
    }

    void writeByte(byte aByte) throws SignatureException {
        try {
            this.pipeOutput.write(aByte);
        } catch (IOException e) {
            // A write failure unbinds the session before it surfaces as SignatureException.
            failWithCause("could not update", e);
        }
    }

    void writeBytes(byte[] bArray, int offset, int numberOfBytes) throws SignatureException {
        try {
            this.pipeOutput.write(bArray, offset, numberOfBytes);
        } catch (IOException e) {
            failWithCause("could not update", e);
        }
    }

    byte[] awaitSignature(int duration, TimeUnit unit) throws SignatureException {
        byte[] result = null;
        // release() runs on every path, whether the signature arrives or not
        try {
            try {
                // Closing ends the data to be signed; pipeOutput is nulled in finally so release
                // does not close it again.
                this.pipeOutput.close();
            } catch (IOException e) {
                failWithCause("could not complete signature check", e);
            } finally {
                this.pipeOutput = null;
            }
            // await returns false on timeout, and failWith then unbinds and throws.
            if (!this.responseLatch.await(duration, unit)) {
                failWith("timeout while waiting to complete signature check");
            }
            Pair pair = this.responseRef.get();
            if (pair == null) {
                throw new SignatureException("no signature response");
            }
            result = (byte[]) pair.first;
            String error = (String) pair.second;
            // A non-empty error wins over any signature; with a null or empty message, first is
            // returned, which is null when onError sent an empty message.
            if (!TextUtils.isEmpty(error)) {
                throw new SignatureException("signature error response: " + error);
            }
        } catch (InterruptedException e2) {
            failWithCause("interrupted while trying to complete signature check", e2);
        } finally {
            release();
        }
        return result;
    }

    private void failWith(String reason) throws SignatureException {
        failWithCause(reason, null);
    }

    /**
     * Unbinding first means every failure path drops the service binding before the exception
     * leaves.
     */
    private void failWithCause(String reason, Throwable throwable) throws SignatureException {
        this.connector.unbind();
        if (throwable == null) {
            throw new SignatureException(reason);
        }
        throw new SignatureException(reason, throwable);
    }
}
