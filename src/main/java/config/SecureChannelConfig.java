package config;

import com.lanrilor.net.ServerAddress2;
import com.lanrilor.net.securechannel.SecurityLevel;

/**
 * The settings of the secure channel to the console: the server the messages go to, what they are
 * signed with, and the channel state a set-up stores (SecureChannelSetup). Log posts and staging
 * messages take it; a null one means no secure channel (they fall back to the SDK data model).
 */
public interface SecureChannelConfig {

    /** The user agent of the messages. */
    String getUserAgent();

    /** The key the messages are signed with (the HMAC key). */
    String getHmacKey();

    /** The console's server address. */
    ServerAddress2 getServerAddress();

    /** A fresh copy of the server address, which the caller may give its own path. */
    ServerAddress2 newServerAddress();

    /** The key of the secure channel. */
    byte[] getSecureChannelKey();

    /** The location (package) id the channel is set up for. */
    String getLocationZip();

    /** The id of the channel the last set-up made; empty when none. */
    String getChannelId();

    void setChannelId(String channelId);

    /** The device identity the channel was set up with. */
    String getStoredIdentity();

    void setStoredIdentity(String identity);

    /** The device identity now in use. */
    String getCurrentIdentity();

    SecurityLevel getSecurityLevel();

    void setSecurityLevel(SecurityLevel level);

    /** The server's key of the channel. */
    String getServerKey();

    void setServerKey(String key);

    /** The client's key of the channel. */
    String getClientKey();

    void setClientKey(String key);

    /** How the channel's set-up request is signed. */
    SigningSettings getSigningSettings();

    /** The signing of the set-up request: the alias of the signing key. */
    interface SigningSettings {
        String getSigningKeyAlias();
    }
}
