/*
 * Wraps a native tunnel library behind one process-wide singleton that moves through a fixed set
 * of states. init loads the library and sets up crypto and native state. It then prepares a fresh
 * auth file for the local servers, resolves proxy hosts and hooks calls. After that it registers a
 * connectivity receiver and schedules a periodic proxy refresh. Most state-changing calls are
 * synchronized on the singleton and check mCurrentState first, so the order init, resolve, hook
 * (then reapply or deInit) is enforced by thrown TunnelSdkException. The server configuration and
 * both callbacks go to shared static holders that other code reads.
 */
package com.lanrilor.tunnelsdk;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.RestrictTo;


import com.lanrilor.tunnelsdk.callbacks.IProxyInfoCallback;
import com.lanrilor.tunnelsdk.callbacks.ITunnelStatusCallback;
import com.lanrilor.tunnelsdk.callbacks.TunnelSdkCallback;
import com.lanrilor.tunnelsdk.common.ConnectivityUpdateReceiver;
import com.lanrilor.tunnelsdk.common.JobServiceProxyRefresher;
import com.lanrilor.tunnelsdk.exceptions.TunnelSdkErrorCode;
import com.lanrilor.tunnelsdk.exceptions.TunnelSdkException;
import com.lanrilor.tunnelsdk.util.GeneralUtil;

import tunnel.core.NativeLibLoader;
import tunnel.core.TunnelLog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import v.Annotated;
import v.NonNull2;

/**
 * Interface to interact with tunnel sdk.
 */
public final class TunnelSdk {

    /**
     * Directory under the app's files dir that init deletes and recreates every time, so no old
     * auth file survives.
     */
    private static final String TUNNEL_SDK_DIR = "TunnelSdk";
    private static final String AUTH_FILE_PREFIX = "tsdk";
    private static final String AUTH_FILE_SUFFIX = "";
    /**
     * Set in init from ctx.getApplicationContext(); null until init runs.
     */
    private Context mAppContext = null;
    private TunnelServerConfig mTunnelServerConfig = null;
    private ITunnelStatusCallback mSdkCallback = null;
    private IProxyInfoCallback mProxyCredentialsCallback = null;
    /**
     * Passed as the first bundle to nativeLibInit; stays null unless setOptions is called before
     * init.
     */
    private Bundle mOptions = null;
    /**
     * init is allowed only from UNKNOWN or DE_INITIALIZED. It then moves INITIALIZED, then
     * PROXIES_RESOLVED, then ACTIVE once hooking returns 0. reapplyServerConfiguration passes
     * through RE_INITIALIZING, and deInit ends in DE_INITIALIZED.
     */
    public enum State{
        UNKNOWN,
        INITIALIZED,
        PROXIES_RESOLVED,
        ACTIVE,
        RE_INITIALIZING,
        DE_INITIALIZED;

        /**
         * Builds a new array on every call holding all six constants in declaration order, the
         * same content as values().
         */
        public static State[] getStates() {
            return new State[]{UNKNOWN, INITIALIZED, PROXIES_RESOLVED, ACTIVE, RE_INITIALIZING, DE_INITIALIZED};
        }
    };
    private State mCurrentState = State.UNKNOWN;
    /**
     * Last hookMethods flag given to hookFunctions; deInit and reapplyServerConfiguration reuse it
     * when suspending, so the same set of hooks is suspended that was applied.
     */
    private boolean mHookIncluded = true;
    private ConnectivityUpdateReceiver mConnectivityUpdateRxer = null;
    /**
     * 2*60*60*1000 = 7,200,000 ms, i.e. two hours, the period handed to
     * JobServiceProxyRefresher.scheduleJob.
     */
    private static long PERIODICITY_IN_MS = 2*60*60*1000L;
    /**
     * Created eagerly when the class loads; with the private constructor this is the only
     * instance.
     */
    private static TunnelSdk mSelfInstance = new TunnelSdk();
    private ExecutorService mTunnelThreadPool = null;

    /**
     * Set only by setLogLevel after its own load succeeds; the load done in init leaves it false.
     */
    private boolean isTunnelSdkLoaded = false;
    private TunnelSdk() {
        TunnelLog.debug("Multiple instances of Tunnel SDK in a single application is not possible");
        mTunnelThreadPool = Executors.newCachedThreadPool();
    }

    public static TunnelSdk getInstance() {
        return mSelfInstance;
    }

    /**
     * Deletes a file or recursively deletes a file tree.
     * @param file the File object to delete
     */
    private static void deleteRecursive(File file) {

        // Children are removed first because File.delete fails on a directory that is not empty.
        if (file.isDirectory() != false) {

            File[] children = file.listFiles();

            for (File child : children) {

                deleteRecursive(child);
            }
        }

        // The result is only logged; if the directory survives, the later mkdir in
        // initializeStreamServer returns false and throws.
        boolean retVal = file.delete();

        TunnelLog.debug("deleteRecursive() file delete returned: " + retVal + " for " + file.getAbsolutePath());
    }

    @Keep
    @Annotated
    public native int nativeLibInitCrypto(String nativeLibPath);

    @Keep
    @Annotated
    public native int nativeLibDeInitCrypto();

    /**
     * Deletes any earlier TunnelSdk directory, creates it again, and creates a uniquely named file
     * starting with "tsdk" inside it. Its absolute path and the package name go to the native
     * local servers. createTempFile can throw IOException, which init turns into a -1 result.
     */
    private void initializeStreamServer(Context context) throws IOException {
        File tsdkDir = new File(context.getFilesDir().getPath() + File.separatorChar + TUNNEL_SDK_DIR);

        if (tsdkDir.exists()){
            deleteRecursive(tsdkDir);
        }

        if (!tsdkDir.mkdir()){
            throw new RuntimeException("can't create directory: " + tsdkDir.getAbsolutePath());
        }

        File authFile = File.createTempFile(AUTH_FILE_PREFIX, AUTH_FILE_SUFFIX, tsdkDir);

        if (!authFile.exists()) {

            throw new RuntimeException("can't create file: " + authFile.getAbsolutePath());
        }

        // Uses mAppContext rather than the context argument; init passes mAppContext, so both are
        // the same object.
        nativeInitLocalServers(authFile.getAbsolutePath(), mAppContext.getPackageName());
    }

    /**
     * Initializes the stream server.
     * @param pathToAuthFile the path to the authenticator file.
     * @param packageName the package name of the application that includes this sdk.
     */
    @Keep
    private native void nativeInitLocalServers(String pathToAuthFile, String packageName);

    @Keep
    @Annotated
    public native int nativeLibInit(Bundle options, Bundle customSettings);

    @Keep
    @Annotated
    public native int nativeLibDeInit();

    @Keep
    @Annotated
    public native int nativeHookFunctions(boolean hookMethods, boolean suspend); //NOSONAR

    @Keep
    @Annotated
    public native  int nativeReapplyServerConfiguration();

    @Keep
    @Annotated
    public native  int nativeResolveAndStoreProxyAddresses();

    @Keep
    @Annotated
    public native int nativeNetworkConnectivityChanged(boolean isNetworkOnline);

    @Keep
    public native int nativeGetTrafficAction(String aDestHostName, String aDestHostIp);

    @Keep
    public native void nativeUsernamePasswordForProxy(final String proxyHost, final int port, final String username, final String password);

    @Keep
    public native void nativeClearProxyCredentials();

    /**
     * Logs each key = value on its own line inside brackets; keys a=1 and b=true give "[a = 1\nb =
     * true\n]" in bundle key order. init calls it only with a non-null, non-empty bundle.
     */
    public static void printCustomSettings(Bundle customSettings) {
        StringBuilder settingBuilder = new StringBuilder();

        settingBuilder.append("[");

        for (String key: customSettings.keySet()){

            settingBuilder.append(key).append(" = ").append(customSettings.get(key)).append("\n");

        }

        settingBuilder.append("]");

        TunnelLog.debug("printCustomSettings(): received customSettings " + "\n" + settingBuilder);

    }

    @Annotated
    public synchronized int init(@NonNull2 Context ctx, @NonNull2 TunnelServerConfig cfg, @NonNull2 ITunnelStatusCallback sdkCallback, @NonNull2 IProxyInfoCallback proxyCredentialsCallback, Bundle customSettings) throws TunnelSdkException {

        // A second init without a deInit in between throws TSDK_ALREADY_INITIALIZED.
        if (!((State.UNKNOWN == mCurrentState) || (State.DE_INITIALIZED == mCurrentState))) {

            throw new TunnelSdkException(TunnelSdkErrorCode.TSDK_ALREADY_INITIALIZED, "CurrentState: " + mCurrentState);
        }

        boolean retVal = (null != ctx);

        int initRetVal;

        try {

            // Only ctx and cfg are checked here; the two callbacks are stored as given.
            GeneralUtil.checkArgument(retVal);

            retVal = (null != cfg);

            GeneralUtil.checkArgument(retVal);

            String[] supportedABIs = Build.SUPPORTED_ABIS;

            for (String abi:supportedABIs) {

                TunnelLog.info("init() SUPPORTED_ABIS: " + abi);
            }

            if (null == customSettings || customSettings.isEmpty()) {

                TunnelLog.info("init() : custom settings are empty");

            } else {

                printCustomSettings(customSettings);
            }

            mAppContext = ctx.getApplicationContext();
            mTunnelServerConfig = cfg;
            mSdkCallback = sdkCallback;
            mProxyCredentialsCallback = proxyCredentialsCallback;

            // Published before the native library is loaded and initialized, so getServerConfig
            // already returns it during the native steps.
            TunnelServerConfig.setServerConfig(mTunnelServerConfig);

            TunnelSdkCallback.getTunnelSdkCallback().registerCallback(mSdkCallback);
            TunnelSdkCallback.getTunnelSdkCallback().registerProxyCredentialsCallback(mProxyCredentialsCallback);

            NativeLibLoader.loadLib2(mAppContext, "tunnel_sdk", false);

            TunnelLog.debug("init() initializing Openssl");

            // The crypto result is only logged and never changes what init returns.
            int stepRetVal = nativeLibInitCrypto(mAppContext.getApplicationInfo().nativeLibraryDir);

            TunnelLog.debug("init() nativeLibInitCrypto() returned: " + stepRetVal);

            // initRetVal starts as the native init result; the later steps can only replace it
            // with -1, and a non-zero value here does not stop the remaining steps.
            initRetVal = nativeLibInit(mOptions, customSettings);

            TunnelLog.debug("init() nativeLibInit() returned: " + initRetVal);

            initializeStreamServer(mAppContext);

            // Must come before resolveProxyHostnamesInTrafficRules, which throws in any state but
            // INITIALIZED or ACTIVE.
            mCurrentState = State.INITIALIZED;

            TunnelLog.debug("init() Resolving the proxy servers in traffic rules");

            // This call moves the state to PROXIES_RESOLVED, which hookFunctions requires, and
            // hooking then sets ACTIVE when it returns 0. A negative result from either step makes
            // init return -1, but setup continues.
            stepRetVal = resolveProxyHostnamesInTrafficRules();

            if (stepRetVal < 0) {

                initRetVal = -1;
            }


            TunnelLog.debug("init() Hooking the system calls");

            stepRetVal = hookFunctions(true, false);

            if (stepRetVal < 0) {

                initRetVal = -1;
            }

            // The receiver and the two-hour refresh job are set up even when an earlier step
            // produced -1.
            mConnectivityUpdateRxer = new ConnectivityUpdateReceiver(mAppContext);

            mConnectivityUpdateRxer.registerReceiver();

            JobServiceProxyRefresher.scheduleJob(mAppContext, PERIODICITY_IN_MS);


        } catch (IOException e) {

            TunnelLog.error("Got an exception while loading libraries.", e);

            // Both IOException sources run before the state changes, so on this path the state
            // stays UNKNOWN or DE_INITIALIZED and init may be called again.
            initRetVal = -1;
        }

        return initRetVal;
    }

    /**
     * Sets PROXIES_RESOLVED whatever the native call returns. Calling it from ACTIVE therefore
     * leaves ACTIVE, and hookFunctions must run again to get back there.
     */
    @Annotated
    public synchronized int resolveProxyHostnamesInTrafficRules() throws TunnelSdkException {

        if (! ((State.INITIALIZED == mCurrentState) || (State.ACTIVE == mCurrentState))) {

            throw new TunnelSdkException(TunnelSdkErrorCode.TSDK_INVALID_STATE_FOR_PROXY_RESOLVING, "CurrentState: " + mCurrentState);
        }

        int retVal = nativeResolveAndStoreProxyAddresses();

        mCurrentState = State.PROXIES_RESOLVED;

        return retVal;
    }

    /**
     * Accepted after proxy resolution or during reapplyServerConfiguration. Only a native result
     * of exactly 0 sets ACTIVE; any other value leaves the state as it was.
     */
    @Annotated
    public synchronized int hookFunctions(boolean hookMethods, boolean suspend) throws TunnelSdkException {

        //check the current state.

        if (!((State.PROXIES_RESOLVED == mCurrentState) || (State.RE_INITIALIZING == mCurrentState))) {

            throw new TunnelSdkException(TunnelSdkErrorCode.TSDK_INVALID_STATE_FOR_HOOKING, "CurrentState: " + mCurrentState);
        }

        // Recorded before the native call, so it holds the requested flag even when hooking fails.
        mHookIncluded = hookMethods;

        int retVal = nativeHookFunctions(hookMethods, suspend);

        if (retVal == 0) {

            mCurrentState = State.ACTIVE;
        }

        return retVal;
    }

    /**
     * Runs without a state check. It suspends hooks with the stored flag, cancels the refresh job,
     * drops the receiver, then shuts down crypto and the library. Finally it marks DE_INITIALIZED
     * so init can run again. The return value is nativeLibDeInit's result, since each earlier
     * result is overwritten.
     */
    @Annotated
    public synchronized int deInit() {

        TunnelLog.debug("deInit() Hooking to system calls");

        int retVal = nativeHookFunctions(mHookIncluded, true);

        TunnelLog.debug("deInit() Cancel proxy refresher");

        JobServiceProxyRefresher.cancelJob(mAppContext);

        TunnelLog.debug("deInit() Unregistering connectivity update rxer");

        mConnectivityUpdateRxer.unregisterReceiver();
        mConnectivityUpdateRxer = null;

        TunnelLog.debug("deInit() De-initializing Openssl");

        retVal = nativeLibDeInitCrypto();

        TunnelLog.debug("deInit() nativeLibDeInitCrypto returned = " + retVal);

        TunnelLog.debug("deInit() De-initializing tunnel sdk");

        retVal = nativeLibDeInit(); // NOSONAR

        mCurrentState = State.DE_INITIALIZED;

        TunnelSdkCallback.getTunnelSdkCallback().unregisterCallback(mSdkCallback);
        TunnelSdkCallback.getTunnelSdkCallback().unregisterProxyCredentialsCallback(mProxyCredentialsCallback);

        return retVal;
    }

    /**
     * Runs in order: suspend hooks, store and publish the new config, native reapply, resolve
     * proxies, hook again. It returns at the first negative result. After such a return the state
     * stays RE_INITIALIZING, where this method and getTrafficAction throw and connectivity events
     * are ignored, but hookFunctions is still accepted.
     */
    @Annotated
    public synchronized int reapplyServerConfiguration(@NonNull2 TunnelServerConfig cfg) throws TunnelSdkException {

        if (!((State.INITIALIZED == mCurrentState) ||
                (State.PROXIES_RESOLVED == mCurrentState) ||
                (State.ACTIVE == mCurrentState))) {

            throw new TunnelSdkException(TunnelSdkErrorCode.TSDK_NOT_INITIALIZED, "CurrentState: " + mCurrentState);
        }

        TunnelLog.debug("reapplyServerConfiguration() Re-initializing with new tunnel server config. Config: " + cfg);

        mCurrentState = State.RE_INITIALIZING;

        TunnelLog.debug("reapplyServerConfiguration() Hooking to system calls");

        int retVal = 0;

        retVal = nativeHookFunctions(mHookIncluded, true);

        if (retVal < 0) {

            TunnelLog.error("reapplyServerConfiguration() Hooking to system calls failed");
            return retVal;
        }

        TunnelLog.debug("reapplyServerConfiguration() Re-applying server configuration");

        mTunnelServerConfig = cfg;

        TunnelServerConfig.setServerConfig(mTunnelServerConfig);

        retVal = nativeReapplyServerConfiguration();

        if (retVal < 0) {

            TunnelLog.error("reapplyServerConfiguration() Re-applying server configuration failed");
            return retVal;
        }

        // Called natively here because resolveProxyHostnamesInTrafficRules would throw in
        // RE_INITIALIZING.
        retVal = nativeResolveAndStoreProxyAddresses();

        if (retVal < 0) {

            TunnelLog.error("reapplyServerConfiguration() Resolving proxies in traffic rules failed");
            return retVal;
        }

        TunnelLog.debug("reapplyServerConfiguration() Hooking back to tunnel sdk calls");

        // hookFunctions accepts RE_INITIALIZING and sets ACTIVE when the native call returns 0.
        retVal = hookFunctions(mHookIncluded, false);

        if (retVal < 0) {

            TunnelLog.error("reapplyServerConfiguration() Hooking back to tunnel sdk calls failed");
        }

        return retVal;
    }

    @Annotated
    public synchronized int networkConnectivityChanged(boolean isNetworkOnline) {

        // Outside ACTIVE the event is dropped and 0 is returned, the same value a caller may get
        // from a forwarded event.
        if (State.ACTIVE != mCurrentState) {

            TunnelLog.error("networkConnectivityChanged, state is not active, ignoring the event. State: " + mCurrentState + ", connected: " + isNetworkOnline);
            return 0;
        }

        return nativeNetworkConnectivityChanged(isNetworkOnline);
    }

    public synchronized int getTrafficAction(String aDestHostName, String aDestHostIp) throws TunnelSdkException {

        TunnelLog.debug("getTrafficAction: Hostname: " + aDestHostName);

        // Accepted in INITIALIZED, PROXIES_RESOLVED or ACTIVE; the hostname must pass
        // GeneralUtil.isNotBlank, while the IP goes to native code unchecked.
        if (!( (State.INITIALIZED == mCurrentState) || (State.PROXIES_RESOLVED == mCurrentState) || (State.ACTIVE == mCurrentState) )) {

            throw new TunnelSdkException(TunnelSdkErrorCode.TSDK_NOT_INITIALIZED, "CurrentState: " + mCurrentState);
        }

        if (!GeneralUtil.isNotBlank(aDestHostName)) {

            throw new IllegalArgumentException("Not a valid hostname");
        }

        int trafficAction =  nativeGetTrafficAction(aDestHostName, aDestHostIp);

        TunnelLog.debug("getTrafficAction: Traffic action for hostname: " + aDestHostName + ", is Action: " + trafficAction);

        return trafficAction;
    }

    /**
     * No state check; only host and port are logged, never the username or password.
     */
    public synchronized void setUsernamePasswordForProxy(final String proxyHost, final int port, final String username, final String password) {

        TunnelLog.debug("Sending credentials for proxy " + proxyHost + " port " + port);

        nativeUsernamePasswordForProxy(proxyHost, port, username, password);

    }

    /**
     * Also runs in any state, with no check of mCurrentState.
     */
    public synchronized void clearTunnelProxyCredentials() {

        TunnelLog.debug("Clearing all Tunnel Proxy credentials");

        nativeClearProxyCredentials();

    }

    @Keep
    @Annotated
    public native int nativeSetLogLevel(int logLevel);

    /**
     * Loads the library on first use, so a level can be set before init. The flag is set only on a
     * successful load, so a failed load is tried again on the next call. The native call is made
     * in both cases.
     */
    public synchronized int setLogLevel(int logLevel) {

        if (!isTunnelSdkLoaded){
            try {
                NativeLibLoader.loadLib2(mAppContext, "tunnel_sdk", false);
                isTunnelSdkLoaded = true;
            } catch (IOException err){
                TunnelLog.error("ERROR LOADING TUNNEL_SDK");
            }
        }
        return nativeSetLogLevel(logLevel);
    }

    //sets options for tests
    @RestrictTo(RestrictTo.Scope.TESTS)
    public synchronized void setOptions(Bundle options){
        // Takes effect only if called before init, the only reader of mOptions.
        this.mOptions = options;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    /**
     * Not synchronized, so it reads the state without taking the singleton's lock.
     */
    public boolean isActive() {
        return (State.ACTIVE == mCurrentState);
    }

    /**
     * The same cached pool, created in the constructor, for the life of the singleton.
     */
    public ExecutorService getThreadPool() { return mTunnelThreadPool;}
}
