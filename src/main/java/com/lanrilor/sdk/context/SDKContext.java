/*
 * Abstract base for the SDK runtime context. Subclasses supply initialization, mode and flag
 * handling, settings fetching, and access to storage, preferences, keys and configuration. This
 * class adds a pinning state created with the context, lazily built pinning and
 * credential-preference objects, and many alias methods that forward to the abstract ones. The
 * initialize overloads forward to attachContext, initializeWithProfile or initializeWithData.
 * Nested enums list the error codes and the numbered states, and State.StateListener receives
 * state changes.
 */
package com.lanrilor.sdk.context;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RestrictTo;

import app.solleno.PinningState;
import com.lanrilor.crypto.MasterKeyManager;
import app.preferences.secure.PreferenceCallback;
import app.preferences.secure.SecureStorage;
import app.task.SuccessCallback;
import app.tls.ClientTlsCertificateStorage;

import com.lanrilor.revocationcheck.RevocationCheckManager;
import com.lanrilor.sdk.SDKClearAction;
import com.lanrilor.sdk.certificate.CertificateManager;
import com.lanrilor.sdk.configuration.AppConfiguration;
import com.lanrilor.sdk.configuration.SDKConfiguration;
import com.lanrilor.sdk.configuration.SDKConfigurationImpl;
import com.lanrilor.sdk.configuration.BaseConfiguration;
import com.lanrilor.sdk.configuration.CustomSettingsProvider;
import com.lanrilor.sdk.configuration.SettingsCallback;
import com.lanrilor.sdk.context.awsdkcontext.lifecycle.DestroyPolicy;
import com.lanrilor.sdk.context.awsdkcontext.lifecycle.LifecycleEventListener;
import com.lanrilor.storage.SDKKeyStore;

import java.util.Map;

import annotation2.NonNull;
import annotation2.Nullable;

public abstract class SDKContext {

    /** Whether this context has fetched the console's autodiscovery pins (ConsoleSolleNoHandler). */
    private final pinning.PinningState pinningState = new pinning.PinningState();

    public pinning.PinningState getPinningState() {
        return pinningState;
    }

    /**
     * Stays null until the first getSSLPinningManager call. The synchronized getter keeps
     * concurrent first calls from building two managers.
     */
    private com.lanrilor.solleno.SSLPinningManager sslPinningManager;

    /** The solleno callers' pinning manager, over this context's pinning state (getEventDispatcher()). */
    public synchronized com.lanrilor.solleno.SSLPinningManager getSSLPinningManager() {
        if (sslPinningManager == null) {
            sslPinningManager = new com.lanrilor.solleno.DefaultSSLPinningManager(getEventDispatcher());
        }
        return sslPinningManager;
    }

   /**
    * The base class reports no support; a subclass has to override this to return true.
    */
   @RestrictTo(RestrictTo.Scope.LIBRARY)
   public boolean supportsFeature() {
      return false;
   }

   @RestrictTo(RestrictTo.Scope.LIBRARY)
   public abstract boolean isInitialized();

   /**
    * Initializes the context without a passcode: the implementation's attachContext.
    */
   public void initialize(Context context) {
      attachContext(context);
   }

   /**
    * Subclasses throw IllegalArgumentException on an unusable context. initialize(Context) passes
    * that straight through.
    */
   public abstract void attachContext(Context context) throws IllegalArgumentException;

   /** Points the SDK context at the given context's application context. */
   public abstract void setContext(Context context);

   public abstract void initializeWithProfile(Context context, MasterKeyManager profile) throws IllegalArgumentException;

   public abstract void initializeWithData(Context context, byte[] data) throws SDKContextException, IllegalArgumentException;

   /**
    * The names other callers use for initializeWithProfile and initializeWithData.
    */
   public void initialize(Context context, MasterKeyManager profile) throws IllegalArgumentException {
      initializeWithProfile(context, profile);
   }

   /**
    * Forwards the raw data unchanged. Any SDKContextException or IllegalArgumentException comes
    * from initializeWithData.
    */
   public void initialize(Context context, byte[] data) throws SDKContextException, IllegalArgumentException {
      initializeWithData(context, data);
   }

   public abstract void start();

   public abstract void setMode(int mode) throws SDKContextException;

   public abstract void setAppState(int state);

   public abstract boolean isFlagSet(int flag);

   public abstract boolean updatePasscode(Context context, byte[] oldPasscode, byte[] newPasscode) throws SDKContextException, IllegalArgumentException;

   @RestrictTo(RestrictTo.Scope.LIBRARY)
   public abstract boolean shouldDestroy(@Nullable DestroyPolicy.Event event);

   @RestrictTo(RestrictTo.Scope.LIBRARY)
   public abstract void release();

   @RestrictTo(RestrictTo.Scope.LIBRARY)
   public abstract void registerDestroyPolicy(@NonNull DestroyPolicy destroyPolicy, @Nullable LifecycleEventListener listener);

   public abstract void clearFlag(int flag);

   public abstract void checkConnectivity(@Nullable SuccessCallback<Boolean> callback) throws SDKContextException;

   @Deprecated(
      since = "Not recommended since 19.11, use fetchAppSettingsWithConfigTypeAndVersion(ISdkFetchSettingsListener, String, String) instead"
   )
   public abstract void fetchAppSettings(@Nullable PreferenceCallback callback, @NonNull String configType) throws SDKContextException;

   public abstract void fetchAppSettingsWithConfigTypeAndVersion(@Nullable PreferenceCallback callback, @NonNull String configType, @Nullable String version) throws SDKContextException;

   public abstract void fetchSdkSettings(@Nullable PreferenceCallback callback) throws SDKContextException;

   @RestrictTo(RestrictTo.Scope.LIBRARY)
   public abstract Map<String, SharedPreferences> getSharedPreferencesMap();

   @RestrictTo(RestrictTo.Scope.LIBRARY)
   public abstract PinningState getEventDispatcher();

   public abstract ClientTlsCertificateStorage getSecureStorage() throws SDKContextException;

   public abstract SecureStorage getEventSource();

   public abstract AppConfiguration getConfiguration() throws SDKContextException;

   public abstract SDKKeyStore getKeyStore();

   public abstract Context getContext();

   public abstract MasterKeyManager getProfile() throws SDKContextException;

   public abstract State getState();

   public abstract SDKStateManager getStateManager();

   public abstract CustomSettingsProvider getConfigStore() throws SDKContextException;

   public abstract SharedPreferences getDefaultPreferences() throws SDKContextException;

   public abstract SharedPreferences getPreferences(@NonNull String name) throws SDKContextException;

   public abstract SharedPreferences getDefaultSharedPreferences() throws SDKContextException;

   public abstract SharedPreferences getAppPreferences() throws SDKContextException;

   /**
    * The SDK's own secure preferences (getDefaultSharedPreferences), under the names other
    * callers use.
    */
   public SharedPreferences getSdkPreferences() {
      return getDefaultSharedPreferences();
   }

   /**
    * Like getSdkPreferences, this calls getDefaultSharedPreferences without declaring
    * SDKContextException, which compiles only because that exception is unchecked. The same holds
    * for getAppSettings and getKeyManager.
    */
   public SharedPreferences getPreferences() {
      return getDefaultSharedPreferences();
   }

   public SharedPreferences getSecurePreferences() {
      return getDefaultSharedPreferences();
   }

   public SharedPreferences getSharedPreferences() {
      return getDefaultSharedPreferences();
   }

   /**
    * Built once by getCredentialsPreferences on the context's getContext() and reused on every
    * later call.
    */
   private SharedPreferences credentialsPreferences;

   /**
    * The credentials' own secure preferences (CredentialSecurePreferences, storage type 3, apart
    * from the SDK's and the app's), built on first use as getDefaultSharedPreferences builds the SDK's.
    */
   public synchronized SharedPreferences getCredentialsPreferences() {
      if (credentialsPreferences == null) {
         credentialsPreferences = new CredentialSecurePreferences(getContext());
      }
      return credentialsPreferences;
   }

   /**
    * The SDK settings read from the SDK's secure preferences ("sdkSettings"); getSettings is the
    * other name callers use.
    */
   public SDKConfiguration getSDKConfiguration() {
      return SDKConfigurationImpl.getSDKConfiguration(getContext(), getSecurePreferences());
   }

   /**
    * Builds its result through getSDKConfiguration on each call; nothing is cached here.
    */
   public SDKConfiguration getSettings() {
      return getSDKConfiguration();
   }

   /**
    * The app configuration (getConfiguration) under the name the clear action uses.
    */
   public AppConfiguration getAppSettings() {
      return getConfiguration();
   }

   /**
    * The master key manager (getProfile) under the name other callers use.
    */
   public MasterKeyManager getKeyManager() {
      return getProfile();
   }

   /**
    * The state (getState) under the name other callers use.
    */
   public State getCurrentState() {
      return getState();
   }

   /**
    * The SDK's application context (getContext) under the name other callers use.
    */
   public Context getAppContext() {
      return getContext();
   }

   /**
    * The state manager (getStateManager) under the name configuration callers use: it keeps the
    * SDKActionListeners they register.
    */
   public SDKStateManager getActionRegistry() {
      return getStateManager();
   }

   /**
    * Hands the callback to BaseConfiguration through a static call rather than keeping it on this
    * instance. ConfigValueHandler is one such callback.
    */
   public void addExtension(SettingsCallback extension) {
      BaseConfiguration.setExtension(extension);
   }

   public abstract SDKClearAction getClearAction();

   public abstract RevocationCheckManager getRevocationChecker();

   public abstract CertificateManager getCertificateManager();

   /**
    * Error categories for failures during initialization, settings fetches, proxy start and
    * manager setup.
    */
   public static enum ErrorCode {
      INITIALIZATION_FAILED,
      SDK_CONFIGURATION_FETCH_FAILED,
      START_PROXY_FAILED,
      SDK_MANAGER_INIT_FAILED,
      APP_CONFIGURATION_FETCH_FAILED;

      /**
       * Returns a fresh array on each call, in declaration order, with the same five entries as
       * values().
       */
      public static ErrorCode[] getAllCodes() {
         return new ErrorCode[]{INITIALIZATION_FAILED, SDK_CONFIGURATION_FETCH_FAILED, START_PROXY_FAILED, SDK_MANAGER_INIT_FAILED, APP_CONFIGURATION_FETCH_FAILED};
      }
   }

   /**
    * Context lifecycle states carrying numbers 1, 2 and 3. SDKStateManager starts at IDLE and
    * changes state through updateSdkState.
    */
   public static enum State {
      IDLE(1),
      INITIALIZED(2),
      @Deprecated
      CONFIGURED(3);

      public int value;

      private State(int value) {
         this.value = value;
      }

      public int getValue() {
         return this.value;
      }

      /**
       * Returns a fresh array of all three states, in declaration order.
       */
      public static State[] getAllStates() {
         return new State[]{IDLE, INITIALIZED, CONFIGURED};
      }

      /**
       * Called by SDKStateManager only when updateSdkState actually changes the state, through the
       * manager's handler.
       */
      public interface StateListener {
         void onStateChanged(State state);
      }
   }
}
