package component;

import android.content.ComponentName;

import java.util.concurrent.TimeUnit;

import androidx.annotation.NonNull;

import app.channel.Channel;
import app.task.CallbackFuture;

import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;
import app.passcode.Token;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;

/**
 * The token channel of the application: it shares the passcode token with the other managed apps,
 * initialises it from the passphrase (or the escrowed key) and rotates it. Implemented by
 * app.notify.DefaultTokenChannel; the application hands it out through AppComponent.getAppSettings().
 */
public interface AppSettings extends Channel {

    /** Rotates the passcode: the token of the old master key is re-created for the new passphrase. */
    void rotatePasscode(@NonNull byte[] oldPasscodeMasterKey, @NonNull byte[] newPassphrase, @NonNull AuthMetaData newAuthType);

    /** Asks the peers for their token and returns it (null when none answers in time). */
    Token queryChannelForToken(int timeout, TimeUnit timeoutUnit, int minResponses) throws InterruptedException;

    boolean isTokenStoredAndRotated();

    /** Creates the token from the passphrase; the future gives whether it worked. */
    CallbackFuture<Boolean> initialize(EscrowDataModel escrowDataModel, byte[] passphrase, @NonNull AuthMetaData newAuthType);

    void clearToken();

    CallbackFuture<Boolean> initWithDefaults();

    void saveToken(@NonNull Token token);

    CallbackFuture<Boolean> initWithPassphrase(EscrowDataModel escrowDataModel, byte[] passphrase, @NonNull AuthMetaData newAuthType, boolean forceInit);

    CallbackFuture<Boolean> initWithTimeout(boolean includeP2P, int timeOut, TimeUnit timeUnit, int minResponse);

    /** Asks the peers for a token and stores the one received. */
    Token requestAndSaveToken(int timeout, TimeUnit timeoutUnit, int minResponses) throws InterruptedException;

    Token requestTokenFromChannel(int timeout, TimeUnit timeoutUnit, int minResponses) throws InterruptedException;

    /** Checks a rotation that a peer made, with the token it sent. */
    void validateRotationWithToken(@NonNull byte[] oldPasscodeMasterKey, @NonNull Token token);

    void addListener(SettingsListener listener);

    void removeListener(SettingsListener listener);

    /** Told of the results of the channel's operations and of the tokens that arrive. */
    interface SettingsListener {

        /** The result of an initialisation. */
        void onResult(Boolean result);

        /** The result of an operation that gives bytes (the key) back. */
        void onBytesResult(Boolean result, byte[] bytes);

        /** The result of a rotation, with the new passphrase. */
        void onPassphraseResult(Boolean result, byte[] passphrase);

        /** A token arrived from the peer {@code source}. */
        void onDataChanged(ComponentName source, AppSettings channel, Token token);
    }
}
