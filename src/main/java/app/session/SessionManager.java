package app.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrilor.login.Completable;
import com.lanrilor.login.UserInteractionNotifier;
import com.lanrilor.login.ui.activity.SDKAuthenticationActivity;
import com.lanrilor.login.ui.activity.SDKPasscodeActivity;
import com.lanrilor.login.ui.activity.SDKSplashActivity;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.lifecycle.DestroyPolicy;

import timer.FetchScheduler;

import kotlin.Unit;

import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.ReflectiveLoader;
import app.loader.ReflectionHelper2;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.Random2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtil;
import app.loader.SdkProbe;
import app.loader.Launcher;
import app.loader.RuntimeSeeds;
import app.loader.ReflectUtil2;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SharedUtils;
import app.loader.SecureRandomSource2;

import sec.ServiceLocator;

import annotation2.Keep1;
import annotation2.Keep2;
import annotation2.NonNull2;

import app.compliance.AWComplianceHelper;

import app.task.DefaultQueue;

import broadcast.LocalBroadcaster;

import app.SdkModule;

import app.lanrilor.chain.ManagedChainHost;

public class SessionManager implements Completable
{
    public int authenticationType;
    public FetchScheduler authTimer;
    public static final long FETCH_INTERVAL_MS = 10000L;
    public Context appContext;
    public SDKDataModel dataModel;
    public boolean appInForeground;
    public static long lastFetchTime;
    public static final String TAG = "SDKSesionMgrIntrnal";
    public static final int REQUEST_LOGIN = 1111;
    public static final int REQUEST_PASSCODE = 1112;
    public static SessionManager instance;
    public SDKContext sdkContext;
    public boolean loggedOut;
    public boolean complianceFetchInProgress;
    public boolean sdkFetchInProgress = false;
    public AWComplianceHelper scheduler;
    public AwSdkContextManager sdkContextHelper;
    public final FetchScheduler.Callback timeoutListener = this::handleAuthenticationTimeOut;
    public static Runnable fetchRunnable;

    /**
     * Starts the entry activity of the app in a new task, carrying over the extras and data of the
     * calling activity's intent.
     */
    public static void launchLogin(@NonNull2 Context activityContext)
    {
        try {
            // Resolves a context through an encoded class and method name.
            short first = (short) (LazyState.key() ^ 0x6f2c);
            short second = (short) (LazyState.key() ^ 0x444f);
            int[] classCodes = new int[23];
            StringCursor2 classCursor = new StringCursor2("");
            int classIndex = 0;
            while (classCursor.hasNext()) {
                int value = classCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(value);
                classCodes[classIndex] = codec.fromValue(codec.toValue(value) - (first + classIndex) - second);
                classIndex++;
            }
            Class<?> targetClass = Class.forName(new String(classCodes, 0, classIndex));
            short nameKey = (short) (LazyState.key() ^ 0x678);
            int[] nameCodes = new int[21];
            StringCursor2 nameCursor = new StringCursor2("");
            int nameIndex = 0;
            while (nameCursor.hasNext()) {
                int value = nameCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(value);
                nameCodes[nameIndex] = codec.fromValue(codec.toValue(value) - (nameKey + nameKey + nameIndex));
                nameIndex++;
            }
            Method targetMethod = targetClass.getMethod(new String(nameCodes, 0, nameIndex));
            Object resolved;
            try {
                targetMethod.setAccessible(true);
                resolved = targetMethod.invoke(activityContext);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            Intent launchIntent;
            if ((Context) resolved instanceof AwSdkContextManager.SdkUiConfig) {
                Class<?> ownerClass = Class.forName(StringDecoder3.decode("",
                        (short) (LazyState.key() ^ 0x19e0)));
                short ownerKey = (short) (LazyState.key() ^ 0x375a);
                int[] ownerCodes = new int[21];
                StringCursor2 ownerCursor = new StringCursor2("");
                int ownerIndex = 0;
                while (ownerCursor.hasNext()) {
                    int value = ownerCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(value);
                    ownerCodes[ownerIndex] = codec.fromValue(codec.toValue(value) - (ownerKey + ownerKey + ownerKey + ownerIndex));
                    ownerIndex++;
                }
                Method ownerMethod = ownerClass.getMethod(new String(ownerCodes, 0, ownerIndex));
                Object owner;
                try {
                    ownerMethod.setAccessible(true);
                    owner = ownerMethod.invoke(activityContext);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                launchIntent = ((AwSdkContextManager.SdkUiConfig) (Context) owner).getStartIntent();
            } else {
                launchIntent = null;
            }
            if (launchIntent == null) {
                launchIntent = new Intent(activityContext, SDKSplashActivity.class);
            }
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (activityContext instanceof Activity) {
                copyIntentData(((Activity) activityContext).getIntent(), launchIntent);
            }

            ReflectiveLoader.restartWorkers();
            // Starts the intent through an encoded class and method name.
            short startFirst = (short) (SecureRandomSource2.key() ^ 0xffff81fb);
            short startSecond = (short) (SecureRandomSource2.key() ^ 0xffff87c8);
            int[] startCodes = new int[23];
            StringCursor2 startCursor = new StringCursor2("");
            int startIndex = 0;
            while (startCursor.hasNext()) {
                int value = startCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(value);
                int decoded = codec.toValue(value);
                short[] table = StringDecoder2.table;
                startCodes[startIndex] = codec.fromValue(decoded - (table[startIndex % table.length] ^ startIndex * startSecond + startFirst));
                startIndex++;
            }
            Class<?> startClass = Class.forName(new String(startCodes, 0, startIndex));
            Class<?>[] parameterTypes = {Class.forName(ReflectUtil2.decode("", (short) (SecureRandomSource2.key() ^ 0xffff848c),
                    (short) (SecureRandomSource2.key() ^ 0xfffff4eb)))};
            Object[] arguments = {launchIntent};
            Method startMethod = startClass.getMethod(ReflectUtil.decode("", (short) (LazyState.key() ^ 0x472b)), parameterTypes);
            try {
                startMethod.setAccessible(true);
                startMethod.invoke(activityContext, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void copyIntentData(@NonNull2 final Intent activityIntent, @NonNull2 final Intent authIntent)
    {
        if(activityIntent.getExtras() != null)
        {
            authIntent.putExtras(activityIntent.getExtras());
        }
        authIntent.setData(activityIntent.getData());
    }

    public synchronized boolean isPasscodeRequired() {
        boolean required;
        synchronized (this) {
            required = dataModel.isPasscodeRequired();
        }
        return required;
    }

    public final boolean isUserPassChangeRequired() {
        final AuthMetaData authMetaData = this.dataModel.getLoginSession().getCurrentAuthMetaData();
        final int n = authMetaData.authType;
        return n == authMetaData.passcodePolicy.mAuthenticationType && n != 0;
    }

    public String getAuthMode() {
        return dataModel.getAuthenticationMode();
    }

    @Override
    public void complete() {
        refreshSettings();
    }

    public synchronized boolean isSsoSessionActive()
    {
        boolean active;
        synchronized (this) {
            active = dataModel.isSsoEnabledForSession();
        }
        return active;
    }

    synchronized public void setSessionValid(boolean valid)
    {
        dataModel.setAuthenticated(valid, true);
    }

    synchronized public void setUserLoggedIn(boolean loggedIn)
    {
        dataModel.setUserLoggedIn(loggedIn);
    }

    synchronized public boolean isSsoSessionValid() throws LanriLorSDKException {
        final String authMode = getAuthMode();
        if (TextUtils.isEmpty(authMode)) {
            return false;
        }
        switch (authMode) {
            case "":
                return isSsoSessionActive() || SDKManager.init(appContext).isSSOSessionValid();
            case "standAlone":
            case "ssoDisabled":
                // L0(): the older named copy (SDKSessionManagerInternal.isAuthenticated) answers these modes with dataModel.isTokenExpired().
                return !dataModel.isTokenExpired() && isSsoSessionActive();
            default:
                return false;
        }
    }

    public SDKContext getSdkContext() {
        return this.sdkContext;
    }

    public final boolean isPasscodeSet()
    {
        return dataModel.isPasscodeSet();
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public final void showPasscode(Activity activity) {
        Logger2.info(TAG, "Starting passcode activity");
        final Intent passcodeIntent = new Intent(activity, SDKPasscodeActivity.class);
        Bundle bundle = new Bundle();
        passcodeIntent.putExtras(bundle);
        passcodeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ReflectiveLoader.restartWorkers();
        activity.startActivityForResult(passcodeIntent, REQUEST_PASSCODE);
        Logger2.verbose(TAG,"SITHStarting passcode activity");
    }

    public final void showAuthentication(Activity activity) {
        final Intent authIntent = new Intent(activity, SDKAuthenticationActivity.class);
        Bundle bundle = new Bundle();
        authIntent.putExtras(bundle);
        authIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (isPasscodeSet()) {
            authIntent.putExtra("isChangeToUserPass", true);
        }

        ReflectiveLoader.restartWorkers();
        activity.startActivityForResult(authIntent, REQUEST_LOGIN);
        Logger2.verbose(TAG,"SITHStarting login activity");
    }

    public void onActivityResult(final int requestType, final int resultCode, final Intent data, Activity activity) {
        if((Activity.RESULT_OK == resultCode) && requestType == 12){
            clearAuthentication();
            setSessionValid(true);
        }
    }

    public static synchronized SessionManager getInstance(final Context sdkContext) {
        if (instance == null) {
            instance = new SessionManager(sdkContext);
            SdkModule.resolve(UserInteractionNotifier.class).addListener(instance);
        }

        return instance;
    }

    @Keep2
    public SessionManager(final Context context) {
        try {
            // Fetch the service implementations.
            this.dataModel = (SDKDataModel) ServiceLocator.get(SDKDataModel.class);
            this.sdkContext = (SDKContext) ServiceLocator.get(SDKContext.class);
            this.scheduler = (AWComplianceHelper) ServiceLocator.get(AWComplianceHelper.class);
            this.sdkContextHelper = (AwSdkContextManager) ServiceLocator.get(AwSdkContextManager.class);

            // Build inactivity timer.
            this.authTimer = new FetchScheduler(timeoutListener);

            // Resolves the stored context through an encoded class and method name.
            Class<?> targetClass = Class.forName(ReflectUtil.decodePair("", (short) (Random2.key() ^ 0xffffd3f2),
                    (short) (Random2.key() ^ 0xffffd183)));
            short key = (short) (Random2.key() ^ 0xffffc029);
            int[] nameCodes = new int[21];
            StringCursor2 cursor = new StringCursor2("");
            int index = 0;
            while (cursor.hasNext()) {
                int value = cursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(value);
                int decoded = codec.toValue(value);
                short[] table = StringDecoder2.table;
                nameCodes[index] = codec.fromValue(decoded - (table[index % table.length] ^ key + index));
                index++;
            }
            Method targetMethod = targetClass.getMethod(new String(nameCodes, 0, index));
            Object resolved;
            try {
                targetMethod.setAccessible(true);
                resolved = targetMethod.invoke(context);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            this.appContext = (Context) resolved;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Keep2
    public void setComplianceFetchTime(Context context, long time)
    {
        final long fetchTime = System.currentTimeMillis();
        if(context instanceof ManagedChainHost && !complianceFetchInProgress && fetchTime - time > ((ManagedChainHost)context).getFetchInterval())
        {
            complianceFetchInProgress = true;
            scheduler.fetchComplianceSettingsAndExecute(result -> onComplianceSettingsFetched(result));
        }
    }

    public final Unit onComplianceSettingsFetched(Boolean result) {
        complianceFetchInProgress = false;
        Logger2.error(TAG, "Compliance settings fetch result: " + result);
        return null;
    }

    @Keep2
    public void onSdkSettingsFetched(AwSdkContextManager sdkContextHelper, Context context, long lastSDKFetchTime)
    {
        final long fetchTime = System.currentTimeMillis();
        if(context instanceof ManagedChainHost && ! this.sdkFetchInProgress && fetchTime - lastSDKFetchTime > ((ManagedChainHost)context).getFetchInterval()) {
            this.sdkFetchInProgress = true;
            sdkContextHelper.refreshSdkSettingsAsync(0, true, (AwSdkContextManager.SdkConfigSetting) context, new FetchCallback(this));
        }

    }

    public static void setSdkFetchInProgress(SessionManager sessionManager, boolean inProgress)
    {
        sessionManager.sdkFetchInProgress = inProgress;
    }

    public void cancelTimers() {
        this.authTimer.cancel();
    }

    public boolean isUserLoggedOut()
    {
        return loggedOut;
    }

    public void setLoggedOut(boolean loggedOut)
    {
        this.loggedOut = loggedOut;
    }

    /**
     * Logs the user out if the data model allows it and, for an activity context, starts the
     * entry activity again.
     * @param activityContext the context the logout is requested from.
     */
    public synchronized void logout(Context activityContext)
    {
        synchronized (this) {
            // As the older named copy (SDKSessionManagerInternal.logout): no local logout while the SSO session is on
            // (its isSsoEnabledForSession(), which the model answers with isSessionActive()); the same steps follow.
            if (!dataModel.isSessionActive()) {
                Logger2.debug("Logging out...");

                dataModel.setUserLoggedIn(false);
                dataModel.setLoginSettingFlag(false);
                dataModel.setAuthenticated(false, true);
                dataModel.setCameraAllowed(false);

                if(activityContext instanceof Activity){
                    setLoggedOut(true);
                    Logger2.debug("Starting login activity");
                    launchLogin(activityContext);
                }
            }
        }
    }

    public void onResume(Activity activity) {
        try {
            final String tag = Launcher.decode("",
                    (short) (MersenneRandom.key() ^ 0xfffffee1));
            setAppInForeground(true);
            try {
                final boolean sessionValid = isSsoSessionValid();
                final boolean authDisabled = getAuthenticationType() == 0;
                final boolean loggedIn = isLoggedIn();
                Logger2.traceFormat(tag, SdkProbe.decode("",
                        (short) (MersenneRandom.key() ^ 0xffff8f86), (short) (MersenneRandom.key() ^ 0xffffc75f)),
                        new Object[]{sessionValid, authDisabled, loggedIn});
                if (!sessionValid && (!authDisabled || !loggedIn)) {
                    Logger2.trace(tag, StringDecoder2.decode("",
                            (short) (RandomSource.key() ^ 0xffff83c5)));
                    clearSession();
                    cancelTimers();
                    checkSession(activity);
                    return;
                }
                Logger2.trace(tag, ReflectionHelper2.decode("",
                        (short) (RandomSource.key() ^ 0xffffda57), (short) (RandomSource.key() ^ 0xffffacda)));
                if (!authTimer.isScheduled()) {
                    clearAuthentication();
                }

                // Resolves a context from the activity through an encoded class and method name.
                short classFirst = (short) (MersenneRandom.key() ^ 0xffffd8ad);
                short classSecond = (short) (MersenneRandom.key() ^ 0xffffb76a);
                int[] classCodes = new int[23];
                StringCursor2 classCursor = new StringCursor2("");
                int classIndex = 0;
                while (classCursor.hasNext()) {
                    int value = classCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(value);
                    int decoded = codec.toValue(value);
                    short[] table = StringDecoder2.table;
                    classCodes[classIndex] = codec.fromValue((table[classIndex % table.length] ^ classFirst + classFirst + classIndex * classSecond) + decoded);
                    classIndex++;
                }
                Class<?> targetClass = Class.forName(new String(classCodes, 0, classIndex));
                short nameKey = (short) (RuntimeSeeds.key() ^ 0x61b8);
                int[] nameCodes = new int[21];
                StringCursor2 nameCursor = new StringCursor2("");
                int nameIndex = 0;
                while (nameCursor.hasNext()) {
                    int value = nameCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(value);
                    nameCodes[nameIndex] = codec.fromValue(nameKey + nameKey + nameIndex + codec.toValue(value));
                    nameIndex++;
                }
                Method targetMethod = targetClass.getMethod(new String(nameCodes, 0, nameIndex));
                Object resolved;
                try {
                    targetMethod.setAccessible(true);
                    resolved = targetMethod.invoke(activity);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Context context = (Context) resolved;

                // Reads the stored fetch times under encoded preference keys.
                SharedPreferences preferences = sdkContext.getDefaultSharedPreferences();
                short keyFirst = (short) (SecureRandomSource.key() ^ 0xffffc190);
                short keySecond = (short) (SecureRandomSource.key() ^ 0xffff82c9);
                int[] keyCodes = new int[23];
                StringCursor2 keyCursor = new StringCursor2("");
                int keyIndex = 0;
                while (keyCursor.hasNext()) {
                    int value = keyCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(value);
                    keyCodes[keyIndex] = codec.fromValue(codec.toValue(value) - (keyFirst + keyIndex) + keySecond);
                    keyIndex++;
                }
                long lastSdkFetchTime = preferences.getLong(new String(keyCodes, 0, keyIndex), 0L);
                long lastComplianceFetchTime = sdkContext.getDefaultSharedPreferences().getLong(StringDecoder3.decodeKey("",
                        (short) (SeedMixer.key() ^ 0xffffed54)), 0L);
                onSdkSettingsFetched(this.sdkContextHelper, context, lastSdkFetchTime);
                setComplianceFetchTime(context, lastComplianceFetchTime);
            } catch (LanriLorSDKException e) {
                Logger2.warn(SharedUtils.decode("",
                        (short) (SecureRandomSource.key() ^ 0xffffcbc1)) + e.getMessage());
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void setAppInForeground(boolean inForeground)
    {
        this.appInForeground = inForeground;
    }

    public void clearAuthentication()
    {
        if(isSsoSessionActive()) {
            this.dataModel.setAuthenticated(true, false);
        }
        lockSession();
    }

    public void clearSession() {
        if (isUserPassChangeRequired())
        {
            dataModel.disablePasscode();
            cancelTimers();
            getSdkContext().shouldDestroy(DestroyPolicy.Event.SESSION_LOCK);
        }
    }

    public synchronized void checkSession(Activity activity) {
        final String sessionType = getAuthMode();
        if (!TextUtils.isEmpty(sessionType)) {
            switch(sessionType) {
                case "":
                    SDKManager.validateSSOSession(activity);
                    return;
                case "standAlone":
                case "ssoDisabled":
                    checkAuthentication(activity);
                    return;
            }
        }
    }

    public final void lockSession(){
            this.authTimer.schedule(this.getTimeoutMillis());
    }

    @Keep2
    public long getTimeoutMillis() {
        return this.dataModel.getPasscodeTimeout() * 60000L;
    }

    public void handleAuthenticationTimeOut()
    {
        switch (this.getAuthenticationType())
        {
            case 1:
            case 2:
            case 3:
                Logger2.debug("login: timeout: handleAuthenticationTimeOut USER NAME");
                dataModel.setAuthenticated(false, true);
                clearSession();
                break;
            case 0:
                Logger2.debug("login: timeout: handleAuthenticationTimeOut DISBALED");
        }
        final Intent authTimeOutIntent = new Intent();
        authTimeOutIntent.setAction("com.lanrilor.core.AUTHENTICATION_TIME_OUT");
        final LocalBroadcaster localBroadcaster = LocalBroadcaster.of(this.appContext);
        localBroadcaster.send(authTimeOutIntent);
    }

    /**
     * Sets the {@link #authenticationType} based on value fetched from the data model.
     *
     * @return the {@code authenticationType}.
     */
    public int getAuthenticationType() {
        try {
            AuthMetaData authMetaData = dataModel.getLoginSession().getCurrentAuthMetaData();
            this.authenticationType = authMetaData.passcodePolicy.mAuthenticationType;
        } catch(Exception e) {
            Logger2.error("Login: not able to parse auth type due to ", e);
        }
        return authenticationType;
    }

    public boolean isAppInForeground()
    {
        return this.appInForeground;
    }

    @Keep1
    public void refreshSettings()
    {
        if(System.currentTimeMillis() - lastFetchTime <= FETCH_INTERVAL_MS){
            return;
        }
        lastFetchTime = System.currentTimeMillis();
        DefaultQueue.enqueueRunnable(fetchRunnable);
    }

    public synchronized void setCameraPermissionGranted()
    {
        dataModel.setCameraAllowed(true);
    }

    public synchronized boolean isLoggedIn()
    {
        synchronized (this)
        {
            return dataModel.isLoggedIn();
        }
    }

    public final void checkAuthentication(Activity activity) {
        final int type = getAuthenticationType();
        if (!isPasscodeRequired())
        {
            showAuthentication(activity);
        }
        switch (type)
        {
            case 1:
                showPasscode(activity);
                break;
            case 2:
            case 3:
                showAuthentication(activity);
                break;
            default:
                break;
        }
    }


    static
    {
        fetchRunnable = new Runnable()
        {

            @Override
            public void run()
            {
                final SessionManager sessionManager = SessionManager.getInstance();
                sessionManager.clearAuthentication();
            }
        };
    }

    public synchronized void showPasscodeIfRequired(Context context) {
        if (!"".equals(getAuthMode()) && 1 == getAuthenticationType()) {
            try {
                SDKPasscodeActivity.startPasscodeActivity(context);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }
    }

    /**
     * Attaches the session to the given context (the session wrappers' initialize): the application
     * context is kept, as the older named copy keeps it, so that no activity is held past its life.
     */
    public void attachContext(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * The session's answer when its authentication is revoked while the SDK context is live
     * (WipeHandler.wipeIfIdle; the deprecated wrapper's no-argument logout): the logout of
     * {@link #logout(Context)} with the application context, so the login flags are dropped and no
     * login screen is started from here.
     */
    public void onSessionCallback() {
        logout(appContext);
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
