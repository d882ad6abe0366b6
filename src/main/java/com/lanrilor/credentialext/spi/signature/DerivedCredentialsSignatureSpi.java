/*
 * Signs through a remote app and verifies locally. initSign opens a RemoteSignature session keyed
 * by the private key's alias. Updates then stream into that session, and sign waits up to five
 * minutes for the result before tearing the session down. initVerify creates a local SHA256withRSA
 * verifier from the installed providers. Updates are fed to whichever of the session and the
 * verifier are set, and each is cleared after one sign or verify, so the matching init call must
 * come again before reuse.
 */
package com.lanrilor.credentialext.spi.signature;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrilor.credentialext.spi.RSAPrivateKey;

import java.lang.ref.WeakReference;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.util.concurrent.TimeUnit;

public class DerivedCredentialsSignatureSpi extends SignatureSpi {
    private final String signatureApp;
    private final WeakReference<Context> appContextRef;
    private RemoteSignature remoteSignature;
    private Signature verifier;

    public DerivedCredentialsSignatureSpi(@NonNull Context appContext, @NonNull String signatureApp) {
        this.appContextRef = new WeakReference<>(appContext);
        this.signatureApp = signatureApp;
    }

    @Override
    protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
        // The check is against the project's RSAPrivateKey type, not java.security.interfaces,
        // because only that type carries the alias used below.
        if (!(privateKey instanceof RSAPrivateKey)) {
            throw new InvalidKeyException("private key must implement " + String.valueOf(RSAPrivateKey.class));
        }
        // The alias identifies the key to the remote app; no private key bytes are used locally.
        this.remoteSignature = new RemoteSignature(this.appContextRef.get(), this.signatureApp, ((RSAPrivateKey) privateKey).getAlias());
        // A failed bind, pipe or start is rethrown by connect as InvalidKeyException, which this
        // method declares.
        this.remoteSignature.connect();
    }

    @Override
    protected void engineUpdate(byte input) throws SignatureException {
        // The null checks let updates reach both targets when both inits have run, and make
        // updates a no-op when neither has.
        if (this.remoteSignature != null) {
            this.remoteSignature.writeByte(input);
        }
        if (this.verifier != null) {
            this.verifier.update(input);
        }
    }

    @Override
    protected void engineUpdate(byte[] input, int off, int len) throws SignatureException {
        if (this.remoteSignature != null) {
            this.remoteSignature.writeBytes(input, off, len);
        }

        if (this.verifier != null) {
            this.verifier.update(input, off, len);
        }
    }

    @Override
    protected byte[] engineSign() throws SignatureException {
        try {
            // The remote side has up to five minutes to return the signature once the data stream
            // is closed.
            return this.remoteSignature.awaitSignature(5, TimeUnit.MINUTES);
        } finally {
            // Runs even on timeout or error, so a failed sign still drops the session, and another
            // sign needs a new initSign.
            this.remoteSignature.release();
            this.remoteSignature = null;
        }
    }

    @Override
    protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
        if (this.verifier == null) {
            throw new SignatureException("init verify not called");
        } else {
            try {
                boolean verified = this.verifier.verify(sigBytes);
                return verified;
            } finally {
                // Cleared even when verify throws, so each verify consumes its initVerify.
                this.verifier = null;
            }
        }
    }

    @Override
    protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
        try {
            // Resolved through Signature.getInstance, so it comes from whichever registered
            // provider first offers SHA256withRSA.
            this.verifier = Signature.getInstance("SHA256withRSA");
            this.verifier.initVerify(publicKey);
        } catch (NoSuchAlgorithmException nsex) {
            throw new InvalidKeyException("could not create signature for verify", nsex);
        }
    }

    @Override
    protected void engineSetParameter(String param, Object value) throws InvalidParameterException {
        // Every parameter name is rejected; engineGetParameter below answers null for every name.
        throw new InvalidParameterException();
    }

    @Override
    protected Object engineGetParameter(String param) throws InvalidParameterException {
        return null;
    }
}
