package com.jalvidor.emailcommon.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * How to reach one server of an account: protocol, address, port, security flags, login and
 * password (or client certificate, or OAuth credential). Stored in the HostAuth table; an
 * account points at its incoming, outgoing and calendar host auths by key.
 */
public class HostAuth extends EmailContent implements Parcelable {

    public static final String TABLE_NAME = "HostAuth";
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.AUTHORITY_URI + "/hostauth");

    public static final String LEGACY_SCHEME_EAS = "eas";
    public static final String LEGACY_SCHEME_IMAP = "imap";
    public static final String LEGACY_SCHEME_POP3 = "pop3";
    public static final String LEGACY_SCHEME_SMTP = "smtp";
    public static final String SCHEME_TRUST_ALL_CERTS = "trustallcerts";

    public static final int PORT_UNKNOWN = -1;

    public static final int FLAG_NONE = 0x00;
    public static final int FLAG_SSL = 0x01;
    public static final int FLAG_TLS = 0x02;
    public static final int FLAG_AUTHENTICATE = 0x04;
    public static final int FLAG_TRUST_ALL = 0x08;
    public static final int FLAG_OAUTH = 0x10;
    /** The flags that tell the transport security. */
    public static final int USER_CONFIG_MASK = FLAG_SSL | FLAG_TLS | FLAG_TRUST_ALL;

    public static final String PROTOCOL = "protocol";
    public static final String ADDRESS = "address";
    public static final String PORT = "port";
    public static final String FLAGS = "flags";
    public static final String LOGIN = "login";
    public static final String PASSWORD = "password";
    public static final String DOMAIN = "domain";
    public static final String CLIENT_CERT_ALIAS = "certAlias";
    public static final String SERVER_CERT = "serverCert";
    public static final String CREDENTIAL_KEY = "credentialKey";
    public static final String SERVER_URL = "serverUrl";

    public static final String[] CONTENT_PROJECTION = {
            RECORD_ID, PROTOCOL, ADDRESS, PORT, FLAGS, LOGIN, PASSWORD, DOMAIN,
            CLIENT_CERT_ALIAS, CREDENTIAL_KEY, SERVER_URL
    };

    public String protocol;
    public String address;
    /** The address that the account check resolved the entered host name to; not stored. */
    public String resolvedHostName;
    public int port = PORT_UNKNOWN;
    public int flags;
    public String login;
    /** The stored (wrapped) password. */
    public HostAuthPassword hostAuthPassword;
    public String domain;
    public String clientCertAlias;
    public byte[] serverCert;
    public long credentialKey = -1;
    public String serverUrl;

    /** The OAuth credential, loaded or made on demand. */
    public transient Credential credential;
    /** The server-certificate trust policy a TLS connection of this host auth is built with; not stored. */
    public transient app.trust.CertTrustPolicy trustPolicy;

    public HostAuth() {
        baseUri = CONTENT_URI;
    }

    public HostAuth(Parcel in) {
        baseUri = CONTENT_URI;
        id = in.readLong();
        protocol = in.readString();
        address = in.readString();
        port = in.readInt();
        flags = in.readInt();
        login = in.readString();
        hostAuthPassword = in.readParcelable(HostAuthPassword.class.getClassLoader());
        domain = in.readString();
        clientCertAlias = in.readString();
        credentialKey = in.readLong();
        serverUrl = in.readString();
        if ((flags & FLAG_OAUTH) != 0 && in.readByte() == 1) {
            credential = new Credential(in);
        }
    }

    public static HostAuth restoreHostAuthWithId(Context context, long id) {
        return restoreContentWithId(context, HostAuth.class, CONTENT_URI, CONTENT_PROJECTION, id);
    }

    public static HostAuth findById(Context context, long id) {
        return restoreHostAuthWithId(context, id);
    }

    public static HostAuth loadById(Context context, long id) {
        return restoreHostAuthWithId(context, id);
    }

    public static HostAuth restoreHostAuth(Context context, long id) {
        return restoreHostAuthWithId(context, id);
    }

    public HostAuthPassword getHostAuthPassword() {
        return hostAuthPassword;
    }

    /** The plain password, or null. */
    public String getPassword() {
        return hostAuthPassword == null ? null : hostAuthPassword.getDecryptedPassword();
    }

    public void setPassword(String plainPassword) {
        hostAuthPassword = HostAuthPassword.CREATOR.fromPlainText(plainPassword);
    }

    public String getClientCertAlias() {
        return clientCertAlias;
    }

    public String getAddress() {
        return address;
    }

    /** The OAuth credential of this host auth, loaded on first use; null when it has none. */
    public Credential getCredential(Context context) {
        if (credential == null && credentialKey >= 0) {
            credential = Credential.restoreCredentialsWithId(context, credentialKey);
        }
        return credential;
    }

    /** The OAuth credential, made when there is none yet; it is saved with the host auth. */
    public Credential getOrCreateCredential(Context context) {
        flags |= FLAG_OAUTH;
        if (credential == null) {
            if (credentialKey >= 0) {
                credential = Credential.restoreCredentialsWithId(context, credentialKey);
            } else {
                credential = new Credential();
            }
        }
        return credential;
    }

    /** Drops the OAuth credential: the host auth signs in with a password again. */
    public void clearCredential() {
        flags &= ~FLAG_OAUTH;
        credentialKey = -1;
        credential = null;
    }

    /** Sets the login and the password; a login of null also clears the authenticate flag. */
    public void setLogin(String userName, String userPassword) {
        login = userName;
        setPassword(userPassword);
        if (login == null) {
            flags &= ~FLAG_AUTHENTICATE;
        } else {
            flags |= FLAG_AUTHENTICATE;
        }
    }

    public void setCredentials(String userName, String userPassword) {
        setLogin(userName, userPassword);
    }

    public void setUserInfo(String userName, String userPassword) {
        setLogin(userName, userPassword);
    }

    public void setConnection(String protocol, String address, int port, int flags) {
        setConnection(protocol, address, port, flags, null);
    }

    /**
     * Sets the protocol, address, port and the transport security flags (the other flags stay).
     */
    public void setConnection(String protocol, String address, int port, int flags,
            String clientCertAlias) {
        if (((flags & FLAG_TRUST_ALL) != 0) && ((flags & (FLAG_SSL | FLAG_TLS)) == 0)) {
            throw new IllegalArgumentException("Can't use trust-all without SSL or TLS");
        }
        this.protocol = protocol;
        this.address = address;
        this.port = port;
        this.flags &= ~USER_CONFIG_MASK;
        this.flags |= (flags & USER_CONFIG_MASK);
        this.clientCertAlias = clientCertAlias;
    }

    /**
     * Sets the server of a host auth from a URI of the form scheme[+ssl|+tls][+trustallcerts]
     * ://user:password@host:port.
     */
    public static void applyUri(HostAuth hostAuth, String uriString) {
        try {
            URI uri = new URI(uriString);
            String[] schemeParts = uri.getScheme().split("\\+");
            int flags = FLAG_NONE;
            for (int i = 1; i < schemeParts.length; i++) {
                if ("ssl".equals(schemeParts[i])) {
                    flags |= FLAG_SSL;
                } else if ("tls".equals(schemeParts[i])) {
                    flags |= FLAG_TLS;
                } else if (SCHEME_TRUST_ALL_CERTS.equals(schemeParts[i])) {
                    flags |= FLAG_TRUST_ALL;
                }
            }
            hostAuth.setConnection(schemeParts[0], uri.getHost(), uri.getPort(), flags);
            String userInfo = uri.getUserInfo();
            if (userInfo != null) {
                String[] userInfoParts = userInfo.split(":", 2);
                hostAuth.setLogin(userInfoParts[0], userInfoParts.length > 1 ? userInfoParts[1] : null);
            }
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Bad host auth URI", e);
        }
    }

    /**
     * Takes the protocol, server, login and password of another host auth. Its OAuth credential
     * is copied for the given protocol's resource: the copy gets its own access token, for the
     * resource, from the same refresh token.
     */
    public void initializeFrom(Context context, HostAuth from,
            com.jalvidor.unified.network.models.EmailProtocol protocol, String resource) {
        if (from != null) {
            this.protocol = from.protocol;
            address = from.address;
            port = from.port;
            flags = from.flags;
            login = from.login;
            hostAuthPassword = from.hostAuthPassword;
            domain = from.domain;
            clientCertAlias = from.clientCertAlias;
            serverUrl = from.serverUrl;
            Credential fromCredential = from.getCredential(context);
            if (fromCredential != null) {
                credential = new Credential();
                credential.providerId = fromCredential.providerId;
                credential.refreshToken = fromCredential.refreshToken;
                credential.oAuthUrl = fromCredential.oAuthUrl;
                credential.oAuthBaseUrl = fromCredential.oAuthBaseUrl;
                credential.resourceUrl = resource;
            }
        }
    }

    public boolean isEasConnection() {
        return LEGACY_SCHEME_EAS.equals(protocol);
    }

    public boolean isOAuth() {
        return (flags & FLAG_OAUTH) != 0;
    }

    public boolean shouldUseSsl() {
        return (flags & FLAG_SSL) != 0;
    }

    /** Whether the connection is secured by SSL or TLS (the two transport-security flags). */
    public boolean isSecure() {
        return (flags & (FLAG_SSL | FLAG_TLS)) != 0;
    }

    public boolean shouldTrustAllServerCerts() {
        return (flags & FLAG_TRUST_ALL) != 0;
    }

    /** A host auth is valid once it names a protocol. */
    public boolean isValid() {
        return !TextUtils.isEmpty(protocol);
    }

    @Override
    public void restoreFromCursor(Cursor cursor) {
        baseUri = CONTENT_URI;
        id = cursor.getLong(0);
        protocol = cursor.getString(1);
        address = cursor.getString(2);
        port = cursor.getInt(3);
        flags = cursor.getInt(4);
        login = cursor.getString(5);
        hostAuthPassword = HostAuthPassword.CREATOR.fromStored(cursor.getString(6));
        domain = cursor.getString(7);
        clientCertAlias = cursor.getString(8);
        credentialKey = cursor.getLong(9);
        serverUrl = cursor.getString(10);
        if (credentialKey != -1) {
            flags |= FLAG_OAUTH;
        }
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(PROTOCOL, protocol);
        values.put(ADDRESS, address);
        values.put(PORT, port);
        values.put(FLAGS, flags);
        values.put(LOGIN, login);
        values.put(PASSWORD, hostAuthPassword == null ? null : hostAuthPassword.getStoredPassword());
        values.put(DOMAIN, domain);
        values.put(CLIENT_CERT_ALIAS, clientCertAlias);
        values.put(CREDENTIAL_KEY, credentialKey);
        values.put(SERVER_URL, serverUrl);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelFlags) {
        dest.writeLong(id);
        dest.writeString(protocol);
        dest.writeString(address);
        dest.writeInt(port);
        dest.writeInt(flags);
        dest.writeString(login);
        dest.writeParcelable(hostAuthPassword, parcelFlags);
        dest.writeString(domain);
        dest.writeString(clientCertAlias);
        dest.writeLong(credentialKey);
        dest.writeString(serverUrl);
        if ((flags & FLAG_OAUTH) != 0) {
            if (credential != null) {
                dest.writeByte((byte) 1);
                credential.writeToParcel(dest, parcelFlags);
            } else {
                dest.writeByte((byte) 0);
            }
        }
    }

    public static final Parcelable.Creator<HostAuth> CREATOR = new Parcelable.Creator<HostAuth>() {
        @Override
        public HostAuth createFromParcel(Parcel source) {
            return new HostAuth(source);
        }

        @Override
        public HostAuth[] newArray(int size) {
            return new HostAuth[size];
        }
    };

    @Override
    public String toString() {
        // The login and password stay out of logs.
        return "[" + protocol + ":" + address + ":" + port + " flags=" + flags + "]";
    }
}
