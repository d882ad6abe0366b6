package com.lanrilor.mitano;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.task.OnTaskCompleteListener;
import com.lanrilor.core.task.TaskProcessor;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.scheduler.HandlerScheduler;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.util.Logger;

/**
 * {@link MitaNoProfileFetchHelper} coordinates between different steps.
 * <p>
 * It provide access to 1. schedule fetching of settings 2. enqueue the task to connect to the sdk service after the schedule expires
 */
class MitaNoProfileFetchHelper implements OnTaskCompleteListener
{
    private static final String LOG_TAG = "MitaNoProfileFetchHelper";

    private Context context;
    private HandlerScheduler scheduler;
    private final TaskProcessor taskProcessor = new TaskProcessor();
    private final Object lock = new Object();
    private SDKDataModel dataModel;

    /**
     * Parameterized Constructor
     *
     * @param context the context for the processor
     */
    MitaNoProfileFetchHelper(@NonNull Context context)
    {
        // Host and HMAC token come from the SDK context, not from the context passed in.
        this.dataModel = new SdkPreferenceDataModel(SDKContextManager.getInstance().getContext());
        // Only the application context is kept, so the helper does not hold on to an Activity.
        this.context = context.getApplicationContext();
        // Results of every task run by this processor come back to onTaskComplete here.
        taskProcessor.setListener(this);
    }

    /**
     * Starts the scheduler that triggers the mitano profile fetch.
     *
     * @param timeInMilliSeconds interval in milliseconds
     */
    void startScheduling(final int timeInMilliSeconds)
    {
        if (scheduler == null)
        {
            // The scheduler is created once, and later calls reuse it with the new interval.
            scheduler = new HandlerScheduler(fetchCallback);
        }
        Logger.debug(LOG_TAG, "MitaNo Profile Fetch scheduler will be triggered every " + timeInMilliSeconds + " milliseconds");
        scheduler.startImmediately(timeInMilliSeconds);
    }

    /**
     * The callback is triggered every time the scheduler expires. On expiry this task queues up a fetch settings task, which will run in background.
     */
    private final HandlerScheduler.ICallback fetchCallback = new HandlerScheduler.ICallback()
    {
        @Override
        public void onTick()
        {
            fetchProfile();
        }
    };

    @Override
    public void onTaskComplete(String taskKey, TaskResult result)
    {
        switch (taskKey)
        {
            // Must match MitaNoProfileFetchTask.getTaskKey. Results for any other key are
            // ignored.
            case "com.lanrilor.core.login.ACTION_FETCH_MITANO":
                handleResult(result);
                break;
            default:
                break;
        }
    }

    /**
     * Queue up a settings fetch task. The callback to this fetch task will be received by the {@link MitaNoProfileFetchHelper} via
     * {@link #onTaskComplete(String, TaskResult)}.
     *
     * @throws SDKContextException Thrown when attempting to retrieve context, which is invalid.
     */
    private void fetchProfile() throws SDKContextException
    {
        Logger.debug(LOG_TAG, "MitaNo Profile Fetch called");
        // The message is built anew on each tick, so the current host, device UID and HMAC token
        // are sent. Passing true bypasses the cached preference in the task.
        synchronized (lock)
        {
            taskProcessor.enqueue(new MitaNoProfileFetchTask(context, true, new MitaNoProfileMessage("", SDKContextManager.getInstance().getContext().getPackageName(), dataModel.getHost(), LanriLorDevice.getAwDeviceUid(SDKContextManager.getInstance().getContext()), dataModel.getHmacToken())));
        }
    }

    /**
     * The MitaNo Profile Fetch has been completed.
     */
    private void handleResult(TaskResult result)
    {
        // Goes through the shared factory, so the update lands on the same profile object
        // MitaNoImpl returns.
        MitaNoProfile mitaNoProfile = SDKMitaNoFactory.getInstance().getMitaNo(context).getProfile();
        if (result.isSuccess())
        {
            Logger.debug(LOG_TAG, "MitaNo Profile fetched, updating");
            // A null payload becomes an empty string. On failure the current profile is left
            // unchanged.
            mitaNoProfile.setProfile(result.getPayload() != null ? result.getPayload().toString() : "");
        }
        else
        {
            Logger.error(LOG_TAG, "MitaNo Profile fetch failed.");
        }

    }
}
