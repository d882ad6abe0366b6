package component;

import android.content.Context;
import android.content.Intent;

import app.feature.FeatureState;
import app.lifecycle.ConnectionStatus;
import passcode.AppRestrictions;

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

    /**
     * The state of the feature that lets the token channel start from this component (ChannelHub).
     * No feature of the registry is named for it and the console's answer is not had (the agent is
     * a stand-in): the registry's answer for a feature it does not know, UNAVAILABLE (not enabled).
     */
    default FeatureState featureState() {
        return new FeatureState.Builder().build();
    }

    /** The device's network connection (the Application implementing this is the Context). */
    default ConnectionStatus connectionState() {
        return new ConnectionStatus((Context) this);
    }

    /**
     * The enablement of the component's session set-up (SessionHelper): a setting nothing in the
     * tree writes, so the registry's answer for an unknown feature (not enabled).
     */
    default FeatureState getConfig() {
        return new FeatureState.Builder().build();
    }

    /**
     * The component's own parts, as SDKAuthBaseActivity asks them (getConfig, isAuthRequired):
     * this component itself.
     */
    default AppComponent getComponents() {
        return this;
    }

    /**
     * Whether the user must authenticate (SDKAuthBaseActivity skips the login only on "no"): an
     * authentication gate whose answer nothing in the tree states, so it is always required.
     */
    default boolean isAuthRequired() {
        return true;
    }

    /**
     * The restriction on setting the passcode token up without the console (PbeTokenRotator,
     * UnifiedPinHandler): a passcode gate, the console's answer is not had, so it stays restricted.
     */
    default AppRestrictions getAppRestrictions() {
        return () -> true;
    }

    /**
     * Offline sign-in (ValidateCredentialsTask): an authentication gate whose store of offline
     * credentials the tree does not hold, so it is off and a sign-in never succeeds.
     */
    default OfflineAuthenticator getOfflineAuthenticator() {
        return new OfflineAuthenticator() {
            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public Object authenticate(byte[] passwordHash) {
                return null;
            }
        };
    }

    /**
     * The user's session (SdkPreferenceDataModel.isRemoteWipeNeeded): a session question nothing in
     * the tree answers (the agent is a stand-in), so the closed answer: not active.
     */
    default SessionState getSessionState() {
        return () -> false;
    }

    /** The component's configuration settings (P2PService): a write-only record. */
    default ComponentConfiguration getConfiguration() {
        return new ComponentConfiguration();
    }

    /**
     * The retry of a failed token fetch (TokenFetchTask schedules it when the fetched token does not
     * unlock the SDK and cancels it once one does). Nothing in the tree states a retry delay or
     * count, so no retry is made: a failed fetch stays failed until the user signs in.
     */
    default RetryHandler getRetryHandler() {
        return RetryHandler.NONE;
    }

    /** Runs a failed token fetch again later. */
    interface RetryHandler {
        /** The handler that schedules no retry (so there is none to cancel). */
        RetryHandler NONE = new RetryHandler() {
            @Override
            public void schedule() {
            }

            @Override
            public void cancel() {
            }
        };

        void schedule();

        void cancel();
    }
}
