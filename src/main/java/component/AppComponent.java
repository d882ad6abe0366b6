package component;

import android.content.Intent;

import app.passcode.TokenStore;

import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyProvider;
import com.lanrilor.solleno.repository.CertPinRepository;
import app.passcode.TokenFactory;

/**
 * What the managed application offers the token and passcode code: the Application implements it
 * (callers cast the application context to it, and forwards to AWSDKApplicationDelegate, which gets
 * the instance that holds the real objects from its graph).
 */
public interface AppComponent {

    /** Escrows the passcode key with the console and fetches it back. */
    EscrowKeyProvider getEscrowHandler();

    /** Builds, wraps and unwraps the passcode token keys (PasscodeKeyManager). */
    TokenFactory getTokenFactory();

    /** The token channel: shares the token with the other managed apps and rotates it. */
    AppSettings getAppSettings();

    /** Where the current token is kept. */
    TokenStore getTokenStore();

    /** The certificate pins of the hosts the SDK talks to (SSL pinning). */
    CertPinRepository getPinStore();

    /** The passcode-change channel, registered beside the token channel. */
    AppHandler getAppHandler();

    /** The notification that asks the user for the passcode. */
    NotificationStore getNotificationStore();

    /** The intent that brings the user to the unlock screen. */
    Intent getLaunchIntent();
}
