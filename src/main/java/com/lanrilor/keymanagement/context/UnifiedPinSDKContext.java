/*
 * An SDKContextImpl that loads OpenSSL before passcode-based setup and hands out proxy-wrapped
 * secure preferences and SDK configuration. Each proxy is created once and cached, but its target
 * lives in the shared SecurePrefProxy or SDKConfigProxy handler. That lets start,
 * setSecurePreferences and setSdkConfiguration swap the underlying object while callers keep the
 * same reference. updatePasscode either builds a new key manager when none exists or re-keys the
 * existing one, and Factory creates contexts through ISDKContextFactory.
 */
package com.lanrilor.keymanagement.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.lanrilor.crypto.MasterKeyManager;
import com.lanrilor.crypto.SDKKeyManager;
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.crypto.openssl.OpenSSLLoadException;
import com.lanrilor.keymanagement.unifiedpin.UserPinNotificationHelper;
import com.lanrilor.sdk.configuration.SDKConfiguration;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;
import app.preferences.secure.ISDKContextFactory;
import com.lanrilor.sdk.context.SDKContextImpl;
import com.lanrilor.util.Logger;

import java.lang.reflect.Proxy;

public class UnifiedPinSDKContext extends SDKContextImpl {
    private static final String LOG_TAG2 = "KeyChainSDKContext";
    SharedPreferences securePreferences2;
    SDKConfiguration secureConfiguration;


    @Override
    public synchronized void initialize(Context context) throws IllegalArgumentException {
        super.initialize(context);
    }

    @Override
    public synchronized void initialize(Context context, byte[] passcode) throws SDKContextException, IllegalArgumentException {
        Logger.debug("KeyChainSDKContext", "init with passcode");

        // A null passcode is rejected before OpenSSL is loaded or the superclass is touched.
        if(passcode == null){
            throw new SDKContextException("passcode is required");
        }
        // OpenSSL is loaded first so it is in place when the superclass initializes with the
        // passcode.
        initializeComponents(context);
        super.initialize(context,passcode);
    }

    /**
     * Loads OpenSSL only when no instance exists yet, so repeated calls do nothing. A load failure
     * becomes a RuntimeException.
     */
    private void initializeComponents(Context context) {
        if(OpenSSLCryptUtil.getInstance() == null){
            try {
                OpenSSLCryptUtil.createInstance(context.getApplicationContext());
            } catch (OpenSSLLoadException e) {
                throw new RuntimeException("could not load openssl", e);
            }
            Logger.verbose(LOG_TAG2, "SITH: OpenSSL initialized");

        }
    }

    @Override
    public synchronized void initialize(Context context, MasterKeyManager masterKeyManager) throws IllegalArgumentException {
        super.initialize(context, masterKeyManager);
    }

    /**
     * <p>Update passcode without requiring the key generation parameters or master key. </p>
     *
     * <h3>Features</h3>
     * <ul>
     * <li>Updates passcode for current key</li>
     * <li>Sets up keys for passcode when keys have not been generated</li>
     * </ul>
     *
     * @param context          application context
     * @param currentPasscode current user passcode
     * @param newPasscode user desired passcode
     * @return returns true if the passcode was updated or keys were generated. Otherwise, returns false.
     */
    @Override
    public synchronized boolean updatePasscode(@NonNull Context context, @NonNull byte[] currentPasscode, @NonNull byte[] newPasscode) throws SDKContextException, IllegalArgumentException {
        Logger.debug(LOG_TAG2, "updatePasscode");
        boolean updated = false;
        initializeComponents(context);
        MasterKeyManager masterKeyManager = getKeyManager();
        // With no key manager, one is built from both passcodes. The update counts as successful
        // only if that yields a non-empty encoded master key, and only then is this context
        // initialized with it.
        if (masterKeyManager == null) {
            masterKeyManager = new SDKKeyManager(currentPasscode, newPasscode, context);
            if (!TextUtils.isEmpty(masterKeyManager.getMasterKeyEncoded())) {
                updated = true;
                initialize(context, masterKeyManager);
            }
        } else {
            // With an existing manager, the result is whatever unlockWithDerivedKey reports.
            updated = masterKeyManager.unlockWithDerivedKey(currentPasscode,newPasscode);
        }
        return updated;
    }

    @Override
    public synchronized SharedPreferences getSecurePreferences() {
        // The proxy is built once; the shared handler is pointed at the preferences the superclass
        // returns at that moment.
        if(securePreferences2 == null) {
            securePreferences2 = (SharedPreferences) Proxy.newProxyInstance(UnifiedPinSDKContext.class.getClassLoader(),
                    new Class[]{SharedPreferences.class}, SecurePrefProxy.getInstance().setPreferences(super.getSecurePreferences()));
        }

        return securePreferences2;
    }

    @Override
    public synchronized SDKConfiguration getSDKConfiguration() {
        if(secureConfiguration == null){
            secureConfiguration = (SDKConfiguration) Proxy.newProxyInstance(UnifiedPinSDKContext.class.getClassLoader(),
                    new Class[]{SDKConfiguration.class}, SDKConfigProxy.getInstance().setConfiguration(super.getSDKConfiguration()));
        }
        return secureConfiguration;
    }

    @Override
    public void start() {
        super.start();
        // This re-points the shared handler after super.start, so the cached proxy follows the
        // preferences the superclass now returns.
        SecurePrefProxy.getInstance().setPreferences(super.getSecurePreferences());
        showPinNotificationIfNeeded();
    }

    private void showPinNotificationIfNeeded() {
        // The notification is updated only when a key manager exists and its key is loaded.
        if (getKeyManager() != null && getKeyManager().isKeyLoaded()) {
            UserPinNotificationHelper.updateNotification(getContext());
        }
    }

    @VisibleForTesting
    public void setSdkConfiguration(SDKConfiguration sdkConfiguration) {
        // Only the target behind the proxy changes; the cached proxy object stays the same.
        SDKConfigProxy.getInstance().setConfiguration(sdkConfiguration);
    }

    @Override
    @VisibleForTesting
    public void setSecurePreferences(SharedPreferences sdkPreferences) {
        super.setSecurePreferences(sdkPreferences);
        // The handler is pointed at what the superclass returns after the set, not at the argument
        // itself.
        SecurePrefProxy.getInstance().setPreferences(super.getSecurePreferences());
    }

    public static class Factory implements ISDKContextFactory {
        @Override
        public SDKContext createContext() {
            // Each call returns a new, uninitialized context.
            return new UnifiedPinSDKContext();
        }

    }
}
