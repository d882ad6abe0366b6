/*
 * Serves as an abstract Android Application base that hands nearly every SDK and component call to
 * one AWSDKApplicationDelegate held in mSDKDelegate, so a subclass gets the whole
 * SdkApplicationDelegate and AppComponent surface by extending it. Startup runs in two steps
 * through the delegate: attachBaseContext calls initializeComponents(this), and the final onCreate
 * later calls onApplicationCreate(this). Subclasses must supply the two SSL pinning failure
 * callbacks and getMainActivityIntent. They may override any forwarding method, and doing so also
 * changes what the startup steps and getSystemService do.
 */
package com.lanrilor.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.AWSDKApplicationDelegate;
import app.SdkApplicationDelegate;

import branding.Branding;

import app.channel.ChannelHub;

import app.command.CommandDispatcher;

import com.lanrilor.bizlib.command.CommandFactory;
import com.lanrilor.bizlib.command.CommandProcessor;
import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyProvider;
import app.passcode.TokenFactory;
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

import component.AppComponent;
import component.AppHandler;
import component.AppSettings;
import component.NotificationStore;

import config.ConfigBuilder;

import configsource.ConfigSource;

import app.clipboard.CopyPasteManager;

import com.lanrilor.solleno.repository.CertPinRepository;


import ucc.k_2;
import ucc.l_2;

import v.n0_2;
import v.p0_2;
import v.v_2;

import app.work.AnchorEventListener;

import app.passcode.TokenStore;

public abstract class AWApplication extends Application implements SdkApplicationDelegate, AppComponent {

	/**
	 * Built by the field initializer during construction, so it exists before the framework calls
	 * attachBaseContext; every forwarding method below reads it, and being final it stays the one
	 * delegate for the Application's whole life.
	 */
	public final AWSDKApplicationDelegate mSDKDelegate = new AWSDKApplicationDelegate();
	
	/**
	 * Each emitEvent overload passes its name and value to the matching delegate overload and
	 * returns the delegate's Future unchanged; callers that need the outcome must wait on it, and
	 * failures of that work surface from Future.get rather than from this call.
	 */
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
	public String getCustomString() {
		return mSDKDelegate.getCustomString();
	}

	/**
	 * Returns whatever the delegate holds for the key, which may be null per the annotation;
	 * setChannel, removeChannel and resetChannel act on the same delegate-side channels and
	 * hasChannels reports on them.
	 */
	@Override
	@l_2
	@p0_2
	public ChannelHub getChannel(@k_2 @n0_2 String key) {
		return mSDKDelegate.getChannel(key);
	}

	@Override
	public void removeChannel(String key) { mSDKDelegate.removeChannel(key); }

	@Override
	public boolean hasChannels() { return mSDKDelegate.hasChannels(); }

	@Override
	public boolean isDebugMode() { return mSDKDelegate.isDebugMode(); }

	/**
	 * Both error callbacks forward the code and the varargs array as given; with no params the
	 * array is empty, not null.
	 */
	@Override
	public void onSDKException(@k_2 @n0_2 PreferenceErrorListener.PreferenceErrorCode errorCode, String... params) {
		mSDKDelegate.onSDKException(errorCode, params);
	}

	@Override
	public void onPreferenceError(@k_2 @n0_2 PreferenceErrorListener.PreferenceErrorCode errorCode, String... params) {
		mSDKDelegate.onPreferenceError(errorCode, params);
	}

	@Override
	public void onSetupCompleted() { mSDKDelegate.onSetupCompleted(); }

	/**
	 * Left abstract so each concrete application decides how to react when a pinned request fails;
	 * the certificate argument may be null per its annotation.
	 */
	@Override
	public abstract void onSSLPinningRequestFailure(@k_2 String service, @l_2 X509Certificate invalidCertChain);

	@Override
	@k_2
	@n0_2
	public ConfigSource getConfigSource() {
		return mSDKDelegate.getConfigSource();
	}

	/**
	 * The headers map may be null per the annotation and reaches the delegate unmodified.
	 */
	@Override
	@k_2
	@n0_2
	public ConfigBuilder createConfigBuilder(@l_2 @p0_2 Map<String, String> headers) {
		return mSDKDelegate.createConfigBuilder(headers);
	}

	@Override
	public void onSettingsUpdated(@l_2 @p0_2 Set<String> flags) { mSDKDelegate.onSettingsUpdated(flags); }

	/**
	 * Called by getSystemService below with the platform's service, so an override here changes
	 * every system service lookup made through this Application.
	 */
	@Override
	@l_2
	public Object wrapSystemService(@k_2 String name, @l_2 Object service) {
		return mSDKDelegate.wrapSystemService(name, service);
	}

	@Override
	@k_2
	@n0_2
	public List<SdkBaseHandler> getAdditionalHandlers(AwSdkContextManager.SdkCallback callback) {
		return mSDKDelegate.getAdditionalHandlers(callback);
	}

	@Override
	public int getSyncInterval() { return mSDKDelegate.getSyncInterval(); }

	@Override
	public void onChannelResponse(@k_2 @n0_2 String bundleId, int eventCode, long value) {
		mSDKDelegate.onChannelResponse(bundleId, eventCode, value);
	}

	@Override
	public int getNotificationIcon() { return mSDKDelegate.getNotificationIcon(); }

	/**
	 * Also abstract: the subclass handles a failed pin check for the hostname, with a possibly
	 * null certificate.
	 */
	@Override
	public abstract void onSSLPinningValidationFailure(@k_2 String hostname, @l_2 X509Certificate certificate);

	/**
	 * Called from attachBaseContext with this Application; an override that skips super also skips
	 * the delegate's component setup.
	 */
	@Override
	public void initializeComponents(@k_2 Application application) {
		mSDKDelegate.initializeComponents(application);
	}

	@Override
	@k_2
	@n0_2
	public EscrowKeyProvider getEscrowHandler() {
		return mSDKDelegate.getEscrowHandler();
	}

	@Override
	@l_2
	@p0_2
	public Intent getLaunchIntent() {
		return mSDKDelegate.getLaunchIntent();
	}

	/**
	 * The token store is not the delegate's: like the delegate's own AppComponent getters, it comes
	 * from the AppComponent instance the delegate takes from the graph.
	 */
	@Override
	public TokenStore getTokenStore() {
		return mSDKDelegate.getAppComponent().getTokenStore();
	}

	/**
	 * Abstract, so the subclass names the activity to start; getLaunchIntent and getCustomIntent
	 * come from the delegate instead.
	 */
	@Override
	@k_2
	public abstract Intent getMainActivityIntent();

	@Override
	@k_2
	public CopyPasteManager getCopyPasteManager() { return mSDKDelegate.getCopyPasteManager(); }

	/**
	 * Runs before onCreate, once the base context is attached; super must come first so this
	 * Application works as a Context when initializeComponents(this) hands it to the delegate.
	 */
	@Override
	public void attachBaseContext(@l_2 Context base) {
		super.attachBaseContext(base);
		initializeComponents(this);
	}

	@Override
	@k_2
	@n0_2
	public CommandDispatcher getCommandDispatcher() { return mSDKDelegate.getCommandDispatcher(); }

	@Override
	@k_2
	@n0_2
	public CommandFactory getCommandFactory() {
		return mSDKDelegate.getCommandFactory();
	}

	/**
	 * Returns what the delegate reports as the application delegate, which need not be
	 * mSDKDelegate itself; the field is public for direct access.
	 */
	@Override
	@k_2
	public AWSDKApplicationDelegate getApplicationDelegate() {
		return mSDKDelegate.getApplicationDelegate();
	}

	@Override
	public void chameleonContextCreate(@k_2 Context context) {
		mSDKDelegate.chameleonContextCreate(context);
	}

	@Override
	public boolean isSdkEnabled() { return mSDKDelegate.isSdkEnabled(); }

	@Override
	@l_2
	@p0_2
	public String getContextName() { return mSDKDelegate.getContextName(); }

	@Override
	@k_2
	public Future<Boolean> evaluateScript(@k_2 String script) {
		return mSDKDelegate.evaluateScript(script);
	}

	/**
	 * Forwards to the delegate; getFetchMode below reads the delegate directly, so overriding this
	 * method in a subclass does not change what getFetchMode returns.
	 */
	@Override
	public int getCheckInInterval() { return mSDKDelegate.getCheckInInterval(); }

	/**
	 * The fetch mode of the SDK settings (AwSdkContextManager.SdkConfigSetting): the SDK delegate's own
	 * check-in interval, which subclasses that take it over (BoxerApplication in SDK passcode mode) call.
	 */
	public int getFetchMode() { return mSDKDelegate.getCheckInInterval(); }

	@Override
	@k_2
	@n0_2
	public Context getContext() { return mSDKDelegate.getContext(); }

	@Override
	@k_2
	@n0_2
	public Branding getBranding() { return mSDKDelegate.getBranding(); }

	@Override
	public boolean isCustomBranding() { return mSDKDelegate.isCustomBranding(); }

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
	public CertPinRepository getPinStore() { return mSDKDelegate.getPinStore(); }

	@Override
	@k_2
	@n0_2
	public CertPinRepository getRepository() { return mSDKDelegate.getRepository(); }

	/**
	 * For a name the platform does not know, super returns null and that null is what
	 * wrapSystemService receives.
	 */
	@Override
	@l_2
	public Object getSystemService(@k_2 String name) {
		return wrapSystemService(name, super.getSystemService(name));
	}

	@Override
	public void initializeFeatureModules() { mSDKDelegate.initializeFeatureModules(); }

	@Override
	@k_2
	public Future<Boolean> hasEvent(@k_2 String eventName) {
		return mSDKDelegate.hasEvent(eventName);
	}

	@Override
	@k_2
	@n0_2
	public CommandProcessor getCommandProcessor() {
		return mSDKDelegate.getCommandProcessor();
	}

	@Override
	@k_2
	@n0_2
	public String getOptionalString() {
		return mSDKDelegate.getOptionalString();
	}

	@Override
	public int getSettingsMonitoringInterval() { return mSDKDelegate.getSettingsMonitoringInterval(); }

	@Override
	@k_2
	public AnchorEventListener getEventHandler() {
		return mSDKDelegate.getEventHandler();
	}

	@Override
	@k_2
	@n0_2
	public Intent getCustomIntent() {
		return mSDKDelegate.getCustomIntent();
	}

	@Override
	@k_2
	@n0_2
	public AppHandler getAppHandler() { return mSDKDelegate.getAppHandler(); }

	@Override
	public boolean loadModule(@k_2 String moduleName) {
		return mSDKDelegate.loadModule(moduleName);
	}

	@Override
	public void setChannel(@k_2 @n0_2 String targetUrl, ChannelHub value) {
		mSDKDelegate.setChannel(targetUrl, value);
	}

	@Override
	@k_2
	@n0_2
    public SettingsCallback getSettingsCallback() {
        return mSDKDelegate.getSettingsCallback();
    }
	
	/**
	 * Final so the order cannot change: the platform's onCreate runs first, then
	 * onApplicationCreate(this); a subclass adds its own startup by overriding
	 * onApplicationCreate, and an override that skips super also skips the delegate's step.
	 */
	@Override
	public final void onCreate() {
		super.onCreate();
		onApplicationCreate(this);
	}

	@Override
	public void resetChannel(@k_2 @n0_2 String fileName) {
		mSDKDelegate.resetChannel(fileName);
	}

	@Override
	@k_2
	@n0_2
	public TokenFactory getTokenFactory() { return mSDKDelegate.getTokenFactory(); }

	@Override
	public void onApplicationCreate(@k_2 Application application) {
		mSDKDelegate.onApplicationCreate(application);
	}

	@Override
	@v_2
	public int getConfigurationType() { return mSDKDelegate.getConfigurationType(); }

	@Override
	@k_2
	@n0_2
	public NotificationStore getNotificationStore() { return mSDKDelegate.getNotificationStore(); }

	@Override
	public boolean isStandalone() { return mSDKDelegate.isStandalone(); }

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

	/**
	 * The delegate's InterruptedException and ExecutionException pass through unchanged, so
	 * callers must handle both.
	 */
	@Override
	public void stopChameleonContext() throws InterruptedException, ExecutionException {
		mSDKDelegate.stopChameleonContext();
	}

	@Override
	@k_2
	@n0_2
	public AppSettings getAppSettings() {
		return mSDKDelegate.getAppSettings();
	}

	@Override
	public void initializeLogging() { mSDKDelegate.initializeLogging(); }

	@Override
	public void showNotification(@k_2 String message) {
		mSDKDelegate.showNotification(message);
	}

	@Override
	public boolean isContentRetentionEnabled() { return mSDKDelegate.isContentRetentionEnabled(); }

	@Override
	@k_2
	@n0_2
	public String getDefaultString() { return mSDKDelegate.getDefaultString(); }

	@Override
	@k_2
	@n0_2
	public String getDisplayString() { return mSDKDelegate.getDisplayString(); }

	/**
	 * The reflective exceptions declared here and on shouldInitialize come straight from the
	 * delegate; nothing in this class catches them.
	 */
	@Override
	public void initializeOperationalData() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
		mSDKDelegate.initializeOperationalData();
	}

	@Override
	public boolean shouldInitialize() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
		return mSDKDelegate.shouldInitialize();
	}
}
