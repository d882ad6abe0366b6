package com.jalvidor.sdk;

import android.content.Intent;

import annotation2.NonNull;

import com.jalvidor.app.BoxerApplication;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.service.AbstractBindableIntentService;
import com.jalvidor.email.prefs.SecurePrefs;

import dagger.Lazy;
import dagger.android.AndroidInjection;

import device.identity.DeviceUidUtils;

import javax.inject.Inject;

import app.logging11.Logger2;

import app.email.util.ConversationNotifier;

import com.jalvidor.common.app.LockedStateManager;

import app.util2.ArrayUtils;

/**
 * Initializes the app in the background from the passkey cached in storage.
 */
public class FetchPassKeyService extends AbstractBindableIntentService {
    public static final String TAG = LogTags.prefixTag("FetchPassKey");

    @Inject
    public Lazy<SDKContextManager> lazySdkContextMgr;

    @Inject
    public LockedStateManager lockedStateManager;

    @Inject
    public SecurePrefs insecurePrefs;


    public FetchPassKeyService() {
        super("FetchPassKeyService");
    }

    @Override
    public void onCreate() {
        // Injection comes before super.onCreate so the fields are set before any intent is
        // handled.
        AndroidInjection.inject(this);
        super.onCreate();
    }

    @Override
    public void onHandleIntent(@NonNull Intent intent) {
        // Mode 1 is SDK mode, where no cached passkey is fetched.
        if (insecurePrefs.getPasscodeMode() == 1) {
            Logger2.info(TAG, "Ignoring fetch pass key request for SDK mode");
            return;
        }

        final SDKContextManager sdkContextManager = lazySdkContextMgr.get();
        if (!sdkContextManager.isPasscodeEnabled()) {
            Logger2.info(TAG, "Cached passkey is not available in the SDK");
            return;
        }

        final byte[] cachedPass = DeviceUidUtils.getKeyFromStorage(this);
        // A null or empty key takes the notification path.
        if (ArrayUtils.isEmpty(cachedPass)) {
            // no cached passkey, fall back to the notification
            initializeApp();
            return;
        }

        initFromPassKey(cachedPass);
    }

    /**
     * validate the cached passkey.
     */
    public final boolean isCachedPassKeyValid(byte[] cachedPass) {
        // True only if the SDK accepts the passkey.
        return lazySdkContextMgr.get().initWithUserPasskey(cachedPass);
    }

    public final void initializeApp() {
        // Outside secure mode, show the background init notification.
        if (!((BoxerApplication) getApplicationContext()).checkSecureMode()) {

            ConversationNotifier.getInstance(this).showBackgroundInitNotification();
        }
    }

    /**
     * Unlocks the app if the cached passkey is valid, else shows the notification.
     *
     * @param cachedPass
     *         the user passkey in a byte array
     */
    public final void initFromPassKey(byte[] cachedPass) {
        if (isCachedPassKeyValid(cachedPass)) {
            // The app is unlocked only when the cached passkey is valid.
            lockedStateManager.setLocked(false);
            Logger2.info(TAG, "app init'd in background");
        } else {
            Logger2.warn(TAG, "background init failed, post notification");
            initializeApp();
        }
    }
}
