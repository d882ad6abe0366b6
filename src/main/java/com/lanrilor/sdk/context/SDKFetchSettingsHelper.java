/*
 * Fetches SDK and application settings through a TaskProcessor, stores the returned JSON in the
 * configurations held by SDKContextManager, and reports the outcome to waiting listeners on the
 * main thread. Callers register a listener through fetchSdkSettings or fetchAppSettings. Results
 * arrive in onTaskComplete, which routes them by task name to the matching handler. A fetching
 * flag turns overlapping SDK fetch requests into one task, while listeners from both kinds of
 * fetch share one weak map. scheduleFetch repeats both fetches on a timer, and each tick also
 * flushes the event log when it is enabled.
 */
package com.lanrilor.sdk.context;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanrilor.core.task.OnTaskCompleteListener;
import com.lanrilor.core.task.TaskProcessor;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.log.eventreporting.EventLogger;
import com.lanrilor.login.schedular.HandlerScheduler;
import com.lanrilor.login.tasks.ApplicationSettingsFetchTask;
import com.lanrilor.sdk.configuration.AppConfiguration;
import com.lanrilor.sdk.configuration.AppSettingsContext;
import com.lanrilor.sdk.configuration.BaseConfiguration;
import com.lanrilor.sdk.configuration.SDKConfiguration;
import com.lanrilor.sdk.configuration.SDKSettingsFetchTask;
import com.lanrilor.util.Logger;

import java.util.ArrayList;
import java.util.Set;
import java.util.WeakHashMap;

public class SDKFetchSettingsHelper implements OnTaskCompleteListener {
    private final TaskProcessor taskProcessor = new TaskProcessor();
    private Context appContext;
    /**
     * Weak keys let a listener be garbage-collected when nothing else holds it; every value is the
     * shared placeholder, so the map works as a set.
     */
    private final WeakHashMap<ISdkFetchSettingsListener, Object> listeners = new WeakHashMap<>();
    /**
     * Guards listener registration and the fetching check in fetchSdkSettings.
     */
    private final Object lock = new Object();
    private final Object placeholder = new Object();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerScheduler scheduler;
    /**
     * True from queueing an SDK fetch task until its result is handled; requests made meanwhile
     * only add their listener.
     */
    private boolean fetching = false;
    private final HandlerScheduler.ICallback schedulerCallback = new HandlerScheduler.ICallback() {
        @Override
        public void onTick() {
            // Timer fetches pass no listener, but their results still notify listeners already
            // waiting; appContext supplies the version when the application object implements
            // AppSettingsContext.
            fetchSdkSettings(appContext, null);
            fetchApplicationSettingsFromContext();
            flushEvents();
        }
    };

    public SDKFetchSettingsHelper(@NonNull Context context) {
        // The application context is kept rather than the caller's context, so no shorter-lived
        // context is held.
        appContext = context.getApplicationContext();
        // Registering makes onTaskComplete receive the processor's results.
        taskProcessor.registerListener(this);
    }

    private void notifyListeners(final Set<ISdkFetchSettingsListener>listeners, final TaskResult result, final BaseConfiguration configuration)
    {
        // Posting to the main looper runs listener callbacks on the UI thread, whatever thread the
        // task finished on.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // iterate over a copy, notified listeners are removed from the backing map
                for (ISdkFetchSettingsListener listener : new ArrayList<>(listeners)) {
                    if (result.isSuccess()) {
                        Logger.debug("SDKFetchSettingsHelper: ", "listener success notify");
                        listener.onSuccess(configuration);
                    } else {
                        listener.onFailed(result);
                    }
                    // Each listener is notified once and then dropped, so it must register again
                    // for the next fetch; because the copy is taken when the runnable runs, a
                    // listener added after the post but before the run is notified too.
                    SDKFetchSettingsHelper.this.listeners.remove(listener);
                }
            }
        });
    }


    private void flushEvents(){
        if(EventLogger.isEnabled()){
            EventLogger.flush();
        }
    }

    private void onSdkSettingsFetched(TaskResult result) {
        Logger.debug("SDKFetchSettingsHelper: fetch SDK settings completed");
        // Cleared first so the next fetchSdkSettings call queues a new task.
        fetching = false;
        SDKConfiguration configuration = SDKContextManager.getInstance().getSDKConfiguration();
        if (result.isSuccess()) {
            String resultJSON = result.getPayload().toString();
            Logger.debug("SDKFetchSettingsHelper: fetch SDK settings changed notifying and updating sdkConfiguration");
            // The payload's string form is passed as JSON; on failure the configuration stays
            // unchanged and listeners get onFailed instead.
            configuration.updateSettings(resultJSON);
        } else {
            Logger.warn("SDKFetchSettingsHelper: fetch SDK settings fail.");
        }
        // Every registered listener is notified, including those added through fetchAppSettings.
        notifyListeners(listeners.keySet(), result, configuration);
    }

    protected  void fetchApplicationSettingsFromContext(){
        // An app settings fetch starts only when the application object implements
        // AppSettingsContext and gives a non-empty config type; otherwise a debug line is logged.
        if(appContext.getApplicationContext() instanceof AppSettingsContext) {
            String appSettings = ((AppSettingsContext) appContext.getApplicationContext()).getAppSettingsConfigType();
            if(!TextUtils.isEmpty(appSettings)) {
                fetchAppSettings(null,appSettings);
                return;
            }
        }
        Logger.debug("SDKFetchSettingsHelper: "," Application Setting does not support by application");
    }

    public void scheduleFetch(int milliSeconds) {
        if (scheduler == null) {
            // Created once and reused, so later calls only restart it with the new interval.
            scheduler = new HandlerScheduler(schedulerCallback);
        }
        Logger.debug("SDKFetchSettingsHelper: Fetch sdk settings scheduler will be triggered every " + milliSeconds + " milliseconds");
        scheduler.restart(milliSeconds);
    }

    public void fetchSdkSettings(Context context, @Nullable ISdkFetchSettingsListener listener) {
        //if another request is in progress queue listener
        synchronized (lock) {
            // A listener already in the map is not added twice.
            if (listener != null && listeners.get(listener) == null) {
                listeners.put(listener, placeholder);
            }

            if (!fetching) {
                fetching = true;
                final String version;
                // The version comes from the caller's context, not appContext, when that context
                // implements AppSettingsContext.
                if(context instanceof AppSettingsContext){
                    version = ((AppSettingsContext) context).getSdkSettingsVersion() ;
                } else {
                    // Fallback version used when the context does not supply one.
                    version = "21";
                }
                // The task gets the application context whichever context was passed in.
                taskProcessor.queue(new SDKSettingsFetchTask(appContext.getApplicationContext(), true,version));
            }
        }
    }

    /**
     * Same flow as onSdkSettingsFetched but for the app configuration; there is no fetching flag
     * to clear, since app fetches are not merged.
     */
    public void onAppSettingsFetched(TaskResult result) {
        AppConfiguration configuration = SDKContextManager.getInstance().getAppConfiguration();
        if (result.isSuccess()) {
            String resultJSON = result.getPayload().toString();
            Logger.debug("SDKFetchSettingsHelper: ", "fetch App settings changed notifying and updating");
            configuration.updateSettings(resultJSON);
        } else {
            Logger.warn("SDKFetchSettingsHelper: ", "fetch App settings fail.");
        }
        notifyListeners(listeners.keySet(), result, configuration);
    }

    public void fetchAppSettings( ISdkFetchSettingsListener listener,@NonNull String configType) {
        // TextUtils.isEmpty treats null and an empty string alike, so both throw.
        if(TextUtils.isEmpty(configType)){
            throw  new SDKContextException(" configType must not be null");
        }
        if (listener != null && listeners.get(listener) == null) {
            listeners.put(listener, placeholder);
        }
        // Each call starts a task, even when an app settings fetch is already running.
        taskProcessor.execute(new ApplicationSettingsFetchTask(appContext, configType, true));

    }
    @Override
    public void onTaskComplete(String taskName, TaskResult result) {
        // Results with any other task name are ignored; these two names must match the actions the
        // fetch tasks report.
        switch (taskName) {
            case "com.airwtach.core.login.ACTION_FETCH_SDK_SETTINGS":
                onSdkSettingsFetched(result);
                break;
            case "com.airwtach.core.login.ACTION_FETCH_APP_SETTINGS":
                onAppSettingsFetched(result);
                break;
        }
    }
}
