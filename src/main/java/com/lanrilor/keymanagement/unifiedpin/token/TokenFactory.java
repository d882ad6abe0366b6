/*
 * Declares what a token component must offer: building Bundles from token bytes and auth metadata,
 * encrypting, decrypting, wrapping and exporting tokens or raw bytes, checking a username and
 * password against data, and holding state that load, save, restoreState, reset and wipe act on.
 * The interface has no code of its own, so call order and failure handling are left to each
 * implementer.
 */
package com.lanrilor.keymanagement.unifiedpin.token;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;

public interface TokenFactory {
    Bundle createEncryptedTokenBundle(@NonNull byte[] token, @NonNull byte[] key, AuthMetaData authMetaData, boolean enabled);

    Bundle createTokenBundle(byte[] data, AuthMetaData authMetaData);

    void setTokenTimeout(long timeout);

    void setAuthMetaData(AuthMetaData authData);

    /**
     * Marked as a worker-thread call, so callers must not invoke it from the main thread.
     */
    @WorkerThread
    void setRotationEnabled(boolean enabled);

    boolean isInitialized();

    boolean verifyCredentials(byte[] data, String username, String password);

    byte[] serializeToken(Token token);

    byte[] encodePassword(@NonNull String password);

    byte[] encryptTokenWithPassword(@NonNull String password, @NonNull Token token);

    byte[] decryptData(byte[] data);

    void reset();

    byte[] wrapToken(@NonNull Token token);

    byte[] unwrapData(byte[] data);

    void wipe();

    byte[] exportToken(@NonNull Token token);

    byte[] encryptData(@NonNull byte[] data);

    void load();

    void restoreState(byte[] state);

    boolean isValidToken(@NonNull Token token);

    void save();

    boolean isLocked();

    String getUsername();

    String getDeviceId();

    String getServerUrl();

    String getAccountName();

    AuthMetaData getAuthMetaData();

    long getExpiryTime();

    String getSessionId();

    /**
     * May return null, so callers must check the result before using it.
     */
    @Nullable
    String getRefreshToken();


}
