package component;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.SdkModule;
import app.notify.DefaultTokenChannel;
import app.notify.NotificationController;
import app.passcode.HwBackedTokenStore;
import app.passcode.PasscodeKeyManager;
import app.passcode.TokenFactory;
import app.passcode.TokenStore;

import com.lanrilor.keymanagement.unifiedpin.escrow.DefaultEscrowKeyManager;
import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyProvider;
import com.lanrilor.login.ui.activity.SDKSplashActivity;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.solleno.repository.CertPinRepository;

/**
 * The AppComponent that AWSDKApplicationDelegate takes from Koin (SdkModule): the passcode and token
 * parts of the application, each made once on first use over the application context, their
 * callbacks on the main looper (as the older DefaultUnifiedPinContext made them).
 */
public class DefaultAppComponent implements AppComponent {

    private final Context context;
    private EscrowKeyProvider escrowHandler;
    private TokenFactory tokenFactory;
    private AppSettings appSettings;
    private TokenStore tokenStore;
    private AppHandler appHandler;
    private NotificationStore notificationStore;

    public DefaultAppComponent(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public synchronized EscrowKeyProvider getEscrowHandler() {
        if (escrowHandler == null) {
            escrowHandler = new DefaultEscrowKeyManager(context);
        }
        return escrowHandler;
    }

    @Override
    public synchronized TokenFactory getTokenFactory() {
        if (tokenFactory == null) {
            tokenFactory = new PasscodeKeyManager(context);
        }
        return tokenFactory;
    }

    @Override
    public synchronized AppSettings getAppSettings() {
        if (appSettings == null) {
            appSettings = new DefaultTokenChannel(context, Looper.getMainLooper(), getTokenStore());
        }
        return appSettings;
    }

    @Override
    public synchronized TokenStore getTokenStore() {
        if (tokenStore == null) {
            try {
                tokenStore = HwBackedTokenStore.Companion.create(context, Looper.getMainLooper());
            } catch (Exception e) {
                // no key store, no token store: nothing can be unlocked with a token
                throw new IllegalStateException("token store unavailable", e);
            }
        }
        return tokenStore;
    }

    /** The pins of the SDK's graph (one repository for the process). */
    @Override
    public CertPinRepository getPinStore() {
        return SdkModule.resolve(CertPinRepository.class);
    }

    @Override
    public synchronized AppHandler getAppHandler() {
        if (appHandler == null) {
            appHandler = new DefaultAppHandler(context, Looper.getMainLooper(), getAppSettings(), getTokenFactory());
        }
        return appHandler;
    }

    @Override
    public synchronized NotificationStore getNotificationStore() {
        if (notificationStore == null) {
            notificationStore = new NotificationController(context);
        }
        return notificationStore;
    }

    /** The unlock screen: the application's setup intent when it offers one, else the SDK's splash screen. */
    @Override
    public Intent getLaunchIntent() {
        Intent intent = null;
        if (context instanceof SDKContextHelper.AppDetails) {
            intent = ((SDKContextHelper.AppDetails) context).getSetupIntent();
        }
        if (intent == null) {
            intent = new Intent(context, SDKSplashActivity.class);
        }
        return intent;
    }
}
