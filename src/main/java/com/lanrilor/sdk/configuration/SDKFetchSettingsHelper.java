/*
 * Runs periodic and on-demand fetches of SDK and app settings through one TaskProcessor. It feeds
 * each result into the configurations held by SDKContextManager and notifies waiting listeners on
 * the main thread. A scheduler tick fetches SDK settings, then app settings, then flushes event
 * logs. Callers may register a listener with a fetch. Each registered listener is notified once by
 * the next completed result, SDK or app, and then removed. The fetchInProgress flag keeps at most
 * one SDK fetch queued until its result comes back through onTaskComplete.
 */
package com.lanrilor.sdk.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanrilor.core.task.OnTaskCompleteListener;
import com.lanrilor.core.task.TaskProcessor;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.log.eventreporting.EventLogger;
import com.lanrilor.login.scheduler.HandlerScheduler;
import com.lanrilor.login.tasks.ApplicationSettingsFetchTask;
import com.lanrilor.sdk.context.ISdkFetchSettingsListener;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;

import java.util.ArrayList;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Helper class to fetch Sdk and app settings.
 * @exclude
 */
public class SDKFetchSettingsHelper implements OnTaskCompleteListener {
    private static final String logTag = "SDKFetchSettingsHelper: ";
    /**
     * Completions come back through onTaskComplete because the constructor registers this helper
     * as the processor's listener.
     */
    private final TaskProcessor taskProcessor = new TaskProcessor();
    private HandlerScheduler settingsScheduler;
    /**
     * Used as a set with weak keys, so a listener that nothing else references can be garbage
     * collected. Every value is the shared listenerValue.
     */
    private final WeakHashMap<ISdkFetchSettingsListener, Object> listeners = new WeakHashMap<>();
    /**
     * Taken in fetchSdkSettings, where listener registration and the fetchInProgress check happen
     * together.
     */
    private final Object listenersLock = new Object();
    private final Object listenerValue = new Object();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HandlerScheduler.ICallback schedulerCallback = new HandlerScheduler.ICallback() {
        @Override
        public void onTick() {
            // Periodic fetches register no listener.
            fetchSdkSettings(appContext, null);
            fetchAppSettings();
            logSettingsFetch();
        }
    };
    private Context appContext;
    private boolean fetchInProgress = false;

    public SDKFetchSettingsHelper(@NonNull Context appContext) {
        // Keeps the application context rather than the caller's.
        this.appContext = appContext.getApplicationContext();
        taskProcessor.setListener(this);
    }

    public void scheduleSettingsFetch(int intervalMilliseconds) {
        // Created once; later calls restart the same scheduler with the new interval.
        if (settingsScheduler == null) {
            settingsScheduler = new HandlerScheduler(schedulerCallback);
        }

        Logger.debug(logTag, "Fetch sdk settings scheduler will be triggered every " + intervalMilliseconds + " milliseconds");

        //trigger the settings refresh immediately if interval has passed since the last fetch
        SharedPreferences securePreferences = SDKContextManager.getInstance().getSecurePreferences();

        long currentTime = System.currentTimeMillis();
        // With no recorded fetch time the default equals currentTime, so the difference is 0 and
        // the scheduler starts without an immediate tick.
        long lastFetchTime = securePreferences.getLong("sdk_settings_fetch_time", currentTime);

        // Example: with a one-hour interval (3600000 ms) and a fetch recorded two hours ago,
        // 7200000 > 3600000, so the first tick runs immediately. SDKSettingsFetchTask records this
        // time.
        if (currentTime - lastFetchTime > intervalMilliseconds) {
            settingsScheduler.startImmediately(intervalMilliseconds);
        } else {
            settingsScheduler.start(intervalMilliseconds);
        }
    }

    @Override
    public void onTaskComplete(String taskKey, TaskResult result) {
        switch (taskKey) {
            // Matches SDKSettingsFetchTask.getTaskKey; results with unknown keys are ignored.
            case "com.airwtach.core.login.ACTION_FETCH_SDK_SETTINGS":
                handleSdkSettingsResult(result);
                break;
            case "com.airwtach.core.login.ACTION_FETCH_APP_SETTINGS":
                handleAppSettingsResult(result);
                break;
            default:
                break;
        }
    }

    public void handleAppSettingsResult(final TaskResult result) {
        final AppConfiguration appConfiguration = SDKContextManager.getInstance().getAppConfiguration();
        if (result.isSuccess()) {
            final String newSettings = result.getPayload().toString();
            Logger.debug(logTag, "fetch App settings changed notifying and updating");
            appConfiguration.updateSettings(newSettings);
        } else {
            Logger.warn(logTag, "fetch App settings fail.");
        }

        // Listeners are notified on failure as well. The map is shared with SDK fetches, so
        // whichever result arrives first notifies and removes every registered listener.
        notifyListeners(this.listeners.keySet(), result, appConfiguration);
    }

    public void fetchSdkSettings(Context context, @Nullable ISdkFetchSettingsListener listener) throws SDKContextException {
        // A listener is registered even while a fetch is already running, so it is served by that
        // fetch's result.
        synchronized (listenersLock) {
            if (listener != null) {
                if (listeners.get(listener) == null) {
                    listeners.put(listener, listenerValue);
                }
            }

            if (!fetchInProgress) {
                fetchInProgress = true;
                // Used unless the context passed in supplies its own SDK config type.
                String configType = "21";

                if (context instanceof AppSettingsContext) {
                    AppSettingsContext appContext = (AppSettingsContext) context;
                    configType = appContext.getSDKConfigType();
                }

                // Built with the helper's stored application context, not the context argument.
                // forceFetch is true, so the task skips any cached settings document.
                taskProcessor.enqueue(new SDKSettingsFetchTask(appContext.getApplicationContext(),
                        true, configType));
            }
        }
    }

    protected void fetchAppSettings() throws SDKContextException {
        // Returns quietly when the application does not implement AppSettingsContext or reports an
        // empty app config type.
        if (!(appContext.getApplicationContext() instanceof AppSettingsContext)) {
            Logger.debug(logTag, " Application Setting does not support by application");
            return;
        }

        String configType = ((AppSettingsContext) appContext.getApplicationContext()).getAppConfigType();
        if (!TextUtils.isEmpty(configType)) {
            fetchApplicationSettings(null, configType);
        } else {
            Logger.debug(logTag, " Application Setting does not support by application");
        }
    }

    public void fetchApplicationSettings(ISdkFetchSettingsListener listener, @NonNull String appConfigType) throws SDKContextException {
        if (TextUtils.isEmpty(appConfigType)) {
            // Registration here does not take listenersLock.
            throw new SDKContextException(" configType must not be null");
        }
        if (listener != null && listeners.get(listener) == null) {
            listeners.put(listener, listenerValue);
        }

        taskProcessor.executeNow(new ApplicationSettingsFetchTask(appContext, appConfigType, true));
    }


    private void logSettingsFetch() {
        Logger.verbose(logTag, "SITH: Fetching SDK and app settings");
        if (EventLogger.isEnabled()) {
            EventLogger.flushEvents();
        }
    }

    private void handleSdkSettingsResult(final TaskResult result) {
        Logger.info("SDKFetchSettingsHelper: fetch SDK settings completed");
        // Cleared first so a later fetchSdkSettings call can enqueue a new fetch.
        fetchInProgress = false;

        final SDKConfiguration sdkConfiguration = SDKContextManager.getInstance().getSDKConfiguration();
        if (result.isSuccess()) {
            final String newSettings = result.getPayload().toString();
            Logger.info("SDKFetchSettingsHelper: fetch SDK settings changed notifying and updating sdkConfiguration");
            sdkConfiguration.updateSettings(newSettings);
        } else {
            Logger.error("SDKFetchSettingsHelper: fetch SDK settings fail.");
        }

        notifyListeners(this.listeners.keySet(), result, sdkConfiguration);
    }

    /**
     * Receives the live key-set view, which is copied only when the posted runnable runs.
     * Listeners added between post and run are therefore notified too.
     */
    private void notifyListeners(final Set<ISdkFetchSettingsListener> listeners, final TaskResult result,
                                 final BaseConfiguration configuration) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // iterate over a copy, listeners are removed from the backing map while notifying
                for (ISdkFetchSettingsListener listener : new ArrayList<>(listeners)) {
                    if (result.isSuccess()) {
                        Logger.debug(logTag, "listener success notify");
                        listener.onConfigurationFetched(configuration);
                    } else {
                        listener.onTaskResult(result);
                    }
                    // Removing each listener after its callback means one registration yields
                    // exactly one notification.
                    SDKFetchSettingsHelper.this.listeners.remove(listener);
                }
            }
        });
    }

}
