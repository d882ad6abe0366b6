package com.lanrilor.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.AWSDKApplicationDelegate;
import app.SdkApplication;

import branding.Branding;

import app.channel.Channel;

import app.clipboard.CopyPasteManager;

import app.command.CommandDispatcher;

import com.lanrilor.bizlib.command.CommandFactory;
import com.lanrilor.bizlib.command.CommandProcessor;
import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyProvider;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.sdk.configuration.ConfigurationFlags2;
import com.lanrilor.sdk.configuration.SettingsCallback;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.storage.PreferenceErrorListener;
import com.ws1.chameleon.Configuration;
import com.ws1.chameleon.function.FunctionFactory;

import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import com.lanrilor.crypto.MasterKeyManager;

import network.AppType;

import com.lanrilor.keymanagement.unifiedpin.token.TokenFactory;
import app.passcode.TokenStore;

import repository.PinStore;

import store.AppSettings;
import store.NotificationStore;
import store.SessionStore;

import ucc.k_2;
import ucc.l_2;

import upload.Uploader;

import v.n0_2;
import v.p0_2;
import v.v_2;

import app.work.AnchorEventListener;

public abstract class AWApplication extends Application implements SdkApplication {

	public final AWSDKApplicationDelegate mSDKDelegate = new AWSDKApplicationDelegate();
	
	@Override
	@k_2
	public Future<Boolean> emitEvent(@k_2 String eventName, @k_2 Number value) {
		return mSDKDelegate.emitEvent(eventName, value);
	}

	@Override
	@k_2
	public Future<Boolean> emitEvent(@k_2 String eventName, @k_2 String value, boolean passed) {
		return mSDKDelegate.emitEvent(eventName, value, passed);
	}

	@Override
	@k_2
	public Future<Boolean> emitEvent(@k_2 String eventName, boolean value) {
		return mSDKDelegate.emitEvent(eventName, value);
	}

	@Override
	@k_2
	public Future<Boolean> emitEvent(@k_2 String eventName, @k_2 byte[] data) {
		return mSDKDelegate.emitEvent(eventName, data);
	}

	@Override
	@l_2
	@p0_2
	public String getUsername() {
		return mSDKDelegate.getUsername();
	}

	@Override
	@l_2
	@p0_2
	public Channel findEntry(@k_2 @n0_2 String key) {
		return mSDKDelegate.findEntry(key);
	}

	@Override
	public void clearEntry(String key) { mSDKDelegate.clearEntry(key); }

	@Override
	public boolean isTestMode() { return mSDKDelegate.isTestMode(); }

	@Override
	public void onSecurePreferenceError(@k_2 @n0_2 PreferenceErrorListener.PreferenceErrorCode errorCode, String... params) {
		mSDKDelegate.onSecurePreferenceError(errorCode, params);
	}

	@Override
	public void onPreferenceError(@k_2 @n0_2 PreferenceErrorListener.PreferenceErrorCode errorCode, String... params) {
		mSDKDelegate.onPreferenceError(errorCode, params);
	}

	@Override
	public void onSdkReady() { mSDKDelegate.onSdkReady(); }

	@Override
	public abstract void onSSLPinningRequestFailure(@k_2 String service, @l_2 X509Certificate invalidCertChain);

	@Override
	@k_2
	@n0_2
	public Uploader createUploader() {
		return mSDKDelegate.createUploader();
	}

	@Override
	@k_2
	@n0_2
	public AppType createNetworkRequest(@l_2 @p0_2 Map<String, String> headers) {
		return mSDKDelegate.createNetworkRequest(headers);
	}

	@Override
	public void applyFeatureFlags(@l_2 @p0_2 Set<String> flags) { mSDKDelegate.applyFeatureFlags(flags); }

	@Override
	@l_2
	public Object getSystemService(@k_2 String name, @l_2 Object service) {
		return mSDKDelegate.getSystemService(name, service);
	}

	@Override
	@k_2
	@n0_2
	public List<SdkBaseHandler> getHandlers(AwSdkContextManager.SdkCallback callback) {
		return mSDKDelegate.getHandlers(callback);
	}

	@Override
	public int getSyncIntervalMs() { return mSDKDelegate.getSyncIntervalMs(); }

	@Override
	public void onDataEvent(@k_2 @n0_2 String bundleId, int eventCode, long value) {
		mSDKDelegate.onDataEvent(bundleId, eventCode, value);
	}

	@Override
	public int getIntegerValue() { return mSDKDelegate.getIntegerValue(); }

	@Override
	public abstract void onSSLPinningValidationFailure(@k_2 String hostname, @l_2 X509Certificate certificate);

	@Override
	public void initAppServices(@k_2 Application application) {
		mSDKDelegate.initAppServices(application);
	}

	@Override
	@k_2
	@n0_2
	public EscrowKeyProvider getEscrowManager() {
		return mSDKDelegate.getEscrowManager();
	}

	@Override
	@l_2
	@p0_2
	public Intent getStartIntent() {
		return mSDKDelegate.getStartIntent();
	}

	@Override
	@k_2
	public abstract Intent buildMainActivityIntent();

	@Override
	@k_2
	public CopyPasteManager getNotificationHelper() { return mSDKDelegate.getNotificationHelper(); }

	@Override
	public void attachBaseContext(@l_2 Context base) {
		super.attachBaseContext(base);
		initAppServices(this);
	}

	@Override
	@k_2
	@n0_2
	public CommandDispatcher createAnalytics() { return mSDKDelegate.createAnalytics(); }

	@Override
	@k_2
	@n0_2
	public CommandFactory createCommandFactory() {
		return mSDKDelegate.createCommandFactory();
	}

	@Override
	@k_2
	public SdkApplication getDelegateContext() {
		return mSDKDelegate.getDelegateContext();
	}

	@Override
	public void chameleonContextCreate(@k_2 Context context) {
		mSDKDelegate.chameleonContextCreate(context);
	}

	@Override
	@k_2
	public androidx.work.Configuration getWorkConfiguration() { return mSDKDelegate.getWorkConfiguration(); }

	@Override
	public boolean isEnabled() { return mSDKDelegate.isEnabled(); }

	@Override
	@l_2
	@p0_2
	public String getDomain() { return mSDKDelegate.getDomain(); }

	@Override
	@k_2
	public Future<Boolean> evaluateScript(@k_2 String script) {
		return mSDKDelegate.evaluateScript(script);
	}

	@Override
	public int getTimeoutMs() { return mSDKDelegate.getTimeoutMs(); }

	@Override
	@k_2
	@n0_2
	public Context getAppContext() { return mSDKDelegate.getAppContext(); }

	@Override
	@k_2
	@n0_2
	public Branding getSettingsHolder() { return mSDKDelegate.getSettingsHolder(); }

	@Override
	@k_2
	@n0_2
	public byte[] getAppHmac() { return mSDKDelegate.getAppHmac(); }

	@Override
	@l_2
	@p0_2
	public ServerAddress2 getDeviceServiceUri() { return mSDKDelegate.getDeviceServiceUri(); }

	@Override
	@l_2
	@p0_2
	public ConfigurationFlags2 getFlags() { return mSDKDelegate.getFlags(); }

	@Override
	@l_2
	@p0_2
	public MasterKeyManager getKeyManager() { return mSDKDelegate.getKeyManager(); }

	@Override
	@k_2
	@n0_2
	public byte[] getPassword() { return mSDKDelegate.getPassword(); }

	@Override
	@k_2
	@n0_2
	public PinStore getRepository() { return mSDKDelegate.getRepository(); }

	@Override
	@l_2
	public Object getSystemService(@k_2 String name) {
		return getSystemService(name, super.getSystemService(name));
	}

	@Override
	public boolean isLocked() { return mSDKDelegate.isLocked(); }

	@Override
	public void initFeatureModule() { mSDKDelegate.initFeatureModule(); }

	@Override
	@k_2
	public Future<Boolean> hasEvent(@k_2 String eventName) {
		return mSDKDelegate.hasEvent(eventName);
	}

	@Override
	@k_2
	@n0_2
	public CommandProcessor createCommandExecutor() {
		return mSDKDelegate.createCommandExecutor();
	}

	@Override
	@k_2
	@n0_2
	public String getTenantId() {
		return mSDKDelegate.getTenantId();
	}

	@Override
	public int getRefreshIntervalMs() { return mSDKDelegate.getRefreshIntervalMs(); }

	@Override
	@k_2
	public AnchorEventListener buildEventHandler() {
		return mSDKDelegate.buildEventHandler();
	}

	@Override
	@k_2
	@n0_2
	public Intent getNotificationIntent() {
		return mSDKDelegate.getNotificationIntent();
	}

	@Override
	@k_2
	@n0_2
	public SessionStore getSessionStore() {
		return mSDKDelegate.getSessionStore();
	}

	@Override
	@k_2
	@n0_2
	public TokenStore getEnrollmentStore() { return mSDKDelegate.getEnrollmentStore(); }

	@Override
	public boolean loadModule(@k_2 String moduleName) {
		return mSDKDelegate.loadModule(moduleName);
	}

	@Override
	public void storeValue(@k_2 @n0_2 String targetUrl, Channel value) {
		mSDKDelegate.storeValue(targetUrl, value);
	}

	@Override
	@k_2
	@n0_2
    public SettingsCallback createConfigProvider() {
        return mSDKDelegate.createConfigProvider();
    }
	
	@Override
	public final void onCreate() {
		super.onCreate();
		initializeSdk(this);
	}

	@Override
	public void removeKey(@k_2 @n0_2 String fileName) {
		mSDKDelegate.removeKey(fileName);
	}

	@Override
	@k_2
	@n0_2
	public TokenFactory getProfileRepo() { return mSDKDelegate.getProfileRepo(); }

	@Override
	public void initializeSdk(@k_2 Application application) {
		mSDKDelegate.initializeSdk(application);
	}

	@Override
	@v_2
	public int getPolicyVersion() { return mSDKDelegate.getPolicyVersion(); }

	@Override
	@k_2
	@n0_2
	public NotificationStore getAuthRepository() { return mSDKDelegate.getAuthRepository(); }

	@Override
	public boolean shouldAutoStart() { return mSDKDelegate.shouldAutoStart(); }

	@Override
	public void registerAsyncFunction(@k_2 String methodName, @k_2 FunctionFactory factory) {
		mSDKDelegate.registerAsyncFunction(methodName, factory);
	}

	@Override
	public void registerFunction(@k_2 String methodName, @k_2 FunctionFactory factory) {
		mSDKDelegate.registerFunction(methodName, factory);
	}

	@Override
	@k_2
	public Future<Boolean> setResourcePathMapping(@k_2 String path, @k_2 String source) {
		return mSDKDelegate.setResourcePathMapping(path, source);
	}

	@Override
	@k_2
	public Future<Boolean> setStoragePathMapping(@k_2 String path, @k_2 String source) {
		return mSDKDelegate.setStoragePathMapping(path, source);
	}

	@Override
	public boolean showSSLWarning() { return mSDKDelegate.showSSLWarning(); }

	@Override
	@k_2
	public Future<Boolean> startChameleonContext(@k_2 Configuration cfg) {
		return mSDKDelegate.startChameleonContext(cfg);
	}

	@Override
	public void stopChameleonContext() throws InterruptedException, ExecutionException {
		mSDKDelegate.stopChameleonContext();
	}

	@Override
	@k_2
	@n0_2
	public AppSettings getKeyStore() {
		return mSDKDelegate.getKeyStore();
	}

	@Override
	public void initServices() { mSDKDelegate.initServices(); }

	@Override
	public void showNotification(@k_2 String message) {
		mSDKDelegate.showNotification(message);
	}

	@Override
	public boolean isSslPinned() { return mSDKDelegate.isSslPinned(); }

	@Override
	@k_2
	@n0_2
	public String getDeviceId() { return mSDKDelegate.getDeviceId(); }

	@Override
	@k_2
	@n0_2
	public String getDeviceModel() { return mSDKDelegate.getDeviceModel(); }

	@Override
	public void initOperationalData() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
		mSDKDelegate.initOperationalData();
	}

	@Override
	public boolean shouldInitialize() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
		return mSDKDelegate.shouldInitialize();
	}
}
