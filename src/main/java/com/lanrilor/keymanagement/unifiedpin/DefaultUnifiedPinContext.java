/*
 * Creates each unified-PIN collaborator on first request and caches it for the life of the
 * instance: token channel, change channel, token storage, token factory, escrow key manager and
 * input notification manager. All channels and the storage are bound to getCallbackLooper. The
 * token channel is built on the storage that getTokenStorage returns, so both share one storage
 * instance. The static block installs the SDK context factory when the class loads, before any
 * constructor registers the context with SDKContextManager.
 */
package com.lanrilor.keymanagement.unifiedpin;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.lanrilor.keymanagement.context.UnifiedPinSDKContext;
import com.lanrilor.keymanagement.unifiedpin.escrow.DefaultEscrowKeyManager;
import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyManger;
import com.lanrilor.keymanagement.unifiedpin.interfaces.TokenChangeChannel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.TokenChannel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinInputManager;
import com.lanrilor.keymanagement.unifiedpin.token.AlarmManagerTokenStorage;
import com.lanrilor.keymanagement.unifiedpin.token.DefaultTokenFactory;
import com.lanrilor.keymanagement.unifiedpin.token.SessionTokenStorage;
import com.lanrilor.keymanagement.unifiedpin.token.TokenFactory;
import com.lanrilor.keymanagement.unifiedpin.token.TokenStorage;
import com.lanrilor.login.ui.activity.SDKSplashActivity;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;

public class DefaultUnifiedPinContext implements UnifiedPinContext {

    private DefaultEscrowKeyManager escrowKeyManager;
    private UnifiedPinInputNotificationManager inputNotificationManager;
    private TokenChangeChannel tokenChangeChannel;
    private TokenFactory tokenFactory;
    private TokenChannel tokenChannel;
    private TokenStorage tokenStorage;
    private final Context context;

    static {
        SDKContextManager.setFactory(new UnifiedPinSDKContext.Factory());
    }

    public DefaultUnifiedPinContext(@NonNull final Context context) {
        this.context = context;
        // Done in the constructor, so the SDK context is set before any lazy getter runs.
        SDKContextManager.getInstance().setContext(context);
    }

    @Override
    public synchronized TokenChannel getTokenChannel() {
        if (null == tokenChannel) {
            // DefaultTokenChannel casts the application context to UnifiedPinContext, so the app
            // must provide one.
            tokenChannel = new DefaultTokenChannel(context.getApplicationContext(), getCallbackLooper(), getTokenStorage());
        }
        return tokenChannel;
    }

    @Override
    public void clearTokens(){
    }

    @Override
    public synchronized TokenChangeChannel getTokenChangeChannel() {
        if (null == tokenChangeChannel) {
            tokenChangeChannel = new DefaultTokenChangeChannel(context.getApplicationContext(), getCallbackLooper());
        }
        return tokenChangeChannel;
    }

    protected Looper getCallbackLooper() {
        // Can be overridden to receive callbacks on another looper
        return Looper.getMainLooper();
    }

    @Override
    public synchronized TokenStorage getTokenStorage() {
        // On API 24 and later the first call creates a SessionTokenStorage; on older versions the
        // next line creates an AlarmManagerTokenStorage. Once the field is set, later calls return
        // it unchanged.
        if(tokenStorage == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            tokenStorage = new SessionTokenStorage(context.getApplicationContext(), getCallbackLooper());
        tokenStorage = (tokenStorage == null) ? new AlarmManagerTokenStorage(context.getApplicationContext(), getCallbackLooper()) : tokenStorage;
        return tokenStorage;
    }

    @Override
    public UnifiedPinInputManager getInputManager() {
        // Returns the same cached manager as getInputNotificationManager.
        return getInputNotificationManager();
    }

    @Override
    public synchronized TokenFactory getTokenFactory() {
        if (null == tokenFactory) {
            // Built from the context as given, whereas the other collaborators receive its
            // application context.
            tokenFactory = new DefaultTokenFactory(context);
        }

        return tokenFactory;
    }

    @Override
    public EscrowKeyManger getEscrowKeyManager() {
        if (null == escrowKeyManager) {
            escrowKeyManager = new DefaultEscrowKeyManager(context.getApplicationContext());
        }
        return escrowKeyManager;
    }

    public UnifiedPinInputNotificationManager getInputNotificationManager() {
        if (null == inputNotificationManager) {
            this.inputNotificationManager = new UnifiedPinInputNotificationManager(context.getApplicationContext());
        }
        return inputNotificationManager;
    }

    @Override
    public Intent getUnlockIntent() {
        Intent intent = null;
        // Prefers the application's own setup intent when the application implements AppDetails;
        // if it does not, or the setup intent is null, the splash activity is used.
        if (context.getApplicationContext() instanceof SDKContextHelper.AppDetails) {
            intent = ((SDKContextHelper.AppDetails) context.getApplicationContext()).getSetupIntent();
        }
        if(null == intent) {
            intent = new Intent(context, SDKSplashActivity.class);
        }
        return intent;
    }
}
