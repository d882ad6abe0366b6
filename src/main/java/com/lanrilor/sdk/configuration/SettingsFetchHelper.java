/*
 * Coordinates fetching of SDK settings and application settings. Fetches are queued as tasks on a
 * TaskManager, and this helper is that queue's listener, so each completion returns through
 * onTaskComplete, which routes by action string to the SDK or the app handler. Each handler
 * updates its settings store and then hands listener notification to a Handler through a call
 * resolved at runtime. Callers register PreferenceCallback listeners in two concurrent maps; each
 * listener is notified of one result and then removed. A lazily created HandlerScheduler fires
 * fetchCallback to repeat the fetches, along with log-collection, VidmSettingsFetchHandler and
 * LUTManager refreshes.
 */
package com.lanrilor.sdk.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.log.lut.LUTManager;
import com.lanrilor.log.multipart.MultipartLogHandler;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.vidm.VidmSettingsFetchHandler;

import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.emailshare.LogCollectionSettingsFetchHandler;
import app.loader.CertUtils;
import loader.CharDecoder;
import app.loader.LazyState;
import app.loader.MersenneRandom;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.ReflectUtil2;
import app.loader.ReflectUtils;
import app.loader.RuntimeSeeds;
import app.loader.SdkProbe;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import app.loader.SharedUtils;
import loader.StringCursor;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;

import app.SdkModule;

import app.preferences.secure.PreferenceCallback;
import app.preferences.secure.SDKContextHolder;

import app.resolve.ApplicationSettingsFetchTask;
import com.lanrilor.login.scheduler.HandlerScheduler;

import login.task.TaskListener;
import login.task.TaskManager;

public class SettingsFetchHelper implements TaskListener
{
    public static final String TAG = "SDKFetchSettingHlpr";
    /**
     * Target of the reflective call in dispatchNotification; the constructor builds it on a Looper
     * obtained through a reflective static call.
     */
    public final Handler handler;
    /**
     * Set under lock by fetchSdkSettings and cleared by onSdkSettingsFetched; while it is true,
     * further SDK fetch requests only register their listener.
     */
    public boolean fetchInProgress;
    /**
     * Holds the result of a reflective no-argument call on the constructor's context, not that
     * context itself; fetchAppSettings, fetchSdkSettings, checkIxraRia and isIxraRiaEnabled all
     * read this field.
     */
    public Context context;
    /**
     * Null until the first scheduleFetch call, which creates it around fetchCallback; later calls
     * reuse it.
     */
    public HandlerScheduler scheduler;
    /**
     * Fetch tasks are submitted or offered here, and because the constructor makes this helper its
     * listener, their completions arrive through onTaskComplete.
     */
    public final TaskManager requestQueue = new TaskManager();
    /**
     * Callbacks waiting for the next SDK settings result; every value is the shared placeholder,
     * so the map serves as a concurrent set keyed by callback.
     */
    public final ConcurrentHashMap<PreferenceCallback, Object> sdkListeners = new ConcurrentHashMap<>();
    /**
     * Same role as sdkListeners, for application settings results.
     */
    public final ConcurrentHashMap<PreferenceCallback, Object> appListeners = new ConcurrentHashMap<>();
    /**
     * Makes the fetchInProgress check-and-set in fetchSdkSettings atomic across concurrent
     * callers.
     */
    public final Object lock = new Object();
    /**
     * Shared dummy value for both listener maps, needed because ConcurrentHashMap rejects null
     * values.
     */
    public final Object placeholder = new Object();

    /**
     * Gets a Looper from a reflective static call, binds the handler to it, builds fetchCallback,
     * replaces the given context with the result of a reflective call on it, and registers this
     * helper as the queue's listener. Any failure, including one thrown inside a reflected method,
     * propagates unchecked.
     */
    public SettingsFetchHelper(@NonNull
    Context context)
    {
        try
        {
            // The class and method names used here are resolved at runtime; each loop like the one
            // below builds a name into a fixed-size code-point array, one char per step, using an
            // offset that depends on a seed and on the position, so the array size caps the name
            // length.
            Class cls = Class.forName(StringDecoder3.decodeName("", (short)(LazyState.getSeed() ^ 0x1c47)));
            short word = (short)(LazyState.getSeed() ^ 0x10c9);
            int[] codePoints = new int[13];
            StringCursor cursor = new StringCursor("");
            int idx = 0;
            while (cursor.hasNext()) {
                int c = cursor.nextChar();
                CharDecoder cd = CharDecoder.forSelector(c);
                codePoints[idx] = cd.decode(cd.encode(c) - (word + word + word + idx));
                idx++;
            }
            Method innerObj = cls.getDeclaredMethod(new String(codePoints, 0, idx), null);
            Object looperObj;
            try
            {
                innerObj.setAccessible(true);
                // A static invocation, with a null receiver and no arguments.
                looperObj = innerObj.invoke(null, null);
            }
            catch(InvocationTargetException e)
            {
                throw e.getCause();
            }
            Looper looper = (Looper)looperObj;
            handler = new Handler(looper);
            fetchInProgress = false;
            // On each scheduler tick, runs an SDK fetch with no listener, then the app settings
            // fetch, the IxraRia check, log-collection settings, event flushing and a LUTManager
            // refresh, in that order. An exception from an earlier step skips the later ones for
            // that tick.
            fetchCallback = new HandlerScheduler.ICallback() {
                @Override
                public void onTick() {
                    SettingsFetchHelper helper = SettingsFetchHelper.this;
                    helper.fetchSdkSettings(SettingsFetchHelper.getContext(helper), (PreferenceCallback)null);
                    SettingsFetchHelper.triggerAppSettingsFetch(SettingsFetchHelper.this);
                    SettingsFetchHelper.triggerIxraRiaCheck(SettingsFetchHelper.this);
                    LogCollectionSettingsFetchHandler.fetchWith(status ->
                            Logger2.info("SDKFetchSettingHlpr", "Log collection settings fetch completed with status: " + status));
                    SettingsFetchHelper.triggerFetchLogging(SettingsFetchHelper.this);
                    Logger2.info("SDKFetchSettingHlpr", "When fetch interval to fetch reached");
                    LUTManager.refresh(status ->
                            Logger2.info("SDKFetchSettingHlpr", "LUT fetch status is " + status));
                }
            };
            Class c2 = Class.forName(SharedUtils.decodeTable("", (short)(SecureRandomSource.nextInt2() ^ 0xffffe661), (short)(SecureRandomSource.nextInt2() ^ 0xffffaf1a)));
            Method m2 = c2.getMethod(ReflectUtil2.decodeString("", (short)(MersenneRandom.nextInt() ^ 0xffffcc97), (short)(MersenneRandom.nextInt() ^ 0xffffecd1)), null);
            Context r;
            try
            {
                m2.setAccessible(true);
                // Invoked on the constructor's argument; the result becomes this.context, which
                // all later reflective calls use.
                r = (Context)m2.invoke(context, null);
            }
            catch(InvocationTargetException e)
            {
                throw e.getCause();
            }
            this.context = r;
            requestQueue.setListener(this);
        }
        catch(Throwable t)
        {
            // Rethrows the original throwable unchanged; the throw keyword only lets the statement
            // compile as a method exit.
            throw rethrow(t);
        }
    }

    /**
     * Static bridges that fetchCallback uses to reach this helper's members.
     */
    public static Context getContext(SettingsFetchHelper h) {
        return h.context;
    }

    public static void triggerAppSettingsFetch(SettingsFetchHelper h) {
        h.fetchAppSettings();
    }

    public static void triggerIxraRiaCheck(SettingsFetchHelper h) {
        h.checkIxraRia();
    }

    public static void triggerFetchLogging(SettingsFetchHelper h) {
        h.logFetchingSettings();
    }

    /**
     * Flushes EventReporter only when it reports itself initialized, so a tick before its setup
     * leaves it untouched.
     */
    private void logFetchingSettings()
    {
        Logger2.verbose("SDKFetchSettingHlpr", "SITHFetching SDK and app settings");
        if(com.lanrilor.log.eventreporting.EventReporter.isInitialized())
            com.lanrilor.log.eventreporting.EventReporter.flush();
    }

    /**
     * Gets an object through a reflective no-argument call on this.context, and only when it is an
     * AppConfiguration2 reads a config type and version through two more reflective calls. It
     * queues an app settings fetch when the type is non-empty and otherwise only writes a debug
     * log.
     */
    public final void fetchAppSettings()
        throws SDKContextException
    {
        try
        {
            Context context = this.context;
            short s = (short)(SeedMixer.nextInt() ^ 0xfffff577);
            int[] codePoints = new int[23];
            StringCursor cursor = new StringCursor("");
            int idx = 0;
            while(cursor.hasNext()) {
                int ch = cursor.nextChar();
                CharDecoder cd = CharDecoder.forSelector(ch);
                codePoints[idx] = cd.decode((s ^ idx) + cd.encode(ch));
                idx++;
            }
            Class c = Class.forName(new String(codePoints, 0, idx));
            short s1 = (short)(RuntimeSeeds.getHash() ^ 0xf78);
            int[] codePoints1 = new int[21];
            StringCursor cursor1 = new StringCursor("");
            int idx1 = 0;
            while(cursor1.hasNext()) {
                int ch = cursor1.nextChar();
                CharDecoder cd = CharDecoder.forSelector(ch);
                codePoints1[idx1] = cd.decode(cd.encode(ch) - (s1 ^ idx1));
                idx1++;
            }
            Method m = c.getMethod(new String(codePoints1, 0, idx1), null);
            Context r;
            try
            {
                m.setAccessible(true);
                r = (Context)m.invoke(context, null);
            }
            catch(InvocationTargetException e)
            {
                throw e.getCause();
            }
            // Only this branch can queue a fetch; a result of any other type falls through to the
            // debug log below.
            if(r instanceof AppConfiguration2)
            {
                Context context1 = this.context;
                short s2 = (short)(SeedMixer.nextInt() ^ 0xfffff8f1);
                short s3 = (short)(SeedMixer.nextInt() ^ 0xffffd29f);
                int[] codePoints2 = new int[23];
                StringCursor cursor2 = new StringCursor("");
                int idx2 = 0;
                while(cursor2.hasNext()) {
                    int ch = cursor2.nextChar();
                    CharDecoder cd = CharDecoder.forSelector(ch);
                    codePoints2[idx2] = cd.decode((idx2 * s3 ^ s2) + cd.encode(ch));
                    idx2++;
                }
                Class c2 = Class.forName(new String(codePoints2, 0, idx2));
                short s4 = (short)(MersenneRandom.nextInt() ^ 0xffffa69c);
                int[] codePoints3 = new int[21];
                StringCursor cursor3 = new StringCursor("");
                int idx3 = 0;
                while(cursor3.hasNext()) {
                    int ch = cursor3.nextChar();
                    CharDecoder cd = CharDecoder.forSelector(ch);
                    codePoints3[idx3] = cd.decode(cd.encode(ch) - (s4 + idx3));
                    idx3++;
                }
                Method m2 = c2.getMethod(new String(codePoints3, 0, idx3), null);
                Context r2;
                try
                {
                    m2.setAccessible(true);
                    r2 = (Context)m2.invoke(context1, null);
                }
                catch(InvocationTargetException e)
                {
                    throw e.getCause();
                }
                // configType and appVersion come from r2 and r4, objects fetched separately,
                // rather than from the r that was type-checked above.
                String configType = ((AppConfiguration2) r2).getConfigType();
                Context context2 = this.context;
                short s6 = (short)(SecureRandomSource2.nextInt4() ^ 0xffffad72);
                short s7 = (short)(SecureRandomSource2.nextInt4() ^ 0xffffe3b1);
                int[] codePoints4 = new int[23];
                StringCursor cursor4 = new StringCursor("");
                int idx4 = 0;
                while(cursor4.hasNext()) {
                    int ch = cursor4.nextChar();
                    CharDecoder cd = CharDecoder.forSelector(ch);
                    codePoints4[idx4] = cd.decode(cd.encode(ch) - (idx4 * s7 ^ s6));
                    idx4++;
                }
                Class c3cls = Class.forName(new String(codePoints4, 0, idx4));
                Method m4 = c3cls.getMethod(CertUtils.decodeForward("", (short)(MersenneRandom.nextInt() ^ 0xffffbb34), (short)(MersenneRandom.nextInt() ^ 0xffffca5f)), null);
                Context r4;
                try
                {
                    m4.setAccessible(true);
                    r4 = (Context)m4.invoke(context2, null);
                }
                catch(InvocationTargetException e)
                {
                    throw e.getCause();
                }
                String appVersion = ((AppConfiguration2) r4).getConfigVersion();
                // TextUtils.isEmpty treats null like empty, so either skips the fetch; appVersion
                // is passed on without any check.
                if(!TextUtils.isEmpty(configType))
                {
                    // Passes no listener, so the result reaches only listeners registered earlier
                    // through fetchConfig.
                    fetchConfig(null, configType, appVersion);
                    return;
                }
            }
            Logger2.debug(SdkProbe.decode("", (short)(SeedMixer.nextInt() ^ 0xffff88ff)), ReflectUtils.decodeShifted("", (short)(SeedMixer.nextInt() ^ 0xffffef1e), (short)(SeedMixer.nextInt() ^ 0xffffac38)));
        }
        catch(Throwable t)
        {
            throw rethrow(t);
        }
    }

    /**
     * Registers the optional listener and offers a new ApplicationSettingsFetchTask on each call;
     * unlike fetchSdkSettings it has no in-progress guard.
     */
    public void fetchConfig(PreferenceCallback appSettingListener, @NonNull String configType, String configVersion)
        throws SDKContextException
    {
        // Rejects a null or empty configType before any listener is registered.
        if(TextUtils.isEmpty(configType))
            throw new SDKContextException(" configType must not be null");
        // Registering the same callback again still leaves one entry.
        if(appSettingListener != null && appListeners.get(appSettingListener) == null)
            appListeners.put(appSettingListener, placeholder);
        requestQueue.offer(new ApplicationSettingsFetchTask(context, configType, configVersion, true));
    }

    /**
     * Registers the optional listener and, unless a fetch is already running, marks one in
     * progress and submits a SettingsFetchTask. The settings name comes from the context argument
     * when it is an AppConfiguration2 and from a built-in name otherwise; the task's context comes
     * from a reflective call on this.context.
     */
    public void fetchSdkSettings(Context context, @Nullable
    PreferenceCallback listener)
        throws SDKContextException
    {
        try
        {
            synchronized(lock)
            {
                // The listener is registered even when a fetch is running, so the running fetch's
                // result reaches it.
                if(listener != null && sdkListeners.get(listener) == null)
                    sdkListeners.put(listener, placeholder);
                if(fetchInProgress)
                    return;
                fetchInProgress = true;
                String fileName;
                // The context argument decides the name; fetchCallback passes this.context here.
                if(context instanceof AppConfiguration2)
                {
                    AppConfiguration2 cfg = (AppConfiguration2)context;
                    fileName = cfg.getSdkConfigName();
                } else
                {
                    short s = (short)(RandomSource.nextInt() ^ 0xffffbb71);
                    int[] codePoints = new int[2];
                    StringCursor cursor = new StringCursor("");
                    int idx = 0;
                    while(cursor.hasNext()) {
                        int ch = cursor.nextChar();
                        CharDecoder cd = CharDecoder.forSelector(ch);
                        int out = cd.encode(ch);
                        short[] key = StringDecoder2.keyTable;
                        codePoints[idx] = cd.decode(out - (key[idx % key.length] ^ s + idx));
                        idx++;
                    }
                    fileName = new String(codePoints, 0, idx);
                }
                TaskManager tasks = requestQueue;
                Context appContext = this.context;
                short s2 = (short)(Random2.getValue() ^ 0xffffe7c0);
                short s3 = (short)(Random2.getValue() ^ 0xffffc312);
                int[] codePoints2 = new int[23];
                StringCursor cursor2 = new StringCursor("");
                int idx2 = 0;
                while(cursor2.hasNext()) {
                    int ch = cursor2.nextChar();
                    CharDecoder cd2 = CharDecoder.forSelector(ch);
                    codePoints2[idx2] = cd2.decode(cd2.encode(ch) - (s2 + idx2) - s3);
                    idx2++;
                }
                Class cls2 = Class.forName(new String(codePoints2, 0, idx2));
                Method h2 = cls2.getMethod(StringDecoder2.decodeWithDoubling("", (short)(RuntimeSeeds.getHash() ^ 0x6c5d)), null);
                Context resolved;
                try
                {
                    h2.setAccessible(true);
                    Context r = (Context)h2.invoke(appContext, null);
                    resolved = r;
                }
                catch(InvocationTargetException e)
                {
                    throw e.getCause();
                }
                tasks.submit(new SettingsFetchTask(resolved, true, fileName));
            }
        }
        catch(Throwable t)
        {
            throw rethrow(t);
        }
    }

    /**
     * Starts an asynchronous VidmSettingsFetchHandler fetch with a new SdkPreferenceDataModel only
     * when isIxraRiaEnabled returns true; otherwise it does nothing.
     */
    public final void checkIxraRia()
    {
        if(isIxraRiaEnabled())
        {
            VidmSettingsFetchHandler vidmEnrollmentHandler = new VidmSettingsFetchHandler(context);
            vidmEnrollmentHandler.fetchSettingsAsync(new SdkPreferenceDataModel());
        }
    }

    /**
     * Calls onConfigured with the settings on success, or onTaskResult with the result on failure,
     * and removes each listener from the live map chosen by isSdkFetch. The listeners argument is
     * a snapshot, so callbacks added in the meantime wait for the next result.
     */
    public final void notifyListeners(Set listeners, TaskResult result, SdkConfiguration sdkConfiguration, boolean isSdkFetch)
    {
        PreferenceCallback callBk;
        // The update clause removes callBk only after the body has called it, so a callback that
        // throws stays registered and the listeners after it are not called.
        for(Iterator i = listeners.iterator(); i.hasNext(); (isSdkFetch ? sdkListeners : appListeners).remove(callBk))
        {
            callBk = (PreferenceCallback)i.next();
            if(result.isSuccess())
            {
                Logger2.debug("SDKFetchSettingHlpr", "listener success notify");
                callBk.onConfigured(sdkConfiguration);
            } else
            {
                callBk.onTaskResult(result);
            }
        }
    }

    /**
     * Clears fetchInProgress first so that a new SDK fetch can start. On success it calls
     * removeGroup with the payload's string form and copies the store's upload-disable setting
     * (default false) into default preferences. Success or failure, it then notifies a snapshot of
     * the SDK listeners with the config store.
     */
    public final void onSdkSettingsFetched(TaskResult taskResult)
    {
        Logger2.debug("SDKFetchSettingHlpr", "fetch SDK settings completed");
        fetchInProgress = false;
        SharedPreferences pref;
        CustomSettingsProvider customSettings = SdkModule.resolve(SDKContext.class).getConfigStore();
        if(taskResult.isSuccess())
        {
            String ss = taskResult.getPayload().toString();
            Logger2.debug("SDKFetchSettingHlpr", "fetch SDK settings changed notifying and updating sdkConfiguration");
            customSettings.removeGroup(ss);
            boolean disableUpload = customSettings.getCustomSetting(MultipartLogHandler.getDISABLE_UPLOAD_KEY(), Boolean.valueOf(false)).booleanValue();
            pref = SdkModule.resolve(SDKContext.class).getDefaultSharedPreferences();
            pref.edit().putBoolean("multi_part_custom_settings_disabled", disableUpload).apply();
        } else
        {
            Logger2.warn("SDKFetchSettingHlpr", "fetch SDK settings fail.");
        }
        // Copying the key set means listeners added while notification is pending are not given
        // this result.
        dispatchNotification(new HashSet(sdkListeners.keySet()), taskResult, customSettings, true);
    }

    /**
     * Mirrors onSdkSettingsFetched for app settings but has no in-progress flag to clear, since
     * fetchConfig sets none.
     */
    public final void onAppSettingsFetched(TaskResult taskResult)
    {
        AppConfiguration storeInterface = SDKContextHolder.getSDKContext().getConfiguration();
        if(taskResult.isSuccess())
        {
            String localAppSettings = taskResult.getPayload().toString();
            Logger2.debug("SDKFetchSettingHlpr", "fetch App settings changed notifying and updating");
            storeInterface.removeGroup(localAppSettings);
        } else
        {
            Logger2.error("SDKFetchSettingHlpr", "fetch App settings fail.");
        }
        dispatchNotification(new HashSet(appListeners.keySet()), taskResult, storeInterface, false);
    }

    /**
     * Wraps notifyListeners in a Runnable and passes it as the only argument to a method resolved
     * by name with one parameter type and invoked on this.handler. Failures propagate unchecked.
     */
    public final void dispatchNotification(final Set<PreferenceCallback> listeners, final TaskResult taskResult,
            final SdkConfiguration sdkConfiguration, final boolean isSDK)
    {
        try
        {
            Handler handler = this.handler;
            SettingsFetchHelper helper = this;
            // Captures this completion's snapshot, result and store, so the Runnable uses exactly
            // those values whenever it runs.
            Runnable runnable = () -> helper.notifyListeners(listeners, taskResult, sdkConfiguration, isSDK);
            short s = (short)(MersenneRandom.nextInt() ^ 0xfffff1d6);
            int[] codePoints = new int[18];
            StringCursor cursor = new StringCursor("");
            int idx = 0;
            while(cursor.hasNext()) {
                int ch = cursor.nextChar();
                CharDecoder cd = CharDecoder.forSelector(ch);
                codePoints[idx] = cd.decode(s + s + s + idx + cd.encode(ch));
                idx++;
            }
            Class c = Class.forName(new String(codePoints, 0, idx));
            short s1 = (short)(SecureRandomSource2.nextInt4() ^ 0xffffa4b1);
            int[] codePoints1 = new int[18];
            StringCursor cursor1 = new StringCursor("");
            int idx1 = 0;
            while(cursor1.hasNext()) {
                int ch = cursor1.nextChar();
                CharDecoder cd = CharDecoder.forSelector(ch);
                codePoints1[idx1] = cd.decode(s1 + idx1 + cd.encode(ch));
                idx1++;
            }
            Class[] paramTypes = {Class.forName(new String(codePoints1, 0, idx1))};
            Object[] args = {runnable};
            short s2 = (short)(Random2.getValue() ^ 0xffff92a0);
            short s3 = (short)(Random2.getValue() ^ 0xffffafa8);
            int[] codePoints2 = new int[4];
            StringCursor cursor2 = new StringCursor("3144");
            int idx2 = 0;
            while(cursor2.hasNext()) {
                int ch = cursor2.nextChar();
                CharDecoder cd = CharDecoder.forSelector(ch);
                codePoints2[idx2] = cd.decode(s2 + idx2 + cd.encode(ch) - s3);
                idx2++;
            }
            Method method = c.getMethod(new String(codePoints2, 0, idx2), paramTypes);
            try
            {
                method.setAccessible(true);
                method.invoke(handler, args);
                return;
            }
            catch(InvocationTargetException e)
            {
                throw e.getCause();
            }
        }
        catch(Throwable t)
        {
            throw rethrow(t);
        }
    }

    /**
     * Creates the scheduler on first use and starts it with the given interval, choosing
     * startImmediately or start by the time since the last fetch. Example: for an interval of
     * 60000, a last fetch 90000 ms ago exceeds it and calls startImmediately(60000), while one
     * 30000 ms ago calls start(60000).
     */
    public void scheduleFetch(int timeInMilliseconds)
    {
        if(scheduler == null)
            scheduler = new HandlerScheduler(fetchCallback);
        Logger2.debug("SDKFetchSettingHlpr", (new StringBuilder()).append("Fetch settings scheduler will be triggered every ").append(timeInMilliseconds).append(" milliseconds").toString());
        SharedPreferences preferences = SDKContextHolder.getSDKContext().getDefaultSharedPreferences();
        // Defaults to the current time, so a missing stored value counts as a fetch just now and
        // never triggers an immediate start.
        long lastFetchTime = preferences.getLong("sdk_settings_fetch_time", System.currentTimeMillis());
        long elapsedTime = System.currentTimeMillis() - lastFetchTime;
        long intervalMs = timeInMilliseconds;
        if(elapsedTime > intervalMs)
        {
            scheduler.startImmediately(intervalMs);
        } else
        {
            // Waits the whole interval, not the interval minus the time already elapsed.
            long timeUntilNextFetch = intervalMs;
            scheduler.start(timeUntilNextFetch);
        }
    }

    /**
     * Returns true only when this.context is an AppConfiguration2 whose flags are non-null and
     * have vidmIxraRia or workHourAccessEnabled set; each flag defaults to false when absent.
     */
    public final boolean isIxraRiaEnabled()
    {
        if(!(context instanceof AppConfiguration2))
            return false;
        ConfigurationFlags2 flags = ((AppConfiguration2)context).getFlags();
        return flags != null && (flags.getBoolean("vidmIxraRia", false) || flags.getBoolean("workHourAccessEnabled", false));
    }

    /**
     * requestQueue calls this when a task ends; the first switch matches the action by hashCode
     * and confirms it with equals, and the second dispatches. Any other action is ignored.
     */
    @Override
    public void onTaskComplete(String action, TaskResult taskResult)
    {
        // -1 means no match, 0 means SDK settings and 1 means app settings.
        byte byte0 = -1;
        switch(action.hashCode())
        {
        default:
            break;

        case -1576581353: 
            if(action.equals("com.lanrilor.core.login.ACTION_FETCH_APP_SETTINGS"))
                byte0 = 1;
            break;

        case 1818054942: 
            if(action.equals("com.lanrilor.core.login.ACTION_FETCH_SDK_SETTINGS"))
                byte0 = 0;
            break;
        }
        switch(byte0)
        {
        case 0:
            onSdkSettingsFetched(taskResult);
            break;

        case 1:
            onAppSettingsFetched(taskResult);
            break;
        }
    }

    /**
     * Final field assigned once in the constructor; scheduleFetch hands it to the scheduler.
     */
    public final HandlerScheduler.ICallback fetchCallback;
    /**
     * Registers a listener without starting a fetch; putting an existing key only replaces its
     * placeholder value. The annotation marks the method as private apart from tests.
     */
    @VisibleForTesting(otherwise = 2)
    public void addSdkListener(PreferenceCallback listener)
    {
        sdkListeners.put(listener, placeholder);
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased at runtime, so checked throwables pass through without wrapping
        // and callers need no throws clause.
        throw (T) thrown;
    }
}
