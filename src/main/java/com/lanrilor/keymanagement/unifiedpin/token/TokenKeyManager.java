package com.lanrilor.keymanagement.unifiedpin.token;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;

/**
 * Interface providing methods for secure token key management.
 */
public interface TokenKeyManager {

    /**
     * Sets the auth metadata.
     *
     * @param authType the auth metadata
     */
    void setAuthMetaData(AuthMetaData authType);

    /**
     * @return the auth metadata
     */
    AuthMetaData getAuthMetaData();

    /**
     * Hashes a value.
     *
     * @param value the value to hash
     * @return hashed value
     */
    String hashValue(@NonNull String value);

    /**
     * Sets the expiry time stamp of the token.
     *
     * @param expiryDate the expiry time stamp
     */
    void setExpiryTime(long expiryDate);

    /**
     * Serialize token to string.
     *
     * @param token the token to serialize
     * @return token as serialized string
     */
    String serializeToken(Token token);

    /**
     * Unwrap serialized token.
     *
     * @param wrappedToken the serialized token
     * @return unwrapped token
     */
    String unwrapToken(String wrappedToken);

    /**
     * Hashes a token.
     *
     * @param token the token to be hashed
     * @return hashed key value
     */
    String hashToken(@NonNull Token token);

    /**
     * Encrypts a token.
     *
     * @param token the token to encrypt
     * @return ID of token
     */
    String encryptToken(@NonNull Token token);

    /**
     * Encrypts a value.
     *
     * @param value the value to encrypt
     * @return encrypted value
     */
    String encryptValue(String value);

    /**
     * Checks whether a token is valid.
     *
     * @param token the token to check
     * @return true if token is valid, otherwise false
     */
    boolean isTokenValid(@NonNull Token token);

    /**
     * Checks the given credentials.
     *
     * @param username the entered user name
     * @param password the entered password
     * @param serverUrl the current server URL
     * @return true if credentials match, otherwise false
     */
    boolean validateCredentials(String username, String password, String serverUrl);

    /**
     * @return true if a PIN is set, otherwise false
     */
    boolean isPinSet();

    /**
     * Decrypts a value.
     *
     * @param encryptedText the value to decrypt
     * @return the decrypted value
     */
    String decryptValue(@NonNull String encryptedText);

    /**
     * Build authentication bundle.
     *
     * @param orgId the organization group ID
     * @param methodAttribute the current auth method
     * @return authentication bundle
     */
    Bundle buildAuthBundle(String orgId, AuthMetaData methodAttribute);

    /**
     * Build session bundle.
     *
     * @param deviceId the device ID
     * @param serverUrl the current server url
     * @param methodAttribute the current auth method
     * @param sessionActive true if session is currently active, otherwise false
     * @return session bundle
     */
    Bundle buildSessionBundle(@NonNull String deviceId, @NonNull String serverUrl, AuthMetaData methodAttribute, boolean sessionActive);

    /**
     * Remove token.
     *
     * @param tokenId the ID of token to delete
     */
    void removeToken(String tokenId);

    /**
     * Clears the stored tokens.
     */
    void clearTokens();

    /**
     * Locks the keys.
     */
    void lockKeys();

    /**
     * Unlocks the keys.
     */
    void unlockKeys();

    /**
     * @return true if user is authenticated, otherwise false
     */
    boolean isAuthenticated();

    /**
     * @return refresh token
     */
    String getRefreshToken();

    /**
     * @return access token
     */
    String getAccessToken();

    /**
     * Refreshes the token.
     */
    void refreshToken();

    /**
     * @return the user name for current user
     */
    String getUsername();

    /**
     * @return the device ID for current user
     */
    String getDeviceId();

    /**
     * @return server URL
     */
    String getServerUrl();

    /**
     * @return expiry time stamp
     */
    long getExpiryTime();
}
